/*
 * Lets the user build up a grid of chosen image Uris and narrow a paper down through six chained
 * picker fields, each filled from a server list. Tapping a field calls getSelectList with its type
 * code. A successful response shows the shared list panel, and choosing an item runs the
 * selectListAdapter callback, which writes the name into that field, resets the later fields and
 * unlocks the next one. The image adapter reports back through myHandler: message 1 starts the
 * storage permission flow and message 2 removes an image. Null entries in the image list act as
 * placeholder slots that openFileChooseProcess strips and that message 2 and onResume add back.
 */
package com.jalririo.yingyudiandu.testpaper

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.BaseActivity
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.testpaper.adapter.SelectImgAdapter
import com.jalririo.yingyudiandu.testpaper.adapter.SelectListAdapter
import com.jalririo.yingyudiandu.testpaper.bean.SelectListBean
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.Constant
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog
import com.jalririo.yingyudiandu.utils.mdialog.showRequestPermissionDialog
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import okhttp3.Call

class TestPaperUpload:BaseActivity() {
    /**
     * When true, the next onResume clears it, may append a placeholder and redraws the grid.
     */
    private var isneedadadd = false
    /**
     * A placeholder is only appended in onResume while the list holds fewer than this many
     * entries, e.g. 5 entries get a sixth slot and 6 get none.
     */
    private var maxNum = 6
    /**
     * Lazy, so myHandler, declared further down, is already set by the time initRecyclerView first
     * reads this.
     */
    private val selectImgAdapter by lazy {  SelectImgAdapter(mContext,myHandler)}
    private val recyclerviewImage by lazy { findViewById<RecyclerView>(R.id.recyclerviewImage) }
    val editText5 by lazy { findViewById<TextView>(R.id.editText5)}
    val editText4 by lazy { findViewById<TextView>(R.id.editText4)} // 册次
    val editText7 by lazy { findViewById<TextView>(R.id.editText7)} // 科目
    val editText6 by lazy { findViewById<TextView>(R.id.editText6)} // 版本
    val editText9 by lazy { findViewById<TextView>(R.id.editText9)} // 类型
    val editText8 by lazy { findViewById<TextView>(R.id.editText8)} // 单元
    private val linearLayoutSelectList by lazy { findViewById<LinearLayout>(R.id.ll_layout) }
    private val recyclerviewSelectList by lazy { findViewById<RecyclerView>(R.id.recyclerviewSelectList) }
    /**
     * The callback reads selectListAdapter itself, which works because it only runs after an item
     * is tapped, long after the lazy value exists. It hides the panel, then uses the stored select
     * type to decide which field takes the chosen name.
     */
    private val selectListAdapter: SelectListAdapter by lazy {
        SelectListAdapter(mContext){ data ->
            linearLayoutSelectList.visibility = View.GONE
            when(selectListAdapter.getSelectType()){  // 2、册次  3、科目  4、版本  7、类型  6、单元
                // Top of the chain: every later field goes back to its placeholder label and grey
                // colour, and only this field and the next stay clickable, so a changed first
                // choice forces the rest to be picked again.
                1->{
                    editText5.text = data.name
                    editText4.setText("册次")
                    editText7.setText("学科")
                    editText6.setText("版本")
                    editText9.setText("类型")
                    editText8.setText("单元")
                    editText5.isClickable= true
                    editText4.isClickable= true
                    editText7.isClickable= false
                    editText6.isClickable= false
                    editText9.isClickable= false
                    editText8.isClickable= false
                    editText5.setTextColor(ContextCompat.getColor(mContext,R.color.text_333333))
                    editText4.setTextColor(ContextCompat.getColor(mContext,R.color.text_999999))
                    editText7.setTextColor(ContextCompat.getColor(mContext,R.color.text_999999))
                    editText6.setTextColor(ContextCompat.getColor(mContext,R.color.text_999999))
                    editText9.setTextColor(ContextCompat.getColor(mContext,R.color.text_999999))
                    editText8.setTextColor(ContextCompat.getColor(mContext,R.color.text_999999))
                }
                // Same pattern one step down: each case keeps the earlier fields clickable,
                // unlocks only the next one and leaves the earlier text alone.
                2->{ // 册次
                    editText4.text = data.name
                    editText7.setText("学科")
                    editText6.setText("版本")
                    editText9.setText("类型")
                    editText8.setText("单元")
                    editText5.isClickable= true
                    editText4.isClickable= true
                    editText7.isClickable= true
                    editText6.isClickable= false
                    editText9.isClickable= false
                    editText8.isClickable= false
                    editText4.setTextColor(ContextCompat.getColor(mContext,R.color.text_333333))
                    editText7.setTextColor(ContextCompat.getColor(mContext,R.color.text_999999))
                    editText6.setTextColor(ContextCompat.getColor(mContext,R.color.text_999999))
                    editText9.setTextColor(ContextCompat.getColor(mContext,R.color.text_999999))
                    editText8.setTextColor(ContextCompat.getColor(mContext,R.color.text_999999))
                }
                3->{ // 科目
                    editText7.text = data.name
                    editText6.setText("版本")
                    editText9.setText("类型")
                    editText8.setText("单元")
                    editText5.isClickable= true
                    editText4.isClickable= true
                    editText7.isClickable= true
                    editText6.isClickable= true
                    editText9.isClickable= false
                    editText8.isClickable= false
                    editText7.setTextColor(ContextCompat.getColor(mContext,R.color.text_333333))
                    editText6.setTextColor(ContextCompat.getColor(mContext,R.color.text_999999))
                    editText9.setTextColor(ContextCompat.getColor(mContext,R.color.text_999999))
                    editText8.setTextColor(ContextCompat.getColor(mContext,R.color.text_999999))
                }
                4->{ // 版本
                    editText6.text = data.name
                    editText9.setText("类型")
                    editText8.setText("单元")
                    editText5.isClickable= true
                    editText4.isClickable= true
                    editText7.isClickable= true
                    editText6.isClickable= true
                    editText9.isClickable= true
                    editText8.isClickable= false
                    editText6.setTextColor(ContextCompat.getColor(mContext,R.color.text_333333))
                    editText9.setTextColor(ContextCompat.getColor(mContext,R.color.text_999999))
                    editText8.setTextColor(ContextCompat.getColor(mContext,R.color.text_999999))
                }
                // The earlier fields are already clickable here, so this one only resets the unit
                // field, makes it clickable and recolours this field and the unit field.
                7->{ // 类型
                    editText9.text = data.name
                    editText8.setText("单元")
                    editText8.isClickable= true
                    editText9.setTextColor(ContextCompat.getColor(mContext,R.color.text_333333))
                    editText8.setTextColor(ContextCompat.getColor(mContext,R.color.text_999999))
                }
                // Last in the chain, so nothing is reset and all six fields become clickable.
                6->{ // 单元
                    editText8.text = data.name
                    editText5.isClickable= true
                    editText4.isClickable= true
                    editText7.isClickable= true
                    editText6.isClickable= true
                    editText9.isClickable= true
                    editText8.isClickable= true
                    editText8.setTextColor(ContextCompat.getColor(mContext,R.color.text_333333))
                }
            }
        }
    }

    /**
     * Bound to the main looper, so messages from the image adapter are handled on the UI thread.
     */
    private val myHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    // The dialog only appears when SystemUtil.isFastClick returns true;
                    // OnStoragePermissionAnswer is given this activity.
                    if (SystemUtil.isFastClick()) {
                        showRequestPermissionDialog(mContext, "需要存储权限为您提供相册服务，请允许应用打开存储权限。", Constant.READ_MEDIA_IMAGES, OnStoragePermissionAnswer(this@TestPaperUpload))
                    }
                }
                2->{
                    // arg1 carries the position to remove. A null is then appended only if the
                    // last entry is not already one, so this step never adds a second trailing
                    // placeholder, e.g. [a, b, c, d, e, f] minus b gives [a, c, d, e, f, null].
                    selectImgAdapter.remove(msg.arg1)
                    if (selectImgAdapter.getDataList()[selectImgAdapter.getDataList().size - 1] != null) {
                        selectImgAdapter.getDataList().add(null)
                    }
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_paper_upload)
        initTitle()
        initRecyclerView()
        initView()
    }

    private fun initRecyclerView(){
        // Tablets get five columns, phones three.
        if (SystemUtil.isTablet(mContext)) {
            recyclerviewImage.layoutManager = GridLayoutManager(mContext,5)
        } else {
            recyclerviewImage.layoutManager = GridLayoutManager(mContext,3)
        }
        recyclerviewImage.adapter = selectImgAdapter
        // The grid starts with a single null entry, the placeholder slot that later code strips
        // and adds back.
        val list = arrayListOf<Uri?>()
        list.add(null)
        selectImgAdapter.setDataList(list)

        recyclerviewSelectList.layoutManager = LinearLayoutManager(mContext)
        recyclerviewSelectList.adapter=selectListAdapter
    }

    private fun initView(){
        // Each field passes the type code the server list expects; the last two use 7 and 6,
        // matching the cases in the selectListAdapter callback.
        editText5.setOnClickListener {
            getSelectList(1)
        }
        editText4.setOnClickListener {
            getSelectList(2)
        }
        editText7.setOnClickListener {
            getSelectList(3)
        }
        editText6.setOnClickListener {
            getSelectList(4)
        }
        editText9.setOnClickListener {
            getSelectList(7)
        }
        editText8.setOnClickListener {
            getSelectList(6)
        }
    }
    private fun initTitle() {
        val title = findViewById<TextView>(R.id.tv_home_title)
        val back = findViewById<ImageView>(R.id.iv_web_back)
        val tv_web_off = findViewById<ImageView>(R.id.tv_web_off)
        // The header shows the activity's own title.
        title.text = getTitle()
        back.setOnClickListener { finish() }
        // The close icon calls exit_composition on the application instance, while back only
        // finishes this screen.
        tv_web_off.setOnClickListener { MyApplication.getInstance().exit_composition() }
    }

    /**
     * Fetches the options for one picker, sending the saved user id and key, hasall set to 0 and
     * the type code as query parameters.
     */
    private fun getSelectList( type:Int) {
        val params: MutableMap<String, String> = HashMap()
        val userUSER_ID = SharepUtils.getUserUSER_ID(mContext)
        params["uid"] = userUSER_ID
        val userUSER_KEY = SharepUtils.getUserUSER_KEY(mContext)
        params["key"] = userUSER_KEY
        params["hasall"] = "0"
        params["type"] = type.toString()
        val headers: MutableMap<String?, String?> = HashMap<String?,String?>()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        val url: String = NetConfig.TEST_PAPER_SELECT_LIST
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(object :StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                ToastUtil.showShort(applicationContext, "网络连接失败,请稍后再试")
            }
            override fun onResponse(response: String, id: Int) {
                // Gson maps the body into SelectListBean, whose data list feeds the picker
                // adapter.
                val bean = Gson().fromJson(response, SelectListBean::class.java)
                // Only code 2000 opens the panel; any other code leaves the screen unchanged with
                // no message. The type is stored before the data so that a later tap is routed to
                // the field that asked.
                if (bean.code == 2000) {
                    linearLayoutSelectList.visibility = View.VISIBLE
                    selectListAdapter.setSelectType(type)
                    selectListAdapter.setDataList(bean.data)
                }
            }
        })
    }


    /**
     * Requests the permissions in Constant.READ_MEDIA_IMAGES.
     */
    internal fun checkPermission() {
        XXPermissions.with(this)
            .permission(*Constant.READ_MEDIA_IMAGES)
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: List<String>, all: Boolean) {
                    // Continues only when every requested permission was granted; a partial grant
                    // does nothing.
                    if (all) {
                        openFileChooseProcess()
                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    // never means the user blocked further prompts, so only the settings dialog is
                    // offered; otherwise a toast reports the failure.
                    if (never) {
                        showPermissionsDialog(permissions)
                    } else {
                        Toast.makeText(applicationContext, "存储权限申请失败！", Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    /**
     * Strips every null placeholder from the image list in place, without notifying the adapter.
     */
    private fun openFileChooseProcess() {
        // 去掉列表中所有的空占位项
        var i = 0
        while (i < selectImgAdapter.getDataList().size) {
            if (selectImgAdapter.getDataList()[i] == null) {
                selectImgAdapter.getDataList().removeAt(i)
                // Stepping back makes the loop check the same index again, since removal shifts
                // later entries left: [a, null, null] removes at 1, checks 1 again and ends as
                // [a].
                i--
            }
            i++
        }
    }

    override fun onResume() {
        super.onResume()
        // Stores 0 under the fankuilistneedref key on every resume, whether or not the grid
        // changes.
        SharepUtils.setString_info(mContext, "0", "fankuilistneedref");
        if (isneedadadd) {
            isneedadadd = false
            if ( selectImgAdapter.getDataList().size < maxNum) {
                selectImgAdapter.getDataList().add(null)
            }
           // The whole grid is redrawn because entries may have been removed and added directly on
           // the adapter's list.
           selectImgAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Shown when permissions are permanently denied: the confirm button opens the system settings
     * page for those permissions through XXPermissions and closes the dialog, while cancel only
     * closes it.
     */
    private fun showPermissionsDialog(permissions: List<String>) {
        val buyactivity_sure_aler = AlertDialog.Builder(this).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "去设置").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, "需要存储权限为您提供相册服务，请您前往系统设置进行开启。").show()
        buyactivity_sure_aler.setOnClickListener(R.id.buyactivity_sure) { v: View? ->
            XXPermissions.startPermissionActivity(applicationContext, permissions)
            buyactivity_sure_aler.dismiss()
        }
        buyactivity_sure_aler.setOnClickListener(R.id.buyactivity_cancel) { v: View? -> buyactivity_sure_aler.dismiss() }
    }
}
