/*
 * Builds a standalone HTML page that shows escaped text and, once loaded, renders it with KaTeX
 * and replaces it with a PNG snapshot. renderLatex fills the template's three slots (size, colour
 * and content) through String.format. The page script reads the input div's text and renders it
 * into an off-screen container. After waiting 100ms, it captures that container with html2canvas
 * and swaps the image into the visible div.
 */
package com.jalririo.yingyudiandu.square.utils

import android.text.TextUtils

object LatexRenderer {

    /**
     * Content and color are HTML-escaped before insertion and newlines become <br>. For example,
     * "a<b\nc" becomes "a&lt;b<br>c". textSize is in CSS pixels.
     */
    fun renderLatex(content: String, textSize: Int = 14, textColor: String = "#333333"): String {
        // Escaping runs before the newline swap, so the inserted br tags survive as markup.
        val formattedContent = TextUtils.htmlEncode(content).replace("\n", "<br>")
        // The slot order is fixed by the template: textSize fills the %d, then the colour, then
        // the content.
        return HTML_TEMPLATE.format(textSize, TextUtils.htmlEncode(textColor), formattedContent)
    }

    /**
     * Literal percent signs in the template are written as %% so that format leaves a single %.
     */
    private const val HTML_TEMPLATE = """
<!DOCTYPE html>
<html>
<head>
    <!-- 依赖库 -->
    <link rel="stylesheet" href="https://cdn.jsdelivr.net/npm/katex@0.16.9/dist/katex.min.css">
    <script defer src="https://cdn.jsdelivr.net/npm/katex@0.16.9/dist/katex.min.js"></script>
    <script src="https://html2canvas.hertzen.com/dist/html2canvas.min.js"></script>
</head>
<body>

    <!-- 隐藏的渲染容器 -->
    <div id="latex-container" style="position: absolute; left: -9999px;"></div>
    <div id="latex-input" style="font-size:%dpx; color:%s;">%s</div>
    <script>
        // 转换核心函数
        function convertLatex() {
            const latex = document.getElementById('latex-input').textContent;
            const container = document.getElementById('latex-container');
            
            try {
                // 步骤1: 使用KaTeX渲染公式
                katex.render(latex, container, {
                    throwOnError: false,
                    displayMode: true  // 使公式独立成行
                });

                // 步骤2: 等待渲染完成后截图
                setTimeout(() => {
                    html2canvas(container).then(canvas => {
                        // 生成图片并显示
                        const img = new Image();
                        img.src = canvas.toDataURL('image/png');
                        img.style.maxWidth = '100%%';
                        container.innerHTML = ''; // 清理容器
                        const input = document.getElementById('latex-input');
                        input.innerHTML = '';
                        input.appendChild(img);
                    }).catch(err => {
                        console.error('截图失败:', err);
                    });
                }, 100);
            } catch (e) {
                console.error('公式渲染错误:', e.message);
            }
        }
        window.addEventListener('load', convertLatex);
    </script>
</body>
</html>
"""
}
