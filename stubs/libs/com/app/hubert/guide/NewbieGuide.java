// Stand-in for NewbieGuide (com.app.hubert.guide): a simple overlay that dims the screen around highlighted views,
// shows the page layout and is removed on tap; each label is shown once (count kept in the "NewbieGuide" preferences).
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
