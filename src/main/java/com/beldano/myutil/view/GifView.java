package com.beldano.myutil.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * 播放 gif 的 ImageView：setMovieResource 传入 gif 资源时循环播放；
 * 资源不是 gif（如普通图片、xml drawable）时按普通图片显示。
 */
public class GifView extends ImageView {

    private Movie movie;
    // 开始播放的时间
    private long movieStart = 0;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置要播放的 gif 资源
     */
    public void setMovieResource(int resId) {
        // Reset first so that a failed or rejected decode falls back to a plain image.
        movie = null;
        InputStream is = null;
        try {
            is = getResources().openRawResource(resId);
            Movie decoded = Movie.decodeStream(is);
            // A null or zero-size result is treated as not a gif.
            if (decoded != null && decoded.width() > 0 && decoded.height() > 0) {
                movie = decoded;
            }
        } catch (Exception e) {
            movie = null;
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception ignored) {
            }
        }
        if (movie == null) {
            setImageResource(resId);
        } else {
            // Drops any earlier drawable. While a movie is set, onDraw draws only the movie.
            setImageDrawable(null);
            // Zero makes the next onDraw take its own time as the first frame.
            movieStart = 0;
            // Movie 需要软件绘制
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // Single-frame gifs can report a duration of 0. Using 1000 avoids taking a modulo by zero.
        if (duration <= 0) {
            duration = 1000;
        }
        // For example, with duration 800 and 2000 ms elapsed, the frame shown is the one at 400
        // ms.
        movie.setTime((int) ((now - movieStart) % duration));
        // 缩放到 View 大小居中绘制
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        // Before layout, width and height are 0 and so is scale. Falling back to 1 draws the movie
        // at its natural size.
        if (scale <= 0) {
            scale = 1f;
        }
        canvas.save();
        // For example, a 300x200 view and a 100x100 movie give scale 2 and an offset of (50, 0).
        canvas.translate((getWidth() - movie.width() * scale) / 2f, (getHeight() - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Only a visible view schedules its next frame. A hidden view stops animating until it is
        // invalidated again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
