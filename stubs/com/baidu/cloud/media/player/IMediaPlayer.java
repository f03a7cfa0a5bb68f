package com.baidu.cloud.media.player;

/**
 * Stand-in for the Baidu Cloud media player SDK's IMediaPlayer, which no registry serves: the
 * player events BDCloudVideoView reports. The stand-in passes null as the player.
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
