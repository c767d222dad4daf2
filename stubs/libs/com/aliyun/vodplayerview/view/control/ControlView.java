// Stand-in for the Aliyun player demo UI (vodplayerview): only the "more" button listener type.
package com.aliyun.vodplayerview.view.control;

public class ControlView {
    public interface OnShowMoreClickListener {
        void showMore();

        void goneMore();
    }
}
