/*
 * Recitation screen for the segments passed in the "gson_string" extra. onCreate flattens the
 * nested groups into segments and cuts each non-title, non-null segment into tokens, which are
 * single Chinese characters, or whole words when isEnglish returns true, with one wrong flag per
 * token. The "ability" extra picks the mode: in "select", showBlank and choose walk the blanks
 * list and flag wrong picks; otherwise startRecite hands the text to the speech evaluator, and its
 * final result flags tokens by position. Both paths end in showResult, which builds error_line and
 * the deductions from wrong, tishi and the seconds counted by tick, then starts ReciteResult.
 */
package com.jalririo.yingyudiandu.speech;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.iflytek.bean.Sentence;
import com.jalririo.yingyudiandu.iflytek.bean.Word;
import com.jalririo.yingyudiandu.iflytek.xml.Result;
import com.jalririo.yingyudiandu.iflytek.xml.XmlResultParser;
import com.jalririo.yingyudiandu.speech.bean.ReciteContent2Bean;
import com.jalririo.yingyudiandu.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 背诵页：选中的段落（来自 ReciteSelectContent2Activity）。
 * "recording"：文字遮住，按开始后背诵，可点提示看下一句（每次扣分），背完后按读到的字（英文按词）找出背错的地方；
 * "select"：文字里每隔几个字空一个，从三个选项里选出正确的字（词）。
 * 结果（每段的 error_line 里背错的字换成＿，次数和扣分）交给 ReciteResult。
 */
public class ReciteContent2Activity extends BaseActivity {
    /**
     * One match is one character in the block U+4E00–U+9FA5, so punctuation, digits and Latin
     * letters never become tokens and are never covered.
     */
    private static final Pattern HANZI = Pattern.compile("[\\u4e00-\\u9fa5]");
    /**
     * A word is a run of ASCII letters with at most one apostrophe part: "don't" is one token,
     * while "well-known" gives two and accented letters are skipped.
     */
    private static final Pattern WORD = Pattern.compile("[A-Za-z]+(?:'[A-Za-z]+)?");
    /**
     * One char long, so replacing a token of n chars with n copies leaves every offset in the
     * string unchanged; masked, showBlank and showResult rely on this when they cover several
     * tokens of one segment in turn.
     */
    private static final String BLANK = "＿";

    private TextView tvContent, tvTime, tvSelectTip;
    private Button btnStart, btnTishi;
    private final Button[] btnOptions = new Button[3];
    private String cid, type, subject, ability;
    private boolean selectall;
    /**
     * Kept in its nested shape only to be written back to "gson_string" for ReciteResult; it holds
     * the same item objects as segments, so the error_line values set in showResult travel with
     * it.
     */
    private List<List<ReciteContent2Bean.Data.Allcontent>> content = new ArrayList<>();
    /** Every character (English: word) to recite: segment, start, end. */
    private final List<int[]> tokens = new ArrayList<>();
    /**
     * Flat list of every item of every group in order, titles included; int[0] of a token is an
     * index into it, and shown counts its leading entries.
     */
    private final List<ReciteContent2Bean.Data.Allcontent> segments = new ArrayList<>();
    /**
     * Same length and index as tokens; stays all false until the evaluator result or a wrong
     * choice sets entries.
     */
    private boolean[] wrong;
    /**
     * Segments with an index below this are shown unmasked; each hint press raises it by one, and
     * titles count too.
     */
    private int shown = 0;
    /**
     * Number of hint presses; showResult deducts two points for each.
     */
    private int tishi = 0;
    private int seconds = 0;
    /**
     * Set by startRecite and cleared only by onError; the start button stops while it is set and
     * starts otherwise, and hints work only while it is set.
     */
    private boolean reciting = false;
    private SpeechEvaluator mIse;
    private String filename;
    /**
     * Token indices to blank out, in text order; blank is the position of the one being asked, and
     * only entries from blank onward are covered.
     */
    private final List<Integer> blanks = new ArrayList<>();
    private int blank = 0;
    /**
     * Bound to the main looper so tick can update tvTime directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself every second, so the count runs until removeCallbacks(tick) in showBlank,
     * stopRecite, onError or onDestroy.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            tvTime.setText("用时：" + seconds + "秒");
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_content2);
        // Registers the screen with MyApplication's recite list; the tv_web_off button below calls
        // exit_recite on the same instance.
        MyApplication.getInstance().addActivity_recite(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cid = extras.getString("shi_id");
            type = extras.getString("type");
            subject = extras.getString("subject");
            ability = extras.getString("ability");
            // Defaults to true when the key is missing; this screen only passes it on to
            // ReciteResult.
            selectall = extras.getBoolean("selectall", true);
            List<List<ReciteContent2Bean.Data.Allcontent>> list = new Gson().fromJson(extras.getString("gson_string"),
                    new TypeToken<List<List<ReciteContent2Bean.Data.Allcontent>>>() {
                    }.getType());
            // Gson returns null for a missing or JSON-null string, so content stays the empty list
            // and no tokens are made.
            if (list != null) content = list;
        }
        // Each item is added to segments before it is scanned, so segments.size() - 1 is its own
        // index. Example: a group [title, "床前明月光，"] gives segments 0 and 1 and tokens (1,0,1)
        // through (1,4,5); the title and the comma give none.
        for (List<ReciteContent2Bean.Data.Allcontent> group : content) {
            for (ReciteContent2Bean.Data.Allcontent item : group) {
                segments.add(item);
                if (item.getIs_title() == 1 || item.getContent() == null) continue;
                Matcher m = (isEnglish() ? WORD : HANZI).matcher(item.getContent());
                while (m.find()) tokens.add(new int[]{segments.size() - 1, m.start(), m.end()});
            }
        }
        // Sized only after all tokens are known, one flag per token.
        wrong = new boolean[tokens.size()];
        initView();
    }

    /** The English screen recites word by word. */
    protected boolean isEnglish() {
        return false;
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_home_title)).setText("select".equals(ability) ? (isEnglish() ? "选词背诵" : "选字背诵") : "语音背诵");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_recite());
        tvContent = findViewById(R.id.tv_recite_content);
        tvTime = findViewById(R.id.tv_recite_time);
        tvSelectTip = findViewById(R.id.tv_select_tip);
        btnStart = findViewById(R.id.btn_recite_start);
        btnTishi = findViewById(R.id.btn_recite_tishi);
        btnOptions[0] = findViewById(R.id.btn_option_1);
        btnOptions[1] = findViewById(R.id.btn_option_2);
        btnOptions[2] = findViewById(R.id.btn_option_3);
        LinearLayout llSelect = findViewById(R.id.ll_recite_select);
        if ("select".equals(ability)) {
            btnStart.setVisibility(View.GONE);
            btnTishi.setVisibility(View.GONE);
            llSelect.setVisibility(View.VISIBLE);
            // every third character (word) is a blank to fill
            for (int i = 1; i < tokens.size(); i += 3) blanks.add(i);
            // The loop above picks 1, 4, 7 and so on, so five tokens give blanks 1 and 4. With one
            // token it adds nothing and token 0 becomes the only blank; with none, blanks stays
            // empty and showBlank goes straight to showResult.
            if (blanks.isEmpty() && !tokens.isEmpty()) blanks.add(0);
            for (int i = 0; i < btnOptions.length; i++) {
                final Button button = btnOptions[i];
                // Each button sends the text it shows at tap time, which showBlank resets for
                // every blank.
                button.setOnClickListener(v -> choose(button.getText().toString()));
            }
            // The select mode times from the moment the screen opens; the voice mode starts the
            // clock in startRecite.
            handler.postDelayed(tick, 1000);
            showBlank();
        } else {
            llSelect.setVisibility(View.GONE);
            btnStart.setOnClickListener(v -> {
                if (reciting) stopRecite();
                else startRecite();
            });
            btnTishi.setOnClickListener(v -> {
                // Ignored until a recitation has started and once every segment is already shown.
                if (!reciting || shown >= segments.size()) return;
                shown++;
                tishi++;
                tvContent.setText(masked());
            });
            // With shown at 0 the whole text starts covered.
            tvContent.setText(masked());
        }
    }

    /**
     * Cuts the token back out of its segment's content; content is non-null here because null
     * segments never yield tokens.
     */
    private String token(int i) {
        int[] t = tokens.get(i);
        return segments.get(t[0]).getContent().substring(t[1], t[2]);
    }

    /** The text with the characters still to recite covered; segments before {@link #shown} stay visible. */
    private String masked() {
        // Titles and segments below shown keep their text; in the others each token is replaced in
        // place. A segment ends with a line break when huanhang is above 0 and a space otherwise,
        // so English "Good morning." becomes "＿＿＿＿ ＿＿＿＿＿＿＿." followed by its separator.
        StringBuilder sb = new StringBuilder();
        for (int s = 0; s < segments.size(); s++) {
            ReciteContent2Bean.Data.Allcontent item = segments.get(s);
            String text = item.getContent() == null ? "" : item.getContent();
            if (item.getIs_title() != 1 && s >= shown) {
                StringBuilder cover = new StringBuilder(text);
                // Match offsets come from the untouched text and still fit cover, because each
                // replacement has the same length.
                Matcher m = (isEnglish() ? WORD : HANZI).matcher(text);
                while (m.find()) cover.replace(m.start(), m.end(), repeat(BLANK, m.end() - m.start()));
                text = cover.toString();
            }
            sb.append(text).append(item.getHuanhang() > 0 ? "\n" : " ");
        }
        return sb.toString();
    }

    private static String repeat(String s, int n) {
        // Returns an empty string for n of 0 or below.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(s);
        return sb.toString();
    }

    private void startRecite() {
        // The evaluator gets the same non-title, non-null contents the tokens were cut from, in
        // the same order, one per line, so its words can line up with tokens.
        StringBuilder text = new StringBuilder();
        for (ReciteContent2Bean.Data.Allcontent item : segments) {
            if (item.getIs_title() != 1 && item.getContent() != null) text.append(item.getContent()).append("\n");
        }
        // the result screen plays and uploads {externalFilesDir}/beisu100/wav/{filename}.wav
        filename = "recite_" + System.currentTimeMillis();
        File file = new File(getExternalFilesDir(null).getPath() + "/beisu100/wav/" + filename + ".wav");
        // Language follows isEnglish, and the file built above is passed as ise_audio_path.
        mIse = SpeechEvaluator.createEvaluator(this, null);
        mIse.setParameter("language", isEnglish() ? "en_us" : "zh_cn");
        mIse.setParameter("category", "read_chapter");
        mIse.setParameter("ise_audio_path", file.getPath());
        // Results come back through mEvaluatorListener.
        mIse.startEvaluating(text.toString(), null, mEvaluatorListener);
        reciting = true;
        // Hints start again from a fully covered text.
        shown = 0;
        tvContent.setText(masked());
        btnStart.setText("背完了");
        handler.postDelayed(tick, 1000);
    }

    private void stopRecite() {
        // The clock stops before the evaluator finishes, so waiting for the score is not timed.
        // The button stays disabled to block a second stop until onResult leaves the screen or
        // onError enables it again.
        handler.removeCallbacks(tick);
        btnStart.setEnabled(false);
        // The final result then arrives in onResult with isLast true.
        mIse.stopEvaluating();
    }

    private final EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Partial results are skipped; only the last one is scored.
            if (!isLast) return;
            Result parsed = isEnglish() ? new XmlResultParser().parse(result.getResultString(), false)
                    : new XmlResultParser().parse(result.getResultString(), "", false, true);
            // the evaluator reads the text in the same order as the tokens here: word i is token i
            int i = 0;
            for (Sentence sentence : parsed.sentences) {
                for (Word word : sentence.words) {
                    // A word counts as wrong when it has a nonzero dp_message or no positive
                    // total_score; words past the last token are counted but ignored.
                    if (i < wrong.length) wrong[i] = word.dp_message != 0 || word.total_score <= 0;
                    i++;
                }
            }
            // Tokens left without a word are wrong; for example, 10 tokens and 7 scored words mark
            // tokens 7 to 9.
            for (; i < wrong.length; i++) wrong[i] = true;
            showResult();
        }

        @Override
        public void onError(SpeechError error) {
            // Puts the screen back so the user can start again; seconds is not reset, so the next
            // try adds to the same time.
            reciting = false;
            btnStart.setEnabled(true);
            btnStart.setText("开始背诵");
            handler.removeCallbacks(tick);
            ToastUtil.showShort(getApplicationContext(), error.getErrorDescription());
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    private void showBlank() {
        // After the last blank the clock stops and the result is built.
        if (blank >= blanks.size()) {
            handler.removeCallbacks(tick);
            showResult();
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int s = 0; s < segments.size(); s++) {
            String text = segments.get(s).getContent() == null ? "" : segments.get(s).getContent();
            // Blanks already answered show their real text again; the current one and the later
            // ones stay covered.
            for (int b = blank; b < blanks.size(); b++) {
                int[] t = tokens.get(blanks.get(b));
                if (t[0] == s) text = text.substring(0, t[1]) + repeat(BLANK, t[2] - t[1]) + text.substring(t[2]);
            }
            sb.append(text).append(segments.get(s).getHuanhang() > 0 ? "\n" : " ");
        }
        tvContent.setText(sb.toString());
        tvSelectTip.setText("第" + (blank + 1) + "/" + blanks.size() + "空");
        // the right one and two others from the text, in an order that changes per blank
        String right = token(blanks.get(blank));
        // The right token goes in first, so random picks equal to it or to an earlier pick are
        // skipped by content.
        List<String> options = new ArrayList<>();
        options.add(right);
        // Seeded with the blank's position, so the distractors and button order for a given blank
        // come out the same every time.
        Random random = new Random(blank);
        // Allows three tries per token; a text with fewer than three distinct tokens ends with
        // fewer options and the unused buttons are hidden. For example, "好好好" offers a single
        // button.
        for (int n = 0; n < tokens.size() * 3 && options.size() < 3; n++) {
            String other = token(random.nextInt(tokens.size()));
            if (!options.contains(other)) options.add(other);
        }
        Collections.shuffle(options, random);
        for (int i = 0; i < btnOptions.length; i++) {
            btnOptions[i].setVisibility(i < options.size() ? View.VISIBLE : View.GONE);
            if (i < options.size()) btnOptions[i].setText(options.get(i));
        }
    }

    private void choose(String option) {
        // Taps after the last blank are ignored.
        if (blank >= blanks.size()) return;
        if (!option.equals(token(blanks.get(blank)))) {
            // In this mode only blanked tokens can ever be flagged.
            wrong[blanks.get(blank)] = true;
            ToastUtil.showShort(getApplicationContext(), "选错了，正确的是：" + token(blanks.get(blank)));
        }
        blank++;
        showBlank();
    }

    /** Marks what was wrong in each segment's error_line and hands the result on. */
    private void showResult() {
        // error_line is rebuilt from each segment's content, then every flagged token is replaced
        // by BLANKs of the same length, so later offsets in one line stay right. For example,
        // flagging token 2 of "床前明月光" gives "床前＿月光".
        int cuo = 0;
        for (ReciteContent2Bean.Data.Allcontent item : segments) item.setError_line(item.getContent());
        for (int i = 0; i < tokens.size(); i++) {
            if (!wrong[i]) continue;
            cuo++;
            int[] t = tokens.get(i);
            ReciteContent2Bean.Data.Allcontent item = segments.get(t[0]);
            String line = item.getError_line();
            item.setError_line(line.substring(0, t[1]) + repeat(BLANK, t[2] - t[1]) + line.substring(t[2]));
        }
        // 背错一处扣1分，提示一次扣2分，超过每字（词）2秒的用时每10秒扣1分
        float cuoScore = Math.min(100, cuo);
        // cuoScore is capped at 100, and tishiScore is two per hint press.
        float tishiScore = tishi * 2;
        // The int division truncates before Math.max: 40 tokens and 95 seconds give (95 - 80) / 10
        // = 1, and any time up to 89 seconds gives 0.
        float timeScore = Math.max(0, (seconds - tokens.size() * 2) / 10);
        Intent intent = new Intent(this, ReciteResult.class);
        Bundle bundle = new Bundle();
        // content holds the same objects as segments, so the new error_line values are in this
        // JSON.
        bundle.putString("gson_string", new Gson().toJson(content));
        // filename is set only by startRecite, so the select mode sends no recording name.
        if (filename != null) bundle.putString("filename", filename);
        bundle.putString("beicuonum", String.valueOf(cuo));
        bundle.putFloat("beicuokoufen", cuoScore);
        bundle.putString("tishicishu", String.valueOf(tishi));
        bundle.putFloat("tishikoufen", tishiScore);
        // This screen counts no restarts, so the count and deduction are always zero.
        bundle.putString("chongbeinum", "0");
        bundle.putFloat("chongbeikoufen", 0f);
        bundle.putString("yongshi", String.valueOf(seconds));
        bundle.putFloat("yongshikoufen", timeScore);
        bundle.putString("type", type);
        bundle.putString("subject", subject);
        bundle.putString("cid", cid);
        bundle.putString("ability", ability);
        bundle.putBoolean("selectall", selectall);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the clock and frees the evaluator if one was created.
        handler.removeCallbacks(tick);
        if (mIse != null) mIse.destroy();
        super.onDestroy();
    }
}
