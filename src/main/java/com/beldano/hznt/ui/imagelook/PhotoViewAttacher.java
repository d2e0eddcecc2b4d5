/*
 * Drives an ImageView's matrix for zoom and pan. baseMatrix fits the drawable centered in the
 * padded view area, suppMatrix holds the user's scaling and translation, and drawMatrix is their
 * product, which applyMatrix clamps and hands to the view. Touches go to a ScaleGestureDetector
 * for pinch and a GestureDetector for drag, double tap, single tap and long press. The zoom and
 * drag handlers edit suppMatrix and call applyMatrix. The base matrix is recomputed on layout and
 * on each touch, but only when the view or drawable size changed, and a recompute also resets the
 * user's zoom.
 */
package com.beldano.hznt.ui.imagelook;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 给一个 ImageView 加上看大图的手势: 图片居中适配显示, 双指缩放、拖动、双击放大/还原;
 * 单击图片时回调 OnPhotoTapListener(x, y 为点在图片上的相对位置 0~1), 长按回调 OnLongClickListener
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Limits on the scale held in suppMatrix, relative to the fitted size; 1 means fitted.
     */
    private static final float MAX_SCALE = 4f;
    private static final float MID_SCALE = 2f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener onPhotoTapListener;
    private View.OnLongClickListener onLongClickListener;
    /**
     * Sizes behind the current baseMatrix; all 0 until the first valid layout.
     */
    private int lastWidth, lastHeight, lastDrawableWidth, lastDrawableHeight;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // MATRIX scale type is needed for setImageMatrix to take effect; the constructor also
        // replaces any touch listener already on the view.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // At MAX_SCALE only shrinking gets through, and at 1 only enlarging does.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > 1f || factor > 1f)) {
                    // Clamps the result to 1..MAX_SCALE and applies the ratio; scale 3.5 with
                    // factor 1.5 gives target 4 and a post-scale of 4/3.5, about 1.14, around the
                    // pinch focus.
                    float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                    suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here lets the detector go on to report the scrolls and taps that
                // follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags only while zoomed and not pinching; distances are previous minus current
                // position, hence the negation.
                if (!scaleDetector.isInProgress() && getScale() > 1f) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Toggles zoom: below 2 it jumps to 2, otherwise back to 1 around the tap point,
                // so scale 3 gives target 1 and a post-scale of 1/3.
                float target = scale < MID_SCALE ? MID_SCALE : 1f;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPhotoTapListener != null) {
                    RectF rect = getDisplayRect();
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        // Position relative to the displayed image: a tap 100 px right of
                        // rect.left on a 400 px wide image gives x = 0.25. Taps outside the image
                        // are not reported.
                        float x = (e.getX() - rect.left) / rect.width();
                        float y = (e.getY() - rect.top) / rect.height();
                        onPhotoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView, x, y);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onLongClickListener != null) {
                    onLongClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.onLongClickListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Picks up a drawable set after the last layout pass before the gesture uses the matrices.
        updateBaseMatrix();
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onGlobalLayout() {
        updateBaseMatrix();
    }

    /**
     * 视图或图片尺寸变了时重新居中适配, 并清掉用户的缩放
     */
    private void updateBaseMatrix() {
        Drawable d = imageView.getDrawable();
        int w = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int h = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Waits for a measured view and a drawable with an intrinsic size; color drawables, for
        // instance, report -1.
        if (d == null || w <= 0 || h <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Unchanged sizes return early so that touches and layouts do not reset the user's zoom.
        if (w == lastWidth && h == lastHeight && d.getIntrinsicWidth() == lastDrawableWidth
                && d.getIntrinsicHeight() == lastDrawableHeight) {
            return;
        }
        lastWidth = w;
        lastHeight = h;
        lastDrawableWidth = d.getIntrinsicWidth();
        lastDrawableHeight = d.getIntrinsicHeight();
        // CENTER fits the whole drawable inside w by h, keeping its aspect ratio; a 1000 by 500
        // image in a 500 by 500 area gets scale 0.5 and a 125 px top offset.
        baseMatrix.setRectToRect(new RectF(0, 0, lastDrawableWidth, lastDrawableHeight),
                new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        suppMatrix.reset();
        applyMatrix();
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reads only the X scale of suppMatrix, which is enough because it only receives equal X
        // and Y scales and translations.
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Mapping the drawable bounds through drawMatrix gives the image's current rectangle in
        // view coordinates.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 限制拖动不露出空白, 然后把 base × supp 设给 ImageView
     */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            int w = imageView.getWidth();
            int h = imageView.getHeight();
            float dx = 0, dy = 0;
            // On each axis, an image no wider than the view is centered, and a wider one is
            // shifted so no gap shows at either edge; with view width 500 and image width 800 with
            // left at 20, dx is -20.
            if (rect.width() <= w) {
                dx = (w - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < w) {
                dx = w - rect.right;
            }
            if (rect.height() <= h) {
                dy = (h - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < h) {
                dy = h - rect.bottom;
            }
            // The correction goes into suppMatrix so later gestures start from the clamped
            // position, and drawMatrix is rebuilt from it.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
    }
}
