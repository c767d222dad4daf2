// Stand-in for the Aliyun player UI base module (aliyunplayerbase): only the tip click listener type;
// the stand-in AliyunVodPlayerView shows its tips itself.
package com.aliyun.player.aliyunplayerbase.view.tipsview;

public class TipsView {
    public interface OnTipClickListener {
        void onContinuePlay();

        void onStopPlay();

        void onRetryPlay(int errorCode);

        void onReplay();

        void onRefreshSts();

        void onWait();

        void onExit();
    }
}
