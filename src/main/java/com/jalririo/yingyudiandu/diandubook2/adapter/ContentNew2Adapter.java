/*
 * Shows the pages of a read-along book in a RecyclerView and plays the audio clip behind each box
 * drawn on a page. Binding a page loads its image with Glide. For the current page, the loaded
 * image's size and parts are turned into a StarrySky playlist, and then notifyallitem and
 * show_kuang lay out clickable boxes scaled to the shown image. Static flags on
 * Reading2ContentActivity choose the mode (DIANDU tap-to-play, FUDU range repeat, LIANDU
 * continuous), and the mode decides what taps and player stage events do. The adapter talks to the
 * activity only through integer messages on activityHandler and to itself through its main-looper
 * handler. Fields such as page, begin/end, begin_page/end_page, linshi_page, list_kuang, list_ok,
 * needPause and isnext link these paths, so setpage must run before a page's image finishes
 * loading or no playlist is built for it.
 */
package com.jalririo.yingyudiandu.diandubook2.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.FileLoader;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.tencent.bugly.crashreport.CrashReport;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.diandubook2.Reading2ContentActivity;
import com.jalririo.yingyudiandu.diandubook2.bean.PaishuVoiceSelectedBean;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.DoPhotoPrintKt;
import com.jalririo.yingyudiandu.englishreading.utils.GifImageView;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlay;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlayCallBack;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.englishreading.utils.mTextView;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Implements MediaPlayCallBack so that the silent gap clips started in startAudioList report their
 * progress back to mediaPlayCallBack, which then continues the current mode.
 */
public class ContentNew2Adapter extends ListBaseAdapter<AllPageDataBean.DataBean> implements MediaPlayCallBack {
    private final String TAG = "ContentNew2AdapterTAG";
    private final Context context;
    private final ZoomRecycleView recyclerView;
    private final RelativeLayout rl_temp;
    /**
     * Set to 1 or another value by the caller. The value 1 reads the "switch_show" preference,
     * reports the fitted image height to the activity and lets pages without parts auto-advance.
     * Any other value reads "switch_show_zizhi" and shows a placeholder for pages with an empty
     * pic unless isSelf is "1".
     */
    private final int what;
    private final String bid;//本书ID
    public Handler activityHandler;//外层activity的handler
    private final Operate operate;
    public ImageView imageView;
    private SharedPreferences preferences;
    public RelativeLayout rl_util_fu;
    private RelativeLayout fanyi_util;
    /**
     * In FUDU, true while the user is still tapping the start and end boxes. Message 6 sets it
     * false once a range is chosen, and messages 3 and 5 replay the range only while it is false.
     */
    public boolean chose = true;//是否被选择，用于是否拖动的依据
    /**
     * When true, show_kuang makes the badge layer rl_util_fu visible and KuangXianShi assigns the
     * yellow highlight drawable. Message 2 resets it to false.
     */
    public boolean b = false;
    /**
     * FUDU pick state: true while the next tap sets the range start. The first tap makes it false
     * and the second tap makes it true again.
     */
    public boolean first = true;
    /**
     * True from the end tap until message 2 fires 1200 ms later. While it is set, box taps are
     * ignored so that the range cannot change during the confirmation flash.
     */
    public boolean last = false;
    /**
     * Drawable resource ids picked by KuangXianShi before each redraw: the normal box look, the
     * playing look and the yellow range-start look.
     */
    public int drawable_show_or_no, drawable_dian, drawable_dian_huang;
    /**
     * Song ids of the FUDU range; begin belongs to begin_page and end to end_page. After the end
     * tap, begin is never greater than end within one page.
     */
    public int begin, end;
    public boolean lianduOnlyPage = false;
    public boolean showerror = false;
    /**
     * Parts of the page whose playlist was last built, in playlist order. show_kuang draws them,
     * and showFanYi uses a song id as an index into this list, so both must match the order set in
     * setSongInfoList.
     */
    private ArrayList<NotePicContentBean.Data.Pic_part> list_kuang = new ArrayList<>();
    /**
     * Set when a playlist is built while the app is in the background. The next show_kuang clears
     * it, resends message 3 to rebuild the FUDU range, and sends message 22 if audio is still
     * playing.
     */
    private boolean appisenterbackground = false;//程序是否切换到后台
    private mTextView tv_kuang;
    private TextView tv_fanyi;
    private mTextView textView2 = null;
    /**
     * One-shot flag set by stopAnd: the next BUFFERING event clears it instead of arming the 8 s
     * buffering timeout (message 9).
     */
    private Boolean isFinishBuffing = false;//只能在开始和暂停的时候才能修改此boolean值！！！

    private GifImageView gifPlayImageView;
    private ImageView iv_imgjiangjie;
    private MaterialCardView cardview_imgjiangjie;

    /**
     * Boxes that take part in the three-step flicker and the reset done by clearFlickerThree.
     * show_kuang appends to it, and clearFlickerThree restores and empties it.
     */
    private final ArrayList<TextView> textViewArrayList = new ArrayList<>();
    private Timer timer;
    /**
     * The FUDU playlist built by fudu_show. Its items' head data carry "fuduid", their position in
     * this list, which dealNullSongUrl uses to find the next clip.
     */
    private final List<SongInfo> list_ok;//存放生成的音频数据

    /**
     * Pages where the FUDU range starts and ends, swapped on the end tap so that begin_page <=
     * end_page.
     */
    private int begin_page, end_page;//开始页和结束页的记录
    /**
     * Page that FUDU is currently playing. It starts at begin_page, dealSongPlayFuDu moves it
     * forward until end_page and then back to begin_page, and message 6 asks the activity to turn
     * to it.
     */
    private int linshi_page;
    /**
     * Index of the page the activity is showing, set through setpage. At -1, no image load counts
     * as the current page.
     */
    public int page = -1;

    /**
     * 1-based count of plays of the current clip, compared with the "sw_readnumber" preference in
     * PlayMode_ONE and PlayMode_TWO. An IDLE stop resets it to 1.
     */
    public int read_time = 1;
    /**
     * When non-zero, BeginLianDu seeks to this position after starting the saved song.
     */
    public long playingPosition = 0;

    /**
     * Mode 2 is also used: it resumes the paused clip. The mode selects which message
     * startAudioList and mediaPlayCallBack send once the gap has played.
     */
    private int mode;//播放模式 0:复读 1:连读
    /**
     * When true, the next PLAYING event pauses at once and sets isnext. The PAUSE event then plays
     * the gap clips in mode 2, and message 10 clears this flag and resumes. This is how a pause is
     * placed between repeats and between clips.
     */
    private boolean needPause = false;
    private boolean isnext = false;//判断选中的歌曲播放完暂停是否需要下一首，为true表示需要下一首
    public boolean upload_usedata = false;
    /**
     * Set from outside while the user seeks. A PLAYING event that arrives while it is true skips
     * the LIANDU and icon bookkeeping, and the event then resets it.
     */
    public boolean isSeeking = false;

    /**
     * Runs on the main looper, so the delayed messages posted by taps, player events and image
     * loads all reach the views on the UI thread in the order of their delays.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Message mMessage;
            switch (msg.what) {
                case 0:
                    // Messages 0 and 1 open and close the white wait dialog held in
                    // loading_dialog. Closing it assumes that message 0 ran first.
                    loading_dialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
                    break;
                case 1:
                    DialogWhiteUtils.closeDialog(loading_dialog);
                    break;
                case 2://复读闪烁完成
                    // Message 2 arrives 1200 ms after the end tap, with the end box in obj. It
                    // returns that box to its normal look, clears the badges, lets taps through
                    // again and redraws the current page.
                    last = false;
                    mTextView tv = (mTextView) msg.obj;
                    tv.setBackgroundResource(drawable_show_or_no);
                    rl_util_fu.removeAllViews();
                    b = false;
                    notifyallitem(page);
                    break;
                case 3://重新切回页面，重新播放复读
                    // Message 3 rebuilds the FUDU range playlist without starting it. It is used
                    // when show_kuang runs after the app came back from the background.
                    if (Reading2ContentActivity.FUDU && !chose) {
                        fudu_show(begin, end);
                    }
                    break;
                case 4: //连读
                    boolean hasPicPart;
                    try {
                        // Any failure, such as missing part data or a page index out of range,
                        // counts as "no parts". The page is then skipped or playback stops instead
                        // of the handler crashing.
                        hasPicPart = !mDataList.get(page).getPartdata().getPic_part().isEmpty();
                    } catch (Exception e) {
                        hasPicPart = false;
                    }
                    if (hasPicPart) {
                        BeginLianDuOfIndex(0);
                        break;
                    }
                    //此页无点读内容时跳到下一页
                    if (what == 1 || "1".equals(mDataList.get(page).getIsSelf())) {
                        // A self-made page, or any page when what is 1, moves on: the last page
                        // stops and shows the finished toast, and any other page asks the activity
                        // (24) to turn after 1500 ms. For other pages, LIANDU simply stops.
                        if (page >= mDataList.size() - 1) {
                            stopAnd();
                            activityHandler.sendEmptyMessage(23);
                            ToastUtil.show_center(context, "本书已经读完啦~");
                        } else {
                            activityHandler.sendEmptyMessageDelayed(24, 1500);
                        }
                    } else {
                        stopAnd();
                    }
                    break;
                case 5://复读
                    // Message 5 fills list_ok for the current page, loads it into the player and
                    // plays its first clip, or has that clip synthesised first.
                    if (Reading2ContentActivity.FUDU && !chose) {
                        fudu_show(begin, end);
                        playFudu();
                    }
                    break;
                case 6://跳转成功,清空图片，重新显示闪烁动画，播放声音
                    // Sent 1300 ms after the end tap and after each FUDU gap. If linshi_page is
                    // the page on screen it replays directly. Otherwise the activity turns to
                    // linshi_page (25 with arg1), and loading that page's image leads through
                    // setSongInfoList and hasSongData to message 8.
                    chose = false;
                    if (linshi_page == page) {
                        handler.sendEmptyMessage(5);
                    } else {
                        mMessage = new Message();
                        mMessage.what = 25;
                        mMessage.arg1 = linshi_page;
                        activityHandler.sendMessage(mMessage);
                    }
                    break;
                case 8://复读补齐，跳转成功
                    // A page without parts inside the range is skipped: linshi_page moves on by
                    // one and message 6 is retried after 1500 ms. For example, with range pages 2
                    // to 4 and page 3 empty, play goes from 2 to 3, then after the toast to 4.
                    if (mDataList.get(page).getPartdata() != null && !mDataList.get(page).getPartdata().getPic_part().isEmpty()) {
                        handler.sendEmptyMessage(5);
                    } else {
                        linshi_page++;
                        ToastUtil.showShort(mContext, "此页无点读,即将自动跳过");
                        handler.sendEmptyMessageDelayed(6, 1500);
                    }
                    break;
                case 9:
                case 11:
                    // Message 9 is the 8 s buffering timeout armed by BUFFERING. Message 11 comes
                    // from a failed parse or lookup when a tap or playFudu starts a clip.
                    songErrorHandle();
                    break;
                case 10: //开始听读
                    // End of a mode 2 gap: clears needPause so that the resumed clip does not
                    // pause again on PLAYING.
                    needPause = false;
                    StarrySky.with().restoreMusic();
                    break;
                case 12://手动停止
                    // Pauses the player and clears isnext, so the PAUSE event that follows does
                    // not start a gap.
                    StarrySky.with().pauseMusic();
                    isnext = false;
                    break;
            }
        }
    };


    /**
     * The constructor stores its collaborators before init(), because init reads context and
     * registers the player listener. Each adapter instance adds its own listener under the same
     * tag.
     */
    public ContentNew2Adapter(Context context, ZoomRecycleView recyclerView, Handler activityHandler, RelativeLayout rl_temp, int what, String bid, Operate operate) {
        super(context);
        list_ok = new ArrayList<>();
        this.context = context;
        this.activityHandler = activityHandler;
        this.recyclerView = recyclerView;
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
     * imageView and rl_util_fu are fields that are overwritten on each bind. They point at the
     * views of the most recently bound holder, and show_kuang and both initimg overloads work on
     * those fields.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        AllPageDataBean.DataBean bean = mDataList.get(position);
        imageView = holder.getView(R.id.iv_content);
        rl_util_fu = holder.getView(R.id.rl_util_biao);
        RelativeLayout rl_util = holder.getView(R.id.rl_util);

        /*没有点读内容 start*/
        LinearLayout layout_nodianducontent = holder.getView(R.id.layout_nodianducontent);
        TextView nocontent_title = holder.getView(R.id.nocontent_title);
        TextView nocontent_tishi = holder.getView(R.id.nocontent_tishi);
        LinearLayout ll_topaizhao = holder.getView(R.id.ll_topaizhao);
        LinearLayout ll_rank = holder.getView(R.id.ll_rank);
        TextView textview_rank_tips = holder.getView(R.id.textview_rank_tips);
        /*没有点读内容 end*/

        String pic = bean.getPic();

        // A tap on the page image outside any box counts only after the fast-click guard. In
        // DIANDU, a real page (non-empty pic) just shows the "no read-along here" toast. In
        // LIANDU, message 29 is sent.
        imageView.setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) {
                if (Reading2ContentActivity.DIANDU && !"".equals(pic)) {
                    ToastUtil.showShort(context.getApplicationContext(), "此处无点读！");
                    return;
                }

                if (Reading2ContentActivity.LIANDU) {
                    activityHandler.sendEmptyMessage(29);
                }
            }
        });
        // The placeholder branch needs all three conditions: what is not 1, pic is empty, and the
        // page is not self-made. The placeholder image still records a size, but it never builds a
        // playlist.
        if (what != 1 && "".equals(pic) && !"1".equals(mDataList.get(position).getIsSelf())) {
            initimg(rl_util, rl_util_fu, position);

            layout_nodianducontent.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);

            layout_nodianducontent.setOnClickListener(v -> {
                if (Reading2ContentActivity.LIANDU) {
                    activityHandler.sendEmptyMessage(29);
                }
            });
            ll_topaizhao.setOnClickListener(v -> {
                if (SystemUtil.isFastClick(ll_topaizhao.hashCode())) {
                    activityHandler.sendEmptyMessage(21);
                }
            });

            nocontent_title.setVisibility(View.VISIBLE);
            nocontent_tishi.setVisibility(View.VISIBLE);
            ll_topaizhao.setVisibility(View.VISIBLE);

            ll_rank.setVisibility(View.GONE);
            textview_rank_tips.setVisibility(View.GONE);

        } else {
            // For a real page, this resets the note overlay, the auto-page label and both note
            // flags, then loads the image. Once the image is ready, the box overlay is rebuilt
            // through setSongInfoList.
            if (pic != null) {
                pic.replaceAll("\\/", "/");
                layout_nodianducontent.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

                RelativeLayout rl_note = holder.getView(R.id.rl_note);
                rl_note.removeAllViews();
                TextView tv_autopage = holder.getView(R.id.tv_autopage);
                tv_autopage.setVisibility(View.GONE);
                mDataList.get(position).setLoad_note(false);
                mDataList.get(position).setLast_show(false);

                initimg(pic, rl_util, rl_util_fu, position);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.readenglishcontentitem2;
    }

    public void setAppisenterbackground(boolean appisenterbackground) {
        this.appisenterbackground = appisenterbackground;
    }

    /**
     * Callback to the host. getRectHeight gives the height available to a page for fitting, and
     * uploadData receives a synthesised clip's audio URL and translation together with its
     * playlist index.
     */
    public interface Operate {
        int getRectHeight();
        void uploadData(String audio, String trans, int position);
    }

    /**
     * Returns StarrySky's live playlist, not a copy kept here. After fudu_show or getVoiceTTs
     * calls updatePlayList, it returns that list, so indexes into it follow whatever list was
     * loaded last.
     */
    public List<SongInfo> getSongInfoList() {
        return StarrySky.with().getPlayList();
    }

    /**
     * Builds the page's playlist from its parts. Java precedence reads the guard as (width == 0 &&
     * foreground) || data == null: it returns early with list_kuang already empty. Each part i
     * gets song id "i" and badge number i+1, so three parts give ids 0,1,2 and badges 1,2,3. The
     * head data holds is_fanyi "0", share_id, role_voice and the English text, which getVoiceTTs
     * needs to synthesise a clip without a URL.
     */
    public void setSongInfoList(NotePicContentBean.Data data, int position) {
        list_kuang.clear();
        if (mDataList.get(position).getWidth() == 0 && !MyApplication.AppIsInBackground() || data == null) {
            return;
        }
        List<SongInfo> list = new ArrayList<>();
        if (data != null) {
            for (int i = 0, j = 0; i < data.getPic_part().size(); i++, j++) {
                SongInfo songInfo = new SongInfo();

                NotePicContentBean.Data.Pic_part pic_part = data.getPic_part().get(i);
                data.getPic_part().get(i).setSong_id(String.valueOf(j));
                data.getPic_part().get(i).setPage_id(String.valueOf(j + 1));
                songInfo.setSongId(String.valueOf(j));
                songInfo.setSongUrl(pic_part.getAudiooss());
                if (StringUtils.isNotEmpty(pic_part.getChinese())) {
                    songInfo.setSongName(pic_part.getChinese());
                } else {
                    songInfo.setSongName("");
                }

                HashMap<String, String> mHashMap = new HashMap<>();
                mHashMap.put("is_fanyi", "0");
                mHashMap.put("share_id", pic_part.getShare_id());
                mHashMap.put("role_voice", pic_part.getRole_voice() + "");
                if (StringUtils.isNotEmpty(pic_part.getEnglish())) {
                    mHashMap.put("text", pic_part.getEnglish());
                } else {
                    mHashMap.put("text", "");
                }
                songInfo.setHeadData(mHashMap);
                list.add(songInfo);
            }
        }

        // list_kuang is refilled here in the same order as the playlist, which the index mapping
        // in showFanYi relies on.
        list_kuang.addAll(data.getPic_part());
        StarrySky.with().updatePlayList(list);
        // In the background there are no boxes to draw, so the mode logic starts at once and the
        // next show_kuang replays the range. In the foreground, notifyallitem draws the boxes and
        // its show_kuang then calls hasSongData.
        if (MyApplication.AppIsInBackground()) {
            appisenterbackground = true;
            hasSongData();
        } else {
            notifyallitem(position);
        }
    }


    /**
     * Starts the current mode once a page's playlist is ready: LIANDU begins at clip 0 through
     * message 4, and FUDU with a chosen range continues through message 8.
     */
    private void hasSongData() {
        if (Reading2ContentActivity.LIANDU) {
            handler.sendEmptyMessage(4);//连读
        }
        if (Reading2ContentActivity.FUDU && !chose) {
            handler.sendEmptyMessage(8);//复读补齐
        }
    }

    //开始连读
    public void BeginLianDu(String songId) {
        // Resumes LIANDU at a saved song id. The repeat count comes from the "liandureadtime"
        // string preference, where a non-numeric value makes parseInt throw. Playing by id changes
        // the track, and the PLAYING event that follows sees first_liandu false, so it does not
        // jump again.
        if (StarrySky.with().isPlaying()) {
            StarrySky.with().stopMusic();
        }
        String readtime_str = SharepUtils.getString_info(mContext, "liandureadtime");
        if (StringUtils.isNotEmpty(readtime_str)) {
            read_time = Integer.parseInt(readtime_str);
        } else {
            read_time = 1;
        }
        StarrySky.with().playMusicById(songId);
        if (playingPosition != 0) {
            StarrySky.with().seekTo(playingPosition, true);
        }
    }

    /**
     * Plays the playlist from index i. If clip i has no URL, it asks for synthesis with type 1,
     * and on success getVoiceTTs plays the list from i itself. Otherwise first_liandu is set so
     * the first PLAYING event can jump to the saved LIANDU song id.
     */
    public void BeginLianDuOfIndex(int i) {
        if (StarrySky.with().isPlaying()) {
            StarrySky.with().stopMusic();
        }
        //音频地址为空时，重新发起合成
        if (getSongInfoList() != null && !getSongInfoList().isEmpty()) {
            SongInfo songInfo = getSongInfoList().get(i);
            if (!StringUtils.isNotEmpty(songInfo.getSongUrl())) {
                HashMap<String, String> hashMap = songInfo.getHeadData();
                if (hashMap!=null && hashMap.containsKey("text") && hashMap.containsKey("share_id")) {
                    String text = hashMap.get("text");
                    String roleVoice = hashMap.get("role_voice");
                    String share_id = hashMap.get("share_id");
                    getVoiceTTs(text, share_id, i, 1, roleVoice);
                }
                return;
            }
        }
        first_liandu = true;
        StarrySky.with().playMusic(getSongInfoList(), i);
    }

    /**
     * Prints the page with the still frame of each part drawn over it. Each frame is read by file
     * name from the user image folder and placed by the fractions g_left/g_top/g_width/g_height of
     * the page bitmap. For a 1000x1400 bitmap with fractions 0.1, 0.2, 0.3 and 0.25, the frame
     * lands at (100, 280) with size 300x350. Nothing happens if the page has no holder or no known
     * width.
     */
    public void getImaViewDayin(int position) {
        if (recyclerView.findViewHolderForAdapterPosition(position)!=null && mDataList.get(position).getWidth() != 0) {
            SuperViewHolder holder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            ImageView iv_content = (ImageView) holder.getView(R.id.iv_content);
            Bitmap startBmp = ACache.Utils.drawable2Bitmap(iv_content.getDrawable());
            List<NotePicContentBean.Data.Pic_part> pic_part = mDataList.get(position).getPartdata().getPic_part();

            for (int i = 0; i < pic_part.size(); i++) {
                if(StringUtils.isNotEmptypro(pic_part.get(i).getG_img1())){
                    String str = FileUtils.getUserPath(mContext, "/Image/diandu/");
                    int beginIndex = pic_part.get(i).getG_img1().lastIndexOf("/");
                    if (beginIndex != -1) {
                        Bitmap bitmap = BitmapFactory.decodeFile(str + pic_part.get(i).getG_img1().substring(beginIndex + 1));
                        if (bitmap!=null){
                            startBmp = joinBitmaps(startBmp, bitmap, (float) (startBmp.getWidth() * pic_part.get(i).getG_left()),
                                    (float) (startBmp.getHeight() * pic_part.get(i).getG_top()), (int) (startBmp.getWidth() * pic_part.get(i).getG_width()), (int) (startBmp.getHeight() * pic_part.get(i).getG_height()));
                        }
                    }
                }
            }

            DoPhotoPrintKt.doPhotoPrint(mContext, startBmp);
        }
    }

    // 分境拼图
    private Bitmap joinBitmaps(Bitmap mBmp1, Bitmap mBmp2, float left, float top, int width, int height) {
        // Returns a new bitmap the size and config of mBmp1 with mBmp2 scaled to width x height at
        // (left, top). A 150x175 frame asked to be 300x350 gets sw = sh = 2. Neither input bitmap
        // is changed.
        int w = mBmp1.getWidth();
        int h = mBmp1.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, mBmp1.getConfig());

        Matrix matrix = new Matrix();
        // 宽高缩放比例
        float sw = (float) width / (float) mBmp2.getWidth();
        float sh = (float) height / (float) mBmp2.getHeight();
        // 缩放
        matrix.postScale(sw, sh);

        Bitmap noah2 = Bitmap.createBitmap(mBmp2, 0, 0, mBmp2.getWidth(), mBmp2.getHeight(), matrix, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(mBmp1, 0, 0, null);
        canvas.drawBitmap(noah2, left, top, null);
        return result;
    }

    private void init() {
        // Prepares the preference store read throughout the adapter, an editor, and the inflater
        // later used by show_kuang and showFanYi, then registers the player listener once.
        preferences = context.getSharedPreferences("english_dian_paishu", Context.MODE_PRIVATE);
        editor = preferences.edit();
        inflater = LayoutInflater.from(context);
        songListener();
    }

    //无点读内容时加载占位图
    private void initimg(final RelativeLayout rl_util2, final RelativeLayout rl_util_fu, final int position) {
        // Loads the placeholder for a page without content and only records its intrinsic size.
        // Unlike the URL overload, it sends no load message and builds no playlist, so
        // notifyallitem draws no boxes from it.
        rl_util2.removeAllViews();
        rl_util_fu.removeAllViews();

        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                int start_w = resource.getIntrinsicWidth();
                int start_h = resource.getIntrinsicHeight();
                mDataList.get(position).setWidth(start_w);
                mDataList.get(position).setHeight(start_h);

                return false;
            }
        };
        RequestOptions options = new RequestOptions()
                .timeout(8000)
                .placeholder(R.drawable.zanweitu_read)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .fitCenter();
        GlideTry.glideDrawableTry(context, R.drawable.zanweitu_read, listener, options, imageView);
    }


    /**
     * Loads a page image. Before the load it sends message 28 with arg2 2. On failure it sends
     * arg2 3, and notifyallitem later sends arg2 1. Failures matter only for content pages: the
     * page is marked as failed, and only the page on screen stops playback and either shows
     * offline (26) or one retry dialog. On success the intrinsic size is stored, and the playlist
     * is built only when this is the current page and it has part data.
     */
    private void initimg(String url, final RelativeLayout rl_util2, final RelativeLayout rl_util_fu, final int position) {
        rl_util2.removeAllViews();
        rl_util_fu.removeAllViews();
        //发送信息 加载动画
        Message message = new Message();
        message.what = 28;
        message.arg1 = position;
        message.arg2 = 2;
        activityHandler.sendMessage(message);

        final boolean isContent = mDataList.get(position).getIsContent();
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (!isContent) {
                    return false;
                }
                mDataList.get(position).setLoadError(true);
                if (position != page) {
                    return false;
                }
                //图片加载失败，弹框提示重新加载，暂停正在播放的语音
                if (imgErrorDialog != null && imgErrorDialog.isShowing()) {
                    return false;
                }

                stopAnd();
                if (!Util.isConnect(mContext)) {
                    activityHandler.sendEmptyMessage(26);
                    return false;
                }

                Message msg = new Message();
                msg.what = 28;
                msg.arg1 = position;
                msg.arg2 = 3;
                activityHandler.sendMessage(msg);

                //上传异常信息
                CrashReport.postCatchedException(new Throwable("图片加载失败" + "  =>  uid = " + SharepUtils.getUserUSER_ID(mContext) + "  url:" + url + " message:" + e.getMessage() + "  pos:" + position + "   page:" + page + "  bid:" + bid));
                imgErrorDialog = createAlertDialog("图片加载失败，请重新加载");
                imgErrorDialog.setCancelable(false);

                // Retry rebinds the item through notifyItemChanged, which runs the load again.
                // This happens only if the user is still on that page, and offline it repeats the
                // offline message and stops instead.
                imgErrorDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                    if (Util.isConnect(mContext)) {
                        if (position == page) {
                            notifyItemChanged(position);
                        }
                    } else {
                        if (position == page) {
                            activityHandler.sendEmptyMessage(26);
                            stopAnd();
                        }
                    }
                    imgErrorDialog.dismiss();
                });

                imgErrorDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                    activityHandler.sendEmptyMessage(18);
                    imgErrorDialog.dismiss();
                });

                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                mDataList.get(position).setLoadError(false);

                int start_w = resource.getIntrinsicWidth();
                int start_h = resource.getIntrinsicHeight();
                mDataList.get(position).setWidth(start_w);
                mDataList.get(position).setHeight(start_h);

                if (mDataList.get(position).getPartdata() != null && position == page) {
                    setSongInfoList(getDataList().get(position).getPartdata(), position);
                }
                return false;
            }
        };
        // With the memory cache skipped, each bind decodes again from the disk cache or the
        // network, so onResourceReady runs and rebuilds the playlist on every rebind. After 8 s
        // the load goes to the failure path.
        RequestOptions options = new RequestOptions()
                .timeout(8000)
                .placeholder(R.drawable.zanweitu_read)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .fitCenter();
        GlideTry.glideDrawableTry(context, url, listener, options, imageView);
    }

    /**
     * Turning notes on copies each page's last_show into load_note, and turning them off clears
     * every load_note. The current page's note layer is then emptied through glideDianduNote,
     * which also resets that page's two flags.
     */
    public void setNoteShow(boolean isshow) {
        if (isshow) {
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setLoad_note(mDataList.get(i).isLast_show());
            }
        } else {
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setLoad_note(false);
            }
        }
        SuperViewHolder superViewHolder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(page);
        if (superViewHolder!=null && mDataList.get(page).getWidth() != 0) {
            RelativeLayout rl_note = superViewHolder.getView(R.id.rl_note);
            glideDianduNote(rl_note);
        }
    }

    /**
     * Sends message 30, then empties and hides the note layer and clears both note flags of the
     * current page. show_kuang calls it before each box redraw.
     */
    private void glideDianduNote(RelativeLayout rl_note) {
        activityHandler.sendEmptyMessage(30);
        rl_note.removeAllViews();
        rl_note.setVisibility(View.INVISIBLE);
        mDataList.get(page).setLoad_note(false);
        mDataList.get(page).setLast_show(false);
    }

    //生成框显示
    private void show_kuang(final List<NotePicContentBean.Data.Pic_part> list_kuang, int position, RelativeLayout rl_util_show, RelativeLayout rl_util_fu, RelativeLayout noteIv) {
        // Fits the page image into the screen width and the height given by operate, then lays out
        // one box per part at the part's fractional position. Callers must ensure the stored width
        // is non-zero, because fit_height divides by it. It ends by either replaying FUDU after a
        // return from the background or hiding the loading animation and starting the mode through
        // hasSongData.
        activityHandler.sendEmptyMessage(18);
        glideDianduNote(noteIv);

        rl_util_show.removeAllViews();
        rl_util_fu.removeAllViews();
        rl_util_show.setVisibility(View.VISIBLE);

        if (b) {
            rl_util_fu.setVisibility(View.VISIBLE);
        } else {
            rl_util_fu.setVisibility(View.INVISIBLE);
        }

        // Screen width 1080 and image 800x1200 give fit_height 1080*1200/800 = 1620. If
        // getRectHeight is 1500, the height is capped at 1500 and the width becomes 800*1500/1200
        // = 1000, leaving (1080-1000)/2 = 40 px of side space. All of this is integer arithmetic.
        final int w = mDataList.get(position).getWidth();
        final int h = mDataList.get(position).getHeight();
        //布局宽度等于屏幕宽度
        int l_width = DisplayUtil.getMobileWidth(context);
        // 等比缩放，算出最终高度
        int fit_height = l_width * h / w;

        //向activity传递等比缩放后的图片高度
        if (what == 1) {
            Message message = new Message();
            message.what = 31;
            message.arg1 = fit_height;
            activityHandler.sendMessage(message);
        }

        int fit_width = l_width;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        RelativeLayout.LayoutParams TempLayoutParams = (RelativeLayout.LayoutParams) rl_temp.getLayoutParams();

        // The height limit from the host. When the fitted height exceeds it, the image is narrowed
        // and centred, which is why every left position below adds left_space.
        int rlTempH = operate.getRectHeight();
        //如果等比缩放超过显示区域高度
        if (fit_height > rlTempH) {
            fit_height = rlTempH;
            //等比缩放后实际宽度
            fit_width = w * fit_height / h;
        }

        //设置视图宽高为等比缩放后的宽高
        layoutParams.height = fit_height;
        layoutParams.width = fit_width;

        imageView.setLayoutParams(layoutParams);

        // A wide image (height below width) makes the container as tall as the whole rect, and any
        // other image makes it exactly as tall as the fitted image.
        TempLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (fit_height < fit_width) {
            TempLayoutParams.height = rlTempH;
        } else {
            TempLayoutParams.height = fit_height;
        }
        rl_temp.setLayoutParams(TempLayoutParams);

        // Boxes grow by one border on every side and move back by one border, so the border lies
        // outside the part's area instead of covering it.
        int BORDER_WIDTH = AppUtils.dp2px(1);
        // Type 4 parts get no view, so child k of rl_util_show is the k-th part that is not type
        // 4. showFanYi counts type 4 parts to turn a song index into this child index.
        for (int j = 0; j < list_kuang.size(); j++) {
            NotePicContentBean.Data.Pic_part pic_part = list_kuang.get(j);
            //类型4的组件不生成框
            if (pic_part.getSpoken_type() == 4) {
                continue;
            }
            //通过百分比来记录坐标，从而保持图片的坐标跟点读框的坐标一致
            int width = (int) (pic_part.getWidth() * fit_width);
            // Fractions scale to the fitted size. With fit_width 1000, a part with width 0.25 and
            // left 0.1 is 250 px wide at left 100, or 140 after the 40 px centring, then less one
            // border.
            int height = (int) (pic_part.getHeight() * fit_height);
            int left = (int) (pic_part.getLeft() * fit_width);
            //解决高度拉伸后，左部偏移
            if (l_width > fit_width) {
                int left_space = (l_width - fit_width) / 2;
                left = left + left_space;
            }
            //减去边框宽度
            left = left - BORDER_WIDTH;
            // Top is not centred because the image is narrowed only sideways; it just moves up by
            // one border.
            int top = (int) (pic_part.getTop() * fit_height) - BORDER_WIDTH;

            RelativeLayout re_kuang;
            LayoutParams layoutParams_re_kuang;
            mTextView tv_kuang;

            if (pic_part.getSpoken_type() != 4) {
                re_kuang = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
                tv_kuang = re_kuang.findViewById(R.id.mtv_kuang);

                layoutParams_re_kuang = new LayoutParams(width + 2 * BORDER_WIDTH,
                        height + 2 * BORDER_WIDTH);
                textViewArrayList.add(tv_kuang);
            } else {
                //动效
                if (StringUtils.isNotEmpty(pic_part.getColor())) {
                    re_kuang = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
                    tv_kuang = re_kuang.findViewById(R.id.mtv_kuang);
                    layoutParams_re_kuang = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    tv_kuang.setMyBackgroundDrawable(pic_part.getColor(), 50F, 0, "");
                    tv_kuang.setPadding(AppUtils.dp2px(8), AppUtils.dp2px(4), AppUtils.dp2px(8), AppUtils.dp2px(4));
                    tv_kuang.setText(list_kuang.get(j).getTitle());
                    tv_kuang.setTextColor(context.getResources().getColor(R.color.white));
                    if (StringUtils.isNotEmpty(pic_part.getIcon())) {
                        GlideDrawable(tv_kuang, pic_part.getIcon());
                    }
                    tv_kuang.setSingleLine(true);
                    int textWidth = (int) tv_kuang.getPaint().measureText(tv_kuang.getText().toString()) + AppUtils.dp2px(36) + 6;
                    //超出右边界时左移
                    if (left + textWidth > fit_width) {
                        left = fit_width - textWidth;
                    }
                } else {
                    re_kuang = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
                    tv_kuang = re_kuang.findViewById(R.id.mtv_kuang);
                    layoutParams_re_kuang = new LayoutParams(width + 2 * BORDER_WIDTH,
                            height + 2 * BORDER_WIDTH);
                    textViewArrayList.add(tv_kuang);
                }
            }

            // The part gets a frame view only when both a still image and an animation name are
            // present. The still is decoded from the local file named after the last "/" of
            // g_img1, and showFanYi later plays the APNG named by g_img2. If the file is not on
            // disk, the frame view stays visible without an image.
            if (StringUtils.isNotEmptypro(pic_part.getG_img1()) && StringUtils.isNotEmptypro(pic_part.getG_img2())) {
                int gif_width = (int) (pic_part.getG_width() * fit_width);
                int gif_height = (int) (pic_part.getG_height() * fit_height);
                int gif_left = (int) (pic_part.getG_left() * fit_width);
                //解决高度拉伸后，左部偏移
                if (l_width > fit_width) {
                    int left_space = (l_width - fit_width) / 2;
                    gif_left = gif_left + left_space;
                }
                int gif_top = (int) (pic_part.getG_top() * fit_height);

                final LayoutParams layoutParams_gif = new LayoutParams(gif_width + 2 * BORDER_WIDTH, gif_height + 2 * BORDER_WIDTH);
                layoutParams_gif.setMargins(gif_left - BORDER_WIDTH, gif_top - BORDER_WIDTH, 0, 0);
                GifImageView gifImageView = re_kuang.findViewById(R.id.image_view);
                gifImageView.setImage(pic_part.getG_img1());
                gifImageView.setImage_gif(pic_part.getG_img2());
                gifImageView.setIndex(j);
                gifImageView.setLayoutParams(layoutParams_gif);
                //初始化gifImageView
                String str = FileUtils.getUserPath(mContext, "/Image/diandu/");
                int beginIndex = pic_part.getG_img1().lastIndexOf("/");
                if (beginIndex != -1) {
                    Bitmap bitmap = BitmapFactory.decodeFile(str + pic_part.getG_img1().substring(beginIndex + 1));
                    if (bitmap != null) {
                        gifImageView.setImageBitmap(bitmap);
                    }
                }
                gifImageView.setVisibility(View.VISIBLE);
            } else {
                // Empty names make lastIndexOf return -1 in showFanYi and diss, so nothing is
                // decoded or animated for this box.
                GifImageView gifImageView = re_kuang.findViewById(R.id.image_view);
                gifImageView.setImage("");
                gifImageView.setImage_gif("");
                gifImageView.setIndex(j);
                gifImageView.setVisibility(View.GONE);
            }

            // The box view keeps its part's type, image, audio, position, translation and song id.
            // Tap handling and showFanYi read them back from the view instead of from the part
            // list.
            int type = pic_part.getSpoken_type();

            tv_kuang.setType(type);
            String img_url = pic_part.getImg();
            tv_kuang.setImg_url(img_url);
            tv_kuang.setVisibility(View.VISIBLE);

            LayoutParams layoutParams_fanyi = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            LayoutParams layoutParams_fanyi2 = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            LayoutParams layoutParams_fanyi3 = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            TextView tv_fanyi = re_kuang.findViewById(R.id.tv_fanyi);
            TextView tv_fanyi1 = re_kuang.findViewById(R.id.tv_fanyi1);
            TextView tv_fanyi2 = re_kuang.findViewById(R.id.tv_fanyi2);

            tv_kuang.setAudio_url(pic_part.getAudiooss());
            tv_kuang.setL(left);
            tv_kuang.setT(top);
            tv_kuang.setAudio_fanyi(pic_part.getChinese());
            tv_kuang.setAudio_Ab_id(pic_part.getSong_id());

            // In FUDU after the start tap (first false, chose true), the box whose id is begin on
            // begin_page stays yellow across redraws. Every other box gets the normal look.
            if (pic_part.getSpoken_type() != 4 || !StringUtils.isNotEmpty(pic_part.getColor())) {
                if (first || begin != Integer.parseInt(tv_kuang.getAudio_Ab_id()) || !chose || page != begin_page) {
                    tv_kuang.setBackgroundResource(drawable_show_or_no);
                } else {
                    tv_kuang.setBackgroundResource(drawable_dian_huang);
                }
            }
            if (StringUtils.isNotEmpty(pic_part.getChinese())) {
                tv_fanyi.setText(pic_part.getChinese());
                tv_fanyi1.setText(pic_part.getChinese());
                tv_fanyi2.setText(pic_part.getChinese());
            }

            // The three translation views get left margins of left, left/2 and left/4, so they
            // wrap differently. showFanYi compares their measured heights to pick a placement that
            // fits below the box.
            layoutParams_re_kuang.setMargins(left, top, 0, 0);
            layoutParams_fanyi.setMargins(left, 0, 0, 0);
            layoutParams_fanyi2.setMargins(left/2,0,0,0);
            layoutParams_fanyi3.setMargins(left/4,0,0,0);

            tv_kuang.setLayoutParams(layoutParams_re_kuang);
            tv_fanyi.setLayoutParams(layoutParams_fanyi);
            tv_fanyi1.setLayoutParams(layoutParams_fanyi2);
            tv_fanyi2.setLayoutParams(layoutParams_fanyi3);

            rl_util_show.addView(re_kuang);
            re_kuang.bringToFront();

            //显示标号
            LayoutParams layoutParams_biaohao = new LayoutParams(fit_width / 28, fit_width / 28);
            // The badge is a square of fit_width/28 (35 px at width 1000), moved 15 px up and left
            // of the box corner, and shows the 1-based page_id.
            TextView tv_biaohao = (TextView) inflater.inflate(R.layout.biaohao, null);
            tv_biaohao.setText(pic_part.getPage_id());
            layoutParams_biaohao.setMargins(left - 15, top - 15, 0, 0);
            tv_biaohao.setLayoutParams(layoutParams_biaohao);
            rl_util_fu.addView(tv_biaohao);

            // Taps do nothing on a page with an empty pic, or between the end tap and the
            // confirmation flash.
            tv_kuang.setOnClickListener(v -> {
                if ("".equals(mDataList.get(page).getPic())) {
                    return;
                }
                if (last) {
                    //最后一个还没选中，所以点读无效化。
                    return;
                }

                if (Reading2ContentActivity.LIANDU) {//连读
                    activityHandler.sendEmptyMessage(29);
                } else if (Reading2ContentActivity.FUDU) { //复读
                    if (chose) {
                        if (first) {//第一次选择起点
                            // The first FUDU tap records the start id and sets begin_page and
                            // linshi_page to the current page. Message 10 to the activity marks
                            // the start of picking.
                            activityHandler.sendEmptyMessage(10);//复读开始
                            if (tv_kuang.getType() != 4)
                                tv_kuang.setBackgroundResource(drawable_dian_huang);
                            else
                                tv_kuang.setMyBackgroundDrawable("#FFD43F", 50f, 0, "");
                            begin = Integer.parseInt(tv_kuang.getAudio_Ab_id());
                            first = false;
                            begin_page = page;
                            linshi_page = page;

                        } else {//第二次选择终点
                            // The second tap closes the range. If the end comes before the start,
                            // the pages and ids are swapped. Start page 5 id 2 with end page 4 id
                            // 0 becomes begin_page 4 id 0 and end_page 5 id 2, with linshi_page 4.
                            last = true;
                            if (tv_kuang.getType() != 4) {
                                tv_kuang.setBackgroundResource(drawable_dian_huang);
                            }
                            Message mMessage = new Message();
                            mMessage.what = 2;
                            mMessage.obj = tv_kuang;

                            first = true;
                            end_page = page;
                            int end = Integer.parseInt(tv_kuang.getAudio_Ab_id());
                            int beginInt;
                            //终点选择在起点的左侧，起始和结束对调。
                            if (begin_page <= end_page) {
                                // On the same page, only the ids are compared. Start id 3 and end
                                // id 1 on page 2 become begin 1 and end 3. An end tap on a later
                                // page needs no swap.
                                if (begin > end && begin_page == end_page) {
                                    beginInt = begin_page;
                                    begin_page = end_page;
                                    end_page = beginInt;
                                    linshi_page = begin_page;
                                    beginInt = begin;
                                    begin = end;
                                    end = beginInt;
                                }
                            } else {
                                beginInt = begin_page;
                                begin_page = end_page;
                                end_page = beginInt;
                                linshi_page = begin_page;
                                beginInt = begin;
                                begin = end;
                                end = beginInt;
                            }
                            // Timing after the end tap: activity message 6 at once, then activity
                            // message 7 and the flash reset (2) at 1200 ms, and playback (6) at
                            // 1300 ms, so the flash ends before the range starts.
                            this.end = end;
                            activityHandler.sendEmptyMessage(6);
                            activityHandler.sendEmptyMessageDelayed(7, 1200);
                            handler.sendMessageDelayed(mMessage, 1200);
                            handler.sendEmptyMessageDelayed(6, 1300);
                        }
                    }
                } else if (Reading2ContentActivity.DIANDU) {//点读
                    // In DIANDU, tapping the box that is playing stops it. Any other tap stops the
                    // player and plays the tapped box's clip by id, because setSongInfoList made
                    // song ids equal to list positions.
                    if (StarrySky.with().isPlaying() && textView2 == tv_kuang) {
                        StarrySky.with().stopMusic();
                    } else {
                        StarrySky.with().stopMusic();
                        textView2 = tv_kuang;
                        int i;
                        try {
                            //songId相当于点读数据id
                            i = Integer.parseInt(tv_kuang.getAudio_Ab_id());
                            //音频地址为空时，重新发起合成
                            if (getSongInfoList() != null && !getSongInfoList().isEmpty()) {
                                // A clip without a URL is synthesised first with type 2, which
                                // plays it by id on success. A bad id or an out-of-range index
                                // falls to message 11 and the audio error handling.
                                SongInfo songInfo = getSongInfoList().get(i);
                                if (!StringUtils.isNotEmpty(songInfo.getSongUrl())) {
                                    HashMap<String, String> hashMap = songInfo.getHeadData();
                                    if (hashMap!=null && hashMap.containsKey("text") && hashMap.containsKey("share_id")) {
                                        String text = hashMap.get("text");
                                        String roleVoice = hashMap.get("role_voice");
                                        String share_id = hashMap.get("share_id");
                                        getVoiceTTs(text, share_id, i, 2, roleVoice);
                                    }
                                    return;
                                }
                            }
                            StarrySky.with().playMusicById(tv_kuang.getAudio_Ab_id());
                        } catch (Exception e) {
                            handler.sendEmptyMessage(11);
                        }
                    }

                }

            });
        }


        // The background flag is consumed here once, so only the first redraw after a return from
        // the background replays the range.
        if (appisenterbackground) {
            appisenterbackground = false;
            handler.sendEmptyMessage(3);
            if (StarrySky.with().isPlaying()) {
                activityHandler.sendEmptyMessage(22);
            }
        } else {
            activityHandler.sendEmptyMessage(18);
            hasSongData();
        }
    }

    private Dialog loading_dialog;
    private LayoutInflater inflater;
    private SharedPreferences.Editor editor;
    private AlertDialog imgErrorDialog;

    /**
     * Loads an icon for a box and sets it 16x16 dp as the box's left drawable with 4 dp padding.
     * The listener does not handle the result, so failures leave the box without an icon.
     */
    private void GlideDrawable(final mTextView tv_kuang, String url) {
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
        CustomTarget<Drawable> customTarget = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, AppUtils.dp2px(16), AppUtils.dp2px(16));
                tv_kuang.setCompoundDrawables(resource, null, null, null);//只放左边
                tv_kuang.setCompoundDrawablePadding(AppUtils.dp2px(4));
                tv_kuang.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        };
        GlideTry.glideDrawableTry(mContext, url, listener,customTarget);
    }


    /**
     * Counts one more play of the current clip and turns off repeat. With "sw_readnumber" at 3,
     * calls move read_time 1→2→3, and the third call returns true and resets it to 1. needPause is
     * always set, so the next clip to start pauses for a gap.
     */
    public boolean PlayMode_ONE() {
        boolean lian_next = false;
        StarrySky.with().setRepeatMode(200, false);
        if (read_time >= preferences.getInt("sw_readnumber", 1)) {
            lian_next = true;
            read_time = 1;
        } else {
            read_time++;
        }
        needPause = true;
        return lian_next;
    }

    /**
     * The same count as PlayMode_ONE, but repeat stays on while plays remain and is switched off
     * with the call that returns true.
     */
    public boolean PlayMode_TWO() {
        boolean lian_next = false;
        if (read_time >= preferences.getInt("sw_readnumber", 1)) {
            lian_next = true;
            read_time = 1;
            StarrySky.with().setRepeatMode(200, false);
        } else {
            read_time++;
            StarrySky.with().setRepeatMode(200, true);
        }
        needPause = true;
        return lian_next;
    }

    /**
     * Stops all playback. It hides the box and translation shown last, stops the player, sends
     * messages 23 and 15, and sets isFinishBuffing so the next buffering does not arm the timeout.
     */
    private void stopAnd() {
        if (tv_fanyi != null && tv_fanyi.getVisibility() == View.VISIBLE) {
            if (tv_kuang.getType() != 4) {
                tv_kuang.setBackgroundResource(drawable_show_or_no);
            }
            tv_fanyi.setVisibility(View.INVISIBLE);
        }

        lianduOnlyPage = false;
        StarrySky.with().stopMusic();
        activityHandler.sendEmptyMessage(23);

        activityHandler.sendEmptyMessage(15);

        isFinishBuffing = true;
    }

    /**
     * Picks the box drawables from the show preference (default false when what is 1, true
     * otherwise) and the mode. FUDU or the show setting makes boxes visible. The yellow start
     * drawable is assigned only while b is true.
     */
    private void KuangXianShi() {
        boolean showSwitch;
        if (what == 1) {
            showSwitch = preferences.getBoolean("switch_show", false);
        } else {
            showSwitch = preferences.getBoolean("switch_show_zizhi", true);
        }

        if (showSwitch || Reading2ContentActivity.FUDU) {
            if (b) {
                drawable_dian = R.drawable.mtextview_press_show;
                drawable_show_or_no = R.drawable.mtextview;
                drawable_dian_huang = R.drawable.mtextview_press_huang;

            } else {
                if (showSwitch) {
                    drawable_dian = R.drawable.mtextview_press_show;
                    drawable_show_or_no = R.drawable.mtextview;
                } else {
                    drawable_dian = R.drawable.mtextview_press;
                    drawable_show_or_no = R.drawable.mtextview_yincang;
                }
            }
        } else {
            drawable_dian = R.drawable.mtextview_press;
            drawable_show_or_no = R.drawable.mtextview_yincang;
        }
    }

    /**
     * Once true, flickerThree returns at once. notifyallitem sets it when no flicker is wanted or
     * when the mode is not DIANDU.
     */
    public boolean alreadyFlicker = false;//标记是否已经闪烁过一次了

    /**
     * Resets every box in textViewArrayList to its normal look, empties the list, stops any
     * flicker timer and resets the tick count. notifyallitem calls it before redrawing the boxes.
     */
    public void clearFlickerThree() {
        for (int i = 0; i < textViewArrayList.size(); i++) {
            textViewArrayList.get(i).setBackgroundResource(drawable_show_or_no);
        }
        textViewArrayList.clear();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        count = 0;
    }

    private int count = 0;

    /**
     * Flickers the boxes every 450 ms on the UI thread, which requires context to be an Activity.
     * Ticks 1, 3 and 5 show them, ticks 2 and 4 hide them, and tick 6 restores the normal look and
     * cancels the timer, about 2.7 s in all.
     */
    private void flickerThree() {
        if (alreadyFlicker) {
            return;
        }
        alreadyFlicker = true;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(() -> {
                    count++;
                    if (count >= 6) {
                        for (int i = 0; i < textViewArrayList.size(); i++) {
                            textViewArrayList.get(i).setBackgroundResource(drawable_show_or_no);
                        }
                        timer.cancel();
                    } else {
                        for (int i = 0; i < textViewArrayList.size(); i++) {
                            if (count % 2 == 1) {
                                textViewArrayList.get(i).setBackgroundResource(R.drawable.mtextview);
                            } else {
                                textViewArrayList.get(i).setBackgroundResource(R.drawable.mtextview_yincang);
                            }
                        }
                    }
                });
            }
        }, 0, 450);
    }

    /**
     * Set before LIANDU starts from a list or after a synthesis of type 1. The first PLAYING event
     * clears it and may jump to the saved song id.
     */
    private boolean first_liandu = false;

    /**
     * 生成复读区间的播放列表
     *
     * @param begin 起点
     * @param end   终点
     */
    private void fudu_show(int begin, int end) {
        // Picks the range clips from the live playlist by the page's place in the range. With
        // begin_page 2 (begin 3) and end_page 4 (end 1), page 2 keeps ids >= 3, page 3 keeps all,
        // and page 4 keeps ids <= 1. A one-page range keeps begin..end.
        list_ok.clear();

        if (begin_page == end_page) {
            for (int i = 0; i < getSongInfoList().size(); i++) {
                if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= begin && Integer.parseInt(getSongInfoList().get(i).getSongId()) <= end) {
                    list_ok.add(getSongInfoList().get(i));
                }
            }
        } else if (page == begin_page) {/*起始页*/
            for (int i = 0; i < getSongInfoList().size(); i++) {
                if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= begin) {
                    list_ok.add(getSongInfoList().get(i));
                }
            }
        } else if (page == end_page) { /*结束页*/
            for (int i = 0; i < getSongInfoList().size(); i++) {
                if (Integer.parseInt(getSongInfoList().get(i).getSongId()) <= end) {
                    list_ok.add(getSongInfoList().get(i));
                }
            }
        } else {
            list_ok.addAll(getSongInfoList());
        }

        // Each kept clip gets "fuduid", its position in list_ok. An empty selection leaves the
        // player's playlist unchanged.
        if (!list_ok.isEmpty()) {
            for (int i = 0; i < list_ok.size(); i++) {
                HashMap<String, String> mHashMap = list_ok.get(i).getHeadData();
                if (mHashMap != null) {
                    String id = String.valueOf(i);
                    mHashMap.remove("fuduid");
                    mHashMap.put("fuduid", id);
                    list_ok.get(i).setHeadData(mHashMap);
                }
            }
            StarrySky.with().updatePlayList(list_ok);
        }
    }

    private void playFudu() {
        //音频地址为空时，重新发起合成
        if (!list_ok.isEmpty()) {
            // Plays list_ok from its first clip. A first clip without a URL is synthesised with
            // type 3, which plays list_ok from index 0 on success, and any failure goes to message
            // 11.
            try{
                SongInfo songInfo = list_ok.get(0);
                if (!StringUtils.isNotEmpty(songInfo.getSongUrl())) {
                    HashMap<String, String> hashMap = songInfo.getHeadData();
                    if (hashMap!=null && hashMap.containsKey("text") && hashMap.containsKey("share_id")) {
                        String text = hashMap.get("text");
                        String roleVoice = hashMap.get("role_voice");
                        String share_id = hashMap.get("share_id");
                        getVoiceTTs(text, share_id, 0, 3, roleVoice);
                    }
                } else {
                    StarrySky.with().playMusic(list_ok, 0);
                }
            }catch (Exception e){
                handler.sendEmptyMessage(11);
            }
        }
    }

    //处理歌曲播放完暂停的情况
    private void dealSongPlay() {
        // Runs when a clip ends naturally (IDLE with no stop). In DIANDU the same clip plays again
        // until the count is reached, then the icon resets (23). FUDU and LIANDU move to the next
        // clip once the count is reached, or to the next page at the end of the list; otherwise
        // the current clip plays again.
        if (Reading2ContentActivity.DIANDU) {//点读
            //1.播放次数已满，停止播放 2.重复播放当前音频

            if (PlayMode_TWO()) {
                activityHandler.sendEmptyMessage(23);
            } else {
                StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
            }

        } else if (Reading2ContentActivity.FUDU) {//复读
            if (PlayMode_TWO()) {
                if (StarrySky.with().isSkipToNextEnabled()) {
                    dealNullSongUrl();
                    return;
                }
                dealSongPlayFuDu();//播放下一页
            } else {
                StarrySky.with().playMusic(getSongInfoList(), StarrySky.with().getNowPlayingIndex());
            }

        } else if (Reading2ContentActivity.LIANDU) {//连读
            if (PlayMode_TWO()) {
                if (StarrySky.with().isSkipToNextEnabled()) {
                    dealNullSongUrl();
                    return;
                }
                dealSongPlayLianDu();//播放下一页
            } else {
                StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
            }
        }
    }

    //判断是复读还是连读，定位到下一首；songUrl为空时重新发起合成，否则播放下一首
    private void dealNullSongUrl() {
        //判断是否是复读
        SongInfo songInfo = null;
        // Finds the clip after the current one: in FUDU its "fuduid" plus 1 in list_ok, otherwise
        // its song id plus 1 in the live playlist. A clip with a URL is skipped to, and one
        // without is synthesised with type 3 in FUDU or type 2 otherwise. The caller checks
        // isSkipToNextEnabled first so that a next clip exists.
        HashMap<String, String> hashMap;
        int poistion = 0;
        if (Reading2ContentActivity.FUDU) {
            SongInfo songInfo1 = StarrySky.with().getNowPlayingSongInfo();
            if (songInfo1 != null) {
                hashMap = songInfo1.getHeadData();
                if (hashMap != null) {
                    poistion = Integer.parseInt(hashMap.get("fuduid"));
                    poistion++;
                    songInfo = list_ok.get(poistion);
                }
            }
        } else {
            poistion = Integer.parseInt(StarrySky.with().getNowPlayingSongId());
            poistion++;
            songInfo = getSongInfoList().get(poistion);
        }

        if (songInfo != null) {
            if (!StringUtils.isNotEmpty(songInfo.getSongUrl())) {
                hashMap = songInfo.getHeadData();
                if (hashMap != null && hashMap.containsKey("text") && hashMap.containsKey("share_id")) {
                    String text = hashMap.get("text");
                    String roleVoice = hashMap.get("role_voice");
                    String share_id = hashMap.get("share_id");
                    StarrySky.with().pauseMusic();
                    if (Reading2ContentActivity.FUDU) {
                        getVoiceTTs(text, share_id, poistion, 3, roleVoice);
                    } else {
                        getVoiceTTs(text, share_id, poistion, 2, roleVoice);
                    }
                }
            } else {
                StarrySky.with().skipToNext();
            }
        }
    }

    /**
     * LIANDU at the end of the current page: the last page stops with the finished toast. Any
     * other page resets the icon and plays the gap, after which mode 1 asks the activity to turn
     * the page (24).
     */
    private void dealSongPlayLianDu() {
        needPause = false;
        //连读
        if (page >= mDataList.size() - 1) {
            stopAnd();
            ToastUtil.show_center(context, "本书已经读完啦~");
        } else {
            activityHandler.sendEmptyMessage(23);
            mode = 1;
            startAudioList();
        }
    }

    private void dealSongPlayFuDu() {
        // Moves through the range and wraps round. With begin_page 2 and end_page 4, pages run
        // 2→3→4→2, and after the gap, mode 0 sends message 6 to replay.
        if (page != end_page) {
            linshi_page++;
        } else {
            linshi_page = begin_page;
        }
        activityHandler.sendEmptyMessage(23);
        mode = 0;
        startAudioList();
    }

    /**
     * Builds and shows at once the two-button dialog with "reload" and "cancel". Callers attach
     * the button handlers after it is already showing.
     */
    private AlertDialog createAlertDialog(String dialog_content_sencond) {
        return new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, dialog_content_sencond)
                .show();
    }

    private void songListener() {
        // Repeat starts off. The listener turns player stage changes into the gap, repeat and
        // page-turn steps above, and it is the only place that reacts to playback ending or
        // failing.
        StarrySky.with().setRepeatMode(200, false);
        //数据处理，状态改变
        StarrySky.with().addPlayerEventListener(stage -> {
            switch (stage.getStage()) {
                //播放中
                case "PLAYING":
                    // Playback started, so the buffering timeout is cancelled and the loading
                    // animation is hidden.
                    handler.removeMessages(9);
                    //隐藏加载动画
                    activityHandler.sendEmptyMessage(18);

                    // needPause set by the count methods or by SWITCH makes every clip start with
                    // a pause. isnext then makes the PAUSE event play the gap and resume.
                    if (needPause) {
                        isnext = true;
                        StarrySky.with().pauseMusic();
                    } else if (!isSeeking) {

                        //连读，开始播放前，若有记录播放位置，则直接跳转
                        if (Reading2ContentActivity.LIANDU && first_liandu) {
                            // Runs once after a list start. If a LIANDU song id was saved, it
                            // pauses and restarts there, and BeginLianDu's own PLAYING event finds
                            // this flag cleared, so there is no loop.
                            first_liandu = false;

                            String songId = SharepUtils.getString_info(mContext, "liandusongid");
                            if (StringUtils.isNotEmpty(songId)) {
                                StarrySky.with().pauseMusic();
                                BeginLianDu(songId);
                            }
                        }

                        //连读记录当前播放的id
                        if (Reading2ContentActivity.LIANDU) {
                            // Each LIANDU clip that starts is saved under "liandusongid", so a
                            // later LIANDU start resumes from it.
                            SharepUtils.setString_info(mContext, StarrySky.with().getNowPlayingSongId(), "liandusongid");
                        }

                        // Message 22 shows the playing icon, except in FUDU while a translation
                        // clip is playing.
                        if (!Reading2ContentActivity.FUDU) {
                            activityHandler.sendEmptyMessage(22);
                        } else {
                            //fanyi为1时不显示放音标志
                            if (!isFanyi()) {
                                activityHandler.sendEmptyMessage(22);
                            }
                        }

                    }
                    isSeeking = false;
                    break;
                //缓冲中
                case "BUFFERING":
                    // Message 19 shows the buffering UI after 2 s unless PLAYING removes it. Also,
                    // unless the one-shot isFinishBuffing is set, message 9 after 8 s treats the
                    // clip as failed. Both apply only while a playlist exists.
                    handler.removeMessages(9);
                    //显示正在缓冲ui
                    activityHandler.sendEmptyMessageDelayed(19, 2000);
                    //超过时间没有取消说明缓冲失败，进行异常处理
                    if (getSongInfoList() != null && !getSongInfoList().isEmpty()) {
                        if (isFinishBuffing) {
                            isFinishBuffing = false;
                        } else {
                            handler.sendEmptyMessageDelayed(9, 8000);
                        }
                    }
                    // Playback speed comes from the "x_yusu" preference (default 1) and is applied
                    // on each buffering.
                    float yusu = preferences.getFloat("x_yusu", 1f);
                    StarrySky.with().onDerailleur(false, yusu);
                    break;
                //停止播放
                case "IDLE":
                    // IDLE always sends message 20. An explicit stop clears the pause, repeat
                    // count, pending resume and timeout, and then ends the chain here.
                    activityHandler.sendEmptyMessage(20);
                    if (stage.isStop()) {
                        activityHandler.sendEmptyMessage(23);
                        needPause = false;
                        handler.removeMessages(10);
                        read_time = 1;
                        handler.removeMessages(9);
                        //隐藏加载动画
                        activityHandler.sendEmptyMessage(18);
                        return;
                    }

                    // A natural end with a URL always moves on. With an empty URL, dealIDLE
                    // alternates so that only every other such event calls dealSongPlay: the first
                    // sets it and moves on, the second just clears it.
                    if (StringUtils.isNotEmpty(StarrySky.with().getNowPlayingSongUrl())) {
                        dealIDLE = false;
                        dealSongPlay();
                    } else {
                        if (dealIDLE) {
                            dealIDLE = false;
                        } else {
                            dealIDLE = true;
                            dealSongPlay();
                        }
                    }
                    break;
                //暂停播放
                case "PAUSE":
                    //不是翻译播放时调整图标
                    if (!isFanyi()) {
                        // Outside translation playback, a pause resets the icon. If needPause
                        // caused the pause, the gap plays in mode 2 and message 10 resumes
                        // afterwards.
                        activityHandler.sendEmptyMessage(23);
                        if (isnext) {
                            mode = 2;
                            startAudioList();
                        }
                    }

                    break;
                //播放错误
                case "ERROR":
                    // If the failing clip's head data still holds text and share_id, the clip is
                    // synthesised again at the same playlist index.
                    SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
                    //处理音频播放失败 重新合成问题
                    if (songInfo != null) {
                        HashMap<String, String> hashMap = songInfo.getHeadData();
                        if (hashMap != null && hashMap.containsKey("text") && hashMap.containsKey("share_id")) {
                            String text = hashMap.get("text");
                            String roleVoice = hashMap.get("role_voice");
                            String share_id = hashMap.get("share_id");
                            // On an error, text that can be synthesised is sent again to the
                            // speech service and played at its playlist index, with type 3 in
                            // repeat mode and type 2 otherwise. Anything else goes to the error
                            // dialog.
                            int i = StarrySky.with().getNowPlayingIndex();
                            getVoiceTTs(text, share_id, i, Reading2ContentActivity.FUDU ? 3 : 2, roleVoice);
                        } else {
                            songErrorHandle();
                        }
                    } else {
                        songErrorHandle();
                    }
                    break;
                //切换歌曲
                case "SWITCH":
                    // Changing track sets needPause so the new clip pauses on PLAYING and gets a
                    // gap. Translation clips are left out.
                    if (!isFanyi()) {
                        activityHandler.sendEmptyMessage(23);
                        needPause = true;
                    }
                    break;
            }
        }, "reading_diandubook_paishu");
    }

    //歌曲地址为空或播放失败后发起重新合成
    private void getVoiceTTs(final String data, String share_id, final int index, final int type, String role_voice) {
        // Asks the speech service for audio of a clip's text. On code 2000 the clip at index in
        // the live playlist gets the audio URL and the translation as its name, and its head
        // "text" is replaced by the URL. The list is reloaded, reported through operate, and
        // played by type: 1 the list from index, 2 the clip whose id is index, 3 list_ok from
        // index. onError is empty, so a failed request leaves playback as it was.
        String APP_SECRET = "APP-Secret";
        String APP_ID = "APP-Key";
        Map<String, String> headers = new HashMap<>();
        headers.put(APP_ID, APP_SECRET);
        headers.put(APP_SECRET, APP_SECRET);
        Map<String, String> params = new HashMap<>();
        // The text goes as single-line Base64 of the default-charset bytes, together with the role
        // voice, share id and the user id and key from preferences.
        byte[] b = data.getBytes();
        String str1 = Base64.encodeToString(b, Base64.NO_WRAP);
        params.put("text", str1);
        params.put("role_voice", role_voice);
        params.put("share_id", share_id);
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        // The request is tagged with the activity's local class name, and mContext must be an
        // Activity for this cast.
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get()
                .url(NetConfig.PAISHU_VOICE_TTS)
                .params(params)
                .tag(((Activity) mContext).getLocalClassName());
        getBuilder.headers(headers).build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Code 2099 means the account is signed in elsewhere: playback stops, the app's
                // re-login routine runs, and a login dialog opens. Code 1001 shows the login
                // dialog without that routine. Any other code shows the server message.
                PaishuVoiceSelectedBean voiceTTsBean = new Gson().fromJson(response, PaishuVoiceSelectedBean.class);
                if (voiceTTsBean.getCode() == 2000) {
                    String audio = voiceTTsBean.getData().getAudio();
                    String translation = voiceTTsBean.getData().getTranslation();

                    getSongInfoList().get(index).setSongUrl(audio);
                    getSongInfoList().get(index).setSongName(translation);
                    HashMap<String, String> hashMapLianyicheng = getSongInfoList().get(index).getHeadData();
                    if (hashMapLianyicheng != null) {
                        hashMapLianyicheng.remove("text");
                        hashMapLianyicheng.put("text", audio);
                    }
                    getSongInfoList().get(index).setHeadData(hashMapLianyicheng);

                    StarrySky.with().updatePlayList(getSongInfoList());
                    operate.uploadData(audio, translation, index);
                    if (type == 1) {
                        first_liandu = true;
                        StarrySky.with().playMusic(getSongInfoList(), index);
                    } else if (type == 2) {
                        StarrySky.with().playMusicById(String.valueOf(index));
                    } else if (type == 3) {
                        // With type 3, index is a position in list_ok, and the URL set above lands
                        // in the same item because the live playlist is list_ok during FUDU.
                        StarrySky.with().playMusic(list_ok, index);
                    }
                } else if (voiceTTsBean.getCode() == 2099) {
                    //账号在其他设备登录，需要重新登录
                    StarrySky.with().stopMusic();
                    activityHandler.sendEmptyMessage(15);
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog("检测到账号在其他设备登录，请重新登录");
                } else if (voiceTTsBean.getCode() == 1001) {
                    StarrySky.with().stopMusic();
                    activityHandler.sendEmptyMessage(15);
                    showExitLoginDialog("请先登录");
                } else {
                    ToastUtil.showShort(mContext.getApplicationContext(), voiceTTsBean.getMsg());
                }
            }
        });

    }

    //验证登录
    private void showExitLoginDialog(String da) {
        // A non-cancelable prompt. "Go to login" opens LoginActivityNew with isfinish and
        // is_need_resfresh set to "1", and the second button only closes it.
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, da)
                .show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            Intent mIntent = new Intent(mContext, LoginActivityNew.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("isfinish", "1");
            mBundle.putString("is_need_resfresh", "1");
            mIntent.putExtras(mBundle);
            mContext.startActivity(mIntent);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            dialog.dismiss();
        });
    }

    /**
     * Alternates on IDLE events whose clip has no URL. See the IDLE case in songListener.
     */
    private boolean dealIDLE = false;

    /**
     * 根据当前歌曲的headData，判断播放的是否为翻译语音
     */
    private boolean isFanyi() {
        // The "is_fanyi" head value is "0" for every clip built here. It counts as a translation
        // clip only when it is "1", and a missing song or key means no.
        SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
        if (songInfo != null) {
            HashMap<String, String> hashMap = songInfo.getHeadData();
            if (hashMap != null && hashMap.containsKey("is_fanyi")) {
                return "1".equals(hashMap.get("is_fanyi"));
            }
        }
        return false;
    }

    public void diss() {
        // Undoes what showFanYi drew: the highlighted box returns to its normal look, the animated
        // frame goes back to its still image, the illustration is hidden and the translation layer
        // is emptied.
        if (tv_kuang != null) {
            if (tv_kuang.getType() != 4) {
                tv_kuang.setBackgroundResource(drawable_show_or_no);
            }
            tv_fanyi.setVisibility(View.INVISIBLE);
        }

        if (gifPlayImageView != null) {
            String str = FileUtils.getUserPath(mContext, "/Image/diandu/");
            int beginIndex = gifPlayImageView.getImage().lastIndexOf("/");
            if (beginIndex != -1) {
                Bitmap bitmap = BitmapFactory.decodeFile(str + gifPlayImageView.getImage().substring(beginIndex + 1));
                if (bitmap != null) {
                    gifPlayImageView.setImageBitmap(bitmap);
                }
            }
            gifPlayImageView = null;
        }
        if (iv_imgjiangjie != null) {
            iv_imgjiangjie.setVisibility(View.GONE);
        }
        if (cardview_imgjiangjie != null) {
            cardview_imgjiangjie.setVisibility(View.GONE);
        }
        if (fanyi_util != null) {
            fanyi_util.removeAllViews();
        }
    }

    /**
     * Highlights the box of the clip that is playing, shows its translation and illustration, and
     * starts its animation. The page is linshi_page in FUDU and page otherwise. If the page is not
     * laid out, or the id is past the page's parts, nothing is drawn.
     */
    public void showFanYi(SongInfo songInfo) {
        if (songInfo == null) {
            return;
        }
        View view = null;

        if (Reading2ContentActivity.FUDU) {
            view = Objects.requireNonNull(recyclerView.getLayoutManager()).findViewByPosition(linshi_page);
        }

        if (Reading2ContentActivity.LIANDU || Reading2ContentActivity.DIANDU) {
            view = Objects.requireNonNull(recyclerView.getLayoutManager()).findViewByPosition(page);
        }

        if (view == null) {
            return;
        }

        RelativeLayout rl_util = view.findViewById(R.id.rl_util);
        fanyi_util = view.findViewById(R.id.rl_util_fanyi);
        int SongId = Integer.parseInt(songInfo.getSongId());

        //实际的数据存放覆盖是后半段的
        if (isFanyi()) {
            // With ten clips, a translation clip with id 7 maps back to part 7 - 10/2 = 2.
            SongId = SongId - (getSongInfoList().size() / 2);
        }

        int index = SongId;
        if (SongId > list_kuang.size() - 1) {
            return;
        }

        // This maps a part index to a child index of rl_util by taking off the number of type 4
        // parts that come before it, since type 4 parts get no view. For example, with types
        // [1,4,1] and index 2, the result is child 1. A type 4 part has no box to show.
        if (list_kuang.get(index).getSpoken_type() == 4) {
            return;
        }
        {
            int polis = 0;
            //rl_util 为当前页面的框组件集合
            // polis counts the type 4 parts before the part at index.
            for (int i = 0; i < index; i++) {
                if (list_kuang.get(i).getSpoken_type() == 4) {
                    polis = polis + 1;//跳过类型4的组件
                }
            }
            index = index - polis;
        }
        /*****************显示框*********************/
        final RelativeLayout re_kuang = (RelativeLayout) rl_util.getChildAt(index);
        // tv_kuang and tv_fanyi are kept in fields so that diss and stopAnd can later reset this
        // box.
        tv_kuang = re_kuang.findViewById(R.id.mtv_kuang);
        tv_fanyi = re_kuang.findViewById(R.id.tv_fanyi);
        TextView tv_fanyi1 = re_kuang.findViewById(R.id.tv_fanyi1);
        TextView tv_fanyi2 = re_kuang.findViewById(R.id.tv_fanyi2);

        // A fresh translation bubble and a fresh highlight frame go into fanyi_util, the separate
        // layer, so the page's box views keep their layout.
        RelativeLayout re_fanyi_2 = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
        mTextView tv_kuang2 = re_fanyi_2.findViewById(R.id.mtv_kuang);
        TextView tv_fanyi_2 = re_fanyi_2.findViewById(R.id.tv_fanyi);
        /*****************添加框*********************/
        RelativeLayout re_kuang2 = (RelativeLayout) inflater.inflate(R.layout.kuang, null, false);
        TextView mtv_kuang = re_kuang2.findViewById(R.id.mtv_kuang);

        //设置框的位置、大小
        LayoutParams layoutParams;
        // l is the extra frame thickness: 0 for normal boxes and 6 px for type 4, whose frame
        // grows 6 px on every side and is drawn in the box's own colour.
        int l = 0;
        if (tv_kuang.getType() != 4) {
            tv_kuang.setBackgroundResource(drawable_dian);
            mtv_kuang.setBackgroundResource(R.drawable.mtextview_press);
            layoutParams = new LayoutParams(tv_kuang.getWidth(), tv_kuang.getHeight());
            layoutParams.setMargins(tv_kuang.getL(), tv_kuang.getT(), 0, 0);
        } else {
            mtv_kuang.setBackgroundResource(R.drawable.mtextview_press2);
            ((GradientDrawable) mtv_kuang.getBackground()).setStroke(6, tv_kuang.getkuang_color());
            l = 6;
            layoutParams = new LayoutParams(tv_kuang.getWidth() + 12, tv_kuang.getHeight() + 12);
            layoutParams.setMargins(tv_kuang.getL() - 6, tv_kuang.getT() - 6, 0, 0);
        }
        mtv_kuang.setLayoutParams(layoutParams);

        //显示文字
        //翻译字段为空时，显示当前点读音频的中文
        String fanyiStr = "";
        // The clip name, which is set to the translation after synthesis, comes first, and the
        // part's Chinese text is the fallback. An empty result shows no bubble.
        if (StringUtils.isNotEmptypro(songInfo.getSongName())) {
            fanyiStr = songInfo.getSongName();
        } else if (StringUtils.isNotEmptypro(tv_kuang.getAudio_fanyi())) {
            fanyiStr = tv_kuang.getAudio_fanyi();
        }
        fanyi_util.addView(re_kuang2);

        /***************添加文字********************/
        if (fanyiStr != null && !fanyiStr.isEmpty() && preferences.getBoolean("show_fanyi", true)) {
            // The bubble is added only if the "show_fanyi" preference is on, which defaults to
            // true.
            tv_fanyi_2.setText(fanyiStr);
            //设置框的位置、大小
            LayoutParams fanyiLayoutParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            //若超出则在框的正下方显示
            int t = tv_kuang.getT() - tv_fanyi.getHeight() - l;
            // The bubble goes above the box. If that would start above the top, it goes below.
            // Below, the three wrap variants are tried against the page's stored height: full
            // margin, half margin, then quarter margin.
            if (t < 0) {
                t = tv_kuang.getT() + tv_kuang.getHeight() + l;//显示到框的下方
                if (t + tv_fanyi.getHeight() > mDataList.get(page).getHeight()) {
                    if (t + tv_fanyi1.getHeight() > mDataList.get(page).getHeight()) {
                        if (t + tv_fanyi2.getHeight() > mDataList.get(page).getHeight()) {
                            // When even the narrowest variant overflows, equal widths mean the
                            // text did not wrap differently, so it keeps the box's left edge.
                            // Otherwise it moves to the left edge. Both cases drop to 12 sp.
                            if(tv_fanyi2.getWidth() == tv_fanyi.getWidth() || tv_fanyi1.getWidth() == tv_fanyi.getWidth()){
                                fanyiLayoutParams.setMargins(tv_kuang.getL(), t, 0, 0);
                                tv_fanyi_2.setTextSize(12);

                            }else {
                                fanyiLayoutParams.setMargins(0, t, 0, 0);
                                tv_fanyi_2.setTextSize(12);
                            }
                        }else{
                            fanyiLayoutParams.setMargins(tv_kuang.getL() / 4, t, 0, 0);
                        }
                    }else{
                        fanyiLayoutParams.setMargins(tv_kuang.getL() / 2, t, 0, 0);

                    }
                } else {
                    fanyiLayoutParams.setMargins(tv_kuang.getL(), t, 0, 0);
                }
            } else {
                fanyiLayoutParams.setMargins(tv_kuang.getL(), t, 0, 0);
            }
            tv_kuang2.setVisibility(View.GONE);
            tv_fanyi_2.setVisibility(View.VISIBLE);
            re_fanyi_2.setLayoutParams(fanyiLayoutParams);
            fanyi_util.addView(re_fanyi_2);
        } else {
            tv_fanyi_2.setVisibility(View.INVISIBLE);
        }

        //处理分境展示
        iv_imgjiangjie = view.findViewById(R.id.iv_imgjiangjie);
        cardview_imgjiangjie = view.findViewById(R.id.cardview_imgjiangjie);
        // Normal boxes with an illustration show it scaled to the box width. Box width 300 and a
        // 600x400 bitmap give height 300*400/600 = 200. If it would pass the page's stored height,
        // it moves up by the overflow y.
        if (StringUtils.isNotEmpty(tv_kuang.getImg_url()) && tv_kuang.getType() != 4) {
            RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            };
            // The frame thickness is copied into a final local so the Glide callback can use it.
            final int kuang_width = l;
            CustomTarget<Bitmap> customTarget = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Once the illustration is loaded, it covers the box, so the highlight is
                    // removed from both the box and the frame.
                    tv_kuang.setBackgroundResource(drawable_show_or_no);
                    mtv_kuang.setBackgroundResource(drawable_show_or_no);
                    int start_w = resource.getWidth();
                    int start_h = resource.getHeight();

                    int w = tv_kuang.getWidth() * start_h / start_w;

                    int y = 0;
                    LayoutParams layoutParams;
                    if (tv_kuang.getT() + w > mDataList.get(page).getHeight()) {
                        y = tv_kuang.getT() + w - mDataList.get(page).getHeight();
                        layoutParams = new LayoutParams(tv_kuang.getWidth(), w);
                        layoutParams.setMargins(tv_kuang.getL(), tv_kuang.getT() - y, 0, 0);
                    } else {
                        layoutParams = new LayoutParams(tv_kuang.getWidth(), w);
                        layoutParams.setMargins(tv_kuang.getL(), tv_kuang.getT(), 0, 0);
                    }

                    cardview_imgjiangjie.setLayoutParams(layoutParams);
                    iv_imgjiangjie.setImageBitmap(resource);
                    if (tv_fanyi_2.getVisibility() == View.VISIBLE) {
                        if (fanyi_util != null) {
                            // Places the bubble again relative to the illustration, shifted by y.
                            // If it still does not fit above and the illustration is taller than
                            // the box, it goes below the illustration with the same three-variant
                            // check. If it fits above but the illustration moved, only the top
                            // changes.
                            int y_fanyi = tv_kuang.getT() - tv_fanyi.getHeight() - kuang_width - y;
                            if (y_fanyi < 0) {
                                if (w - y > tv_kuang.getHeight()) {
                                    //显示到框的下方
                                    y_fanyi = tv_kuang.getT() + kuang_width + w - y;
                                    fanyi_util.removeAllViews();
                                    LayoutParams layoutParams2 = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                            LayoutParams.WRAP_CONTENT);
                                    if (y_fanyi + tv_fanyi.getHeight() > mDataList.get(page).getHeight()) {
                                        if (y_fanyi + tv_fanyi1.getHeight() > mDataList.get(page).getHeight()) {
                                           if (y_fanyi + tv_fanyi2.getHeight() > mDataList.get(page).getHeight()){
                                               if(tv_fanyi2.getWidth() == tv_fanyi.getWidth() || tv_fanyi1.getWidth() == tv_fanyi.getWidth()){
                                                   layoutParams2.setMargins(tv_kuang.getL(), y_fanyi, 0, 0);
                                                   tv_fanyi_2.setTextSize(12);

                                               }else {
                                                   layoutParams2.setMargins(0, y_fanyi, 0, 0);
                                                   tv_fanyi_2.setTextSize(12);
                                               }
                                           }else{
                                               layoutParams2.setMargins(tv_kuang.getL() / 4, y_fanyi, 0, 0);
                                           }
                                        }else{
                                            layoutParams2.setMargins(tv_kuang.getL() / 2, y_fanyi, 0, 0);
                                        }
                                    } else {
                                        layoutParams2.setMargins(tv_kuang.getL(), y_fanyi, 0, 0);
                                    }
                                    re_fanyi_2.setLayoutParams(layoutParams2);
                                    fanyi_util.addView(re_fanyi_2);
                                }
                            } else {
                                if (y != 0) {
                                    fanyi_util.removeAllViews();
                                    LayoutParams layoutParams2 = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                            LayoutParams.WRAP_CONTENT);
                                    layoutParams2.setMargins(tv_kuang.getL(), y_fanyi, 0, 0);
                                    re_fanyi_2.setLayoutParams(layoutParams2);
                                    fanyi_util.addView(re_fanyi_2);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            };
            GlideTry.glideBitmapTry(mContext, tv_kuang.getImg_url(), listener, customTarget);
            iv_imgjiangjie.setVisibility(View.VISIBLE);
            cardview_imgjiangjie.setVisibility(View.VISIBLE);
        } else {
            iv_imgjiangjie.setVisibility(View.GONE);
            cardview_imgjiangjie.setVisibility(View.GONE);
        }

        // Only one animation plays at a time. A different previous frame goes back to its still
        // image, then the APNG named by this box's g_img2 is played from the local folder and
        // remembered for diss.
        GifImageView gifImageView = re_kuang.findViewById(R.id.image_view);
        if (gifImageView != null) {
            if (gifPlayImageView != null) {
                if (!gifImageView.getImage_gif().equals(gifPlayImageView.getImage_gif())) {
                    //将上一个播放的动图恢复为静态图
                    String str = FileUtils.getUserPath(mContext, "/Image/diandu/");
                    int beginIndex = gifPlayImageView.getImage().lastIndexOf("/");
                    if (beginIndex != -1) {
                        Bitmap bitmap = BitmapFactory.decodeFile(str + gifPlayImageView.getImage().substring(beginIndex + 1));
                        if (bitmap != null) {
                            gifPlayImageView.setImageBitmap(bitmap);
                        }
                    }
                }
            }

            String str = FileUtils.getUserPath(mContext, "/Image/diandu/");
            int beginIndex = gifImageView.getImage_gif().lastIndexOf("/");
            if (beginIndex != -1) {
                String name = gifImageView.getImage_gif().substring(beginIndex + 1);
                FileLoader fileLoader = new FileLoader(str + name);
                APNGDrawable apngDrawable = new APNGDrawable(fileLoader);
                gifImageView.setImageDrawable(apngDrawable);
                gifPlayImageView = gifImageView;
            } else {
                gifPlayImageView = null;
            }
        }
    }

    public void notifyallitem(int position) {
        // KuangXianShi runs first because show_kuang and the flicker read the drawable ids it
        // sets. A holder without a known image width has all its layers cleared instead. Message
        // 28 with arg2 1, which hides the loading animation, is sent in every case.
        KuangXianShi();

        SuperViewHolder superViewHolder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (superViewHolder!=null) {
            RelativeLayout rl_util_fu = superViewHolder.getView(R.id.rl_util_biao);
            RelativeLayout rl_util_show = superViewHolder.getView(R.id.rl_util);
            RelativeLayout noteIv = superViewHolder.getView(R.id.rl_note);
            TextView tv_autopage = superViewHolder.getView(R.id.tv_autopage);

            if (mDataList.get(position).getWidth() != 0) {
                if (Reading2ContentActivity.DIANDU) {
                    // In DIANDU, boxes that are hidden by preference flicker once so the user can
                    // see where they are. Boxes that are already shown, and other modes, set
                    // alreadyFlicker so no flicker starts.
                    clearFlickerThree();
                    show_kuang(list_kuang, position, rl_util_show, rl_util_fu, noteIv);
                    if (what == 1) {
                        if (!preferences.getBoolean("switch_show", false)) {
                            flickerThree();
                        } else {
                            alreadyFlicker = true;
                        }
                    } else {
                        if (!preferences.getBoolean("switch_show_zizhi", true)) {
                            flickerThree();
                        } else {
                            alreadyFlicker = true;
                        }
                    }
                } else {
                    //非点读模式不闪烁
                    alreadyFlicker = true;
                    show_kuang(list_kuang, position, rl_util_show, rl_util_fu, noteIv);
                }

                // The auto-added page label shows only on the current page of a page with add_page
                // "1", and its text is the page value.
                if ("1".equals(mDataList.get(position).getAdd_page()) && position == page) {
                    tv_autopage.setVisibility(View.VISIBLE);
                    tv_autopage.setText(mDataList.get(position).getPage());
                } else {
                    tv_autopage.setVisibility(View.GONE);
                }
            } else {
                rl_util_show.removeAllViews();
                rl_util_fu.removeAllViews();
                noteIv.removeAllViews();
                tv_autopage.setVisibility(View.GONE);
            }
        }
        //隐藏加载动画
        Message message = new Message();
        message.what = 28;
        message.arg1 = position;
        message.arg2 = 1;
        activityHandler.sendMessage(message);
    }

    /**
     * Must be set to the page on screen before its image finishes loading: image callbacks, taps
     * and the LIANDU page checks all compare against this value.
     */
    public void setpage(int page) {
        this.page = page;
    }

    //间隔音频播放到设定时长后，按当前模式继续
    @Override
    public void mediaPlayCallBack(int MediaPlayType, int mFlag, int percent) {
        // Continues once the gap player's progress reaches the "jiangetime" value with flag 3. It
        // dispatches the same way as a zero gap in startAudioList: mode 0 replays the range, 1
        // turns the LIANDU page, 2 resumes the paused clip.
        if (percent == preferences.getInt("jiangetime", 2) && mFlag == 3) {
            if (mode == 0) {
                handler.sendEmptyMessage(6);
            } else if (mode == 1) {
                activityHandler.sendEmptyMessage(24);
            } else if (mode == 2) {
                handler.sendEmptyMessage(10);
            }
        }
    }


    /**
     * Raw resource ids for the gap, rebuilt for every gap by setAudioList.
     */
    private ArrayList<Integer> audioList = null;

    private void setAudioList(int jiangetime) {
        audioList = new ArrayList<>();
        // One silent clip per unit of the gap setting, so a "jiangetime" of 2 queues two of them.
        for (int i = 0; i < jiangetime; i++) {
            audioList.add(R.raw.kongbai);
        }
    }

    private void startAudioList() {
        // With the sleep switch on and the screen off, a chain step after the sleep end time sends
        // message 27 and stops there. Otherwise the gap plays.
        if (preferences.getBoolean("sleepswitch_show", false)) {
            if (!Reading2ContentActivity.screen_ison) {
                if (Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date())) > Reading2ContentActivity.sleep_endtime) {
                    activityHandler.sendEmptyMessage(27);
                    return;
                }
            }
        }
        int jiangetime = preferences.getInt("jiangetime", 2);
        // A zero gap skips the silent clips and continues at once with the same dispatch as
        // mediaPlayCallBack.
        if (jiangetime == 0) {
            if (mode == 0) {
                handler.sendEmptyMessage(6);
            } else if (mode == 1) {
                activityHandler.sendEmptyMessage(24);
            } else if (mode == 2) {
                handler.sendEmptyMessage(10);
            }
        } else {
            setAudioList(jiangetime);
            MediaPlay.startMediaPlayList(mContext, this, audioList, 0);
        }
    }

    //回收复用的holder中的图片，并移除正在加载的任务
    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing the Glide request keeps a late load from landing in the reused view or changing
        // the stored size of another page. Glide errors, for example when the activity is already
        // destroyed, are ignored.
        ImageView imageView = holder.getView(R.id.iv_content);
        if (imageView != null) {
            try {
                Glide.with(context).clear(imageView);
            } catch (Exception ignore) {
            }
        }
    }

    private void songErrorHandle() {
        // Reports the failure, then cancels every pending step on both handlers, including the
        // timeout, gaps and page turns, before deciding how to recover.
        CrashReport.postCatchedException(new Throwable("点读页音频播放错误" +
                "  =>  uid = " + SharepUtils.getUserUSER_ID(mContext) +
                "  songUrl:" + StarrySky.with().getNowPlayingSongId() +
                "   page:" + page + "  bid:" + bid
        ));
        handler.removeMessages(9);

        activityHandler.sendEmptyMessage(23);

        StarrySky.with().stopMusic();
        //清除连贯性操作
        handler.removeCallbacksAndMessages(null);
        // The activity handler is cleared too, so message 18 is sent again afterwards to hide the
        // loading animation.
        activityHandler.removeCallbacksAndMessages(null);
        //隐藏加载动画
        activityHandler.sendEmptyMessage(18);

        // If the URL rewrite gives a different non-empty URL, the clip is updated in the live
        // playlist and retried by id without a dialog.
        String fixUrl = MyGlideModule.replaceOldUrl(StarrySky.with().getNowPlayingSongUrl(), 2);
        if (StringUtils.isNotEmpty(fixUrl) && !fixUrl.equals(StarrySky.with().getNowPlayingSongUrl())) {
            getSongInfoList().get(StarrySky.with().getNowPlayingIndex()).setSongUrl(fixUrl);
            StarrySky.with().updatePlayList(getSongInfoList());
            StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
        } else {
            // Online, the failure is reported and a dialog offers a retry, which shows the
            // buffering UI after 2 s and plays the same id again, or a cancel, which stops
            // everything. Offline, the offline message is shown and playback stops.
            if (Util.isConnect(mContext)) {
                MyGlideModule.ossFail(fixUrl, 2);
                AlertDialog dialog = createAlertDialog("音频资源加载失败，请重新加载");
                dialog.setCancelable(false);
                dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
                    activityHandler.sendEmptyMessageDelayed(19, 2000);
                    StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                    dialog.dismiss();
                });
                dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                    stopAnd();
                    dialog.dismiss();
                });
            } else {
                activityHandler.sendEmptyMessage(26);
                stopAnd();
            }
        }
    }
}
