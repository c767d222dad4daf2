// Stand-in for the Aliyun player UI base module (aliyunplayerbase): back button of the tips view.
package com.aliyun.player.aliyunplayerbase.view.tipsview;

public interface OnTipsViewBackClickListener {
    void onBackClick();
}
