/*
 * A video player view that wraps BDCloudVideoView with a cover image, a start button and an
 * auto-hiding bottom control bar. setVideo stores the path and posts MESSAGE_PLAY to EventHandler
 * on a background HandlerThread. That handler waits until any previous video is idle, then sets
 * the path, seeks and starts on the UI thread. onPrepared then starts a UIHandler loop that
 * refreshes the seek bar and time labels every 200 ms. The host Activity is expected to forward
 * onPause, onResume and onDestroy, and to call setFullscreen after a configuration change.
 * changeOrientation only requests a rotation. playerStatus, videoPath and lastPosition are shared
 * between the UI thread and the event thread.
 */
package com.brarevo.anbo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.brarevo.anbo.R;
import com.brarevo.anbo.util.ImgLoader;
import com.brarevo.anbo.util.LogUtil;

import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

import videoplayer.widget.BDCloudVideoView;

/**
 * 百度云播放器
 */

public class BDPlayer extends FrameLayout implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, View.OnClickListener {

    private Context context;
    private ImageView coverPage;
    private ImageView start;
    private ImageView play;
    private TextView playedTime;
    private TextView totalTime;
    private ImageView fullscreen;
    private SeekBar seekBar;
    private LinearLayout bottomLayout;
    /**
     * Whether the bottom control bar is currently shown. Each short tap flips it in onTouchEvent.
     */
    private boolean barShow;
    /**
     * Holds at most one pending auto-hide task. Each time the bar is shown, the old timer is
     * cancelled and a new one replaces it.
     */
    private Timer timer;

    private final String AK = "YOUR_ACCESS_KEY";
    private final String SK = "YOUR_SECRET_KEY";

    private BDCloudVideoView videoView;

    /**
     * MESSAGE_UPDATE_UI and MESSAGE_CONTROL_GONE are handled by UIHandler. MESSAGE_PLAY is handled
     * by EventHandler on the background thread.
     */
    private final int MESSAGE_UPDATE_UI = 0x01;
    private final int MESSAGE_CONTROL_GONE = 0x00;
    private final int MESSAGE_PLAY = 0x02;

    private enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
    }

    /**
     * The event handler thread waits on this monitor while a video is still active, and
     * onCompletion and onError notify it.
     */
    private final Object SYNC_Playing = new Object();
    /**
     * The status moves from IDLE to PREPARING in the play runnable, then to PREPARED in
     * onPrepared, and back to IDLE on completion, error or the stop in onPause.
     */
    private PLAYER_STATUS playerStatus = PLAYER_STATUS.PLAYER_IDLE;

    /**
     * Written by setVideo before MESSAGE_PLAY is sent, and read later by the play runnable on the
     * UI thread.
     */
    private String videoPath;

    private PowerManager.WakeLock wakeLock;
    private OnOrientationChangeListener onOrientationChangeListener;
    private OnStartClickListener onStartClickListener;

    /**
     * Set only inside the delayed runnables of setFullscreen. It is read by back and onCompletion
     * to decide whether to rotate back to portrait.
     */
    private boolean isFullScreen;
    private boolean isStart;

    /**
     * The time of the last ACTION_DOWN, used to tell a tap shorter than 400 ms from a longer
     * press.
     */
    private long touchTime;

    /**
     * The position in milliseconds saved by onPause. A positive value makes onResume replay the
     * video, and the play runnable seeks to it and then resets it to 0.
     */
    private int lastPosition;

    private HandlerThread mHandlerThread;
    private EventHandler mEventHandler;

    public BDPlayer(Context context) {
        this(context, null);
    }

    public BDPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BDPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        initView(context);
        initVideoView();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The full wake lock keeps the screen on during playback. onResume acquires it only when
        // it is not already held, and onPause releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "BDPlayer");
        // The thread must be started before its looper is requested. EventHandler runs on this
        // thread so that its blocking wait does not freeze the UI.
        mHandlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mEventHandler = new EventHandler(mHandlerThread.getLooper());
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_player, this);
        coverPage = (ImageView) view.findViewById(R.id.player_coverPage);
        start = (ImageView) view.findViewById(R.id.player_start);
        videoView = (BDCloudVideoView) view.findViewById(R.id.player_videoView);
        videoView.setVideoScalingMode(3);
        bottomLayout = (LinearLayout) view.findViewById(R.id.player_bottomLayout);
        play = (ImageView) view.findViewById(R.id.player_play);
        playedTime = (TextView) view.findViewById(R.id.player_playedTime);
        seekBar = (SeekBar) view.findViewById(R.id.player_seekBar);
        // A maximum of 100 makes the progress a percentage. Both the seek listener and the update
        // loop scale by duration / 100.
        seekBar.setMax(100);
        totalTime = (TextView) view.findViewById(R.id.player_totalTime);
        fullscreen = (ImageView) view.findViewById(R.id.player_fullscreen);

        start.setOnClickListener(this);
        view.findViewById(R.id.player_back).setOnClickListener(this);
        play.setOnClickListener(this);
        fullscreen.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        // The control bar stays hidden until the first short tap on the player.
        bottomLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 开始播放视频
            case R.id.player_start:
                // The start button does not play by itself. Playback begins only when setVideo is
                // called.
                if (onStartClickListener != null) {
                    onStartClickListener.onStart();
                }
                break;
            case R.id.player_back:
                back();
                break;
            // 播放或暂停
            case R.id.player_play:
                playOrPause();
                break;
            // 切换全屏状态
            case R.id.player_fullscreen:
                changeOrientation();
                break;
            default:
                break;
        }
    }

    /**
     * 返回事件处理
     */
    private void back() {
        // In fullscreen, back first rotates to portrait; only in the normal layout does it finish
        // the Activity.
        if (isFullScreen) {
            changeOrientation();
        } else {
            ((Activity) context).finish();
        }
    }

    /**
     * 控制视频播放或暂停
     */
    private void playOrPause() {
        // 如果在播放
        if (videoView.isPlaying()) {
            videoView.pause();
            // The icon shows the action the next tap will perform, so pausing shows the play icon.
            play.setImageResource(R.mipmap.videoplayer_play);
        } else {
            videoView.start();
            play.setImageResource(R.mipmap.videoplayer_pause);
        }
    }

    /**
     * 设置封面
     *
     * @param url
     */
    public void setCoverPage(String url) {
        ImgLoader.loadImage(context, url, coverPage);
    }

    /**
     * 显示视频
     *
     * @param path
     */
    public void setVideo(String path) {
        // The cover and start button are hidden, and the icon is set to pause, before the play
        // message is even handled, because playback is about to begin.
        coverPage.setVisibility(GONE);
        start.setVisibility(GONE);
        videoPath = path;
        mEventHandler.sendEmptyMessage(MESSAGE_PLAY);
        play.setImageResource(R.mipmap.videoplayer_pause);
    }

    /**
     * 监听开始播放事件
     */
    public interface OnStartClickListener {
        void onStart();
    }

    public void setOnStartClickListener(OnStartClickListener onStartClickListener) {
        this.onStartClickListener = onStartClickListener;
    }

    /**
     * 监听全屏状态改变事件
     */
    public interface OnOrientationChangeListener {
        void onChange(boolean isFullscreen);
    }

    /**
     * 切换屏幕状态
     */
    public void changeOrientation() {
        LogUtil.i("changeOrientation-----");
        // The rotation is requested from the current orientation. The fullscreen flags and
        // isFullScreen are updated only when setFullscreen runs after the configuration has
        // changed.
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 响应屏幕切换全屏状态
     */
    public void setFullscreen() {

        LogUtil.i("fulscreen--------");

        // setFullscreen reads the orientation already applied. Portrait clears the window's
        // fullscreen flag, and landscape sets it and then, after 200 ms, resizes this view.
        Configuration configuration = context.getResources().getConfiguration();
        // 此时处于竖屏
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fullscreen.setImageResource(R.mipmap.videoplayer_zoomin);

            // 延时同步全屏状态
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFullScreen = false;
                }
            }, 200);
        } else {
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fullscreen.setImageResource(R.mipmap.videoplayer_zoomout);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The LinearLayout params require the parent of this view to be a
                    // LinearLayout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    setLayoutParams(params);

                    isFullScreen = true;
                }
            }, 200);
        }
    }

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // This fires for programmatic changes as well as drags. For example, a duration of
            // 200000 ms at progress 25 shows 50000 ms as "00:00:50".
            updateTime(playedTime, videoView.getDuration() * progress / 100);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stopping the update loop while dragging keeps it from moving the thumb back to the
            // playing position.
            UIHandler.removeMessages(MESSAGE_UPDATE_UI);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int seekPos = seekBar.getProgress();
            // The percentage is converted back to milliseconds. Sending MESSAGE_UPDATE_UI then
            // restarts the refresh loop that onStartTrackingTouch stopped.
            int currentTarget = (int) (videoView.getDuration() * seekPos / 100);
            videoView.seekTo(currentTarget);
            UIHandler.sendEmptyMessage(MESSAGE_UPDATE_UI);
        }
    };

    /**
     * 更新播放时间
     *
     * @param view
     * @param target
     */
    private void updateTime(TextView view, long target) {
        // Milliseconds are formatted as HH:MM:SS with zero padding. For example, 3725000 ms gives
        // totalMin 62, hour 1, min 2 and second 5, so "01:02:05". Hours of 100 or more print all
        // their digits.
        String time = "";
        long totalMin = target / 60000;
        long hour = totalMin / 60;
        long minuteMillis = target % 60000;
        long min = totalMin % 60;
        long second = minuteMillis / 1000;
        if (hour < 10)
            time += "0";
        time += hour + ":";
        if (min < 10)
            time += "0";
        time += min + ":";
        if (second < 10)
            time += "0";
        time += second;
        view.setText(time);
    }

    /**
     * As a field initializer, this handler binds to the looper of the thread that constructs the
     * view.
     */
    private Handler UIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_UPDATE_UI:
                    long currPosition = videoView.getCurrentPosition();
                    long duration = videoView.getDuration();

                    // Before the duration is known the handler returns without rescheduling, so
                    // the loop stops until another MESSAGE_UPDATE_UI is sent.
                    if (duration == 0) {
                        break;
                    }

                    // The seek bar follows playback; its change listener shows the rounded time,
                    // which the exact position then replaces.
                    seekBar.setProgress((int) (currPosition * 100 / duration));
                    updateTime(playedTime, currPosition);
                    updateTime(totalTime, duration);

                    // The exact progress is formatted as a percentage with two decimals, but it is
                    // used only in the log line.
                    Float progressFloat = Float.valueOf(currPosition) / Float.valueOf(duration);
                    NumberFormat format = NumberFormat.getPercentInstance();
                    format.setMinimumFractionDigits(2);
                    String progress = format.format(progressFloat);
                    Log.i("test3", "currPosition = " + currPosition + " -- duration = " + duration + "-- progress = " + progress);
                    // The loop reschedules itself every 200 ms. onCompletion, onError and
                    // onStartTrackingTouch end it by removing pending messages.
                    UIHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE_UI, 200);
                    break;
                case MESSAGE_CONTROL_GONE:
                    updateControlBar(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 更新控制面板的显示状态
     * @param isShow
     */
    public void updateControlBar(boolean isShow) {
        // Showing the bar restarts a 3 s countdown. The Timer's run method executes on the Timer's
        // own thread, so it posts MESSAGE_CONTROL_GONE to UIHandler instead of touching the view.
        if (isShow) {
            bottomLayout.setVisibility(View.VISIBLE);
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    UIHandler.sendEmptyMessage(MESSAGE_CONTROL_GONE);
                }
            }, 3000);
        } else {
            // Hiding uses INVISIBLE, which keeps the bar's space, whereas initView starts it as
            // GONE.
            bottomLayout.setVisibility(View.INVISIBLE);
        }
        barShow = isShow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event is what lets ACTION_UP arrive here. Only a press shorter
        // than 400 ms toggles the bar.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (System.currentTimeMillis() - touchTime < 400) {
                updateControlBar(!barShow);
            }
        }
        return true;
    }

    private void initVideoView() {
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        // Preparation completes the PREPARING to PREPARED step, and the first refresh of the
        // progress loop is sent here.
        UIHandler.sendEmptyMessage(MESSAGE_UPDATE_UI);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // This wakes the event thread if it is blocked waiting for the previous video. A notify
        // with no waiter has no effect.
        synchronized (SYNC_Playing) {
            SYNC_Playing.notify();
        }
        playerStatus = PLAYER_STATUS.PLAYER_IDLE;
        UIHandler.removeMessages(MESSAGE_UPDATE_UI);
        // When a video ends in fullscreen, the player rotates back to portrait.
        if (isFullScreen) {
            changeOrientation();
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        synchronized (SYNC_Playing) {
            SYNC_Playing.notify();
        }
        // An error also returns the status to IDLE and stops the refresh loop, just as completion
        // does, but it does not leave fullscreen.
        playerStatus = PLAYER_STATUS.PLAYER_IDLE;
        UIHandler.removeMessages(MESSAGE_UPDATE_UI);
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        return true;
    }

    /**
     * 处理Activity中onPause和onResume生命周期事件
     */
    public void onPause() {
        // Only a prepared video saves its position and stops. A video still preparing is left
        // running.
        if (playerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            lastPosition = (int) videoView.getCurrentPosition();
            videoView.stopPlayback();
            playerStatus = PLAYER_STATUS.PLAYER_IDLE;
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public void onResume() {
        // A WakeLock is reference-counted by default, so checking isHeld prevents a second acquire
        // that one release in onPause would not undo.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        // A video stopped by onPause plays again from the saved position.
        if (lastPosition > 0) {
            // Replaying goes through the same MESSAGE_PLAY path as setVideo, using the stored
            // videoPath.
            mEventHandler.sendEmptyMessage(MESSAGE_PLAY);
        }
        // start is called on every resume, whether or not a replay was queued.
        videoView.start();
    }

    public void onDestroy() {
        // Quitting the looper drops any pending MESSAGE_PLAY. UI messages and the auto-hide timer
        // are also cleared, so nothing touches the views after this.
        mHandlerThread.quit();
        UIHandler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Handles messages on the background HandlerThread, so the wait on SYNC_Playing blocks only
     * that thread.
     */
    class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_PLAY:
                    // With a non-Activity context the message is dropped and nothing plays.
                    if (context instanceof Activity) {
                        // If the previous video is not idle, this thread (not the UI thread, which
                        // delivers them) blocks until onCompletion or onError notifies SYNC_Playing.
                        if (playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
                            synchronized (SYNC_Playing) {
                                try {
                                    SYNC_Playing.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The path is set before seeking and starting. The status becomes
                                // PREPARING here, and onPrepared moves it to PREPARED.
                                videoView.setVideoPath(videoPath);
                                if (lastPosition > 0) {
                                    videoView.seekTo(lastPosition);
                                    // lastPosition is cleared after use, so the next video starts
                                    // from the beginning.
                                    lastPosition = 0;
                                }
                                videoView.showCacheInfo(true);
                                videoView.start();
                                playerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
