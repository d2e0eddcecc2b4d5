/*
 * A video player view that shows a cover image, a title and a play button, and plays its address
 * in a VideoView it builds only when playback starts. A tap on the button or the cover starts
 * playback, and later taps pause or resume it. Playback is torn down through stop() when the video
 * ends, fails, when setUp is given a new address, or when the view leaves its window. One static
 * reference tracks the playing instance, so starting any player first stops the one already
 * playing; releaseAllVideos stops that one from outside.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * 标准视频播放控件：封面图、标题、播放按钮和全屏按钮；点击播放后在 surface_container 中用 VideoView 播放
 * setUp 给出的地址。同一时间只有一个控件在播放，releaseAllVideos 停止正在播放的控件。
 */
public class JCVideoPlayerStandard extends FrameLayout implements View.OnClickListener {

    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_LAYOUT_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    /** 正在播放的控件 */
    private static JCVideoPlayerStandard currentPlayer;

    public ImageView thumbImageView;
    public TextView titleTextView;
    public ImageView startButton;
    public ImageView fullscreenButton;
    public ViewGroup textureViewContainer;

    public String url = "";
    public int currentScreen = SCREEN_LAYOUT_NORMAL;
    /**
     * Non-null only between play() and stop(); onClick treats null as "never started" and builds a
     * new player.
     */
    private VideoView videoView;

    public JCVideoPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root adds the layout's children straight into this FrameLayout, so
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.jc_layout_standard, this);
        textureViewContainer = (ViewGroup) findViewById(R.id.surface_container);
        thumbImageView = (ImageView) findViewById(R.id.thumb);
        titleTextView = (TextView) findViewById(R.id.title);
        startButton = (ImageView) findViewById(R.id.start);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        startButton.setOnClickListener(this);
        thumbImageView.setOnClickListener(this);
    }

    /**
     * @param url     视频地址
     * @param screen  显示方式（SCREEN_LAYOUT_NORMAL / SCREEN_LAYOUT_LIST / SCREEN_WINDOW_FULLSCREEN）
     * @param objects 第一个为标题（可省略）
     * @return 地址为空或与当前地址相同时返回 false
     */
    public boolean setUp(String url, int screen, Object... objects) {
        // A repeat of the same address returns false before stop(), so a player already showing
        // that video keeps playing.
        if (url == null || url.length() == 0 || url.equals(this.url)) {
            return false;
        }
        // Stops first so the old VideoView does not keep playing the previous address after the
        // field changes.
        stop();
        this.url = url;
        this.currentScreen = screen;
        // Without a first non-null extra the title from an earlier setUp stays on screen.
        if (objects != null && objects.length > 0 && objects[0] != null) {
            titleTextView.setText(objects[0].toString());
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == startButton || v == thumbImageView) {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                startButton.setImageResource(android.R.drawable.ic_media_play);
            } else if (videoView != null) {
                videoView.start();
                startButton.setImageResource(android.R.drawable.ic_media_pause);
            } else {
                play();
            }
        }
    }

    private void play() {
        if (url == null || url.length() == 0) {
            return;
        }
        // Stopping the other instance before claiming the static slot keeps at most one player
        // running.
        if (currentPlayer != null && currentPlayer != this) {
            currentPlayer.stop();
        }
        currentPlayer = this;
        videoView = new VideoView(getContext());
        // Clears anything left in the container so only the new VideoView is shown.
        textureViewContainer.removeAllViews();
        textureViewContainer.addView(videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        videoView.setVideoPath(url);
        videoView.start();
        // Hides the cover so the video surface beneath it shows.
        thumbImageView.setVisibility(View.GONE);
        startButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    /**
     * 停止播放，回到显示封面的状态
     */
    private void stop() {
        if (videoView != null) {
            videoView.stopPlayback();
            textureViewContainer.removeView(videoView);
            videoView = null;
        }
        thumbImageView.setVisibility(View.VISIBLE);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        // Only the instance that owns the slot clears it; stopping an idle player leaves the
        // playing one registered.
        if (currentPlayer == this) {
            currentPlayer = null;
        }
    }

    /**
     * 停止正在播放的视频
     */
    public static void releaseAllVideos() {
        if (currentPlayer != null) {
            currentPlayer.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view leaving its window, such as a list row being recycled, releases its player and
        // the static reference.
        stop();
    }
}
