/*
 * Turns plain text into a standalone HTML page that loads MathJax from a CDN. HTML special
 * characters are escaped, newlines become <br>, and the given font size and color are applied to a
 * wrapper div.
 */
package com.jalririo.yingyudiandu.me

/**
 * 这是一个LatexRenderer类，用于将包含LaTeX数学公式的文本渲染为可显示在WebView中的HTML格式。
 *
 * 1. 文本中的换行符会被转换为HTML中的换行标签（<br>），确保在渲染后的HTML中换行是有效的。
 *    MathJax用于渲染LaTeX公式。
 *
 * 2. 设置WebView内容的最大宽度为100%，并根据传递的参数设置文本的字体大小和颜色。
 *
 * 3. 使用MathJax库来渲染文本中的LaTeX数学公式，确保公式正确显示。
 */
object LatexRenderer {

    /**
     * The template is filled by String.format, so the CSS percent sign is written as %% and the
     * placeholders take size, color, then content in that order.
     */
    private const val HTML_TEMPLATE = """
<html>
    <head>
        <meta charset="utf-8">
        <meta name="viewport" content="width=device-width, initial-scale=1.0">
        <style>
            .content-wrapper {
                max-width: 100%%;  /* 限制最大宽度 */

            }
        </style>
        <script src="https://cdnjs.cloudflare.com/ajax/libs/mathjax/3.2.0/es5/tex-mml-chtml.js"></script>
    </head>
    <body style="margin:0; background:transparent;">
        <div class="content-wrapper" style="font-size:%dpx; color:%s;">
            %s
        </div>
    </body>
</html>
"""

    /**
     * Escaping has to come before the newline swap, or the inserted <br> would become &lt;br&gt;;
     * for example "a<b\nc" becomes "a&lt;b<br>c".
     */
    fun renderLatex(content: String, textSize: Int = 16, textColor: String = "#000000"): String {
        // 先转义HTML特殊字符，再将换行符转换为 <br>
        val processedContent = escapeHtml(content).replace("\n", "<br>")
        
        return String.format(HTML_TEMPLATE, textSize, textColor, processedContent)
    }

    /**
     * Only &, <, >, " and ' are replaced; backslashes and dollar signs pass through unchanged.
     */
    private fun escapeHtml(text: String): String {
        val sb = StringBuilder(text.length)
        for (c in text) {
            when (c) {
                '&' -> sb.append("&amp;")
                '<' -> sb.append("&lt;")
                '>' -> sb.append("&gt;")
                '"' -> sb.append("&quot;")
                '\'' -> sb.append("&#39;")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }
}
