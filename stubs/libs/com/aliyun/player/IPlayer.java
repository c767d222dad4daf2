// Stand-in for the Aliyun player SDK (AliyunPlayer): the listener types the app implements.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;

public interface IPlayer {
    interface OnPreparedListener { void onPrepared(); }

    interface OnCompletionListener { void onCompletion(); }

    interface OnSeekCompleteListener { void onSeekComplete(); }

    interface OnErrorListener { void onError(ErrorInfo errorInfo); }
}
