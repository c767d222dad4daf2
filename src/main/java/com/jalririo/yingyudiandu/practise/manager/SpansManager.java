package com.jalririo.yingyudiandu.practise.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.span.LineReplaceSpan;
import com.jalririo.yingyudiandu.practise.util.FullHalfUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the fill-in blanks of one question text: makes a LineReplaceSpan for each blank, moves the
 * EditText over the blank being typed into, and collects what was written into each blank.
 */
public class SpansManager {
    private final Context mContext;
    private final TextView mTextView;
    private EditText mEditText;
    private List<String> mMyAnswers;
    private List<String> mRightAnswers;
    private boolean mShowResult;
    /**
     * -1 means no blank is chosen.
     */
    private int mOldSpan = -1;
    private RectF mEtXy = new RectF();

    /** Print: blanks are drawn empty. */
    public SpansManager(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    /** Answering: the blanks show the answers given so far and the EditText types into them. */
    public SpansManager(Context context, TextView textView, EditText editText, List<String> myAnswers) {
        mContext = context;
        mTextView = textView;
        mEditText = editText;
        mMyAnswers = myAnswers;
    }

    /** Viewing: the blanks show the given answers, marked right or wrong when showResult is set. */
    public SpansManager(Context context, TextView textView, List<String> myAnswers, List<String> rightAnswers, boolean showResult) {
        mContext = context;
        mTextView = textView;
        mMyAnswers = myAnswers;
        mRightAnswers = rightAnswers;
        mShowResult = showResult;
    }

    /**
     * Covers [start, end) of the builder (the blank's sign text) with a blank; key is the expected
     * answer, which sets the blank's width.
     */
    public void doFillBlank(SpannableStringBuilder builder, String key, int start, int end, Bitmap bitmap) {
        // Counts the blanks already on the builder, so a blank's index is its creation order.
        // Blanks must be added in reading order to line up with mMyAnswers.
        int index = builder.getSpans(0, builder.length(), LineReplaceSpan.class).length;
        String text = "";
        // A missing or null answer leaves the blank empty.
        if (mMyAnswers != null && index < mMyAnswers.size() && mMyAnswers.get(index) != null) {
            text = mMyAnswers.get(index);
        }
        int color = ContextCompat.getColor(mContext, R.color.text_333333);
        if (mShowResult) {
            // When the right-answer list has no entry for this index, key itself counts as the
            // right answer.
            String right = mRightAnswers != null && index < mRightAnswers.size() ? mRightAnswers.get(index) : key;
            // Width and surrounding spaces are ignored, so "Ａ " is marked right against "A".
            color = ContextCompat.getColor(mContext, FullHalfUtil.equalsIgnoreFullHalf(right, text) ? R.color.green_3dd269 : R.color.red_ff776e);
        }
        LineReplaceSpan span = new LineReplaceSpan(mTextView.getPaint(), key, text, bitmap, color);
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** The blanks of the shown text in reading order. */
    private LineReplaceSpan[] getSpans() {
        if (!(mTextView.getText() instanceof Spannable)) return new LineReplaceSpan[0];
        Spannable text = (Spannable) mTextView.getText();
        LineReplaceSpan[] spans = text.getSpans(0, text.length(), LineReplaceSpan.class);
        // Sorted by start offset so that index n is always the n-th blank in the text, whatever
        // order getSpans returns.
        Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        return spans;
    }

    /** Writes text into the blank at position (nothing for -1). */
    public void setData(String text, int position) {
        LineReplaceSpan[] spans = getSpans();
        if (position >= 0 && position < spans.length) {
            // The span's width is fixed, so new text only needs a redraw, not a relayout.
            spans[position].mText = text;
            mTextView.invalidate();
        }
    }

    public int getmOldSpan() {
        return mOldSpan;
    }

    public void setmOldSpan(int oldSpan) {
        mOldSpan = oldSpan;
    }

    /** Where the blank sits inside the TextView. */
    public RectF drawSpanRect(LineReplaceSpan span) {
        // The span must belong to the shown text, and that text must be Spannable.
        Spannable text = (Spannable) mTextView.getText();
        Layout layout = mTextView.getLayout();
        // Before the first layout pass there is no position yet, so an empty rect is returned.
        if (layout == null) return new RectF();
        int start = text.getSpanStart(span);
        int line = layout.getLineForOffset(start);
        // Turns layout coordinates into view coordinates: padding is added and scroll is taken
        // off.
        float left = layout.getPrimaryHorizontal(start) + mTextView.getTotalPaddingLeft() - mTextView.getScrollX();
        float top = layout.getLineTop(line) + mTextView.getTotalPaddingTop() - mTextView.getScrollY();
        float bottom = layout.getLineBottom(line) + mTextView.getTotalPaddingTop() - mTextView.getScrollY();
        // The rect is one full line high and as wide as the blank.
        return new RectF(left, top, left + span.getWidth(), bottom);
    }

    /** Moves the EditText over the rect (an empty rect parks it out of sight). */
    public void setEtXy(RectF rect) {
        mEtXy = rect;
        if (mEditText == null) return;
        ViewGroup.LayoutParams params = mEditText.getLayoutParams();
        // An empty rect shrinks the EditText to 0 × 0.
        params.width = (int) rect.width();
        params.height = (int) rect.height();
        mEditText.setLayoutParams(params);
        // Placed relative to the TextView's own x and y, so the EditText and TextView must share a
        // parent.
        mEditText.setX(mTextView.getX() + rect.left);
        mEditText.setY(mTextView.getY() + rect.top);
    }

    public RectF getEtXy() {
        return mEtXy;
    }

    /** Shows the EditText with the keyboard while a blank is chosen, hides both otherwise. */
    public void showImm(boolean show, EditText editText) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            editText.setVisibility(View.VISIBLE);
            editText.requestFocus();
            if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            editText.setVisibility(View.INVISIBLE);
            editText.clearFocus();
            if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** Highlights the blank at position (none for -1). */
    public void setSpanChecked(int position) {
        LineReplaceSpan[] spans = getSpans();
        for (int i = 0; i < spans.length; i++) {
            // Exactly one blank is highlighted. A position outside 0..length-1, such as -1, clears
            // them all.
            spans[i].setChecked(i == position);
        }
        mTextView.invalidate();
    }

    /** What is written in each blank, in reading order. */
    public ArrayList<String> getMyAnswer() {
        ArrayList<String> answers = new ArrayList<>();
        for (LineReplaceSpan span : getSpans()) {
            // Null becomes "", so the list always has one entry per blank.
            answers.add(span.mText == null ? "" : span.mText);
        }
        return answers;
    }
}
