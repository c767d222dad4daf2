/*
 * Shows one lesson's list of characters and the details of the selected one: its animated stroke
 * image, pinyin, picture entries, three audio buttons, and links to writing practice, a copybook
 * and a lesson video. onCreate registers a StarrySky player listener, reads the intent extras,
 * binds the views, then requests the word list with OkHttp and parses it with Gson. The shared
 * field position indexes the selected entry in shengziContentBean and is read by every button
 * handler. Each audio play sets is_loading, shows a wait dialog and posts an 8-second timeout
 * message to myHandler. The PLAYING event, or stopAudio, clears all three; if the timeout fires
 * first, a retry dialog appears.
 */
package com.jalririo.yingyudiandu.shengzi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.course.bean.CourseVideoPlayInfoSts;
import com.jalririo.yingyudiandu.course.ui.CourseCoverActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.shengzi.adapter.ShengziContentListAdapter;
import com.jalririo.yingyudiandu.shengzi.adapter.ShengziContentTitleAdapter;
import com.jalririo.yingyudiandu.shengzi.bean.ShengziContentBean;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ShengziContentActivity extends ShareBaseActivity implements View.OnClickListener {

    /**
     * Filled from intent extras in initData. cid is sent with the word-list request and passed to
     * the copybook screen. seach_wordid picks which word starts selected once the list loads; the
     * empty default keeps the first word.
     */
    private String cid ;
    private  String seach_wordid ="";
    private String title="";


    private NestedScrollView layout_main;
    private LinearLayout ll_bottom;

    private ProgressBar progressbar;

    private  TextView tv_pinyinpinyin;
    private  TextView tv_bishunshow;

    private  LinearLayout ll_xieyixie;
    private  LinearLayout ll_dujiqiao;
    private  LinearLayout ll_dupinyin;
    private  LinearLayout ll_dubishun;
    private  LinearLayout ll_shengchengzitie;
    private  LinearLayout ll_lianzishipin;

    private ShengziContentBean shengziContentBean;
    private ShengziContentListAdapter shengziContentListAdapter;
    private ShengziContentTitleAdapter shengziContentTitleAdapter;
    /**
     * Index of the selected word in shengziContentBean.getData(). It is reset on every successful
     * load and changed only by a grid tap on a different cell.
     */
    private int position;

    /**
     * Copies of the selected word's fields. They are refreshed together on load and on grid taps,
     * and passed to the writing-practice screen.
     */
    private String gifurl=null;
    private String wordid=null;
    private String word;
    private String pinyin_xieyixie=null;




    /**
     * Banner area. hideAd sets its visibility on create and on every resume; the close button
     * hides it for the rest of this screen's life.
     */
    private RelativeLayout re_ads;
    private RelativeLayout re_ads_close;

    ViewGroup bannerContainer;
    private View view_1;

    private MultiStatePageManager multiStatePageManager;

    private ImageView img_gif;
    private ImageView iv_dujiqiao;
    private ImageView iv_dupinyin;
    private ImageView iv_dubishun;

    /**
     * Runs on the main looper, so it can touch views and dialogs. It carries what==1 messages,
     * sent either delayed 8 s as a load timeout or at once from playAudio and the ERROR stage. The
     * url and type extras let the retry dialog replay the same clip.
     */
    private final Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Bundle data = msg.getData();
                String urls = null;
                if (data != null) {
                    if (data.containsKey("url")) {
                        urls = data.getString("url");
                    }
                }
                // If the bundle has no "type" key, types stays 0, and a retry then plays with no
                // button highlighted.
                int types = 0;
                if (data != null) {
                    if (data.containsKey("type")) {
                        types = data.getInt("type");
                    }
                }
                // Stops playback and clears the wait dialog and every other pending message before
                // the retry dialog opens.
                stopAudio();
                is_loading=false;
                soundErrorAlert(urls, types);
            }
        }
    };
    /**
     * Which button started the current clip: 1 pinyin, 2 strokes, 3 sentence, 0 none. Read at
     * BUFFERING to pick the icon to highlight, and put into the error message so a retry keeps it.
     */
    private int type=0;
    /**
     * Set at PLAYING, so an IDLE event resets the UI only after a clip has actually started.
     */
    private boolean isbuffing=false;
    /**
     * Text shown under the pinyin once the clip reaches PLAYING: the stroke order for type 2, the
     * sentence for type 3, empty for pinyin. stopAudio clears it.
     */
    private  String bishun_show = "";
    /**
     * Blocks a second audio request while one is waiting to reach PLAYING. It is set by the button
     * and retry handlers and cleared by stopAudio, PLAYING and the timeout handler.
     */
    private boolean is_loading=false;
    /**
     * Wait dialog shown while audio loads. Both stopAudio and the PLAYING stage close it.
     */
    private Dialog mDialog;
    private LinearLayout li_homemain_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shengzi_content);

        // Registers this screen with the application so the close button's exit_shengzi call can
        // finish it along with the related screens.
        MyApplication.getInstance().addActivity_shengzi(this);
        // The listener is registered under the key "shengzi_audio". onPause removes it by that key
        // when the activity is finishing.
        setSongListener();

        // initView must run before getContentData, because the response callback fills the
        // adapters and views that initView creates.
        initData();
        initView();
        getContentData();

        // Despite its name, this only decides whether to load the bottom banner ad and then loads
        // it.
        checkAndRequestPermission();
    }
    /**
     * Each extra is read only when present, so missing keys keep the field defaults: null for cid,
     * an empty string for title and seach_wordid.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null && bundle.containsKey("cid")){
            this.cid =bundle.getString("cid");
        }
        if (bundle!=null && bundle.containsKey("title")){
            this.title =bundle.getString("title");
        }


        if (bundle!=null && bundle.containsKey("seach_wordid")){
            this.seach_wordid =bundle.getString("seach_wordid");
        }


    }

    private void initView() {

        // The page manager supplies the error and success states that getContentData switches
        // between.
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        ImageView title_off=findViewById(R.id.tv_web_off);
        ImageView back_btn=findViewById(R.id.iv_web_back);
        ImageView share_btn=findViewById(R.id.iv_ceping_home_share);
        TextView top_title=findViewById(R.id.tv_home_title);
        top_title.setText(title);


        title_off.setVisibility(View.VISIBLE);
        back_btn.setVisibility(View.VISIBLE);
        share_btn.setVisibility(View.VISIBLE);
        title_off.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        share_btn.setOnClickListener(this);

        li_homemain_top = (LinearLayout) findViewById(R.id.li_homemain_top);
        // The top bar stays invisible until the ad loader reports a result.
        li_homemain_top.setVisibility(View.INVISIBLE);

        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        re_ads=findViewById(R.id.re_ads);
        re_ads_close=findViewById(R.id.re_ads_close);
        // The close button appears only from the ad result callback.
        re_ads_close.setVisibility(View.GONE);
        re_ads_close.setOnClickListener(v -> {
            // The banner is hidden only when SystemUtil.isFastClick() returns true.
            if (SystemUtil.isFastClick()){
                re_ads.setVisibility(View.GONE);
            }
        });

        layout_main=findViewById(R.id.layout_main);
        layout_main.setNestedScrollingEnabled(false);
        ll_bottom=findViewById(R.id.ll_bottom);
        progressbar=findViewById(R.id.progressbar);
        view_1=findViewById(R.id.view_1);
        view_1.setVisibility(View.INVISIBLE);
        // Content and bottom bar stay hidden, with the progress bar showing, until the word list
        // arrives.
        layout_main.setVisibility(View.INVISIBLE);
        ll_bottom.setVisibility(View.INVISIBLE);
        progressbar.setVisibility(View.VISIBLE);
        tv_pinyinpinyin = findViewById(R.id.tv_pinyinpinyin);
        tv_bishunshow = findViewById(R.id.tv_bishunshow);
        img_gif =findViewById(R.id.img_gif);

        ll_dujiqiao =findViewById(R.id.ll_dujiqiao);
        iv_dujiqiao =findViewById(R.id.iv_dujiqiao);
        ll_dupinyin =findViewById(R.id.ll_dupinyin);
        iv_dupinyin =findViewById(R.id.iv_dupinyin);
        ll_dubishun =findViewById(R.id.ll_dubishun);
        iv_dubishun =findViewById(R.id.iv_dubishun);
        ll_dujiqiao.setOnClickListener(this);
        ll_dupinyin.setOnClickListener(this);
        ll_dubishun.setOnClickListener(this);

        ll_shengchengzitie=findViewById(R.id.ll_shengchengzitie);
        ll_lianzishipin=findViewById(R.id.ll_lianzishipin);
        ll_xieyixie=findViewById(R.id.ll_xieyixie);
        ll_shengchengzitie.setOnClickListener(this);
        ll_lianzishipin.setOnClickListener(this);
        ll_xieyixie.setOnClickListener(this);

        LRecyclerView rv_wordlist=findViewById(R.id.rv_wordlist);
        rv_wordlist.setNestedScrollingEnabled(false);
        // Characters are laid out seven per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,7);
        rv_wordlist.setLayoutManager(gridLayoutManager);





        // 从assets中加载字体
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),"fonts/shengzi.ttf");
        // The adapter is given the character font loaded from assets.
        shengziContentListAdapter =new ShengziContentListAdapter(this,typeface);
        LRecyclerViewAdapter lRecyclerViewAdapter=new LRecyclerViewAdapter(shengziContentListAdapter);
        rv_wordlist.setAdapter(lRecyclerViewAdapter);
        rv_wordlist.setPullRefreshEnabled(false);
        rv_wordlist.setLoadMoreEnabled(false);
        // position2 is used directly as an index into shengziContentBean.getData(). This relies on
        // the wrapper adapter having no header rows.
        lRecyclerViewAdapter.setOnItemClickListener((view, position2) -> {
            // Tapping the cell that is already selected does nothing, so its audio keeps playing.
            if (ShengziContentActivity.this.position!=position2){
                ShengziContentActivity.this.position=position2;
                // Stops the previous word's audio and resets its highlights before the fields
                // switch to the new word.
                stopAudio();
                gifurl = shengziContentBean.getData().get(position2).getGiff();
                wordid = shengziContentBean.getData().get(position2).getId();
                word = shengziContentBean.getData().get(position2).getWord();
                shengziContentListAdapter.setSelect(position2);;
                shengziContentTitleAdapter.clear();
                shengziContentTitleAdapter.addAll(shengziContentBean.getData().get(position2).getPicinfo());
                pinyin_xieyixie=shengziContentBean.getData().get(position2).getPinyin();
                // Loads the stroke animation, showing the placeholder drawable until the image is
                // ready.
                GlideTry.glideTry(mContext,gifurl,R.drawable.zhanwei_shengzigif,img_gif);
                tv_pinyinpinyin.setText(pinyin_xieyixie);
            }
        });


        // Vertical list of the selected word's picinfo entries. It is refilled whenever the
        // selection changes.
        LRecyclerView rv_titlelist=findViewById(R.id.rv_titlelist);
        rv_titlelist.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        rv_titlelist.setLayoutManager(linearLayoutManager);
       shengziContentTitleAdapter =new ShengziContentTitleAdapter(this);
        LRecyclerViewAdapter lRecyclerViewAdapter2=new LRecyclerViewAdapter(shengziContentTitleAdapter);
        rv_titlelist.setAdapter(lRecyclerViewAdapter2);
        rv_titlelist.setPullRefreshEnabled(false);
        rv_titlelist.setLoadMoreEnabled(false);


    }
    /**
     * Sends a GET request for this cid's word list, with the stored user id and key and an
     * 8-second connect and read timeout. On success it fills the grid and selects one word.
     */
    private void getContentData() {
        Map<String, String> Map1 = new HashMap<>();
        Map1.put("uid", SharepUtils.getUserUSER_ID(mContext));
        Map1.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map1.put("cid", cid);
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("APP-Key", "APP-Secret");
        headersMap.put("APP-Secret","APP-Secret" );

        String url = NetConfig.SHENGZI_WORDLIST;
        OkHttpUtils.get()
                .url(url)
                .params(Map1)
                .headers(headersMap)
                .build()
                .connTimeOut(8000L)
                .readTimeOut(8000L)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure swaps in the error page. Retry re-sends this same
                        // request, and the finish listener closes the screen.
                        multiStatePageManager.error();
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getContentData());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The success page state is set before parsing, so a non-2000 code still
                        // leaves the normal layout in place.
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        shengziContentBean = gson.fromJson(response, ShengziContentBean.class);
                        int code = shengziContentBean.getCode();
                        // Only code 2000 fills the views. 2001 shows the single-button notice, and
                        // any other code shows the server message in a toast.
                        if (code == 2000) {

                            shengziContentListAdapter.clear();
                            shengziContentListAdapter.addAll(shengziContentBean.getData());
                            // With an empty list the grid stays empty and no word fields are set.
                            // The content area is still made visible below.
                            if (shengziContentBean.getData().size()!=0){

                                // For example, if seach_wordid matches the id at index 3, position
                                // becomes 3. If nothing matches, or seach_wordid is empty,
                                // position stays 0.
                                position=0;

                                if (StringUtils.isNotEmpty(seach_wordid)){
                                    for (int i = 0; i < shengziContentBean.getData().size(); i++) {
                                        if (seach_wordid.equals(shengziContentBean.getData().get(i).getId())){
                                            position=i;
                                            break;
                                        }
                                    }
                                }


                                // Mirrors the grid tap handler, so the first selected word fills
                                // the same fields and views.
                                gifurl = shengziContentBean.getData().get(position).getGiff();
                                wordid = shengziContentBean.getData().get(position).getId();
                                word = shengziContentBean.getData().get(position).getWord();
                                pinyin_xieyixie=shengziContentBean.getData().get(position).getPinyin();
                                shengziContentListAdapter.setSelect(position);;
                                shengziContentTitleAdapter.clear();
                                shengziContentTitleAdapter.addAll(shengziContentBean.getData().get(position).getPicinfo());


                                GlideTry.glideTry(mContext,gifurl,R.drawable.zhanwei_shengzigif,img_gif);

                                tv_pinyinpinyin.setText(pinyin_xieyixie);
                            }
                            view_1.setVisibility(View.VISIBLE);
                            layout_main.setVisibility(View.VISIBLE);
                            ll_bottom.setVisibility(View.VISIBLE);
                        }else if (code == 2001 ){
                            showDialog();
                        }else{
                            ToastUtil.showShort(getApplicationContext(), shengziContentBean.getMsg());
                        }
                        // Reached in every response branch, so the spinner disappears whatever the
                        // code.
                        progressbar.setVisibility(View.GONE);
                    }
                });

    }
    /**
     * Single-button notice for code 2001. Its button only dismisses the dialog.
     */
    private void showDialog() {
        AlertDialog aletDialogs = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu_single)
                .setText(R.id.buyactivity_sure, "知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, "内容正在制作中")
                .show();

        aletDialogs.setOnClickListener(R.id.buyactivity_sure, v -> {
            aletDialogs.dismiss();
        });
    }
    /**
     * Asks the user to reload after an audio timeout or error. Reload repeats the button flow with
     * the same url and type: it sets the gate, shows the wait dialog, posts the 8-second timeout
     * and plays.
     */
    private void soundErrorAlert(String urls, int types) {
        AlertDialog aletDialogs = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                .show();
        aletDialogs.setOnClickListener(R.id.buyactivity_sure, v -> {
//            重新加载
            if (is_loading){
                return;
            }
            is_loading = true;
            mDialog = DialogWhiteUtils.showWaitDialog2(this, true, false);
            Message m = new Message();
            m.what = 1;
            Bundle b = new Bundle();
            b.putString("url", urls);
            b.putInt("type", types);
            m.setData(b);
            // The timeout is posted before playAudio runs. If playAudio reaches stopAudio, for an
            // empty url or a same-url toggle, the timeout is removed again.
            myHandler.sendMessageDelayed(m, 8000);

            playAudio(urls, types);

            aletDialogs.dismiss();
        });
        aletDialogs.setOnClickListener(R.id.buyactivity_cancel, v -> {
//           取消
            aletDialogs.dismiss();
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (this.isFinishing()){//这里监听返回键或者收滑动退出键
            stopAudio();
            StarrySky.with().removePlayerEventListener("shengzi_audio");
        }else {
            if (StarrySky.with().isPlaying()){
                stopAudio();
            }
        }
    }

    /**
     * Plays one clip at a time. If the same url is already playing, the call stops it instead, so
     * a second tap works as a toggle. An empty url skips the player and reports an error at once
     * through myHandler.
     */
    private void playAudio(String urls,int types){
        // Stays 0 when the call only stops or fails, so no button gets highlighted.
        type=0;
        if (StringUtils.isNotEmpty(urls)) {

            // Example: if the pinyin clip is playing and pinyin is tapped again, the urls match
            // and stopAudio runs. That also closes the just-opened wait dialog and clears
            // is_loading and the timeout.
            if (StarrySky.with().isPlaying() && urls.equals(StarrySky.with().getNowPlayingSongUrl())) {
                stopAudio();
            } else {
                type=types;
                // The play list is cleared so it holds only this clip. The ERROR stage then edits
                // that single entry by the current index.
                StarrySky.with().clearPlayList();
                StarrySky.with().setRepeatMode(1, false);
                SongInfo songInfo = new SongInfo();
                // The current time in milliseconds serves as the song id, giving each play its own
                // id.
                songInfo.setSongId(System.currentTimeMillis() + "");
                songInfo.setSongUrl(urls);
                StarrySky.with().playMusicByInfo(songInfo);
            }
        } else {
//            url为空直接报错
            stopAudio();
            // This message is sent after stopAudio, so removeCallbacksAndMessages does not drop
            // it. The handler then opens the retry dialog.
            Message message = new Message();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("url",urls);
            bundle.putInt("type",types);
            message.setData(bundle);
            myHandler.sendMessage(message);
        }
    }
    /**
     * Resets the whole audio state: it stops the player, closes the wait dialog, clears the gate,
     * removes all handler messages including any pending timeout, and puts the text and icons back
     * to their defaults.
     */
    private void stopAudio(){
        StarrySky.with().stopMusic();
        DialogWhiteUtils.closeDialog(mDialog);
        is_loading = false;
        // Removing every message also drops an error message that has not been handled yet.
        myHandler.removeCallbacksAndMessages(null);

        tv_bishunshow.setText("");
        bishun_show = "";
        tv_pinyinpinyin.setTextColor(getResources().getColor(R.color.text_333333));
        iv_dupinyin.setImageResource(R.drawable.icon_dupinyin_default);
        iv_dubishun.setImageResource(R.drawable.icon_dupinyin_default);
        iv_dujiqiao.setImageResource(R.drawable.icon_dupinyin_default);
    }
    /**
     * One listener drives all UI changes from player stages. Closing the dialog and cancelling the
     * timeout on PLAYING is what stops a slow but successful load from showing the retry dialog.
     */
    private void setSongListener(){
        //以参数形式传入标记 key ，移除监听需要用到
        StarrySky.with().addPlayerEventListener(pb -> {
            String stage = pb.getStage();
            switch (stage){
                // Resets the UI only if PLAYING was reached earlier, then clears the flag so a
                // second IDLE does nothing.
                case "IDLE"://停止
                    if (isbuffing){
                        isbuffing=false;
                        stopAudio();
                    }
                    break;
                // Highlights the icon for the button that started this clip; the pinyin text is
                // colored only for type 1. Type 0 matches no case and leaves the icons as they
                // are.
                case "BUFFERING": //播放开始buffering
                    switch (type){
                        case 1:
                            tv_pinyinpinyin.setTextColor(getResources().getColor(R.color.shengzi_pinyingaoliang));
                            iv_dupinyin.setImageResource(R.drawable.icon_bishunaudio_selected);
                            iv_dubishun.setImageResource(R.drawable.icon_dupinyin_default);
                            iv_dujiqiao.setImageResource(R.drawable.icon_dupinyin_default);
                            break;
                        case 2:
                            tv_pinyinpinyin.setTextColor(getResources().getColor(R.color.text_333333));
                            iv_dupinyin.setImageResource(R.drawable.icon_dupinyin_default);
                            iv_dubishun.setImageResource(R.drawable.icon_bishunaudio_selected);
                            iv_dujiqiao.setImageResource(R.drawable.icon_dupinyin_default);
                            break;
                        case 3:
                            tv_pinyinpinyin.setTextColor(getResources().getColor(R.color.text_333333));
                            iv_dupinyin.setImageResource(R.drawable.icon_dupinyin_default);
                            iv_dubishun.setImageResource(R.drawable.icon_dupinyin_default);
                            iv_dujiqiao.setImageResource(R.drawable.icon_bishunaudio_selected);
                            break;
                    }
                    break;
                case "ERROR":  //播放出错
                    // Gets an alternative URL for the failed one from MyGlideModule.replaceOldUrl.
                    // If it is non-empty and differs, the entry's url is replaced and the same
                    // song id is played again. This allows one retry per distinct alternative.
                    String ss = MyGlideModule.replaceOldUrl(StarrySky.with().getNowPlayingSongUrl(), 2);
                    if(StringUtils.isNotEmpty(ss) && !ss.equals(StarrySky.with().getNowPlayingSongUrl())){
                        StarrySky.with().getPlayList().get(StarrySky.with().getNowPlayingIndex()).setSongUrl(ss);
                        StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                    }else{
                        // No usable alternative remains, so the failure is reported, audio is
                        // reset, and an immediate error message opens the retry dialog with the
                        // current url and type.
                        MyGlideModule.ossFail(ss,2);

                        stopAudio();
                        Message message = new Message();
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("url",StarrySky.with().getNowPlayingSongUrl());
                        bundle.putInt("type",type);
                        message.setData(bundle);
                        myHandler.sendMessage(message);
                    }
                    break;
                // Playback has started: the pending text is shown, the wait dialog and gate are
                // cleared, the timeout is cancelled, and isbuffing is armed for the next IDLE.
                case "PLAYING": //播放中
                    tv_bishunshow.setText(bishun_show);
                    DialogWhiteUtils.closeDialog(mDialog);
                    is_loading = false;
                    isbuffing = true;
                    myHandler.removeCallbacksAndMessages(null);

                    break;
            }
        },"shengzi_audio");
    }

    /**
     * Purchase prompt for a locked lesson video. Its confirm button opens the course cover screen
     * with data_id as the "vid" extra.
     */
    @SuppressLint("SetTextI18n")
    private void showDialog(String mString, int data_id) {//mString为你所需要现在的dialog的内容
        android.app.AlertDialog myDialog = new android.app.AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView sure = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView sure_aler = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView cancel = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_cancel);
        sure_aler.setText(mString);
        cancel.setText("取消");
        sure.setText("去购买");
        // Not cancelable, so only the two buttons close the dialog.
        myDialog.setCancelable(false);
        myDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(v -> {
            myDialog.dismiss();
        });
        myDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(view -> {
            Intent intent = new Intent(this, CourseCoverActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("vid",data_id+"");
            intent.putExtras(bundle);
            startActivity(intent);
            myDialog.dismiss();
        });
    }
    /**
     * Login prompt for opening the video without a login. It starts the login screen with request
     * code 1, and onActivityResult repeats the video request on success.
     */
    public void showAlertDialog(String mString) {
        android.app.AlertDialog myDialog = new android.app.AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView sure = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView sure_aler = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView cancel = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_cancel);
        sure_aler.setText(mString);
        cancel.setText("取消");
        sure.setText("去登录");
        myDialog.setCancelable(false);
        myDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("isfinish","1");
                bundle.putString("is_need_resfresh","1");
                intent.putExtras(bundle);
                startActivityForResult(intent,1);
                myDialog.dismiss();
            }
        });
    }
    /**
     * After a login started with request code 1 or 2 returns resultCode 1, getShipinInfo runs
     * again for the current word.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 || requestCode == 2){
            if (resultCode==1){
                getShipinInfo();
            }
        }
    }



    /**
     * 获取视频播放信息
     */

    private void GetVideoPlayInfo(String video_id) {

        // Fetches playback data for the lesson video and branches on the response code: it opens
        // the player, asks for a new login, offers a purchase, or shows the server message.
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("APP-Key", "APP-Secret");
        headersMap.put("APP-Secret","APP-Secret" );
        Map<String, String> Map1 = new HashMap<>();
        Map1.put("uid", SharepUtils.getUserUSER_ID(this));
        Map1.put("key", SharepUtils.getUserUSER_KEY(this));
        Map1.put("video_id", video_id);
        // bookid_self is sent only when the app_name_s string resource equals "dx".
        if ("dx".equals(getString(R.string.app_name_s))) {
            Map1.put("bookid_self", SharepUtils.getString_info(this, "main_1_bookid"));
        }

        String url = NetConfig.COURSE_VIDEOBYSTS;
        OkHttpUtils.get()
                .url(url)
                .params(Map1)
                .headers(headersMap)
                .build()
                .connTimeOut(8000L)
                .readTimeOut(8000L)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        CourseVideoPlayInfoSts courseVideoPlayInfoSts = null;
                        MyDataBean apiResult = null;

                        int code = 0;
                        // Parses as the full video response first. If that throws, it parses the
                        // generic result, so exactly one of the two beans is non-null.
                        try {
                            courseVideoPlayInfoSts = gson.fromJson(response, CourseVideoPlayInfoSts.class);
                            code = courseVideoPlayInfoSts.getCode();
                        } catch (Exception e) {
                            apiResult = gson.fromJson(response, MyDataBean.class);
                            code = apiResult.getCode();
                        }
                        // The player screen is opened only when the full response parsed and
                        // reported 2000. It gets the vid, the video id and the playback
                        // credentials from the response.
                        if (code == 2000 && courseVideoPlayInfoSts != null) {
                            Intent intent = new Intent(ShengziContentActivity.this, VideoTurnActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("Vid", courseVideoPlayInfoSts.getData().getVid());
                            bundle.putString("video_id", video_id);
                            bundle.putString("AccessKeyId", courseVideoPlayInfoSts.getData().getAccessKeyId());
                            bundle.putString("AccessKeySecret", courseVideoPlayInfoSts.getData().getAccessKeySecret());
                            bundle.putString("SecurityToken", courseVideoPlayInfoSts.getData().getSecurityToken());
                            intent.putExtras(bundle);
                            // Writes a statistics record of kind "3" for this video before the
                            // player opens.
                            JsonFileUtils.createJson(mContext,TongjiBean.Companion.getInstance("3", "", "", video_id));
                            startActivity(intent);
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            showAlertDialog("检测到账号在其他设备登录，请重新登录",2);
                        } else if (code == 1004){
                            // Passes the generic result's data to the purchase dialog as the
                            // course id.
                            showDialog("购买后可观看",apiResult.getData());
                        } else {
                            ToastUtil.showShort(getApplicationContext(), courseVideoPlayInfoSts != null ? courseVideoPlayInfoSts.getMsg() : apiResult.getMsg());
                        }
                    }
                });
    }

    /**
     * Same login prompt as the single-argument version, except that cancel also finishes this
     * activity and login uses the given request code.
     */
    private void showAlertDialog(String mString, int requestCode) {
        android.app.AlertDialog myDialog = new android.app.AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView sure = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView sure_aler = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView cancel = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_cancel);
        sure_aler.setText(mString);
        cancel.setText("取消");
        sure.setText("去登录");
        myDialog.setCancelable(false);
        // 取消登录时关闭当前页面
        myDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(v -> {
            finish();
            myDialog.dismiss();
        });
        myDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish","1");
            bundle.putString("is_need_resfresh","1");
            intent.putExtras(bundle);
            startActivityForResult(intent,requestCode);
            myDialog.dismiss();
        });
    }



    /************************ onclick *******************************************************************************************************/
    @Override
    public void onClick(View view) {
        // The three audio buttons share one pattern: return if a load is pending, set the gate,
        // show the wait dialog, post an 8-second timeout carrying the url and type, store the text
        // to show at PLAYING, then play.
        switch (view.getId()){
            case  R.id.iv_ceping_home_share:
                initSharePopupWindow(findViewById(R.id.rec_layout), "我正在使用【点读君】学习生字，你也来体验吧！",1);
                break;
            case R.id.tv_web_off:
                // Finishes every screen registered through addActivity_shengzi in onCreate, not
                // only this one.
                MyApplication.getInstance().exit_shengzi();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            // Type 3 plays the sentence clip and shows the sentence text once playing starts.
            case R.id.ll_dujiqiao://读技巧  3
                if (is_loading){
                    return;
                }
                is_loading = true;

                Message m = new Message();
                m.what = 1;
                Bundle b = new Bundle();
                b.putString("url", shengziContentBean.getData().get(position).getReadsentence());
                b.putInt("type", 3);
                m.setData(b);
                myHandler.sendMessageDelayed(m, 8000);

                mDialog = DialogWhiteUtils.showWaitDialog2(this, true, false);
                bishun_show = shengziContentBean.getData().get(position).getSentence();
                playAudio(shengziContentBean.getData().get(position).getReadsentence(),3);
                break;
            // Type 1 plays the pronunciation clip and shows no extra text.
            case R.id.ll_dupinyin://读拼音 1
                if (is_loading){
                    return;
                }
                is_loading = true;
                mDialog = DialogWhiteUtils.showWaitDialog2(this, true, false);

                Message m2 = new Message();
                m2.what = 1;
                Bundle b2 = new Bundle();
                b2.putString("url", shengziContentBean.getData().get(position).getReadword());
                b2.putInt("type", 1);
                m2.setData(b2);
                myHandler.sendMessageDelayed(m2, 8000);

                bishun_show = "";
                playAudio(shengziContentBean.getData().get(position).getReadword(),1);
                break;
            // Type 2 plays the stroke-order clip and shows the stroke text once playing starts.
            case R.id.ll_dubishun://读笔顺 2
                if (is_loading){
                    return;
                }
                is_loading = true;

                Message m3 = new Message();
                m3.what = 1;
                Bundle b3 = new Bundle();
                b3.putString("url", shengziContentBean.getData().get(position).getReadstroke());
                b3.putInt("type", 2);
                m3.setData(b3);
                myHandler.sendMessageDelayed(m3, 8000);

                mDialog = DialogWhiteUtils.showWaitDialog2(this, true, false);
                bishun_show = shengziContentBean.getData().get(position).getStroke();

                playAudio(shengziContentBean.getData().get(position).getReadstroke(),2);

                break;


            case R.id.ll_shengchengzitie:
                // Continues only when Util.isFastClick() returns true.
                if (!Util.isFastClick()){
                    return;
                }
                Intent intent1=new Intent(this,ShengziZitieActivity.class);
                Bundle bundle1=new Bundle();
                bundle1.putString("cid",cid);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.ll_lianzishipin:
                // Gated by its own Util.isFastClick check and by the login check.
                getShipinInfo();



                break;
            case R.id.ll_xieyixie:
                if (!Util.isFastClick()){
                    return;
                }
                // Hands the selected word's fields, stroke count and is_write value to the writing
                // screen. The shared position must still point at that word.
                Intent intent=new Intent(this, ShengziWriteActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("gifurl",gifurl);
                bundle.putString("wordid",wordid);
                bundle.putString("word",word);
                bundle.putString("pinyinxieyixie",pinyin_xieyixie);
                bundle.putString("shengzibihuashu",shengziContentBean.getData().get(position).getStroke_num());
                bundle.putString("is_write",shengziContentBean.getData().get(position).getIs_write());

                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Used both by the video button and after a login returns. It checks login, then the word's
     * video id, before requesting playback data.
     */
    private void getShipinInfo(){
        if (Util.isFastClick()){
            // Any login value other than "999" shows the login prompt instead of requesting the
            // video.
            if (!"999".equals(SharepUtils.isLogin2(mContext))){
                showAlertDialog("请先登录");
                return;
            }
            String course_video_id = shengziContentBean.getData().get(position).getCourse_video_id();
            // An empty video id, as StringUtils.isNotEmpty_course judges it, means there is no
            // video yet, so a toast is shown.
            if ( !StringUtils.isNotEmpty_course(course_video_id)){
                ToastUtil.showShort(getApplicationContext(), "视频正在制作中~");
                return;
            }
            GetVideoPlayInfo(course_video_id);
        }
    }

    /**
     * Returns true when the banner ends up hidden. The banner is hidden when
     * GetSVipInfo.judgeSVipInfo passes or the stored user VIP value is "0". Otherwise it is shown
     * only when the "vip_config" setting is "1".
     */
    private boolean hideAd(){
        if(GetSVipInfo.judgeSVipInfo(mContext) || "0".equals(SharepUtils.getUserIsVip(this))) {
            re_ads.setVisibility(View.GONE);
            return true;
        }else{
            if("1".equals(SharepUtils.getString_info(this, "vip_config"))) {
                re_ads.setVisibility(View.VISIBLE);
                return false;
            }else{
                re_ads.setVisibility(View.GONE);
                return true;
            }
        }
    }

    /**
     * Re-evaluates banner visibility on each resume, so a change in stored VIP values applies on
     * return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideAd();
    }

    private void checkAndRequestPermission() {

        // Nothing is loaded when hideAd hides the banner, or when the "app_shengzi_bottom" switch
        // is off. The switch defaults to on when unset.
        if (hideAd()) return;
        if (!SharepUtils.getBoolean(mContext, "app_shengzi_bottom", true)) return;

        new AdShow().addAd(bannerContainer,mContext,"app_shengzi_bottom", new AdShow.GetAdListener() {
            @Override
            public void result() {
                // A loaded ad gets a white background, the close button and the top bar.
                re_ads_close.setVisibility(View.VISIBLE);
                re_ads.setBackgroundColor(getResources().getColor(R.color.white));
                li_homemain_top.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail() {
                // On failure, and below on gone, the banner is hidden and its background is set to
                // fully transparent white.
                re_ads.setVisibility(View.GONE);
                li_homemain_top.setVisibility(View.INVISIBLE);
                re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
            }

            @Override
            public void gone() {
                re_ads.setVisibility(View.GONE);
                re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
                li_homemain_top.setVisibility(View.INVISIBLE);
                re_ads_close.setVisibility(View.GONE);
            }
        });
    }
}
