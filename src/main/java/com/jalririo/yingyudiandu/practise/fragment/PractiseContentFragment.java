/*
 * Shows one practice question, picked by its page index from a list shared through an
 * activity-scoped PractiseViewModel, and writes the learner's answers back into that list.
 * onCreate restores the question from the saved bundle or observes the shared list; onCreateView
 * then builds the answer list, the question text with its spans and the audio seek bar, so the
 * question must be known by that point. Taps on the question text are mapped to LineReplaceSpan
 * blanks and passed, with the overlaid EditText, to SpansManager; onPause collects the typed
 * answers into the shared list. The host activity plays audio through PlayMusicByActivity and
 * feeds onPlayProgress and onPlayStatus, which share the progress, stop and first fields.
 */
package com.jalririo.yingyudiandu.practise.fragment;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import com.google.gson.Gson;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.adapter.AnswersAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.manager.SpansManager;
import com.jalririo.yingyudiandu.practise.span.LabelSpan;
import com.jalririo.yingyudiandu.practise.span.LineReplaceSpan;
import com.jalririo.yingyudiandu.practise.util.PractiseUtils;
import com.jalririo.yingyudiandu.practise.viewmodel.PractiseViewModel;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.handwrite.util.SystemUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.widget.CustomSeekBar;
import com.galvirex.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PractiseContentFragment extends Fragment {

    private View rootView;
    private CustomSeekBar customSeekBar;
    /**
     * Playback position in whole seconds, set by dragging the seek bar or by onPlayProgress, and
     * used as the seek target when playback resumes after a stop.
     */
    private int progress;
    private int page;
    private EditText mEtInput;
    private SpansManager mSpansManager;
    /**
     * Set by an ERROR stage or a stopped IDLE stage; together with a nonzero progress and a false
     * first, it makes the next progress callback seek back to the saved position.
     */
    private boolean stop = false;
    /**
     * True until the first progress callback arrives, and set back to true by an IDLE stage that
     * is not a stop, so a fresh start reads the position instead of seeking.
     */
    private boolean first = true;
    private TextView textView;
    /**
     * The question shown, taken either from the saved bundle's JSON or from the shared list at
     * index page; the observer in initData can overwrite a restored value when the list is
     * delivered.
     */
    private PractiseListBean.Data practiseListBean;
    /**
     * Implemented by the host activity; onCreate adopts the activity as the player when it
     * implements this and no player was set through setOnDataChangeListener.
     */
    public interface PlayMusicByActivity {
        // 播放音频
        void playMusicAgain(int page);

        void stopMusic();
    }

    private PlayMusicByActivity player;
    private PractiseViewModel viewModel;

    /**
     * The page is passed to the constructor and is also saved in onSaveInstanceState. It indexes
     * both the shared list and the player. On recreation the framework uses the no-arg
     * constructor, and the page and question come back from the saved bundle.
     */
    public PractiseContentFragment(int page) {
        this.page = page;
    }

    public PractiseContentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page", 0);
            // Restoring the question here lets onCreateView build the page even if the shared list
            // has not been delivered again.
            practiseListBean = new Gson().fromJson(savedInstanceState.getString("data"), PractiseListBean.Data.class);
        }
        if (player == null && requireActivity() instanceof PlayMusicByActivity) {
            player = (PlayMusicByActivity) requireActivity();
        }
        initData();
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 保存一些初始化的数据
        outState.putInt("page", page);
        // Stored as JSON so onCreate can rebuild the question without the view model.
        outState.putString("data", new Gson().toJson(practiseListBean));
        outState.putInt("progress", progress);
        outState.putBoolean("stop", stop);
        outState.putBoolean("first", first);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // page was already read in onCreate; here the playback fields come back, with defaults
        // that match a fresh start.
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page", 0);
            progress = savedInstanceState.getInt("progress", 0);
            stop = savedInstanceState.getBoolean("stop", false);
            first = savedInstanceState.getBoolean("first", true);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    private Typeface typeface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The root view is inflated only the first time, but initView and initSkySeekBar run again
        // on each call and rebind every listener.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_practise_content, container, false);
        }

        // Loaded on each view creation and handed to AnswersAdapter for the option text.
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/shengzi.ttf");

        initView();

        initSkySeekBar();

        // Question mode: the type's label is put in front and the tips view is updated.
        setTextView(practiseListBean.getQuestion(), textView, true, PractiseUtils.getLabel(practiseListBean.getType()));

        return rootView;
    }

    /**
     * Builds the styled text for the question (b true) or for an option (b false, as called back
     * from AnswersAdapter). The text is split on its special signs, images are fetched through
     * PractiseUtils, and the span conversion is done asynchronously in the callback.
     */
    private void setTextView(String mTestStr, TextView textView, boolean b, String label) {
        // 处理 ↵ 空格等特殊符号
        final List dealTextSign = PractiseUtils.dealTextSign(mTestStr);

        // 获取最大可显示的宽度
        int screenWidth = (int) DisplayUtil.getMobileWidthNew(requireActivity());//屏幕宽度
        // The margin sets the width images may use; for example, on a 1080 px screen at density 3,
        // 40 dp is 120 px, giving a limit of 960 px, while 90 dp gives 810 px.
        int margin;
        if (b) {
            margin = AppUtils.dp2px(40);
        } else {
            margin = AppUtils.dp2px(90);
        }
        final int mLimitWidth = screenWidth - margin;

        // 判断是否需要下载图片
        PractiseUtils.downLoadImage(getContext(), dealTextSign, mLimitWidth, false, map -> {
            // The callback can arrive after the fragment is detached, when requireActivity and
            // requireContext would throw.
            if (!isAdded()) return;

            SpannableStringBuilder ssb = new SpannableStringBuilder();

            SpannableStringBuilder spannableStringBuilder =
                    PractiseUtils.changeSpanBySign(getContext(), dealTextSign, map,
                            ContextCompat.getDrawable(requireActivity(), R.drawable.pic_pracitise_error),
                            mSpansManager, textView.getTextSize(), false, mLimitWidth);
            if (b) {
                if (StringUtils.isNotEmptypro(label)) {
                    ssb.append(label);
                    TextPaint textPaint = new TextPaint(textView.getPaint());
                    // The label is drawn by LabelSpan at its measured width with a 4 dp value, and
                    // a plain space follows it so it does not touch the question.
                    ssb.setSpan(new LabelSpan(requireContext(),
                                    textPaint, (int) textPaint.measureText(label), label,
                                    AppUtils.dp2px(4)), 0,
                            label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(" ");
                }
                // Only type "5" shows the tips view; every other type hides it.
                if ("5".equals(practiseListBean.getType())) {
                    tvTips.setVisibility(View.VISIBLE);
                } else {
                    tvTips.setVisibility(View.GONE);
                }
            }
            textView.setText(ssb.append(spannableStringBuilder));

        }, 1);
    }

    private void initData() {
        viewModel =
                new ViewModelProvider(requireActivity()).get(PractiseViewModel.class);

        // The observer is tied to the activity's lifecycle, not the fragment's. Unless restored
        // from the saved bundle, practiseListBean is only set when LiveData delivers, so the list
        // must already hold an item at index page before onCreateView runs, or the setup there
        // fails on null.
        viewModel.getPractiseListBeansLivedata().observe(requireActivity(), practiseListBeans ->
                practiseListBean = practiseListBeans.get(page));
    }


    private TextView tvTips;

    private void initView() {

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view_answers);
        // The options list is shown only for types "1", "2" and "3" with a nonempty answer list;
        // every other case hides it.
        if (practiseListBean.getAnswers() == null || practiseListBean.getAnswers().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else if ("1".equals(practiseListBean.getType())
                || "2".equals(practiseListBean.getType())
                || "3".equals(practiseListBean.getType())) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setVisibility(View.VISIBLE);

            AnswersAdapter adapter = new AnswersAdapter(getContext(), practiseListBean.getType(),
                    typeface, new AnswersAdapter.DealOption() {
                @Override
                public void multipleAdd(String optionId) {
                    // Each callback changes the shared list in place and sets it again so that
                    // observers, including the one from initData, receive the change.
                    List<PractiseListBean.Data> value = viewModel.getPractiseListBeansLivedata().getValue();
                    if (value != null) {
                        value.get(page).getResultBean().getOptionId().add(optionId);
                        viewModel.setPractiseListBeansLivedata(value);
                    }
                }

                @Override
                public void multipleRemove(String optionId) {
                    List<PractiseListBean.Data> value = viewModel.getPractiseListBeansLivedata().getValue();
                    if (value != null) {
                        value.get(page).getResultBean().getOptionId().remove(optionId);
                        viewModel.setPractiseListBeansLivedata(value);
                    }
                }

                @Override
                public void singleSelect(String optionId) {
                    List<PractiseListBean.Data> value = viewModel.getPractiseListBeansLivedata().getValue();
                    if (value != null) {
                        value.get(page).getResultBean().getOptionId().clear();
                        value.get(page).getResultBean().getOptionId().add(optionId);
                        viewModel.setPractiseListBeansLivedata(value);
                        //选中后滑动到下一页
                        viewModel.setRollToNextPage(page + 1);
                    }
                }
            }, this::setTextView);
            recyclerView.setAdapter(adapter);

            adapter.setDataList(practiseListBean.getAnswers());
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        tvTips = rootView.findViewById(R.id.tv_tips);
        textView = rootView.findViewById(R.id.textview);
        // LinkMovementMethod lets clickable spans get taps, and the transparent highlight stops a
        // colored block from appearing on the tapped span.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Returning false lets the movement method still handle the event; only the release point
        // is passed on to find the tapped blank.
        textView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                handleClickEvent((int) event.getX(), (int) event.getY());
            }
            return false;
        });

        mEtInput = rootView.findViewById(R.id.et_input);
        // The input is centered with copy, paste and long press turned off, so answers can only be
        // typed.
        mEtInput.setGravity(Gravity.CENTER);
        mEtInput.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        SystemUtil.disableCopyAndPaste(mEtInput);
        mEtInput.setLongClickable(false);

        // 初始化 SpannableManager
        mSpansManager = new SpansManager(getContext(), textView, mEtInput,
                practiseListBean.getResultBean().getOptionId());
    }

    private ImageView ivPause;

    private void initSkySeekBar() {

        // The control row is shown only when the question has an audio URL.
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
        // The seek bar works in seconds and StarrySky in milliseconds; dragging to 12 seeks to
        // 12000 ms.
        customSeekBar.setProgressListener(progress -> {
            this.progress = progress;
            StarrySky.with().seekTo(progress * 1000L, false);
        });

        ivPause = rootView.findViewById(R.id.iv_diandu_pause);
        // Toggles by asking StarrySky whether it is playing; player must be set by this point.
        ivPause.setOnClickListener(v -> {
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
                try {
                    // audio_time is taken as the maximum in seconds; a non-numeric value is
                    // ignored, and onPlayProgress later sets the maximum from the real duration.
                    customSeekBar.setMaxProgress(Integer.parseInt(audio_time));
                } catch (Exception e) {

                }
            }
        } else {
            llControlPlay.setVisibility(View.GONE);
        }
    }

    /**
     * 手机点击事件，假如有选项，关联选项点击操作
     *
     * @param clickX 点击x
     * @param clickY 点击y
     */
    private void handleClickEvent(int clickX, int clickY) {
        // Despite the name, this is the character offset under the touch point, compared below
        // with span start and end offsets.
        int line = textView.getOffsetForPosition(clickX, clickY);
        LineReplaceSpan[] spans = ((Spannable) textView.getText()).getSpans(0, textView.getText().length(), LineReplaceSpan.class);
        CharSequence text = textView.getText();
        // The spans are sorted by start offset so that position is the blank's order in the text
        // and can serve as an index for SpansManager.
        if (text instanceof Spannable) {
            // 冒泡排序
            for (int i = 0; i < spans.length; i++) {
                for (int j = 0; j < spans.length - i - 1; j++) {
                    Spannable spannable = (Spannable) text;
                    if (spannable.getSpanStart(spans[j]) > spannable.getSpanStart(spans[j + 1])) {
                        LineReplaceSpan temp = spans[j];
                        spans[j] = spans[j + 1];
                        spans[j + 1] = temp;
                    }
                }
            }
            boolean checked = false;
            int position = -1;
            LineReplaceSpan span = null;
            for (int i = 0; i < spans.length; i++) {
                Spannable spannable = (Spannable) text;
                int spanStart = spannable.getSpanStart(spans[i]);
                int spanEnd = spannable.getSpanEnd(spans[i]);// 不包含结束位置
                // 选中范围
                if (line >= spanStart && line <= spanEnd) {
                    checked = true;
                    position = i;
                    span = spans[i];
                    break;
                }
            }
            // Text without blanks needs no input handling.
            if (spans.length == 0) {
                return;
            }
            //每次点击 都保存上次选中和输入的值
            mSpansManager.setData(mEtInput.getText().toString(), mSpansManager.getmOldSpan());
            mSpansManager.setmOldSpan(position);
            //用来存储EditText的坐标
            RectF etXy;
            if (checked) {
                // The blank's text moves into the EditText and the span's own text is emptied; the
                // next tap or onPause saves the edited value back through setData.
                mEtInput.setText(TextUtils.isEmpty(span.mText) ? "" : span.mText);
                mEtInput.setSelection(span.mText.length());
                span.mText = "";
                //赋值
                etXy = mSpansManager.drawSpanRect(span);
                mSpansManager.setEtXy(etXy);
            } else {
                mEtInput.setText("");
                mEtInput.setSelection(0);

                // A missed tap passes an empty rectangle together with showImm(false).
                etXy = new RectF(0, 0, 0, 0);
                mSpansManager.setEtXy(etXy);
            }
            mSpansManager.showImm(checked, mEtInput);
            mSpansManager.setSpanChecked(position);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio is stopped when leaving the page, but only for questions that have audio.
        if (StringUtils.isNotEmptypro(practiseListBean.getAudio_url())) {
            player.stopMusic();
        }
        LineReplaceSpan[] spans = ((Spannable) textView.getText()).getSpans(0, textView.getText().length(), LineReplaceSpan.class);
        if (textView.getText() instanceof Spannable) {
            if (spans.length > 0) {
                // 保存当前选中和输入的值
                mSpansManager.setData(mEtInput.getText().toString(), mSpansManager.getmOldSpan());
                mSpansManager.setmOldSpan(-1);
                mSpansManager.setSpanChecked(mSpansManager.getmOldSpan());
                // 初始化答案状态
                mEtInput.setText("");
                mSpansManager.setEtXy(new RectF(0, 0, 0, 0));
                mSpansManager.showImm(false, mEtInput);

                List<PractiseListBean.Data> value = viewModel.getPractiseListBeansLivedata().getValue();
                if (value != null) {
                    // The stored option ids are replaced with the answers collected by
                    // SpansManager, then the list is set again to notify observers.
                    value.get(page).getResultBean().getOptionId().clear();
                    value.get(page).getResultBean().getOptionId().addAll(getAnswer());
                    viewModel.setPractiseListBeansLivedata(value);
                }
            }
        }
    }

    private ArrayList<String> getAnswer() {
        return mSpansManager.getMyAnswer();
    }


    /**
     * Receives position and duration in milliseconds from the host. Adding 0.4 before truncating
     * rounds up only from .6: 2600 ms gives 3, 2500 ms gives 2.
     */
    public void onPlayProgress(long currPos, long duration) {
        // Resume case: after a stop with a saved position, the player seeks back once and stop is
        // cleared; progress keeps its saved value in this call.
        if (progress != 0 && stop && !first) {
            stop = false;
            StarrySky.with().seekTo(progress * 1000L, false);
        } else {
            first = false;
            progress = (int) (currPos / 1000f + 0.4);
        }
        // The duration is cast to int and then divided: 185000 ms gives a maximum of 185 seconds.
        customSeekBar.setMaxProgress((int) duration / 1000);
        customSeekBar.progress(progress);
        // The buffered position is also converted from milliseconds to seconds for the cache bar.
        customSeekBar.cacheProgress((int) ((StarrySky.with().getBufferedPosition() / 1000)));
    }


    private void showDialog() {
        // Playback is stopped and a dialog that cannot be cancelled offers a reload, which asks
        // the player to play this page again.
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
     * Compares the stage name with string constants; any exception thrown while updating the views
     * is caught and ignored.
     */
    public void onPlayStatus(PlaybackStage playbackStage) {
        try {
            //播放暂停按钮
            if (playbackStage.getStage().equals("PLAYING")) {
                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_playing_beisongjieguo));
            } else if (playbackStage.getStage().equals("ERROR")) {
                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_pause_beisongjieguo));
                // Marking stop lets a later progress callback seek back to the saved position
                // after a reload.
                stop = true;
                showDialog();
            } else if (playbackStage.getStage().equals("IDLE")) {
                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_pause_beisongjieguo));
                // A stopped IDLE keeps the position for resuming; any other IDLE resets the bar to
                // 0 and sets first so playback starts over.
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

    /**
     * Replaces the player; onCreate keeps a player set here instead of adopting the activity.
     */
    public void setOnDataChangeListener(PlayMusicByActivity player) {
        this.player = player;
    }

}
