/*
 * Shows one previously answered practice question for review: the question stem with a type label,
 * the correct answer in green, the source lines, an optional analysis and an audio bar. On resume,
 * if the question body is still null, the full item is fetched from the wrong-content endpoint
 * first. Otherwise the views are built straight from the stored data. Playback belongs to the host
 * through PlayMusicByActivity, with the fragment also seeking StarrySky directly; the host feeds
 * back onPlayProgress and onPlayStatus, which share progress, stop and first to jump back to the
 * saved second after an error or stop. initView must run before setTextView, since it assigns
 * textView, the analysis views and mSpansManager.
 */
package com.jalririo.yingyudiandu.practise.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.adapter.AnswersAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.bean.PractiseListItemBean;
import com.jalririo.yingyudiandu.practise.manager.SpansManager;
import com.jalririo.yingyudiandu.practise.span.ColorSpan;
import com.jalririo.yingyudiandu.practise.span.LabelSpan;
import com.jalririo.yingyudiandu.practise.util.PractiseUtils;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.widget.CustomSeekBar;
import com.galvirex.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PractiseViewWrongFragment extends Fragment {

    /**
     * Inflated only once; later onCreateView calls return the same view tree.
     */
    private View rootView;
    /**
     * Position of this question in the pager; also used as the song id and passed to
     * playMusicAgain.
     */
    private int page;
    private TextView textView;
    private TextView tv_source;
    private TextView textviewAnalysis;
    private LinearLayout linearlayoutAnalysis;
    private SpansManager mSpansManager;
    /**
     * When getQuestion is null this holds only the ids (id, cid, type) needed to fetch the full
     * item, and the fetched data replaces it.
     */
    private PractiseListBean.Data practiseListBean;
    /**
     * Set in onCreate when the activity implements the interface, or replaced through
     * setOnDataChangeListener.
     */
    private PlayMusicByActivity player;
    private CustomSeekBar customSeekBar;
    /**
     * Last playback position in whole seconds, kept so playback can be sought back to it.
     */
    private int progress;
    /**
     * Raised by an error or a stop status, so the next progress callback seeks back to progress
     * instead of recording a new value.
     */
    private boolean stop = false;
    /**
     * True until a progress callback has been recorded; set back to true when playback goes idle
     * without a stop.
     */
    private boolean first = true;
    private ImageView ivPause;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Page and data are both saved so the no-argument constructor path can rebuild the
        // question in onCreate.
        outState.putInt("page", page);
        outState.putString("data", new Gson().toJson(practiseListBean));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState!=null)
            page = savedInstanceState.getInt("page", 0);
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Normal creation path, with the question data handed in directly rather than restored from a
     * bundle.
     */
    public PractiseViewWrongFragment(int page, PractiseListBean.Data practiseListBean) {
        this.page = page;
        this.practiseListBean = practiseListBean;
    }

    /** On recreation the framework uses this constructor; page and question come back from the saved bundle. */
    public PractiseViewWrongFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores what onSaveInstanceState wrote; the JSON round trip rebuilds the question
        // object.
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page", 0);
            practiseListBean = new Gson().fromJson(savedInstanceState.getString("data"), PractiseListBean.Data.class);
        }
        // A listener already set through setOnDataChangeListener is kept; otherwise the activity
        // is adopted only if it implements the interface.
        if (player == null && requireActivity() instanceof PlayMusicByActivity) {
            player = (PlayMusicByActivity) requireActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null question means only the summary ids are present, so the full item is loaded
        // before any view is built.
        if (practiseListBean.getQuestion()==null)
            getWrongContent();
        else{
            initView();
            initSkySeekBar();
            setTextView(practiseListBean.getQuestion(), textView, true,
                    PractiseUtils.getLabel(practiseListBean.getType()));
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_practise_view_answer, container, false);
        }

        // The layout is shared with the answering screen; the tips text and the top answer bar are
        // hidden here.
        tv_source = rootView.findViewById(R.id.tv_source);
        TextView tv_tips = rootView.findViewById(R.id.tv_tips);
        tv_tips.setVisibility(View.GONE);
        LinearLayout linearlayout_answer_top = rootView.findViewById(R.id.linearlayout_answer_top);
        linearlayout_answer_top.setVisibility(View.GONE);


        return rootView;
    }

    /**
     * Sends a GET with uid and key from shared preferences plus tid, cid and type taken from the
     * current summary bean.
     */
    private void getWrongContent() {
        String url = NetConfig.PRACTISE_ERROR_CONTENT;
        // cid is captured before the request because the response replaces practiseListBean, and
        // it is copied onto the new data afterwards.
        String cid = practiseListBean.getCid();
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(getContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(getContext()));
        params.put("tid", practiseListBean.getId());
        params.put("cid", cid);
        params.put("type", practiseListBean.getType());
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The request can finish after the fragment is detached, when getContext
                        // would be null, so late callbacks are dropped.
                        if (!isAdded()) return;
                        ToastUtil.showShort(getContext(), "请检查您的网络！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!isAdded()) return;
                        PractiseListItemBean bean = new Gson().fromJson(response, PractiseListItemBean.class);
                        // Only code 2000 is handled; any other code leaves the screen unchanged
                        // with no message.
                        if (bean.getCode() == 2000) {
                            LinearLayout linearlayout_answer_bottom = rootView.findViewById(R.id.linearlayout_answer_bottom);
                            linearlayout_answer_bottom.setVisibility(View.VISIBLE);
                            practiseListBean = bean.getData();
                            practiseListBean.setCid(cid);
                            initView();
                            initSkySeekBar();
                            setTextView(practiseListBean.getQuestion(), textView, true,
                                    PractiseUtils.getLabel(practiseListBean.getType()));
                                // Only items with audio are queued, each keyed by its page as a
                                // string, so the host can match the song to this page.
                                if (StringUtils.isNotEmptypro(practiseListBean.getAudio_url())) {
                                    SongInfo songInfo = new SongInfo();
                                    //songId 代表每一个播放音频的Id
                                    songInfo.setSongId(page+"");
                                    songInfo.setSongUrl(practiseListBean.getAudio_url());
                                    player.addPlayList(songInfo);
                                }
                        }
                    }
                });
    }

    /**
     * Builds the text for the given TextView; AnswersAdapter also gets this method as a callback.
     * The usable width is the screen minus 40dp when isDandu is true and minus 90dp otherwise,
     * e.g. a 1080px screen at density 3 gives 960px or 810px.
     */
    private void setTextView(String mTestStr, final TextView textView, boolean isDandu, String label) {
        // A deleted question makes initView return early, leaving textView and mSpansManager
        // unassigned, so nothing is drawn here either.
        if ("1".equals(practiseListBean.getIs_del()))
            return;
        final List<String> mTestStrMap = PractiseUtils.dealTextSign(mTestStr);
        int width = 0;
        // 题干可用显示宽度
        if (isDandu) {
            width = (int) DisplayUtil.getMobileWidthNew(requireActivity()) - AppUtils.dp2px(40);
        } else {
            width = (int) DisplayUtil.getMobileWidthNew(requireActivity()) - AppUtils.dp2px(90);
        }
        int finalWidth = width;
        // Images in the split text are loaded first; the callback then receives them as a map and
        // runs asynchronously, hence the isAdded check.
        PractiseUtils.downLoadImage(getContext(), mTestStrMap, width,
                false, (map) -> {
                    if (!isAdded()) return;
                    CharSequence charSequence = PractiseUtils.changeSpanBySign(getContext(), mTestStrMap,
                            map, ContextCompat.getDrawable(requireActivity(), R.drawable.pic_pracitise_error), mSpansManager,
                            textView.getTextSize(), false, finalWidth);
                    SpannableStringBuilder spannable = new SpannableStringBuilder();
                    // Only the stem path adds the label and fills in the correct answer and
                    // analysis; option text gets just its content.
                    if (isDandu) {
                        if (StringUtils.isNotEmptypro(label)) {
                            spannable.append(label);
                            TextPaint paint = new TextPaint(textView.getPaint());
                            spannable.setSpan(new LabelSpan(requireContext(), paint,
                                    (int) paint.measureText(label), label, AppUtils.dp2px(4)), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.append(" ");
                        }
                        TextView textView_answer_content = rootView.findViewById(R.id.textview_answer_content);
                        List<String> right;
                        // Type 4 takes its answers from the marked-up question text itself; other
                        // types use the item's right list.
                        if ("4".equals(practiseListBean.getType())) {
                            right = PractiseUtils.dealAnswersFormContent(PractiseUtils.dealTextSign(practiseListBean.getQuestion()));
                        } else
                            right = practiseListBean.getRight();
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        spannableStringBuilder.append("正确答案：");
                        // Each answer is colored green and only type 4 answers are separated by
                        // spaces, e.g. type 1 with A and C gives 正确答案：AC。 while type 4 with cat
                        // and dog gives 正确答案：cat dog。
                        for (int i = 0; i < right.size(); i++) {
                            String answers = right.get(i);
                            spannableStringBuilder.append(answers);
                            spannableStringBuilder.setSpan(new ColorSpan(requireActivity(), R.color.green_3dd269),
                                    spannableStringBuilder.length() - answers.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (i != (right.size() - 1) && "4".equals(practiseListBean.getType()))
                                spannableStringBuilder.append(" ");
                        }
                        spannableStringBuilder.append("。");

                        textView_answer_content.setText(spannableStringBuilder);

                        String explain_content = practiseListBean.getExplain_content();
                        // The analysis block is shown only for non-empty explanation text and is
                        // laid out for the screen width minus 70dp.
                        if (StringUtils.isNotEmptypro(explain_content)) {
                            linearlayoutAnalysis.setVisibility(View.VISIBLE);
                            List<String> mTestAnalysisMap = PractiseUtils.dealTextSign(explain_content);
                            PractiseUtils.downLoadImage(getContext(), mTestAnalysisMap,
                                    (int) DisplayUtil.getMobileWidthNew(requireActivity()) - AppUtils.dp2px(70),
                                    false, (mapAnalysis) -> {
                                        if (!isAdded()) return;
                                        CharSequence analysis = PractiseUtils.changeSpanBySign(getContext(), mTestAnalysisMap,
                                                mapAnalysis, ContextCompat.getDrawable(requireActivity(), R.drawable.pic_pracitise_error), mSpansManager,
                                                textView.getTextSize(), false, (int) DisplayUtil.getMobileWidthNew(requireActivity()) - AppUtils.dp2px(70));
                                        textviewAnalysis.setText(analysis);
                                    }, 1);
                        } else {
                            linearlayoutAnalysis.setVisibility(View.GONE);
                        }
                    }
                    // The label span, when present, precedes the converted question content in the
                    // same text.
                    spannable.append(charSequence);
                    textView.setText(spannable);
                }, 1);
    }

    private void initView() {
        // Deleted items stop here, before textView, the analysis views and mSpansManager are
        // assigned, so setTextView skips them too.
        if ("1".equals(practiseListBean.getIs_del())) {
            ToastUtil.showShort(requireContext().getApplicationContext(), "本题已从题库删除");
            return;
        }
        // The options list appears only for types 1, 2 and 3 with a non-empty answers list; every
        // other case hides it.
        RecyclerView recyclerViewAnswers = rootView.findViewById(R.id.recycler_view_answers);
        if (practiseListBean.getAnswers() == null || practiseListBean.getAnswers().isEmpty()) {
            recyclerViewAnswers.setVisibility(View.GONE);
        } else {
            if ("1".equals(practiseListBean.getType()) ||
                    "2".equals(practiseListBean.getType()) ||
                    "3".equals(practiseListBean.getType())) {
                recyclerViewAnswers.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerViewAnswers.setVisibility(View.VISIBLE);
                AnswersAdapter answersAdapter = new AnswersAdapter(getContext(), practiseListBean.getType(), this::setTextView);
                recyclerViewAnswers.setAdapter(answersAdapter);
                // Selected and right flags on every option are cleared before the list is handed
                // to the adapter.
                for (int i = 0; i < practiseListBean.getAnswers().size(); i++) {
                    practiseListBean.getAnswers().get(i).setSelected(false);
                    practiseListBean.getAnswers().get(i).setRight(false);
                }
                answersAdapter.setDataList(practiseListBean.getAnswers());
            } else
                recyclerViewAnswers.setVisibility(View.GONE);
        }

        linearlayoutAnalysis = rootView.findViewById(R.id.linearlayout_analysis);
        textviewAnalysis = rootView.findViewById(R.id.textview_analysis);

        textView = rootView.findViewById(R.id.textview);
        // LinkMovementMethod lets clickable spans in the stem receive taps; the transparent
        // highlight hides the tap background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_source.setVisibility(View.VISIBLE);
        // Source entries are joined with newlines under the 来源： prefix; an empty list leaves just
        // the prefix.
        StringBuilder stringBuilder = new StringBuilder("来源：");
        for (int i = 0; i < practiseListBean.getSource().size(); i++) {
            stringBuilder.append(practiseListBean.getSource().get(i));
            if (i < practiseListBean.getSource().size() - 1)
                stringBuilder.append("\n");
        }
        tv_source.setText(stringBuilder);
        // Words extracted from the marked-up question are handed to SpansManager for the stem's
        // spans.
        List<String> wordMaps = PractiseUtils.dealAnswersFormContent(PractiseUtils.dealTextSign(practiseListBean.getQuestion()));
        mSpansManager = new SpansManager(getContext(), textView, wordMaps, wordMaps, false);
    }

    /**
     * Styles the seek bar and wires its controls; dragging reports whole seconds, converted to
     * milliseconds for seekTo.
     */
    private void initSkySeekBar() {
        LinearLayout ll_control_play = rootView.findViewById(R.id.ll_control_play);
        customSeekBar = rootView.findViewById(R.id.customseekbar);
        customSeekBar.setProgressBarHeight(2.3f);

        customSeekBar.setCacheProgressBarHeight(2.3f);
        customSeekBar.setProgressBarColor(R.color.main_color99);
        customSeekBar.setplayBarColor(R.color.main_color);
        customSeekBar.setCacheProgressBarColor(R.color.transparent);
        customSeekBar.setTextBgColor(R.color.main_color);
        customSeekBar.setTextColor(R.color.maincolor_bg_white);
        customSeekBar.setTextSize(12);
        //通过回调拖动进度条
        customSeekBar.setProgressListener(i -> {
            StarrySky.with().seekTo(i * 1000L, false);
        });
        ivPause = rootView.findViewById(R.id.iv_diandu_pause);
        // Toggles playback: stops through the host while playing, otherwise asks the host to
        // replay this page.
        ivPause.setOnClickListener(v -> {
            if (StarrySky.with().isPlaying())
                player.stopMusic();
            else
                player.playMusicAgain(page);
        });

        // The player row shows only for items with audio; audio_time sets the maximum in seconds,
        // and a non-numeric value is ignored until onPlayProgress sets the maximum from the real
        // duration.
        if (StringUtils.isNotEmptypro(practiseListBean.getAudio_url())) {
            ll_control_play.setVisibility(View.VISIBLE);
            String durtionString = practiseListBean.getAudio_time();
            if (StringUtils.isNotEmptypro(durtionString)){
                try {
                    customSeekBar.setMaxProgress(Integer.parseInt(durtionString));
                }catch (Exception e){};
            }
        } else {
            ll_control_play.setVisibility(View.GONE);
        }
    }

    //currPos 当前播放的位置
    public void onPlayProgress(long currPos, long duration) {

        // When a saved position exists and a stop or error flagged the playback, this call only
        // seeks back to it and clears stop. Otherwise the position is recorded, rounded so
        // fractions of 0.6 and above round up: 2600ms gives 3, 2500ms gives 2.
        if (progress != 0) {
            if (stop && !first) {
                stop = false;
                StarrySky.with().seekTo(progress * 1000L, false);
            } else {
                first = false;
                progress = (int) (currPos / 1000.0f + 0.4);
            }
        } else {
            first = false;
            progress = (int) (currPos / 1000.0f + 0.4);
        }

        // The cast applies to duration before the integer division, so 185400ms becomes a maximum
        // of 185.
        customSeekBar.setMaxProgress((int) duration / 1000);
        customSeekBar.progress(progress);
        // 界面缓存进度
        int buffered = (int) (StarrySky.with().getBufferedPosition() / 1000);
        customSeekBar.cacheProgress(buffered);
    }

    /**
     * Playback is stopped while the non-cancelable dialog is up; reloading asks the host to replay
     * this page.
     */
    private void showDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                .show();
        alertDialog.setCancelable(false);
        StarrySky.with().stopMusic();
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            player.playMusicAgain(page);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> alertDialog.dismiss());
    }

    /**
     * Stage strings drive the button icon; any exception here, such as from a missing view or
     * detached fragment, is discarded.
     */
    @SuppressLint("ResourceType")
    public void onPlayStatus(PlaybackStage p) {
        try {
            if (p.getStage().equals("PLAYING")) {
                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_playing_beisongjieguo));
            } else if (p.getStage().equals("ERROR")) {
                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_pause_beisongjieguo));

                // The error marks playback as stopped so that, after a reload, onPlayProgress
                // seeks back to the saved second.
                stop = true;
                showDialog();
            } else if (p.getStage().equals("IDLE")) {
                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_pause_beisongjieguo));
                // An explicit stop keeps the saved position for resuming; an idle state without
                // stop is treated as a finished track and resets the bar to zero.
                if (p.isStop()) {
                    stop = true;
                } else {
                    stop = false;
                    first = true;
                    customSeekBar.progress(0);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Leaving the page stops audio only for items that have an audio url.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (StringUtils.isNotEmptypro(practiseListBean.getAudio_url()))
            player.stopMusic();
    }

    public PractiseListBean.Data getPractiseListBean() {
        return practiseListBean;
    }

    /**
     * Replaces any listener adopted in onCreate, since onCreate only adopts the activity when none
     * is set.
     */
    public void setOnDataChangeListener(PlayMusicByActivity onDataChangeListener) {
        player = onDataChangeListener;
    }

    /**
     * Host-side playback used by this fragment: queue a song, stop, and replay the song for a
     * given page.
     */
    public interface PlayMusicByActivity {
        void addPlayList(SongInfo songInfo);

        void stopMusic();

        void playMusicAgain(int page);
    }
}
