// Stand-in for NewbieGuide (com.app.hubert.guide): a simple overlay that dims the screen around highlighted views,
// shows the page layout and is removed on tap; each label is shown once (count kept in the "NewbieGuide" preferences).
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
