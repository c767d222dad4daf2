/*
 * Shows one practice question in review mode, chosen by its index in the list held by the
 * activity-scoped PractiseViewModel. It shows the question text with a type label, an options list
 * for types 1 to 3, a verdict with the correct and user answers, an answer block for type 5, an
 * explanation, and an audio bar. onCreate takes the host as the PlayMusicByActivity player and
 * starts observing the list. onCreateView then binds views in initView before setTextView, whose
 * asynchronous callbacks write into the views initView assigns. Audio runs through StarrySky: the
 * host forwards positions to onPlayProgress and states to onPlayStatus, which share the progress,
 * stop and first fields so playback can resume at the last second after a stop.
 */
package com.jalririo.yingyudiandu.practise.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.adapter.AnswersAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.manager.SpansManager;
import com.jalririo.yingyudiandu.practise.span.ColorSpan;
import com.jalririo.yingyudiandu.practise.span.LabelSpan;
import com.jalririo.yingyudiandu.practise.util.PractiseUtils;
import com.jalririo.yingyudiandu.practise.viewmodel.PractiseViewModel;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.widget.CustomSeekBar;
import com.galvirex.upload.utils.AppUtils;

import java.util.List;

public class PractiseViewAnswerFragment extends Fragment {
    /**
     * Question shown here. It is set by the LiveData observer or read directly from the ViewModel
     * in onCreateView, and every binding method reads it.
     */
    private PractiseListBean.Data practiseListBean;
    private LinearLayout linearlayoutAnalysis;
    private LinearLayout linearlayoutAnswerBottom;
    private TextView tvTips;
    private TextView textviewAnalysis;
    private TextView textviewAnswerContent;
    private TextView textviewAnswerType;
    private TextView textView;
    private View rootView;
    /**
     * Index of this question in the ViewModel's list. It picks the entry in both the observer and
     * onCreateView, and it is passed to the player on replay.
     */
    private int page;
    private CustomSeekBar customSeekBar;
    private ImageView ivPause;
    private PlayMusicByActivity player;
    /**
     * Last playback position in whole seconds, as rounded in onPlayProgress. After a stop it is
     * the point playback seeks back to.
     */
    private int progress;
    /**
     * Set when playback stops or fails, so the next progress update seeks back to progress instead
     * of overwriting it.
     */
    private boolean stop = false;
    /**
     * True until the first progress update after creation or after an idle reset, which forces
     * that update to take the reported position.
     */
    private boolean first = true;
    /**
     * Created in initView and passed into every span build in setTextView, so initView must run
     * first.
     */
    private SpansManager mSpansManager;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page", page);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the index saved in onSaveInstanceState. This runs after onCreateView, so
            // onCreate restores it first for the view.
            page = savedInstanceState.getInt("page", 0);
        }
    }

    /**
     * Non-default constructor. On recreation the framework uses the no-arg constructor, and page
     * comes back only from the saved bundle.
     */
    public PractiseViewAnswerFragment(int page) {
        this.page = page;
    }

    public PractiseViewAnswerFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page", 0);
        }
        // The host becomes the player only if it implements the interface and no player was set
        // earlier through setOnDataChangeListener.
        if (player == null && requireActivity() instanceof PlayMusicByActivity) {
            player = (PlayMusicByActivity) requireActivity();
        }
        initData();
    }

    private void initData() {
        PractiseViewModel practiseViewModel = new ViewModelProvider(requireActivity()).get(PractiseViewModel.class);
        // The observer is tied to the activity's lifecycle, not the fragment's, so it keeps firing
        // while the activity lives. onCreateView reads the question from the ViewModel when this
        // observer has not delivered it yet. data.get(page) throws if the list has no entry at page.
        practiseViewModel.getPractiseListBeansLivedata().observe(requireActivity(), data -> {
            practiseListBean = data.get(page);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept. A later onCreateView reuses it and rebinds
        // everything below.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_practise_view_answer, container, false);
        }
        // If the observer has not delivered yet, the current list value is read directly. This
        // requires the list to already hold a value with an entry at page.
        if (practiseListBean == null) {
            practiseListBean = new ViewModelProvider(requireActivity()).get(PractiseViewModel.class).getPractiseListBeansLivedata().getValue().get(page);
        }
        // initView must come before setTextView, because it assigns the views and mSpansManager
        // that setTextView and its callbacks use.
        initView();
        initSkySeekBar();
        setTextView(practiseListBean.getQuestion(), textView, true,PractiseUtils.getLabel(practiseListBean.getType()));

        return rootView;
    }

    /**
     * Renders marked-up text into textView once its images are fetched. With isTitle it also
     * prefixes label as a LabelSpan and fills the verdict, answer and explanation views for this
     * question. AnswersAdapter calls it with isTitle false for each option, which only sets the
     * converted text.
     */
    private void setTextView(String mTestStr, final TextView textView, boolean isTitle,String label) {

        final List<String> list = PractiseUtils.dealTextSign(mTestStr);
        int imageWidth;
        int leftRightPadding;
        // Both branches measure the same screen width; only the padding passed through dp2px
        // differs, 40 for the title and 90 otherwise. If the width is 1080 and dp2px(40) returns
        // 120, images may span at most 960.
        if (isTitle) {
            imageWidth = (int) (DisplayUtil.getMobileWidthNew(requireActivity()));
            leftRightPadding = AppUtils.dp2px(20 + 20);
        } else {
            imageWidth = (int) (DisplayUtil.getMobileWidthNew(requireActivity()));
            leftRightPadding = AppUtils.dp2px(40 + 50);
        }
        int maximumWindowWidth = imageWidth - leftRightPadding;

        // The lambda runs once the images are ready, and every view update for this text happens
        // inside it.
        PractiseUtils.downLoadImage(getContext(), list, maximumWindowWidth, false, strings -> {
            SpannableStringBuilder answerDataBuilder = PractiseUtils.changeSpanBySign(getContext(),list, strings, ContextCompat.getDrawable(requireActivity(), R.drawable.pic_pracitise_error), mSpansManager, textView.getTextSize(), false,maximumWindowWidth);
            SpannableStringBuilder titileBuilder = new SpannableStringBuilder();
            if(isTitle){
                if(StringUtils.isNotEmptypro(label)){
                    titileBuilder.append(label);
                    TextPaint textPaint = new TextPaint(textView.getPaint());
                    // The label's measured width in the view's paint is handed to the span so it
                    // is drawn around exactly that text. The appended space then separates the
                    // label from the question.
                    LabelSpan span = new LabelSpan(requireContext(), textPaint, (int) textPaint.measureText(label), label, AppUtils.dp2px(4));
                    titileBuilder.setSpan(span, 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titileBuilder.append(" ");
                }
                // Type 5 gets no verdict. Its answer content, if present, is rendered like the
                // question text, with images limited to the screen width minus dp2px(70).
                if ("5".equals(practiseListBean.getType())) {
                    tvTips.setVisibility(View.GONE);
                    textviewAnswerType.setVisibility(View.VISIBLE);

                    String answer_content = practiseListBean.getAnswer_content();
                    if(StringUtils.isNotEmptypro(answer_content)){
                        linearlayoutAnswerBottom.setVisibility(View.VISIBLE);
                        final List<String> answerContentList = PractiseUtils.dealTextSign(answer_content);
                        PractiseUtils.downLoadImage(getContext(), answerContentList,  (int) (DisplayUtil.getMobileWidthNew(requireActivity()))-AppUtils.dp2px(70), false, strings1 -> {
                            SpannableStringBuilder answerContentBuilder = PractiseUtils.changeSpanBySign(getContext(),answerContentList, strings1, ContextCompat.getDrawable(requireActivity(), R.drawable.pic_pracitise_error), mSpansManager, textView.getTextSize(), false,(int) (DisplayUtil.getMobileWidthNew(requireActivity()))-AppUtils.dp2px(70));
                            textviewAnswerType.setVisibility(View.VISIBLE);
                            textviewAnswerType.setText("答案");
                            textviewAnswerType.setTextColor(ContextCompat.getColor(requireActivity(),R.color.text_333333));
                            ImageView imageView = rootView.findViewById(R.id.imageview_left);
                            imageView.setVisibility(View.VISIBLE);
                            textviewAnswerContent.setText(answerContentBuilder);
                        }, 1);
                    }else {
                        linearlayoutAnswerBottom.setVisibility(View.GONE);
                    }

                } else if ("1".equals(practiseListBean.getType()) || "2".equals(practiseListBean.getType()) || "3".equals(practiseListBean.getType()) || "4".equals(practiseListBean.getType())) {
                    // Types 1 to 4 show a verdict from getResultBean().getRightType(): 1 is
                    // correct, 4 is unanswered and 3 is partly correct. Any other value falls
                    // through to wrong.
                    tvTips.setVisibility(View.GONE);
                    linearlayoutAnswerBottom.setVisibility(View.VISIBLE);

                    textviewAnswerType.setVisibility(View.VISIBLE);
                    if ("1".equals(practiseListBean.getResultBean().getRightType())) {
                        textviewAnswerType.setText("回答正确");
                        textviewAnswerType.setTextColor(ContextCompat.getColor(requireActivity(), R.color.green_3dd269));
                        textviewAnswerType.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_correct_green), null, null, null);
                    } else if ("4".equals(practiseListBean.getResultBean().getRightType())) {
                        textviewAnswerType.setText("未作答");
                        textviewAnswerType.setTextColor(ContextCompat.getColor(requireActivity(), R.color.text_666666));
                        textviewAnswerType.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_unanswered_gray), null, null, null);
                    } else if ("3".equals(practiseListBean.getResultBean().getRightType())) {
                        textviewAnswerType.setText("部分正确");
                        textviewAnswerType.setTextColor(ContextCompat.getColor(requireActivity(), R.color.orange_ff9100));
                        textviewAnswerType.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_partiallycorrect_red), null, null, null);
                    } else {
                        textviewAnswerType.setText("回答错误");
                        textviewAnswerType.setTextColor(ContextCompat.getColor(requireActivity(), R.color.red_ff776e));
                        textviewAnswerType.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_error_red), null, null, null);
                    }
                    textviewAnswerType.setCompoundDrawablePadding(AppUtils.dp2px(6));

                    // Builds one line: the correct answers, then the user's answers unless the
                    // result is unanswered. Each run is colored by a ColorSpan over the characters
                    // just appended.
                    SpannableStringBuilder allBuilder = new SpannableStringBuilder();
                    allBuilder.append("正确答案：");


                    List<String> rightAnswers = practiseListBean.getRight();
                    // Type 4 answers are separated by a space, while other types are joined
                    // directly. Right answers A and C give 正确答案：AC, while cat and dog for type 4
                    // give cat dog.
                    for (int i = 0; i < rightAnswers.size(); i++) {
                        String right = rightAnswers.get(i);
                        allBuilder.append(right);
                        // length() - right.length() is the start of the text just appended, so the
                        // span covers only this answer.
                        allBuilder.setSpan(new ColorSpan(requireActivity(), R.color.green_3dd269), allBuilder.length() - right.length(), allBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (i != rightAnswers.size() - 1) {
                            if ("4".equals(practiseListBean.getType())) {
                                allBuilder.append(" ");
                            }
                        }
                    }

                    // Right type 4 means no answer was given, so the user's part is skipped. In
                    // that case only types other than 4 close with a full stop.
                    if (!"4".equals(practiseListBean.getResultBean().getRightType())) {
                        if (!"4".equals(practiseListBean.getType())) {
                            allBuilder.append("，");
                            allBuilder.append("你的答案：");


                            List<PractiseListBean.Answers> answers = practiseListBean.getAnswers();
                            // Only selected options are listed, in list order, colored green when
                            // the option is right and red otherwise. Unselected options add
                            // nothing.
                            for (int i = 0; i < answers.size(); i++) {
                                if (answers.get(i).isSelected()) {
                                    String name = answers.get(i).getName();
                                    allBuilder.append(name);
                                    if (answers.get(i).isRight()) {
                                        allBuilder.setSpan(new ColorSpan(requireActivity(), R.color.green_3dd269), allBuilder.length() - name.length(), allBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else {
                                        allBuilder.setSpan(new ColorSpan(requireActivity(), R.color.red_ff776e), allBuilder.length() - name.length(), allBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                            }
                            allBuilder.append("。");
                        } else {
                            // Type 4 puts the user's answers on a new line and reads each entry's
                            // typed text instead of its selection state.
                            allBuilder.append("\n");
                            allBuilder.append("你的答案：");


                            List<PractiseListBean.Answers> answers = practiseListBean.getAnswers();
                            for (int i = 0; i < answers.size(); i++) {
                                String userAnswer = answers.get(i).getUserAnswer();
                                boolean isRight = false;
                                if(StringUtils.isNotEmptypro(userAnswer)){
                                    isRight = true;
                                    allBuilder.append(userAnswer);
                                    if (answers.get(i).isRight()) {
                                        allBuilder.setSpan(new ColorSpan(requireActivity(), R.color.green_3dd269), allBuilder.length() - userAnswer.length(), allBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else {
                                        allBuilder.setSpan(new ColorSpan(requireActivity(), R.color.red_ff776e), allBuilder.length() - userAnswer.length(), allBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                                // A space follows a non-empty answer unless it is the last entry.
                                // Entries x, empty, y give x y, while entries x, y, empty give x y
                                // followed by a space.
                                if (i != answers.size() - 1) {
                                    if(isRight){
                                        allBuilder.append(" ");
                                    }
                                }
                            }

                        }

                    }else {
                        if (!"4".equals(practiseListBean.getType())) {
                            allBuilder.append("。");
                        }
                    }
                    textviewAnswerContent.setText(allBuilder);
                }else{
                    // Any other type hides both the tips and the answer block.
                    tvTips.setVisibility(View.GONE);
                    linearlayoutAnswerBottom.setVisibility(View.GONE);
                }

                // The explanation is rendered like the answer content, asynchronously and at the
                // same width. Its section is hidden when the explanation is empty.
                String explain_content = practiseListBean.getExplain_content();
                if(StringUtils.isNotEmptypro(explain_content)){
                    linearlayoutAnalysis.setVisibility(View.VISIBLE);
                    final List<String> list1 = PractiseUtils.dealTextSign(explain_content);
                    PractiseUtils.downLoadImage(getContext(), list1,  (int) (DisplayUtil.getMobileWidthNew(requireActivity()))-AppUtils.dp2px(70), false, strings1 -> {
                        SpannableStringBuilder analysisDataBuilder = PractiseUtils.changeSpanBySign(getContext(),list1, strings1, ContextCompat.getDrawable(requireActivity(), R.drawable.pic_pracitise_error),  mSpansManager, textView.getTextSize(), false,(int) (DisplayUtil.getMobileWidthNew(requireActivity()))-AppUtils.dp2px(70));
                        textviewAnalysis.setText(analysisDataBuilder);
                    }, 1);
                }else{
                    linearlayoutAnalysis.setVisibility(View.GONE);
                }
            }

            // This also runs for options, where titileBuilder stays empty, so only the converted
            // text is set.
            textView.setText(titileBuilder.append(answerDataBuilder));

        }, 1);
    }

    /**
     * Finds and configures the views. The option list is shown only for types 1 to 3 with a
     * non-empty answers list, and its adapter renders each option through setTextView.
     */
    private void initView() {



        RecyclerView recyclerViewAnswers = rootView.findViewById(R.id.recycler_view_answers);
        if (practiseListBean.getAnswers() != null && !practiseListBean.getAnswers().isEmpty()) {
            if (("1".equals(practiseListBean.getType()) || "2".equals(practiseListBean.getType()) || "3".equals(practiseListBean.getType()))) {
                recyclerViewAnswers.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerViewAnswers.setVisibility(View.VISIBLE);
                AnswersAdapter answersAdapter = new AnswersAdapter(getContext(), practiseListBean.getType(),this::setTextView);
                recyclerViewAnswers.setAdapter(answersAdapter);
                answersAdapter.setDataList(practiseListBean.getAnswers());
            } else {
                recyclerViewAnswers.setVisibility(View.GONE);
            }
        } else {
            recyclerViewAnswers.setVisibility(View.GONE);
        }

        tvTips = rootView.findViewById(R.id.tv_tips);
        linearlayoutAnswerBottom = rootView.findViewById(R.id.linearlayout_answer_bottom);
        linearlayoutAnalysis = rootView.findViewById(R.id.linearlayout_analysis);
        textviewAnalysis = rootView.findViewById(R.id.textview_analysis);
        textviewAnswerType = rootView.findViewById(R.id.textview_answer_type);
        textviewAnswerContent = rootView.findViewById(R.id.textview_answer_content);

        textView = rootView.findViewById(R.id.textview);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Zero is a fully transparent color, so a tapped span leaves no highlight.
        // LinkMovementMethod lets clickable spans receive taps.
        textView.setHighlightColor(0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Gets this view, the result's option id and the right answers. Every later setTextView
        // call, including the adapter's, shares this one manager.
        mSpansManager = new SpansManager(getContext(), textView, practiseListBean.getResultBean().getOptionId(), practiseListBean.getRight(),true);
    }

    /**
     * Styles the audio seek bar and wires it and the pause button to StarrySky and the host
     * player. The control row is hidden when the question has no audio URL.
     */
    private void initSkySeekBar() {
        LinearLayout llControlPlay = rootView.findViewById(R.id.ll_control_play);
        customSeekBar = rootView.findViewById(R.id.customseekbar);
        customSeekBar.setProgressBarHeight(2.3f);
        customSeekBar.setCacheProgressBarHeight(2.3f);
        customSeekBar.setProgressBarColor(R.color.main_color99);
        customSeekBar.setplayBarColor(R.color.main_color);
        customSeekBar.setCacheProgressBarColor(R.color.transparent);
        customSeekBar.setTextBgColor(R.color.main_color);
        customSeekBar.setTextColor(R.color.maincolor_bg_white);
        customSeekBar.setTextSize(12);
        // The value the bar reports is multiplied by 1000 before seekTo, the same factor
        // onPlayProgress divides positions by.
        customSeekBar.setProgressListener(percent -> {
            StarrySky.with().seekTo(percent * 1000L, false);
        });

        ivPause = rootView.findViewById(R.id.iv_diandu_pause);

        ivPause.setOnClickListener(v -> {
            // Stopping and restarting both go through the host, and page is passed so the host can
            // replay this question's audio.
            if (StarrySky.with().isPlaying()) {
                player.stopMusic();
            } else {
                player.playMusicAgain(page);
            }
        });
        if (StringUtils.isNotEmptypro(practiseListBean.getAudio_url())) {
            llControlPlay.setVisibility(View.VISIBLE);
            String audio_time = practiseListBean.getAudio_time();
            if (StringUtils.isNotEmptypro(audio_time)) {
                // audio_time sets an initial maximum before playback starts. A non-numeric value
                // is ignored and leaves the maximum unchanged, and onPlayProgress later replaces
                // it from the reported duration.
                try {
                    int progress = Integer.parseInt(audio_time);
                    customSeekBar.setMaxProgress(progress);
                } catch (Exception ignored) {
                }
            }
        } else {
            llControlPlay.setVisibility(View.GONE);
        }
    }

    /**
     * The host calls this on each progress tick with positions in milliseconds. Normally it stores
     * the position rounded to seconds. On the first tick after a stop with a saved nonzero
     * position, it clears stop and seeks back to that second, keeping the old value.
     */
    public void onPlayProgress(long currPos, long duration) {
        if (progress == 0 || !stop || first) {
            // 0.4 is added before truncating: 2600 ms gives 3.0, so 3, and 2500 ms gives 2.9, so
            // 2.
            progress = (int) ((currPos / 1000f) + 0.4);//四舍五入
            first = false;
        } else {
            stop = false;
            StarrySky.with().seekTo(progress * 1000L, false);

        }
        // The cast applies to duration before the division, so a 185000 ms track gives a maximum
        // of 185.
        customSeekBar.setMaxProgress((int) duration / 1000);
        customSeekBar.progress(progress);
        // The buffered position from StarrySky, also converted to seconds, drives the cache bar.
        customSeekBar.cacheProgress((int) (StarrySky.with().getBufferedPosition() / 1000));
    }

    /**
     * Shown on a playback error. Music is stopped, the dialog is made non-cancelable, and the
     * reload button asks the host to replay this page's audio before closing.
     */
    private void showDialog() {

        final AlertDialog myDialog = new AlertDialog.Builder(requireContext()).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                .show();
        myDialog.setCancelable(false);
        StarrySky.with().stopMusic();
        myDialog.setOnClickListener(R.id.buyactivity_sure, v -> {

            player.playMusicAgain(page);
            myDialog.dismiss();
        });
        myDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            myDialog.dismiss();
        });
    }

    /**
     * The host calls this with each playback state, compared by stage name. Stages other than the
     * three handled leave the view unchanged. Any exception, such as from requireActivity once the
     * fragment is detached, is swallowed.
     */
    public void onPlayStatus(PlaybackStage playbackStage) {
        try {
            if (playbackStage.getStage().equals("PLAYING")) {

                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_playing_beisongjieguo));
            } else if (playbackStage.getStage().equals("ERROR")) {
                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_pause_beisongjieguo));
                stop = true;
                showDialog();
            } else if (playbackStage.getStage().equals("IDLE")) {
                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_pause_beisongjieguo));
                // An explicit stop keeps the saved second for the next tick to seek back to. An
                // idle state without a stop resets the bar to zero and makes the next tick take
                // the reported position.
                if (playbackStage.isStop()) {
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

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page stops audio, but only for questions that have an audio URL.
        if (StringUtils.isNotEmptypro(practiseListBean.getAudio_url())) {
            player.stopMusic();
        }
    }

    /**
     * Assigns the player directly. Because onCreate only fills player when it is null, a player
     * set here before onCreate takes precedence over the host.
     */
    public void setOnDataChangeListener(PlayMusicByActivity player) {
        this.player = player;


    }

    /**
     * Callbacks the host provides for audio: replay the audio of the question at position, and
     * stop playback.
     */
    public interface PlayMusicByActivity {
        void playMusicAgain(int position);

        void stopMusic();
    }
}
