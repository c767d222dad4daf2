/*
 * Lets the user file a request for a book: a title, grade, ceci, edition and subject, a phone
 * number, an optional remark, a region and a cover photo, then submits it. Grade, ceci, edition
 * and subject are picked from lists fetched in getBookList and shown in an overlay RecyclerView;
 * the item field records which of the four fields an overlay pick fills. The region comes from a
 * bottom address dialog, and the photo comes from the Matisse picker after a permission request.
 * Submitting first puts the photo to OSS, and only on success sends the form with the photo's URL
 * in uploadbookrequest.
 */
package com.jalririo.yingyudiandu.studytools;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.me.weight.AddressPickerView;
import com.jalririo.yingyudiandu.studytools.adapter.BookListAdapter;
import com.jalririo.yingyudiandu.studytools.bean.BookRequestListBean;
import com.jalririo.yingyudiandu.studytools.utils.SquareLayout;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.MatisseUtilKt;
import com.jalririo.yingyudiandu.utils.MyLengthFilter;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import github.leavesczy.matisse.Matisse;
import github.leavesczy.matisse.MatisseContract;
import github.leavesczy.matisse.MediaResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Also acts as the click listener for the four list fields. getBookList registers it only after
 * the lists have loaded.
 */
public class SeekbookActivity extends ShareBaseActivity implements View.OnClickListener {
    private BookListAdapter bookListAdapter;
    /**
     * Raw lists from the book-request list response. They stay null until getBookList succeeds,
     * and onClick checks for that before opening the overlay.
     */
    private ArrayList<BookRequestListBean.Ceci> cecis;
    private TextView editText;
    private TextView editText2;
    private TextView editText3;
    private TextView editText4;
    private TextView editText5;
    private TextView editText6;
    private TextView editText7;
    private ArrayList<BookRequestListBean.Edition> editions;
    private ArrayList<BookRequestListBean.Grade> grades;
    /**
     * iv_addimg shows the chosen cover inside the ll_addimg container, which is also the tap
     * target that starts image picking. ll_imgupload is the preview block that the delete button
     * hides.
     */
    private ImageView iv_addimg;
    private RelativeLayout ll_addimg;
    private SquareLayout ll_imgupload;
    private LinearLayout ll_layout;
    private Dialog loadDialog;
    private Dialog mShareDialog;
    /**
     * A single list instance that onClick clears and refills for whichever field was tapped, then
     * passes to the adapter each time.
     */
    private ArrayList<BookRequestListBean.Option> options;
    /**
     * The pending OSS upload, kept so onDestroy can cancel it.
     */
    private OSSAsyncTask<PutObjectResult> task;
    private TextView tv_select_ads;
    /**
     * Content URI of the first picked image. It is read by submit only while hasImg is true.
     */
    private Uri uri;
    private OSS oss;
    /**
     * Selects the form field an overlay pick fills: 1 is grade (editText2), 2 ceci, 3 edition, 4
     * subject (editText5). 0 means no list has been opened yet, so a pick changes no field.
     */
    private int item = 0;
    /**
     * Gate checked before submit. It is set when an image is picked and cleared by the preview's
     * delete button.
     */
    private boolean hasImg = false;
    /**
     * Submission count read from preferences at submit time. On a 2000 response the stored count
     * becomes this value plus one.
     */
    private int time_int = 0;
    private ActivityResultLauncher<Matisse> mediaPickerLauncher;//注意，接收图片的launcher必须在onCreate中注册
    private ArrayList<BookRequestListBean.Subject> subjects;
    /**
     * The region codes stay null until the address picker's sure callback sets them, and they are
     * sent as area_p, area_c and area_a.
     */
    private String provinceCode;//省编码
    private String cityCode;//市编码
    private String districtCode;//区编码

    /**
     * Builds and shows the bottom address dialog. The guard skips this while a dialog is already
     * showing.
     */
    private void initShareDialog() {
        // Every path that dismisses the dialog also nulls mShareDialog, so the next tap on the
        // address field builds a fresh dialog instead of reusing an old one.
        if (mShareDialog == null || !mShareDialog.isShowing()) {
            mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
            mShareDialog.setCanceledOnTouchOutside(true);
            mShareDialog.setCancelable(true);
            Window window = mShareDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);

            @SuppressLint("InflateParams")
            View view = View.inflate(this, R.layout.layout_address_select, null);
            window.setContentView(view);

            AddressPickerView addressPickerView = view.findViewById(R.id.apvAddress);
            RelativeLayout rv_kongbai = view.findViewById(R.id.rv_kongbai);
            // Tapping the blank area above the picker closes the dialog without changing the
            // address.
            rv_kongbai.setOnClickListener(view1 -> {
                if (mShareDialog != null) {
                    mShareDialog.dismiss();
                    mShareDialog = null;
                }
            });
            addressPickerView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
                @Override
                public void onSureClick(String address, String provinceCode, String cityCode, String districtCode) {
                    tv_select_ads.setText(address);
                    SeekbookActivity.this.provinceCode = provinceCode;
                    SeekbookActivity.this.cityCode = cityCode;
                    SeekbookActivity.this.districtCode = districtCode;
                    //确定按钮事件
                    if (mShareDialog != null) {
                        mShareDialog.dismiss();
                        mShareDialog = null;
                    }
                }

                @Override
                public void onCancelClick() {
                    //取消按钮事件
                    if (mShareDialog != null) {
                        mShareDialog.dismiss();
                        mShareDialog = null;
                    }
                }
            });


            // Width and height are set after the content view, so the dialog spans the screen
            // width and wraps the picker's height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mShareDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seekbook);

        oss = OssUtils.initOss(this);
        // The launcher is registered here, before the activity starts, because
        // registerForActivityResult must be called then; openFileChooseProcess only launches it. A
        // null or empty result leaves the earlier preview and state as they were.
        mediaPickerLauncher = registerForActivityResult(new MatisseContract(), list -> {
            if (list == null || list.isEmpty()) {
                return;
            }
            ll_imgupload.setVisibility(View.VISIBLE);
            // Delete hides the preview and clears hasImg but keeps uri; submit refuses to proceed
            // while hasImg is false.
            findViewById(R.id.del_img).setOnClickListener(v -> {
                ll_imgupload.setVisibility(View.GONE);
                hasImg = false;
            });
            // Only the first picked item is loaded and kept, even if the picker returns several.
            Glide.with(mContext).load(list.get(0).getUri()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                            boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    // Only a BitmapDrawable is resized here; returning false below
                    // still lets Glide draw into iv_addimg, and the resized bitmap is then set
                    // again once the posted layout step runs.
                    if (resource instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                        setImageViewMathParent(iv_addimg, bitmap);
                    }

                    //返回false，由Glide继续把图片设置到目标控件
                    return false;
                }
            }).into(iv_addimg);
            hasImg = true;
            uri = list.get(0).getUri();
        });
        initView();
        // The list request is sent once per creation; if it fails, the four list fields never get
        // a click listener.
        getBookList();
    }

    /**
     * Picks the permission set by API level: up to 28, 29 to 32, and 33 and up each use their own
     * Constant array.
     */
    public void checkPermission() {
        String[] permission;
        //不超过28，动态权限获取相机、写存
        if (Build.VERSION.SDK_INT <= 28)
            permission = Constant.STORAGE_CAMERA;
            //29到32
        else if (Build.VERSION.SDK_INT <= 32)
            permission = Constant.STORAGE_CAMERA_10;
            //33及以上
        else
            permission = Constant.STORAGE_CAMERA_14;

        XXPermissions.with(this)
                .permission(permission).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The picker opens only when every requested permission is granted; a
                        // partial grant shows nothing.
                        if (all) {
                            openFileChooseProcess();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        Toast.makeText(getApplicationContext(), "相机权限申请失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openFileChooseProcess() {
        mediaPickerLauncher.launch(MatisseUtilKt.getMatisse2(1));
    }

    /**
     * Request code 5 matches the SubsuccessActivity launch after a 2000 response. If that screen
     * returns result 1, this form closes too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 5 && resultCode == 1) {
            finish();
        }
    }

    /**
     * Fits the bitmap into ll_addimg while keeping its aspect ratio. Landscape: an 800x400 bitmap
     * has ratio 2.0, so a 600x600 container gives 600x300. Otherwise: a 400x800 bitmap has ratio
     * 0.5, so it gives 300x600. A square bitmap takes the else branch and is sized by height.
     */
    private void setImageViewMathParent(final ImageView image, Bitmap bitmap) {
        // The layout params object is read before the null check and changed in place, then
        // reapplied inside the posted runnable.
        final ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        if (bitmap == null) {
            return;
        }
        final float width = bitmap.getWidth();
        final float height = bitmap.getHeight();
        final float widthHeightRatio = width / height;   //长宽比
        // The container size is read in a posted runnable so ll_addimg has been laid out; read
        // directly, it can still be 0 by 0.
        ll_addimg.post( () -> {
            float w = ll_addimg.getWidth();
            float h = ll_addimg.getHeight();
            if (width > height) {
                layoutParams.width = (int) w;
                layoutParams.height = (int) (w / widthHeightRatio);
            } else {
                layoutParams.width = (int) (h * widthHeightRatio);
                layoutParams.height = (int) h;
            }
            image.setLayoutParams(layoutParams);
            image.setImageBitmap(bitmap);
        });
    }

    private void initView() {
        //调用方法，设置这个Acitivity的scope属性，为了实现退出此页面时同时关闭页面相关对象
        MyApplication.getInstance().addActivity(MyApplication.ActivityScope.STUDY_TOOL, this);
        findViewById(R.id.tv_web_off).setOnClickListener( (v) -> {
            MyApplication.getInstance().exitActivity(MyApplication.ActivityScope.STUDY_TOOL);
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener( (v) -> {
            finish();
        });

        ImageView iv_top_home_share = findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        iv_top_home_share.setOnClickListener( (v) -> {
            initSharePopupWindow(findViewById(R.id.layout_seekbook));
        });
        // One filter is shared by the title and remark fields and runs before their length
        // filters.
        InputFilter emojiFilter = new InputFilter() {
            //注意emoji有一系列取值范围
            final Pattern emoji =
                    Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|" + "[\uD83D\uDC00-\uD83D\uDFFF]|" + "[\uD83E\uDD00-\uD83E" +
                            "\uDfFF]|" + "[\u2600-\u27ff]|" + "[\uD83E\uDD10-\uD83E" + "\uDD2f" + "]|" + "[\uD83E\uDD10-\uD83E" + "\udD6f" + "]|" + "[\uD83E\uDdD0-\uD83E\uDdd5]|" + "[\uD83E\uDdC0]|"
                            + "[\uD83E\uDdE0-\uD83E\uDde6]|" + "[\uD83E\uDd80-\uD83E\uDd97]"
                    , Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The pattern is searched over the whole inserted source. On a match, returning ""
                // drops the entire insertion, including ordinary characters pasted with it; null
                // keeps the input unchanged.
                Matcher emojiMatcher = emoji.matcher(source);
                //如果是emoji表情
                if (emojiMatcher.find()) {
                    ToastUtil.showShort(getApplicationContext(), "不支持输入表情");
                    return "";
                }
                return null;
            }
        };
        editText = findViewById(R.id.editText);
        // The title is passed a limit of 20 and the remark below a limit of 100, each with its own
        // toast callback; MyLengthFilter does the counting.
        editText.setFilters(new InputFilter[]{emojiFilter, new MyLengthFilter(20, () -> ToastUtil.showShort(getApplicationContext(), "书名最多20字"))});
        editText2 = findViewById(R.id.editText2);
        editText3 = findViewById(R.id.editText3);
        editText4 = findViewById(R.id.editText4);
        editText5 = findViewById(R.id.editText5);
        editText6 = findViewById(R.id.editText6);
        editText6.setInputType(InputType.TYPE_CLASS_PHONE);
        editText7 = findViewById(R.id.editText7);
        editText7.setFilters(new InputFilter[]{emojiFilter, new MyLengthFilter(100, () -> ToastUtil.showShort(getApplicationContext(), "备注内容最多100字"))});

        tv_select_ads = findViewById(R.id.tv_select_ads);
        tv_select_ads.setOnClickListener((view) -> initShareDialog());

        ((TextView) findViewById(R.id.tv_home_title)).setText("填写信息");
        ((ImageView) findViewById(R.id.iv_top_home_share)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_updata)).setOnClickListener( (v) -> {
            // Checks run in this order: fast-click guard, login, submission count of 3, region
            // selected, image chosen. The first failing check returns before anything is sent.
            if (SystemUtil.isFastClick()) {
                if (!Util.IsLogin(mContext)) {
                    return;
                }
                // The counter key is the user ID appended to a fixed prefix, so each logged-in
                // user has a separate count on the device.
                time_int = SharepUtils.getInt(mContext, "user_seek_book_time" + SharepUtils.getUserUSER_ID(mContext), 0);
                if (time_int >= 3) {
                    ToastUtil.showShort(getApplicationContext(), "每天最多可以提交3次");
                    return;
                }
                if ("".contentEquals(tv_select_ads.getText())) {
                    ToastUtil.showShort(getApplicationContext(), "请选择省、市、县");
                    return;
                }
                if (!hasImg) {
                    ToastUtil.showShort(getApplicationContext(), "请选择练习册封皮图片");
                    return;
                }
                // The wait dialog is created before the upload starts, so loadDialog exists when
                // the failure or response callbacks close it.
                showDialog();
                uploadImg(uri);
                ToastUtil.show_center(getApplicationContext(), "正在提交...");
            }
        });


        ll_imgupload = findViewById(R.id.ll_imgupload);
        ll_addimg = findViewById(R.id.ll_addimg);
        iv_addimg = findViewById(R.id.iv_addimg);
        ll_addimg.setOnClickListener( (v) -> {
            checkPermission();
        });

        // The list overlay is made clickable and brought to the front so touches while it is
        // visible do not reach the form fields under it.
        ll_layout = findViewById(R.id.ll_layout);
        //遮罩层拦截焦点
        ll_layout.setClickable(true);
        ll_layout.bringToFront();

        RecyclerView rv_book = findViewById(R.id.rv_book);
        rv_book.setLayoutManager(new LinearLayoutManager(this));
        // The adapter's callback hides the overlay and writes the chosen text into the field
        // selected by item, switching it to the normal text colour.
        bookListAdapter = new BookListAdapter(mContext, text -> {
            ll_layout.setVisibility(View.GONE);
            switch (item) {
                case 1:
                    editText2.setText(text);
                    editText2.setTextColor(getResources().getColor(R.color.text_333333));
                    break;
                case 2:
                    editText3.setText(text);
                    editText3.setTextColor(getResources().getColor(R.color.text_333333));
                    break;
                case 3:
                    editText4.setText(text);
                    editText4.setTextColor(getResources().getColor(R.color.text_333333));
                    break;
                case 4:
                    editText5.setText(text);
                    editText5.setTextColor(getResources().getColor(R.color.text_333333));
                    break;
            }
        });
        options = new ArrayList<>();
        rv_book.setAdapter(bookListAdapter);
    }

    /**
     * Puts the image under storage/user_answer/ with an object name made from "android_", the user
     * ID and the current milliseconds, in the bucket named by GetHostBean. Only a successful put
     * leads to the form request.
     */
    private void uploadImg(Uri uri) {
        // 构造上传请求。
        String path = "storage/user_answer/";
        String ossFileName = "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + ".jpg";
        String ossPath = FileUtils.getOssPath(path, ossFileName);
        PutObjectRequest request = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), ossPath, uri);

        task = oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public URL of the stored object becomes the img parameter of the form
                // request.
                String url = oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), ossPath);
                uploadbookrequest(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The close and toast are posted with runOnUiThread before they touch the dialog
                // and show a toast.
                runOnUiThread( () -> {
                    DialogWhiteUtils.closeDialog(loadDialog);
                    ToastUtil.showShort(getApplicationContext(), "提交失败");
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Canceling and nulling the task keeps a pending upload from reaching its callbacks after
        // the screen is gone.
        if (task != null) {
            task.cancel();//主页面finish要取消上传
            task = null;
        }
    }

    /**
     * 求助书本提交接口
     *
     * @param image 已上传封皮图片的地址
     */
    private void uploadbookrequest(String image) {
        String url = NetConfig.ANSWER_UPLOADBOOKREQUEST;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("bookname", editText.getText().toString());
        params.put("grade", editText2.getText().toString());
        params.put("ceci", editText3.getText().toString());
        params.put("edition", editText4.getText().toString());
        params.put("subject", editText5.getText().toString());
        params.put("phone", editText6.getText().toString());
        params.put("area_p", provinceCode);
        params.put("area_c", cityCode);
        params.put("area_a", districtCode);
        params.put("img", image);
        // The remark is sent only when non-empty. The other fields are sent even when blank, since
        // submit does not check them.
        if (!"".contentEquals(editText7.getText())) {
            params.put("remark", editText7.getText().toString());
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogWhiteUtils.closeDialog(loadDialog);
                ToastUtil.showShort(mContext, mContext.getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                DialogWhiteUtils.closeDialog(loadDialog);
                MyDataBean data = new Gson().fromJson(response, MyDataBean.class);
                // 2000 counts the submission and opens the success screen with request code 5.
                // 2099 goes through HttpUtils.AgainLogin. Any other code shows the server's
                // message. The wait dialog is closed before the switch in every case.
                switch (data.getCode()) {
                    case 2000:
                        SharepUtils.setInt(mContext, "user_seek_book_time" + SharepUtils.getUserUSER_ID(mContext), time_int + 1);
                        Intent intent = new Intent(SeekbookActivity.this, SubsuccessActivity.class);
                        startActivityForResult(intent, 5);
                        return;
                    case 2099:
                        HttpUtils.AgainLogin();
                        return;
                    default:
                        ToastUtil.showShort(getApplicationContext(), data.getMsg());
                        return;
                }
            }
        });
    }

    /**
     * 获取求购书本信息
     */
    private void getBookList() {
        String url = NetConfig.ANSWER_BOOKREQUESTLIST;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(mContext, mContext.getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                BookRequestListBean bookRequestListBean = new Gson().fromJson(response, BookRequestListBean.class);
                // The four list fields get their click listener only on code 2000; until then, and
                // after any other code, tapping them does nothing.
                if (bookRequestListBean.getCode() == 2000) {
                    // The lists are stored through raw casts, so this relies on the bean returning
                    // ArrayList instances.
                    cecis = (ArrayList) bookRequestListBean.getData().getCeci();
                    editions = (ArrayList) bookRequestListBean.getData().getEdition();
                    grades = (ArrayList) bookRequestListBean.getData().getGrade();
                    subjects = (ArrayList) bookRequestListBean.getData().getSubject();
                    editText2.setOnClickListener(SeekbookActivity.this);
                    editText3.setOnClickListener(SeekbookActivity.this);
                    editText4.setOnClickListener(SeekbookActivity.this);
                    editText5.setOnClickListener(SeekbookActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All four cases follow the same steps: when their list is loaded, show the overlay, copy
        // id and name into options, hand options to the adapter, and set item for the callback. A
        // list that is still null leaves everything unchanged.
        switch (v.getId()) {
            case R.id.editText2:
                if (grades != null) {
                    ll_layout.setVisibility(View.VISIBLE);
                    options.clear();
                    for (int i = 0; i < grades.size(); i++) {
                        BookRequestListBean.Option option = new BookRequestListBean.Option();
                        option.setId(grades.get(i).getId());
                        option.setName(grades.get(i).getName());
                        options.add(option);
                    }
                    bookListAdapter.setDataList(options);
                    item = 1;
                    return;
                }
                return;
            case R.id.editText3:
                if (cecis != null) {
                    ll_layout.setVisibility(View.VISIBLE);
                    options.clear();
                    for (int i2 = 0; i2 < cecis.size(); i2++) {
                        BookRequestListBean.Option option2 = new BookRequestListBean.Option();
                        option2.setId(cecis.get(i2).getId());
                        option2.setName(cecis.get(i2).getName());
                        options.add(option2);
                    }
                    bookListAdapter.setDataList(options);
                    item = 2;
                    return;
                }
                return;
            case R.id.editText4:
                if (editions != null) {
                    ll_layout.setVisibility(View.VISIBLE);
                    options.clear();
                    for (int i3 = 0; i3 < editions.size(); i3++) {
                        BookRequestListBean.Option option3 = new BookRequestListBean.Option();
                        option3.setId(editions.get(i3).getId());
                        option3.setName(editions.get(i3).getName());
                        options.add(option3);
                    }
                    bookListAdapter.setDataList(options);
                    item = 3;
                    return;
                }
                return;
            case R.id.editText5:
                if (subjects != null) {
                    ll_layout.setVisibility(View.VISIBLE);
                    options.clear();
                    for (int i4 = 0; i4 < subjects.size(); i4++) {
                        BookRequestListBean.Option option4 = new BookRequestListBean.Option();
                        option4.setId(subjects.get(i4).getId());
                        option4.setName(subjects.get(i4).getName());
                        options.add(option4);
                    }
                    bookListAdapter.setDataList(options);
                    item = 4;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Opens the wait dialog and keeps it in loadDialog, which the upload and request callbacks
     * close.
     */
    private void showDialog() {
        loadDialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
    }
}
