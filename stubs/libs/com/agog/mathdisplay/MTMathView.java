// Stand-in for MathDisplay (com.agog.mathdisplay): a TextView showing the LaTeX source as text.
package com.agog.mathdisplay;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class MTMathView extends TextView {
    private String latex = "";
    private float fontSize = 20;

    public MTMathView(Context context) {
        this(context, null);
    }

    public MTMathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getLatex() {
        return latex;
    }

    public void setLatex(String latex) {
        this.latex = latex;
        setText(latex);
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }
}
