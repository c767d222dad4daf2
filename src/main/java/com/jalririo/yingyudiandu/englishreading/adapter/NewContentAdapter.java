/*
 * Drives a paged English reading screen: each RecyclerView page shows its text parts as tappable
 * boxes, and the adapter runs audio for them through the StarrySky player in three modes (DIANDU
 * tap-to-play, LIANDU continuous reading, FUDU A-B repeat). When the current page is bound,
 * setSongInfoList turns its parts into the player's play list, and notifyallitem/show_kuang draw
 * the boxes. Player stage callbacks from songListener, the inner handler's numbered messages and
 * messages sent to the activity's handler move playback between clips and pages. Clips with no URL
 * are fetched through changeVoice before they play. Silent gap clips from startAudioList sit
 * between repeats, and mediaPlayCallBack resumes afterwards.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.tencent.bugly.crashreport.CrashReport;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.englishreading.activity.NewReadingContentActivity;
import com.jalririo.yingyudiandu.englishreading.bean.NoImgAllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.NoImgNotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.bean.VoiceContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlay;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlayCallBack;
import com.jalririo.yingyudiandu.englishreading.utils.mTextView;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

/**
 * Most state is shared between click listeners, the player listener and the handler, so fields
 * such as page, begin, end, chose and first must stay consistent across all three paths.
 */
public class NewContentAdapter extends ListBaseAdapter<NoImgAllPageDataBean.DataBean> implements MediaPlayCallBack {
    private final String TAG = "NewContentAdapterTAG";
    private LayoutInflater inflater;
    private final Context context;
    public Handler activityHandler;
    public ImageView imageView;
    public RelativeLayout rl_util_fu;

    private SharedPreferences preferences;
    /**
     * Drawable resource ids picked by KuangXianShi before each redraw; show_kuang and stopAnd
     * apply drawable_show_or_no as the idle box background.
     */
    public int drawable_show_or_no, drawable_dian;
    public int drawable_dian_huang;
    /**
     * chose is true while the FUDU start and end boxes are still being picked; message 6 sets it
     * to false once replay begins. b decides whether rl_util_fu is shown and which drawable set
     * KuangXianShi picks.
     */
    public boolean chose = true, b = false;//真为空白fuflu_kuang
    private final RelativeLayout rl_temp;
    /**
     * first is true while the next FUDU tap picks the start box; last blocks further taps between
     * the end tap and message 2.
     */
    public boolean first = true;
    public boolean last = false;
    /**
     * Song ids (play-list indexes) of the FUDU range start and end; after the second tap they are
     * swapped if needed so begin comes first.
     */
    public int begin, end;
    /**
     * Pages holding the FUDU start and end boxes; linshi_page is the page FUDU replay is currently
     * on, advanced by dealSongPlayFuDu and by message 8.
     */
    private int begin_page;
    private int end_page;
    private int linshi_page;
    /**
     * The clips of the FUDU range on the current page, built by fudu_show and handed to the player
     * as its play list.
     */
    private final List<SongInfo> list_ok = new ArrayList<>();
    public boolean lianduOnlyPage = false;
    /**
     * Every part of the current page, including parts with no English or spoken type 4, so its
     * indexes differ from song ids; showFanYi maps one onto the other.
     */
    private final ArrayList<NoImgNotePicContentBean.Data.Pic_part> list_kuang = new ArrayList<>();
    private final ArrayList<NoImgNotePicContentBean.Data.Pic_part_video> list_video = new ArrayList<>();
    private final ArrayList<NoImgNotePicContentBean.Data.Pic_part_game> list_game = new ArrayList<>();
    /**
     * Box that was tapped last in DIANDU mode; tapping the same box while audio plays stops it
     * instead of restarting it.
     */
    private RelativeLayout rl_kuang_c2 = null;
    /**
     * Views of the box currently highlighted by showFanYi, reset by stopAnd and diss.
     */
    private RelativeLayout rl_kuang_c;
    private ImageView newenglistplay;
    private LinearLayout llicon;
    private AnimationDrawable animationDrawable_word;
    private Dialog loading_dialog;
    /**
     * Set by stopAnd so the BUFFERING stage that follows a stop does not arm the 8 second timeout.
     */
    private Boolean isFinishBuffing=false;
    private RelativeLayout fanyi_util;
    /**
     * Chooses what startAudioList does after its silent gap: 0 posts message 6 (next FUDU step), 1
     * posts 24 to the activity, 2 posts message 10 (resume the paused clip).
     */
    private int mode;
    /**
     * Index of the current page; -1 until setpage is called, so no page matches in
     * onBindItemHolder before then.
     */
    public int page=-1;
    /**
     * Counts plays of the current clip, compared with the "sw_readnumber_wutu" setting in
     * PlayMode_TWO.
     */
    public int read_time = 1;
    private final int what;
    private final String bid;
    public long playingPosition=0;
    /**
     * When true, the next PLAYING stage pauses at once and sets isnext, so the PAUSE stage starts
     * the silent gap.
     */
    private boolean needPause = false;
    private boolean isnext = false;
    public boolean upload_usedata=false;
    public boolean isSeeking=false;
    private boolean appisenterbackground = false;
    public boolean showerror=false;
    /**
     * URL of the clip last handled in the IDLE stage; it lets dealSongPlay run once per clip, and
     * resetting it to "" lets the same URL be handled again.
     */
    private  String playUrl="";
    /**
     * Set before the first continuous play so the first PLAYING stage can jump to the saved
     * position in "liandusongid_wutu".
     */
    private boolean first_liandu=false;
    /**
     * Silent clips for the gap between plays; its length equals the "jiangetime_wutu" interval
     * setting.
     */
    private ArrayList<Integer> audioList = null;
    private final Operate operate;
    private final RecyclerView recyclerView;


    /**
     * Callbacks the hosting screen supplies: reporting a voice change, opening the voice chooser,
     * scrolling the page and giving the visible area height.
     */
    public interface Operate {
        void uploadData(String audiooss, String voice_id, String voice_nmae, int kuang_id);

        void showChangeVoice(String voice_id, String picpartId, ChangeVoiceText changeVoiceText);

        void scrollTo(int y);

        int getRectHeight();
    }

    /**
     * Lets the voice chooser write the chosen voice back into the tapped box's label.
     */
    public interface ChangeVoiceText {
        public void changeVoiceText(String voiceText);
    }

    /**
     * The player listener is registered in init during construction, so one adapter instance feeds
     * stage events for its lifetime.
     */
    public NewContentAdapter(Context context, RecyclerView mRecyclerView, Handler activityHandler, RelativeLayout rl_temp, int what, String bid, Operate operate) {
        super(context);
        this.context = context;
        this.activityHandler = activityHandler;
        this.recyclerView = mRecyclerView;
        this.rl_temp = rl_temp;
        this.what = what;
        this.bid = bid;
        this.operate = operate;
        init();

    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

    }

    /**
     * Item数据绑定
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Views are taken from the bound holder and cleared, because recycled holders still hold
        // the boxes of another page.
        imageView = (ImageView) holder.getView(R.id.iv_content);
        rl_util_fu = (RelativeLayout) holder.getView(R.id.rl_util_biao);
        LinearLayout rl_util = (LinearLayout) holder.getView(R.id.rl_util);
        imageView.setVisibility(View.VISIBLE);
        RelativeLayout rl_note = (RelativeLayout) holder.getView(R.id.rl_note);
        rl_note.removeAllViews();
        TextView tv_autopage = (TextView) holder.getView(R.id.tv_autopage);
        tv_autopage.setVisibility(View.GONE);
        mDataList.get(position).setLoad_note(false);
        mDataList.get(position).setLast_show(false);
        rl_util.removeAllViews();
        rl_util_fu.removeAllViews();
        // 设置图片高度
        mDataList.get(position).setWidth(100);
        mDataList.get(position).setHeight(100);
        // Audio and boxes are built only for the current page; other pages stay as bare images.
        if (mDataList.get(position).getPartdata() != null && position==page) {
            setSongInfoList(mDataList.get(position).getPartdata(),position);
            // During binding the holder is often not attached yet, so the lookup returns null and
            // the boxes are drawn straight into the holder being bound.
            SuperViewHolder holder2= (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if(holder2==null){
                notifyallitem2(holder,position);
            }

        }

    }


    /**
     * The player's own list is the single source of clips; changes to its SongInfo objects are
     * pushed back with updatePlayList.
     */
    public List<SongInfo> getSongInfoList(){
        return StarrySky.with().getPlayList();
    }


    /**
     * Registers the stage listener again, as init does.
     */
    public void refPlaySkyListener(){
        songListener();
    }
    /**
     * 添加songinfo
     */
    public void setSongInfoList(NoImgNotePicContentBean.Data mNoImgNotePicContentBean,int position) {
        // The box lists are reset first, so they always describe only the page being set.
        list_kuang.clear();
        list_video.clear();
        list_game.clear();

        if(!MyApplication.AppIsInBackground() && mNoImgNotePicContentBean==null){
            return;
        }
        // Only parts with English text get a clip, and type 4 parts only in DIANDU mode. Example
        // outside DIANDU, parts [A, B with empty English, C type 4, D]: A gets song id "0" and
        // page id "1", B and C are skipped, D gets song id "1". In DIANDU, C would get "1" and D
        // "2".
        List<SongInfo> songInfoList = new ArrayList<>();
        int i = 0;
        for (int j = 0; j < mNoImgNotePicContentBean.getPic_part().size(); j++) {
            NoImgNotePicContentBean.Data.Pic_part it = mNoImgNotePicContentBean.getPic_part().get(j);
            if (!it.getEnglish().isEmpty()) {
                if(NewReadingContentActivity.DIANDU || it.getSpoken_type() != 4) {
                    SongInfo songInfo = new SongInfo();
                    //修改第一处的静默
                    mNoImgNotePicContentBean.getPic_part().get(j).setSong_id("" + i);
                    mNoImgNotePicContentBean.getPic_part().get(j).setPage_id("" + (i + 1));
                    songInfo.setSongId("" + i);
                    songInfo.setSongUrl(it.getAudiooss());
                    songInfo.setSongName(it.getChinese());
                    HashMap<String, String> hashMap = new HashMap<>();
                    // The header carries the id of part j, the part this clip plays.
                    hashMap.put("kuang_id", "" + mNoImgNotePicContentBean.getPic_part().get(j).getId());
                    songInfo.setHeadData(hashMap);
                    songInfoList.add(songInfo);
                    LogU.Le("音频添加后", "" + songInfoList.size());
                    i++;
                }
            }
        }

        // All parts are kept, including those without audio, because show_kuang and showFanYi walk
        // this list.
        list_kuang.addAll(mNoImgNotePicContentBean.getPic_part());
        list_video.addAll(new ArrayList<>());
        list_game.addAll(new ArrayList<>());


        // Replaces the player's queue, so any earlier page's or FUDU range's list is gone after
        // this.
        StarrySky.with().updatePlayList(songInfoList);

        LogU.Le("音频数量：", songInfoList.size() + "");
        // In the background no views are drawn, so the flag makes the next show_kuang run the
        // returning path (message 3) instead of starting playback again.
        if(MyApplication.AppIsInBackground()){
            appisenterbackground=true;
            hasSongData();
        }else {
            notifyallitem(position);
        }

    }

    /**
     * Starts automatic playback for the page: continuous mode begins from the first clip, and FUDU
     * past the selection step checks whether the page can be replayed.
     */
    private void hasSongData(){
        //有音频数据
        //如果是连读 直接连读
        if (NewReadingContentActivity.LIANDU) {
            handler.sendEmptyMessage(4);
        }
        if (NewReadingContentActivity.FUDU && !chose) {
            handler.sendEmptyMessage(8);
        }
    }


    /**
     * 存储播放的index，如果切换发音人，更新songinfo
     */
    private void changeVoice(String voice_id,int index,int type,String picpart_id){
        // Cancelling by tag first means only the latest request's response is applied when boxes
        // are tapped quickly.
        OkHttpUtils.getInstance().cancelTag("diandu_noimg_changeVoice");
        Map<String, String> params = new HashMap<>();
        params.put("voice_id", voice_id);
        params.put("picpart_id", picpart_id);
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        String url = NetConfig.NOIMG_CHANGE_VOICE;
        OkHttpUtils.get().url(url).tag("diandu_noimg_changeVoice").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A cancelled request is silent; only real failures show the network toast.
                if (!call.isCanceled()) {
                    ToastUtil.showShort(mContext.getApplicationContext(), "请检查您的网络");
                }
            }

            @Override
            public void onResponse(String str, int i) {
                VoiceContentBean voiceContentBean = new Gson().fromJson(str, VoiceContentBean.class);
                // Only code 2000 is handled; any other code leaves playback stopped or paused as
                // it was.
                if (voiceContentBean.getCode() == 2000) {
                    String audiooss=voiceContentBean.getData();
                    // The fetched URL is written into the player's list entry and the list is
                    // pushed back, so later plays of this clip skip the fetch.
                    getSongInfoList().get(index).setSongUrl(audiooss);//新的地址重放
                    getSongInfoList().get(index).setSongName( "");//因为还是原来的中文
                    StarrySky.with().updatePlayList(getSongInfoList());
                    if(NewReadingContentActivity.FUDU){
                        // In FUDU the index is a position in list_ok, so the song id stored on
                        // that entry is reported instead of the index.
                        operate.uploadData(audiooss,voice_id, mDataList.get(page).getVoice_name(), Integer.parseInt(getSongInfoList().get(index).getSongId()));//实际的kuang_id 这里也是piciid
                    }else {
                        operate.uploadData(audiooss,voice_id, mDataList.get(page).getVoice_name(), index);//实际的kuang_id 这里也是piciid
                    }

                    if (type==1) {//直接连读
                        first_liandu=true;
                        StarrySky.with().playMusic(getSongInfoList(), index);
                    } else if (type==2) {//直接play
                        StarrySky.with().playMusicById(String.valueOf(index));
                    } else if (type==3) {
                        StarrySky.with().playMusic(list_ok, index);
                    }
                }
            }
        });
    }

    /*
     * 连读
     * */
    public void BeginLianDu(String begin_id) {
        if (StarrySky.with().isPlaying()) {
            StarrySky.with().stopMusic();
        }
        // With no list or no URL for the chosen clip, message 11 sends the case to
        // songErrorHandle.
        if(getSongInfoList()==null || getSongInfoList().get(Integer.getInteger(begin_id, 0)).getSongUrl().isEmpty()) {
            handler.sendEmptyMessage(11);
            return;
        }
        String liandureadtime = SharepUtils.getString_info(mContext, "liandureadtime_wutu");
        if (StringUtils.isNotEmpty(liandureadtime)) {
            // The saved repeat count is parsed as an integer; an empty value falls back to one
            // play.
            read_time = Integer.parseInt(liandureadtime);
        } else {
            read_time = 1;
        }
        StarrySky.with().playMusicById(begin_id);
        if(playingPosition!=0){
            StarrySky.with().seekTo(playingPosition,true);
        }

    }

    /**
     * Starts continuous play at a list index; an entry whose URL is empty is fetched first with
     * changeVoice type 1, which then plays the whole list from that index.
     */
    public void BeginLianDuOfIndex(int begin_id) {
        if (StarrySky.with().isPlaying()) {
            StarrySky.with().stopMusic();
        }
        if(getSongInfoList()==null || getSongInfoList().isEmpty() || StringUtils.isNotEmpty(getSongInfoList().get(begin_id).getSongUrl())){
            first_liandu=true;
            StarrySky.with().playMusic(getSongInfoList(),begin_id);
        }else {
            changeVoice(mDataList.get(page).getVoice_id(),begin_id,1,getSongInfoList().get(begin_id).getHeadData().get("kuang_id"));
        }
    }


    /**
     * 初始化参数
     */
    private void init() {
        preferences = context.getSharedPreferences("english_dian_wutu", Context.MODE_PRIVATE);
        inflater = LayoutInflater.from(context);
        songListener();

    }

    // 显示框框
    private void show_kuang(List<NoImgNotePicContentBean.Data.Pic_part> list_kuang, List<NoImgNotePicContentBean.Data.Pic_part_video> list_video, List<NoImgNotePicContentBean.Data.Pic_part_game> list_game, int position, LinearLayout rl_util, RelativeLayout rl_util_fu, RelativeLayout rl_note) {
        activityHandler.sendEmptyMessage(18);
        rl_util.removeAllViews();
        rl_util_fu.removeAllViews();
        rl_util.setVisibility(View.VISIBLE);
        if (b) {
            rl_util_fu.setVisibility(View.VISIBLE);
        } else {
            rl_util_fu.setVisibility(View.INVISIBLE);
        }


        // The page image is sized to the visible area minus 40dp so the boxes laid over it fit the
        // screen.
        int height = operate.getRectHeight() - AppUtils.dp2px(40);
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        ll.height = height;
        ll.width = LinearLayout.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(ll);
        // 复读的时候背景色
        RelativeLayout.LayoutParams layoutParams1= (RelativeLayout.LayoutParams) rl_temp.getLayoutParams();
        layoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams1.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        rl_temp.setLayoutParams(layoutParams1);
        for (int i = 0; i < list_kuang.size(); i++) {
            NoImgNotePicContentBean.Data.Pic_part pic_part = list_kuang.get(i);
            if (pic_part.getEnglish().isEmpty()) {
                continue;
            }
            // 设置框框宽高
            RelativeLayout temp = (RelativeLayout) inflater.inflate(R.layout.new_text_view, null, false);
            final RelativeLayout rl_kuang_c_view = (RelativeLayout) temp.findViewById(R.id.rl_kuang_c);//框框的层 类似kuang
            final ImageView iv_duxian = (ImageView) temp.findViewById(R.id.image_location_fudu);
            final mTextView mytextview = (mTextView) temp.findViewById(R.id.mtv_kuang);
            TextView speak_voice = (TextView) temp.findViewById(R.id.speak_voice);
            String voice_id;
            String voice_name;
            // A part's own voice overrides the page voice; with none set the label and chooser use
            // the page voice.
            if (StringUtils.isNotEmpty(list_kuang.get(i).getVoice_id())) {
                voice_id = list_kuang.get(i).getVoice_id();
                voice_name = list_kuang.get(i).getVoice_name();
            } else {
                voice_id = mDataList.get(position).getVoice_id();
                voice_name = mDataList.get(position).getVoice_name();
            }
            speak_voice.setText("发音人：" + voice_name);//发音人
            int finalI = i;
            // The voice label does nothing during FUDU, reports message 29 during continuous
            // reading, and otherwise stops audio before opening the chooser.
            speak_voice.setOnClickListener(v -> {
                if (NewReadingContentActivity.FUDU) {
                    return;
                }
                if (NewReadingContentActivity.LIANDU) {
                    activityHandler.sendEmptyMessage(29);
                    return;
                }
                stopAnd();
                operate.showChangeVoice(voice_id,  String.valueOf(list_kuang.get(finalI).getId()), (ChangeVoiceText) text -> speak_voice.setText(text));
            });

            mytextview.setText(pic_part.getEnglish());
            mytextview.setType(pic_part.getSpoken_type());
            mytextview.setImg_url(pic_part.getImg());
            mytextview.setVisibility(View.VISIBLE);
            mytextview.setAudio_Ab_id(pic_part.getSong_id());
            // Type 4 parts with a color keep their own background; all others get the idle
            // drawable, plus the start marker when this box is the picked FUDU start on its page.
            if (pic_part.getSpoken_type() != 4 || !StringUtils.isNotEmpty(pic_part.getColor())) {
                rl_kuang_c_view.setBackgroundResource(drawable_show_or_no);//只能从外面拿
                if (!first && String.valueOf(begin).equals(mytextview.getAudio_Ab_id()) && chose && position == begin_page) {
                    iv_duxian.setVisibility(View.VISIBLE);
                    iv_duxian.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_location_start));
                } else {
                    iv_duxian.setVisibility(View.INVISIBLE);
                }
            }
            mytextview.setAudio_url(pic_part.getAudiooss());
            mytextview.setAudio_fanyi(pic_part.getChinese());

            rl_util.addView(temp);
            temp.bringToFront();

            // Box taps are ignored while the end of a FUDU range is being applied (last is true).
            rl_kuang_c_view.setOnClickListener(v -> {// 点击事件
                if (last) {
                    return;
                }
                if (NewReadingContentActivity.LIANDU) {
                    activityHandler.sendEmptyMessage(29);
                } else if (NewReadingContentActivity.FUDU) {
                    if (chose) {
                        if (!StringUtils.isNotEmpty(mytextview.getAudio_Ab_id())) {
                            return;
                        }
                        // First FUDU tap records the start clip and page; the second tap records
                        // the end.
                        if (first) {
                            activityHandler.sendEmptyMessage(10);//暂停播放
                            iv_duxian.setVisibility(View.VISIBLE);
                            iv_duxian.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_location_start));
                            begin = Integer.parseInt(mytextview.getAudio_Ab_id());
                            first = false;
                            begin_page = position;
                            linshi_page=position;

                        } else {
                            last = true;
                            iv_duxian.setVisibility(View.VISIBLE);
                            iv_duxian.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_location_end));
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = mytextview;
                            first = true;
                            end_page = position;
                            end = Integer.parseInt(mytextview.getAudio_Ab_id());
                            // Start and end are put in reading order. Example: start page 3 song
                            // 5, end tap on page 3 song 2: begin 5 > end 2 on one page, so begin
                            // becomes 2 and end 5. Start page 2 then end tap on page 1: pages swap
                            // so begin_page is 1.
                            if ((begin_page > end_page) || (begin > end && begin_page == end_page)) {
                                end_page = begin_page;
                                begin_page = position;
                                linshi_page=position;
                                int temp_begin = 0;
                                temp_begin = begin;
                                begin = end;
                                end = temp_begin;
                            }
                            activityHandler.sendEmptyMessage(6);//继续播放
                            // Message 2 resets the tapped box after 1200 ms and message 6 starts
                            // the replay at 1300 ms, so the selection UI is cleared before audio
                            // begins.
                            activityHandler.sendEmptyMessageDelayed(7, 1200);//显示半透明框
                            handler.sendMessageDelayed(msg, 1200);

                            //先选完 再复读
                            handler.sendEmptyMessageDelayed(6, 1300);

                        }

                    }
                } else if (NewReadingContentActivity.DIANDU) {
                    // Tapping the box that is already playing only stops it; any other tap stops
                    // current audio and plays this box's clip.
                    if(StarrySky.with().isPlaying() && rl_kuang_c2==rl_kuang_c_view){
                        StarrySky.with().stopMusic();
                    }else {
                        StarrySky.with().stopMusic();
                        try {
                            int id = Integer.parseInt(mytextview.getAudio_Ab_id());
                            // An empty play list or a clip with a URL is played by id; a clip
                            // without a URL is fetched first, and changeVoice plays it when the
                            // response arrives.
                            if (getSongInfoList().isEmpty() || StringUtils.isNotEmpty(getSongInfoList().get(id).getSongUrl())) {
                                StarrySky.with().playMusicById(mytextview.getAudio_Ab_id());
                            } else {
                                changeVoice(mDataList.get(position).getVoice_id(), id,2,list_kuang.get(finalI).getId()+"");
                                rl_kuang_c2=rl_kuang_c_view;
                                return;
                            }
                        } catch (Exception e) {
                            handler.sendEmptyMessage(11);
                        }
                    }
                    rl_kuang_c2=rl_kuang_c_view;
                }
            });




        }
        // Coming back from the background only rebuilds the FUDU range (message 3); a fresh draw
        // starts playback through hasSongData instead.
        if(appisenterbackground){
            appisenterbackground=false;
            handler.sendEmptyMessage(3);//刚回来的
            if (StarrySky.with().isPlaying()) {
                activityHandler.sendEmptyMessage(22);//隐藏遮罩
            }
        }else {
            //刚进来的
            activityHandler.sendEmptyMessage(18);
            hasSongData();
        }


    }

    /**
     * 播放模式2 循环读
     */
    public boolean PlayMode_TWO() {
        boolean isturnPage;
        int read_time_temp1 = preferences.getInt("sw_readnumber_wutu", 1);//用户设置的读的次数
        if (read_time >= read_time_temp1) {
            isturnPage = true;
            read_time = 1;
            StarrySky.with().setRepeatMode(200, false);
        } else {
            isturnPage = false;
            playUrl= "";
            read_time++;
            StarrySky.with().setRepeatMode(200, true);
        }
        needPause = true;
        return isturnPage;
    }

    /**
     * Stops all audio and clears the highlight, translation and continuous-page flag, then
     * notifies the activity with messages 30, 23 and 15.
     */
    private void stopAnd() {
        playUrl= "";
        activityHandler.sendEmptyMessage(30);
        if (rl_kuang_c != null) {
            rl_kuang_c.setBackgroundResource(drawable_show_or_no);
            newenglistplay.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_audio_newdiandu));
            llicon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_22dp_newdiandu));
        }
        if (animationDrawable_word != null) {
            animationDrawable_word.stop();
            animationDrawable_word.selectDrawable(0);
        }
        if (fanyi_util != null) {
            fanyi_util.removeAllViews();
        }
        lianduOnlyPage=false;
        StarrySky.with().stopMusic();
        activityHandler.sendEmptyMessage(23);
        activityHandler.sendEmptyMessage(15);
        isFinishBuffing=true;
    }

    /**
     * Picks the box drawables for the next redraw; what == 1 reads "switch_show_wutu" (default
     * false), other values read "switch_show_zizhi_wutu" (default true).
     */
    private void KuangXianShi() {
        // 框框是否显示 1否
        boolean kuang_xian_shi;
        if (what == 1) {
            kuang_xian_shi = preferences.getBoolean("switch_show_wutu", false);
        } else {
            kuang_xian_shi = preferences.getBoolean("switch_show_zizhi_wutu", true);
        }

        if(kuang_xian_shi || NewReadingContentActivity.FUDU){//框框显示或者 在复读页面 框框显示
            if (b) {//选择背景
                drawable_dian = R.drawable.mtextview_press_newhuang;
                drawable_show_or_no = R.drawable.mtextviewnew;
                drawable_dian_huang = R.drawable.mtextview_press_huang;

            } else  {
                drawable_dian = R.drawable.mtextview_press_newhuang;
                if(kuang_xian_shi){
                    drawable_show_or_no = R.drawable.mtextviewnew;
                }else {
                    drawable_show_or_no = R.drawable.mtextviewnew;
                }
            }
        }else {//框框不显示
            drawable_dian = R.drawable.mtextview_press;
            drawable_show_or_no = R.drawable.mtextviewnew;
        }

    }

    /**
     * Fills list_ok with the clips of the FUDU range on the current page. Example, same page,
     * begin 2, end 5, ids 0 to 7: keeps 2, 3, 4, 5. On the start page of a range spanning pages it
     * keeps ids >= begin, on the end page ids <= end, and on pages between it keeps every clip.
     */
    private void fudu_show(int begin, int end) {
        list_ok.clear();
        if (begin_page == end_page) {
            for (int i = 0; i < getSongInfoList().size(); i++) {
                if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= begin && Integer.parseInt(getSongInfoList().get(i).getSongId()) <= end) {
                    list_ok.add(getSongInfoList().get(i));
                }
            }
        } else {
            if (page == begin_page) {
                for (int i = 0; i < getSongInfoList().size(); i++) {
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= begin) {
                        list_ok.add(getSongInfoList().get(i));
                    }
                }
            } else if (page == end_page) {
                for (int i = 0; i < getSongInfoList().size(); i++) {
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) <= end) {
                        list_ok.add(getSongInfoList().get(i));
                    }
                }
            } else {
                list_ok.addAll(getSongInfoList());
            }

        }
        // Each kept clip gets a "fuduid" header equal to its position in list_ok; dealNullSongUrl
        // uses it to find the next clip. An empty range leaves the player's list unchanged.
        if (!list_ok.isEmpty()) {//音频数改变
            for (int i = 0; i < list_ok.size();  i++) {
                HashMap<String, String> hashMap = list_ok.get(i).getHeadData();
                if (hashMap != null) {
                    String fuduid=String.valueOf(i);
                    hashMap.remove("fuduid");
                    hashMap.put("fuduid", fuduid);
                    list_ok.get(i).setHeadData(hashMap);
                }
            }
            StarrySky.with().updatePlayList(list_ok);
        }

    }

    /**
     * Plays the FUDU range from its first clip; a first clip without a URL is fetched with
     * changeVoice type 3 using its "kuang_id" header.
     */
    private void playFudu(){
        if(!list_ok.isEmpty()){
            try {
                if (!StringUtils.isNotEmpty(list_ok.get(0).getSongUrl()) ){
                    HashMap<String, String> hashMap2 = list_ok.get(0).getHeadData();
                    if (hashMap2 != null) {
                        String kuang_id=hashMap2.get("kuang_id");
                        changeVoice(mDataList.get(page).getVoice_id(),0,3,kuang_id);
                    }else {
                        handler.sendEmptyMessage(11);
                    }
                }else {
                    StarrySky.with().playMusic(list_ok, 0);
                }
            }catch (Exception e){
                handler.sendEmptyMessage(11);
            }
        }


    }


    /**
     * Bound to the main looper, so every case may touch views and the player from the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loading_dialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
                    break;
                case 1:
                    DialogWhiteUtils.closeDialog(loading_dialog);
                    break;
                case 2:
                    // Runs 1200 ms after the end tap: allows taps again, clears rl_util_fu and b,
                    // and redraws the page so markers reset.
                    last = false;
                    mTextView mtv = (mTextView) msg.obj;
                    mtv.setBackgroundResource(drawable_show_or_no);
                    rl_util_fu.removeAllViews();
                    b = false;
                    notifyallitem(page);
                    break;
                case 3://刚回来的
                    if (NewReadingContentActivity.FUDU && !chose) {
                        fudu_show(begin, end);
                    }
                    break;
                case 4:
                    // Continuous reading starts from the first clip when the page has parts; any
                    // exception here falls through to the page-end handling below.
                    try {
                        if(!mDataList.get(page).getPartdata().getPic_part().isEmpty()){
                            BeginLianDuOfIndex(0);
                            return;
                        }
                    }catch (Exception e){}

                    // When what is 1 or the page's IsSelf is "1", a page without parts advances
                    // after 1.5 s unless it is the last page; otherwise reading stops.
                    if (what == 1 || "1".equals(mDataList.get(page).getIsSelf())) {//刚进来的
                        if (page < mDataList.size() - 1) {
                            activityHandler.sendEmptyMessageDelayed(24, 1500);
                        } else {
                            stopAnd();
                            activityHandler.sendEmptyMessage(23);
                            ToastUtil.show_center(context, "本书已经读完啦~");
                        }
                    }else {
                        stopAnd();
                    }

                    break;
                case 5:
                    if (NewReadingContentActivity.FUDU && !chose) {
                        fudu_show(begin, end);
                        playFudu();
                    }
                    break;
                case 6://播放音频
                    // Ends the selection step; replay starts here if linshi_page is the shown
                    // page, otherwise the activity gets message 25 with the page in arg1.
                    chose = false;
                    if(linshi_page==page){
                        handler.sendEmptyMessage(5);
                    }else {
                        Message message=new Message();
                        message.what=25;
                        message.arg1=linshi_page;
                        activityHandler.sendMessage(message);
                    }
                    break;

                case 8://判断是否翻页

                    // A page with no clips or no parts is skipped: linshi_page moves on and
                    // message 6 retries 1.5 s later.
                    if(getSongInfoList().size()==0){
                        linshi_page++;
                        ToastUtil.showShort(mContext, "此页无点读,即将自动跳过");
                        handler.sendEmptyMessageDelayed(6, 1500);
                        return;
                    }
                    if (mDataList.get(page).getPartdata()==null || mDataList.get(page).getPartdata().getPic_part().size()==0) {
                        linshi_page++;
                        ToastUtil.showShort(mContext, "此页无点读,即将自动跳过");
                        handler.sendEmptyMessageDelayed(6, 1500);
                        return;
                    }

                    // Only when what is 1 or the page's IsSelf is "1" is the page replayed; any
                    // other page is skipped like an empty one.
                    if (what == 1 || "1".equals(mDataList.get(page).getIsSelf()) ) {//一对一和自制课程
                        handler.sendEmptyMessage(5);
                    } else {
                        linshi_page++;
                        ToastUtil.showShort(mContext, "此页无点读,即将自动跳过");
                        handler.sendEmptyMessageDelayed(6, 1500);
                    }
                    break;
                case 9://加载超时
                // Both the 8 second buffering timeout and a missing URL go to the same error path.
                case 11://该六音频无音频地址
                    songErrorHandle();
                    break;
                case 10://只播放一下
                    // Ends the silent gap: clearing needPause keeps the next PLAYING stage from
                    // pausing again.
                    needPause = false;
                    StarrySky.with().restoreMusic();
                    break;
                case 12://暂停播放
                    StarrySky.with().pauseMusic();
                    isnext = false;
                    break;
                default:
                    break;
            }
        }
    };




    /**
     * item的播放
     */
    private void dealSongPlay() {
        if (NewReadingContentActivity.DIANDU) {
            if (PlayMode_TWO()) {//是否翻页
                activityHandler.sendEmptyMessage(23);//设置不是第一次进入
            } else {
                // DIANDU repeats the same clip until the count is reached, then only posts message
                // 23.
                StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
            }
        } else if (NewReadingContentActivity.FUDU) {
            if (PlayMode_TWO()) {//是否翻页
                if(StarrySky.with().isSkipToNextEnabled()){
                    dealNullSongUrl();
                }else {
                    dealSongPlayFuDu();
                }

            } else {
                // FUDU repeats the clip by its index in the current list, which is list_ok during
                // range replay.
                int id = StarrySky.with().getNowPlayingIndex();
                StarrySky.with().playMusic(getSongInfoList(),id);//在第一句
            }
        } else if (NewReadingContentActivity.LIANDU) {
            if (PlayMode_TWO()) {//是否翻页
                // When the player can skip ahead the next clip in the list plays; otherwise the
                // list is done and the next page or next range step follows.
                if(StarrySky.with().isSkipToNextEnabled()){
                    dealNullSongUrl();
                }else {
                    dealSongPlayLianDu();
                }
            } else {
                StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
            }
        }
    }

    /**
     * next 切语音
     */
    private void dealNullSongUrl(){

        int nowPlayingIndex=0;
        SongInfo songInfo=null;
        if(NewReadingContentActivity.FUDU){
            SongInfo seeddSongInfo = StarrySky.with().getNowPlayingSongInfo();
            if(seeddSongInfo!=null){
                HashMap<String, String> headData=seeddSongInfo.getHeadData();
                if(headData!=null){
                    nowPlayingIndex = Integer.parseInt(headData.get("fuduid"))+1;
                    songInfo=list_ok.get(nowPlayingIndex);
                }
            }
        }else {
            nowPlayingIndex = Integer.parseInt(StarrySky.with().getNowPlayingSongId())+1;
            songInfo=getSongInfoList().get(nowPlayingIndex);
        }

        if(songInfo!=null){
            // The player is paused while the URL is fetched; changeVoice then plays the clip (type
            // 3 from list_ok in FUDU, type 2 by id otherwise).
            if(!StringUtils.isNotEmpty(songInfo.getSongUrl())){
                StarrySky.with().pauseMusic();
                if(NewReadingContentActivity.FUDU){
                    String kuang_id=list_ok.get(nowPlayingIndex).getHeadData().get("kuang_id");
                    changeVoice(mDataList.get(page).getVoice_id(),nowPlayingIndex,3,kuang_id);
                }else {
                    changeVoice(mDataList.get(page).getVoice_id(),nowPlayingIndex,2,songInfo.getHeadData().get("kuang_id"));
                }
            }else {
                StarrySky.with().skipToNext();
            }
        }
    }


    /**
     * 连读播放下一页
     */
    private void dealSongPlayLianDu() {
        needPause = false;//确保不暂停
        if (page < mDataList.size() - 1) {
            activityHandler.sendEmptyMessage(23);//开始连读下一页
            mode=1;
            startAudioList();
        } else {
            stopAnd();
            ToastUtil.show_center(context, "本书已经读完啦~");
        }

    }

    /**
     * 复读播放下一句
     */
    private void dealSongPlayFuDu() {
        if (page != end_page) {
            linshi_page++;
        } else {
            linshi_page = begin_page;
        }
        activityHandler.sendEmptyMessage(23);//开始复读
        mode=0;
        // Clearing playUrl lets the first clip of the next pass be handled in IDLE even if its URL
        // matches the last one.
        playUrl= "";
        startAudioList();
    }


    /**
     * Builds and shows the reload dialog used by songErrorHandle; the caller attaches the button
     * actions.
     */
    private AlertDialog createAlertDialog(String text1) {
        return new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)//绑定布局  新建的可以自定义dismiss window
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, text1)
                .show();
    }

    /**
     * Registers the stage listener under the "reading_diandubook_noimg" tag; repeat mode starts
     * off and PlayMode_TWO turns it on or off per clip.
     */
    private void songListener() {
        StarrySky.with().setRepeatMode(200, false);
        // 监听播放阶段回调
        StarrySky.with().addPlayerEventListener(stage -> {
            switch (stage.getStage()) {
                case "SWITCH":
                    // A track switch resets playUrl and sets needPause, so the new clip pauses on
                    // start for the silent gap.
                    playUrl= "";
                    activityHandler.sendEmptyMessage(23);
                    needPause = true;
                    break;
                case "PAUSE":
                    activityHandler.sendEmptyMessage(23);
                    // isnext is set only by the forced pause in PLAYING, so a pause caused by the
                    // user does not start the gap.
                    if (isnext) {
                        mode=2;
                        startAudioList();
                    }
                    break;
                case "BUFFERING":
                    // Each BUFFERING restarts the 8 second timeout, unless the buffering follows
                    // stopAnd.
                    handler.removeMessages(9);
                    activityHandler.sendEmptyMessageDelayed(19, 2000);

                    if(getSongInfoList()!=null && !getSongInfoList().isEmpty()){
                        if (isFinishBuffing) {
                            //停止播放的
                            isFinishBuffing=false;
                        } else {
                            //真正在缓冲的 8秒没加载出算作超时
                            handler.sendEmptyMessageDelayed(9, 8000);
                        }
                    }

                    // The saved speed, default 1.0, is applied whenever buffering starts, so a new
                    // clip keeps the chosen speed.
                    float x_yusu = preferences.getFloat("x_yusu_wutu", 1.0f);
                    StarrySky.with().onDerailleur(false, x_yusu);
                    break;
                case "PLAYING":
                    handler.removeMessages(9);
                    activityHandler.sendEmptyMessage(18);
                    // The forced pause is how the gap between plays is inserted: PAUSE sees isnext
                    // and starts the silent clips.
                    if (needPause) {
                        isnext = true;
                        StarrySky.with().pauseMusic();
                    } else {
                        if(!isSeeking){//非拖动
                            // The first play after continuous reading starts is replaced by the
                            // saved song id, so reading resumes where it was left.
                            if ((NewReadingContentActivity.LIANDU) && first_liandu) {//刚进来的 触发的是上次歌曲的位置
                                first_liandu = false;
                                String audioindex= SharepUtils.getString_info(mContext,"liandusongid_wutu");//停留的位置 自动更新
                                if(StringUtils.isNotEmpty(audioindex)){
                                    StarrySky.with().pauseMusic();
                                    BeginLianDu(audioindex);
                                }
                            }

                            if ((NewReadingContentActivity.LIANDU)) {
                                // 更新最新的连读位置
                                SharepUtils.setString_info(mContext,StarrySky.with().getNowPlayingSongId(),"liandusongid_wutu");
                            }

                            activityHandler.sendEmptyMessage(22);//播放音频隐藏遮罩
                        }
                    }
                    // Cleared on every PLAYING stage, so one seek only skips the block above once.
                    isSeeking=false;

                    break;
                case "IDLE":
                    activityHandler.sendEmptyMessage(20);//设置不是第一次进入
                    // A real stop resets the repeat count and drops pending resume and timeout
                    // messages.
                    if (stage.isStop()) {//播放完成之后
                        playUrl= "";
                        activityHandler.sendEmptyMessage(23);//设置不是第一次进入
                        needPause=false;
                        handler.removeMessages(10);
                        read_time = 1;
                        handler.removeMessages(9);
                        //播放完成置空
                        activityHandler.sendEmptyMessage(18);

                    } else {
                        String playUrl = StarrySky.with().getNowPlayingSongUrl();

                        // IDLE can arrive more than once for one clip; comparing with the stored
                        // URL runs dealSongPlay once per clip.
                        if(!this.playUrl.equals(playUrl)){
                            this.playUrl = playUrl;//防止两次
                            dealSongPlay();
                        }

                    }
                    break;
                case "ERROR":
                    // A failed clip with no URL is fetched in the page voice and played by id; one
                    // that has a URL goes to songErrorHandle.
                    SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
                    if (songInfo != null) {
                        int songId = Integer.parseInt(StarrySky.with().getNowPlayingSongId());
                        if (!StringUtils.isNotEmpty(songInfo.getSongUrl())){
                            // The part id is read from the clip's kuang_id header.
                            changeVoice(mDataList.get(page).getVoice_id(),songId,2,songInfo.getHeadData().get("kuang_id"));
                        }else {
                            songErrorHandle();
                        }
                    }else {
                        songErrorHandle();
                    }

                    break;
                default:
                    break;
            }

        }, "reading_diandubook_noimg");


    }




    /**
     * 页面不可视 进入后台
     */
    public void diss() {
        if (rl_kuang_c != null) {
            rl_kuang_c.setBackgroundResource(drawable_show_or_no);
            newenglistplay.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_audio_newdiandu));
            llicon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_22dp_newdiandu));
        }
        if (animationDrawable_word != null) {
            animationDrawable_word.stop();
            animationDrawable_word.selectDrawable(0);//设置到第一帧
        }
        if (fanyi_util != null) {
            fanyi_util.removeAllViews();
        }
    }

    /**
     * Highlights the box of the playing clip, scrolls it into view outside DIANDU, and places its
     * Chinese translation above or below it.
     */
    public void showFanYi(SongInfo songInfo) {
        if (songInfo == null)
            return;
        View itemView=null;

        // The view is looked up on linshi_page in FUDU and on page otherwise; a page that is not
        // laid out ends the call.
        if (NewReadingContentActivity.FUDU) {
            itemView=Objects.requireNonNull(recyclerView.getLayoutManager()).findViewByPosition(linshi_page);
        }
        if (NewReadingContentActivity.LIANDU || NewReadingContentActivity.DIANDU) {
            itemView=Objects.requireNonNull(recyclerView.getLayoutManager()).findViewByPosition(page);
        }

        if(itemView==null){
            return;
        }

        LinearLayout rl_util = (LinearLayout) itemView.findViewById(R.id.rl_util);

        fanyi_util = (RelativeLayout) itemView.findViewById(R.id.rl_util_fanyi);
        fanyi_util.removeAllViews();
        int audiobasic = Integer.parseInt(songInfo.getSongId());  //第N个有声音的框，有的框没有声音，要找到它在所有框中的位置
        // Turns a song id into a child index of rl_util. Outside DIANDU, type 4 boxes have
        // children but no clip, so they are added back. Example, boxes [A, B type 4, C]: song id 1
        // is C; B raises mediaplay to 1, so child index 2.
        if (audiobasic <= list_kuang.size() - 1) {
            if (!NewReadingContentActivity.DIANDU) {
                int song_id = 0;//正常歌的tag
                int mediaplay = 0;//静默歌的tag
                for (int i = 0; i < list_kuang.size(); i++) {
                    if (list_kuang.get(i).getEnglish().isEmpty()) {
                        continue;
                    }
                    if (list_kuang.get(i).getSpoken_type() == 4) {
                        mediaplay++;
                    } else {
                        if (song_id == audiobasic) {
                            audiobasic += mediaplay;
                            break;
                        }
                        song_id++;
                    }
                }
            }
        } else {
            return;
        }
        RelativeLayout view = (RelativeLayout) rl_util.getChildAt(audiobasic);
        int toppoint = view.getTop();
        int toppoint2 = view.getHeight();
        if (!NewReadingContentActivity.DIANDU) {//不为点读才需要去移动
            // Scrolls just enough to show the box's bottom. Example: top 900, height 120, visible
            // height 800 gives a scroll of 220; a box already visible scrolls to 0.
            if (toppoint + toppoint2 > operate.getRectHeight()) {//判断是否要滚动让框框出现在屏幕
                operate.scrollTo((toppoint + toppoint2) - operate.getRectHeight());
            } else {
                operate.scrollTo(0);
            }
        }
        final mTextView mytextview = (mTextView) view.findViewById(R.id.mtv_kuang);
        rl_kuang_c = (RelativeLayout) view.findViewById(R.id.rl_kuang_c);//框框的层 类似kuang
        newenglistplay = view.findViewById(R.id.newenglistplay);
        newenglistplay.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.voice_newenglistplay));
        llicon = view.findViewById(R.id.llicon);
        animationDrawable_word = (AnimationDrawable) newenglistplay.getDrawable();//左右摆动
        if (animationDrawable_word != null) {
            animationDrawable_word.start();
        }

        llicon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_22dp_maincolor));

        //设置翻译框框位置
        RelativeLayout fanyi_rl = (RelativeLayout) inflater.inflate(R.layout.new_kuang, null, false);

        TextView mtv = (TextView) fanyi_rl.findViewById(R.id.mtv_kuang);

        rl_kuang_c.setBackgroundResource(R.drawable.mtextview_press_newhuang);
        String fanyi = mytextview.getAudio_fanyi();
        if (fanyi != null && !fanyi.isEmpty()) {
            if(preferences.getBoolean("show_fanyi_wutu", true)) {
                mtv.setText(fanyi);
                fanyi_util.setVisibility(View.INVISIBLE);
                fanyi_util.addView(fanyi_rl);
                // The text height is known only after layout, hence post. The translation goes 6dp
                // above the box, or 6dp below it when placing it above would give a negative top.
                mtv.post(() -> {
                    int height = mtv.getHeight();
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (((ViewGroup) rl_kuang_c.getParent()).getTop() + AppUtils.dp2px(16) - height < 0) {
                        layoutParams2.setMargins(0, ((ViewGroup) rl_kuang_c.getParent()).getTop() + AppUtils.dp2px(16) + rl_kuang_c.getHeight() + AppUtils.dp2px(6), 0, 0);
                    } else {
                        layoutParams2.setMargins(0, ((ViewGroup) rl_kuang_c.getParent()).getTop() + AppUtils.dp2px(16) - height - AppUtils.dp2px(6), 0, 0);
                    }
                    fanyi_rl.setLayoutParams(layoutParams2);
                    fanyi_util.setVisibility(View.VISIBLE);
                });
            }
        }
    }


    /**
     * Redraws the boxes of one page if its holder is on screen; KuangXianShi runs first because
     * the drawable ids are shared by all boxes.
     */
    public void notifyallitem(int position) {//刷新那一页
        KuangXianShi();//刷新当前页的时候要进行正确的框框颜色判断 因为是全局背景对象
        SuperViewHolder holder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            RelativeLayout rl_util_fu = (RelativeLayout) holder.getView(R.id.rl_util_biao);
            LinearLayout rl_util = (LinearLayout) holder.getView(R.id.rl_util);
            RelativeLayout rl_note = (RelativeLayout) holder.getView(R.id.rl_note);
            LinearLayout layout_nodianducontent = (LinearLayout) holder.getView(R.id.layout_nodianducontent);
            // Width is 0 only for a page not yet bound; such a page gets its box layers cleared
            // instead of drawn.
            if (mDataList.get(position).getWidth() != 0) {
                if (list_kuang.isEmpty()) {
                    layout_nodianducontent.setVisibility(View.VISIBLE);
                } else {
                    layout_nodianducontent.setVisibility(View.GONE);
                }
                show_kuang(list_kuang, list_video, list_game, position, rl_util, rl_util_fu, rl_note);
            } else {
                layout_nodianducontent.setVisibility(View.GONE);
                rl_util.removeAllViews();
                rl_util_fu.removeAllViews();
                rl_note.removeAllViews();
            }
        }else {
            LogU.Le("okhttp音频数量3","holder为空="+position);
        }
    }

    /**
     * Same as notifyallitem but for a holder given by onBindItemHolder, which the RecyclerView
     * cannot return yet.
     */
    private void notifyallitem2(SuperViewHolder holder,int position) {//刷新那一页
        KuangXianShi();//刷新当前页的时候要进行正确的框框颜色判断 因为是全局背景对象
        if (holder != null) {
            RelativeLayout rl_util_fu = (RelativeLayout) holder.getView(R.id.rl_util_biao);
            LinearLayout rl_util = (LinearLayout) holder.getView(R.id.rl_util);
            RelativeLayout rl_note = (RelativeLayout) holder.getView(R.id.rl_note);
            LinearLayout layout_nodianducontent = (LinearLayout) holder.getView(R.id.layout_nodianducontent);
            if (mDataList.get(position).getWidth() != 0) {
                if (list_kuang.isEmpty()) {
                    layout_nodianducontent.setVisibility(View.VISIBLE);
                } else {
                    layout_nodianducontent.setVisibility(View.GONE);
                }
                show_kuang(list_kuang, list_video, list_game, position, rl_util, rl_util_fu, rl_note);
            } else {
                layout_nodianducontent.setVisibility(View.GONE);
                rl_util.removeAllViews();
                rl_util_fu.removeAllViews();
                rl_note.removeAllViews();
            }
        }else {
            LogU.Le("okhttp音频数量3","holder为空="+position);
        }
    }


    @Override
    public void mediaPlayCallBack(int oldStatu, int newStatu, int mediaPlayIndex) {
        if(mediaPlayIndex==preferences.getInt("jiangetime_wutu", 2) && newStatu==3) {
            if (mode==0) {
                handler.sendEmptyMessage(6);
            } else if (mode==1) {
                activityHandler.sendEmptyMessage(24);
            } else if (mode==2) {
                handler.sendEmptyMessage(10);
            }
        }
    }

    /**
     * Example: a gap setting of 2 gives two R.raw.kongbai entries.
     */
    private void setAudioList(int size){
         audioList = new ArrayList<>();
        for(int i=0;i<size;i++){
             audioList.add(R.raw.kongbai);
        }
    }

    /**
     * With the sleep switch on and the screen off, a time past sleep_endtime ends playback through
     * message 27 instead of starting a gap.
     */
    private void startAudioList(){
        if (preferences.getBoolean("sleepswitch_show_wutu", false) && !NewReadingContentActivity.screen_ison) {
            int now_time = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date()));
            if (now_time > NewReadingContentActivity.sleep_endtime) {
                activityHandler.sendEmptyMessage(27);
                return;
            }
        }

        int size=preferences.getInt("jiangetime_wutu", 2);//间隔时间
        // A gap of 0 runs the next step at once without playing silent clips.
        if(size==0){
            if (mode==0) {
                handler.sendEmptyMessage(6);
            } else if (mode==1) {
                activityHandler.sendEmptyMessage(24);
            } else if (mode==2) {
                handler.sendEmptyMessage(10);
            }
            return;
        }
        setAudioList(size);
        MediaPlay.startMediaPlayList(mContext,this, audioList,0);
    }

    public void setAppisenterbackground(boolean appisenterbackground) {
        this.appisenterbackground = appisenterbackground;
    }

    /**
     * Must be set before binding, since onBindItemHolder and the handler cases read page to find
     * the current page.
     */
    public void setpage(int position) {
        this.page = position;
    }


    @Override
    public void onViewRecycled(SuperViewHolder holder){
        super.onViewRecycled(holder);
        ImageView imageView1 = (ImageView) holder.getView(R.id.iv_content);
        if (imageView1!=null){
            try {
                Glide.with(context).clear(imageView1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reports the failure, stops audio, then tries another URL from MyGlideModule.replaceOldUrl
     * before falling back to a dialog or moving on.
     */
    private void songErrorHandle(){
        CrashReport.postCatchedException(new Throwable("点读页音频播放错误  => " + " uid = " + SharepUtils.getUserUSER_ID(mContext)+ "  songUrl:" + StarrySky.with().getNowPlayingSongId()+"   page:"+page+"  bid:"+bid));
        handler.removeMessages(9);
        activityHandler.sendEmptyMessage(23);
        StarrySky.with().stopMusic();
        // Every pending message on both handlers is dropped, so delayed page turns or replay steps
        // cannot run after the error.
        handler.removeCallbacksAndMessages(null);
        activityHandler.removeCallbacksAndMessages(null);
        activityHandler.sendEmptyMessage(18);
        String newUrl = MyGlideModule.replaceOldUrl(StarrySky.with().getNowPlayingSongUrl(),2);
        // A different, non-empty URL is written into the failed clip's list entry and played again
        // at once.
        if(StringUtils.isNotEmpty(newUrl) && !newUrl.equals(StarrySky.with().getNowPlayingSongUrl())){
            //播放当前歌曲
            getSongInfoList().get(StarrySky.with().getNowPlayingIndex()).setSongUrl(newUrl);
            StarrySky.with().updatePlayList(getSongInfoList());
            StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
        }else {
            if(Util.isConnect(mContext)){
                MyGlideModule.ossFail(newUrl,2);
                List<SongInfo> listInfo = getSongInfoList();
                LogU.Le("音频listInfo.size()",listInfo.size()+"");
                // With clips present the user can reload or stop; with no clips and pages left,
                // the activity moves on after 1.5 s through message 24.
                if(!listInfo.isEmpty()) {
                    AlertDialog dialog = createAlertDialog("音频资源加载失败，请重新加载");
                    dialog.setCancelable(false);
                    dialog.setOnClickListener(R.id.buyactivity_sure, v12 -> {
                        activityHandler.sendEmptyMessageDelayed(19, 2000);
                        StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                        dialog.dismiss();
                    });
                    dialog.setOnClickListener(R.id.buyactivity_cancel, v1 -> {
                        stopAnd();
                        dialog.dismiss();
                    });
                }else if(listInfo.isEmpty() && page<mDataList.size() - 1){
                    activityHandler.sendEmptyMessageDelayed(24, 1500);
                }

            }else {
                // Without a network the activity gets message 26 and playback stops.
                activityHandler.sendEmptyMessage(26);
                stopAnd();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.newreadcontentitem;
    }
}
