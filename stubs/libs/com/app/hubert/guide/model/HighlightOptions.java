// Stand-in for NewbieGuide (com.app.hubert.guide): a simple overlay that dims the screen around highlighted views,
// shows the page layout and is removed on tap; each label is shown once (count kept in the "NewbieGuide" preferences).
package com.app.hubert.guide.model;

import com.app.hubert.guide.listener.OnHighlightDrewListener;

public class HighlightOptions {
    private OnHighlightDrewListener onHighlightDrewListener;

    public OnHighlightDrewListener getOnHighlightDrewListener() {
        return onHighlightDrewListener;
    }

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnHighlightDrewListener(OnHighlightDrewListener listener) {
            options.onHighlightDrewListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
