/*
 * Plays video through one inner VideoView centred in this frame, passing calls and events straight
 * through.
 */
package videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.baidu.cloud.media.player.IMediaPlayer;

/**
 * Stand-in for the Baidu Cloud media player SDK's BDCloudVideoView, which no registry serves: a
 * centred android.widget.VideoView whose events go to the IMediaPlayer listeners.
 */
public class BDCloudVideoView extends FrameLayout {
    private final VideoView videoView;

    public BDCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * VideoView 总是按比例缩放到控件内，不区分模式
     */
    public void setVideoScalingMode(int mode) {
    }

    /**
     * 替身不显示缓冲信息
     */
    public void showCacheInfo(boolean show) {
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void seekTo(int msec) {
        videoView.seekTo(msec);
    }

    /**
     * 时长未知时为 0（VideoView 给的是 -1）
     */
    public long getDuration() {
        return Math.max(0, videoView.getDuration());
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }

    /**
     * Every listener gets null as its player, where the Baidu SDK passes its own player, so
     * listeners must not use that argument.
     */
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        videoView.setOnPreparedListener(mp -> listener.onPrepared(null));
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        videoView.setOnCompletionListener(mp -> listener.onCompletion(null));
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        videoView.setOnErrorListener((mp, what, extra) -> listener.onError(null, what, extra));
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        videoView.setOnInfoListener((mp, what, extra) -> listener.onInfo(null, what, extra));
    }
}
