/*
 * Shows a test page. It builds mixed English and Chinese text containing an inline formula and a
 * block formula, passes it to LatexRenderer to turn into HTML, and loads the result into the
 * LatexWebView found in activity_main3.
 */
package com.jalririo.yingyudiandu.me;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalririo.yingyudiandu.R;

public class MainActivity extends AppCompatActivity {

    private LatexWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        webView = findViewById(R.id.test_text);

        // 复杂的英文测试文本（包含长句和数学公式）
        String testContent = "The quick brown fox jumps over the lazy dog. " +
                "This is a long English sentence to test word breaking and line wrapping behavior in the WebView.\n" +
                "\n" +
                "行内公式示例：" +
                "当 \\( x = \\frac{-b \\pm \\sqrt{b^2 - 4ac}}{2a} \\) 时，方程成立。\n" +
                "\n" +
                "块级公式：\n" +
                "$$\n" +
                "\\begin{aligned}\n" +
                "f(x) &= \\int_{-\\infty}^\\infty \\hat f(\\xi)\\ e^{2 \\pi i \\xi x} \\, d\\xi \\\\\n" +
                "&= \\sum_{n=0}^\\infty \\frac{f^{(n)}(a)}{n!}\\ (x-a)^n\n" +
                "\\end{aligned}\n" +
                "$$";

        // The colour argument is a hex RGB string, here black; the returned HTML is what the
        // WebView displays.
        String html = LatexRenderer.INSTANCE.renderLatex(testContent, 16, "#000000");

        // With a null base URL the page loads as about:blank, so relative resource paths in the
        // HTML have nothing to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

    }
}
