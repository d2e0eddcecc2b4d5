/*
 * Wraps Glide requests that load a network URL or a drawable resource into an ImageView, with each
 * variant fixing its own placeholder, error drawable, scale mode, target size, priority or decode
 * type. Most URL loaders choose GIF decoding when the URL string ends in "gif" and bitmap decoding
 * otherwise. The resizing variants first rewrite the URL through ImageUrl.getUrl and then hand it
 * to the plain loaders. Every Glide call sits in a try block with an empty catch, so a failure
 * while building or starting a request returns silently. loadImage is the only method that reports
 * success or failure back to its caller, through IImageLoadCallback.
 */
package com.beldano.myutil.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.beldano.myutil.R;
import com.beldano.myutil.interfaces.IImageLoadCallback;
import com.beldano.myutil.system.img.util.ImageUrl;

/**
 * Every method is static and builds a fresh request from Glide.with(context), so requests share
 * nothing here beyond Glide's own caches.
 */
public class GlideUtils {

    /**
     * 加载图片
     *
     * @param context
     * @param targetView
     * @param url
     */
    public static void load(Context context, ImageView targetView, String url) {
        try {
            // The suffix test is case-sensitive and needs no dot, so "a.gif" and "a?fmt=gif" both
            // take the GIF path while "a.GIF" decodes as a bitmap. A null url throws here and the
            // catch below swallows it, so nothing is loaded.
            if (url.endsWith("gif")) {
                // GIF requests run at LOW priority so that animated images yield to other pending
                // loads, and the same not_show_bg drawable serves as both placeholder and error
                // image.
                Glide.with(context).load(url).asGif().placeholder(R.drawable.not_show_bg)
                        .priority(Priority.LOW).error(R.drawable.not_show_bg).into(targetView);
            } else {
                // asBitmap decodes a single still frame, which is why GIF URLs must be routed to
                // the branch above to keep their animation.
                Glide.with(context).load(url).asBitmap()
                        .placeholder(R.drawable.not_show_bg).error(R.drawable.not_show_bg).into(targetView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same GIF/bitmap split as the three-argument load, but the caller supplies the
     * placeholder and error drawable resource ids instead of not_show_bg.
     */
    public static void load(Context context, ImageView targetView, String url, int defaultId, int errorId) {
        try {
            if (url.endsWith("gif")) {
                Glide.with(context).load(url).asGif().placeholder(defaultId)
                        .priority(Priority.LOW).error(errorId).into(targetView);
            } else {
                Glide.with(context).load(url).asBitmap()
                        .placeholder(defaultId).error(errorId).into(targetView);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 加载gif图片
     *
     * @param context
     * @param targetView
     * @param url
     */
    public static void loadgif(Context context, ImageView targetView, String url) {
        try {
            // Forces GIF decoding without inspecting the URL. loadAlSize relies on this after
            // making the suffix decision itself.
            Glide.with(context).load(url).asGif().placeholder(R.drawable.not_show_bg)
                    .priority(Priority.LOW).error(R.drawable.not_show_bg).into(targetView);
        } catch (Exception e) {
        }
    }

    /**
     * Identical to the three-argument loadgif, except that the caller supplies the placeholder and
     * error ids.
     */
    public static void loadgif(Context context, ImageView targetView, String url, int defaultId, int errorId) {
        try {
            Glide.with(context).load(url).asGif().placeholder(defaultId)
                    .priority(Priority.LOW).error(errorId).into(targetView);
        } catch (Exception e) {
        }
    }

    /**
     * 加载图片，不设占位图和错误图
     *
     * @param context
     * @param targetView
     * @param url
     */
    public static void loadNoErrorImage(Context context, ImageView targetView, String url) {
        try {
            // Runs at HIGH priority with no placeholder or error drawable set, unlike load, and
            // always decodes as a bitmap.
            Glide.with(context).load(url).asBitmap().priority(Priority.HIGH).into(targetView);
        } catch (Exception e) {
        }
    }

    /**
     * 加载图片，根据URL加载不同图片大小
     * 用于特殊处理的
     *
     * @param context
     * @param targetView
     * @param url
     * @param sizeLong
     */
    public static void loadAlSize(Context context, ImageView targetView, String url, int sizeLong, int sizeCut) {
        // A null or empty url returns before ImageUrl.getUrl is reached, so no rewrite is
        // attempted and the view is not touched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The size-adjusted URL is what gets loaded, but the GIF test below still checks the
        // original url, so the decoding choice does not depend on the suffix that getUrl produces.
        String newUrl = ImageUrl.getUrl(url, sizeLong, sizeCut);
        if (url.endsWith("gif")) {
            loadgif(context, targetView, newUrl);
        } else {
            // load repeats the suffix test on newUrl and applies not_show_bg as placeholder and
            // error image.
            load(context, targetView, newUrl);
        }
    }

    /**
     * 加载图片，根据URL加载不同图片大小
     * 用于特殊处理的
     *
     * @param context
     * @param targetView
     * @param url
     * @param sizeLong
     */
    public static void loadAlSize(Context context, ImageView targetView, String url, int sizeLong, int sizeCut, int defaultId, int errorId) {
        // Same empty guard as the five-argument loadAlSize, so an empty url leaves the view as it
        // was.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String newUrl = ImageUrl.getUrl(url, sizeLong, sizeCut);
        if (url.endsWith("gif")) {
            // Passes the caller's drawable ids through to the five-argument loaders.
            loadgif(context, targetView, newUrl, defaultId, errorId);
        } else {
            load(context, targetView, newUrl, defaultId, errorId);
        }
    }

    /**
     * 加载图片，根据URL加载不同图片大小
     * 用于特殊处理的透明图片
     *
     * @param context
     * @param targetView
     * @param url
     * @param sizeLong
     */
    public static void loadAlSizeWithTran(Context context, ImageView targetView, String url, int sizeLong, int sizeCut) {
        // The rewritten URL goes straight to loadSizeWithTran, whose transparent placeholder lets
        // the view's background show until the bitmap arrives.
        String newUrl = ImageUrl.getUrl(url, sizeLong, sizeCut);
        loadSizeWithTran(context, targetView, newUrl);
    }

    /**
     * 根据URL加载不同图片大小，CENTER_CROP模式
     *
     * @param context
     * @param targetView
     * @param url
     */
    public static void loadAlSizeCircleImageView(Context context, ImageView targetView, String url, int sizeLong, int sizeCut) {
        // Rewrites the URL for the requested size, then relies on loadCircleImageView for the
        // GIF/bitmap split and the centre crop.
        String newUrl = ImageUrl.getUrl(url, sizeLong, sizeCut);
        loadCircleImageView(context, targetView, newUrl);
    }

    /**
     * 加载图片，CENTER_CROP模式
     *
     * @param context
     * @param targetView
     * @param url
     */
    public static void loadCircleImageView(Context context, ImageView targetView, String url) {
        try {
            // Both branches apply centerCrop, which scales the image to fill the view and cuts off
            // the overflow. This request itself applies no circular mask.
            if (url.endsWith("gif")) {
                Glide.with(context).load(url).asGif()
                        .centerCrop().placeholder(R.drawable.not_show_bg)
                        .error(R.drawable.not_show_bg).into(targetView);

            } else {
                Glide.with(context).load(url).asBitmap().centerCrop().placeholder(R.drawable.not_show_bg)
                        .error(R.drawable.not_show_bg).into(targetView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载固定大小图片，CENTER_CROP模式，无动画
     *
     * @param context
     * @param targetView
     * @param url
     * @param width
     * @param height
     */
    public static void loadCircleImageViewWithSize(Context context, ImageView targetView, String url, int width, int height) {
        try {
            // override fixes the decoded size at width x height pixels regardless of the view's
            // measured size, and centerCrop fills that box. dontAnimate turns off the cross-fade
            // so the image replaces the placeholder at once, and HIGH priority moves the load
            // ahead of LOW-priority GIF loads.
            Glide.with(context).load(url).asBitmap().override(width, height).centerCrop().dontAnimate()
                    .placeholder(R.drawable.not_show_bg).priority(Priority.HIGH)
                    .error(R.drawable.not_show_bg).into(targetView);
        } catch (Exception e) {
        }
    }

    /**
     * 加载本地资源图片
     *
     * @param context
     * @param targetView
     * @param resid
     */
    public static void load(Context context, ImageView targetView, int resid) {
        try {
            // Loads a drawable resource id through Glide, so it gets the same placeholder, error
            // drawable and caching as a network image.
            Glide.with(context).load(resid)
                    .placeholder(R.drawable.not_show_bg)
                    .error(R.drawable.not_show_bg).into(targetView);
        } catch (Exception e) {
        }
    }




    /**
     * 加载固定大小图片，CENTER_CROP模式
     *
     * @param context
     * @param imageView
     * @param url
     * @param width
     * @param height
     */
    public static void loadSize(Context context, ImageView imageView, String url, int width, int height) {
        try {
            // Without asBitmap or asGif, Glide picks the decode type from the data, so an animated
            // GIF can still play here. The light-grey #f5f5f5 placeholder is a new ColorDrawable
            // on each call.
            Glide.with(context)
                    .load(url)
                    .override(width, height)
                    .centerCrop()
                    .placeholder(new ColorDrawable(Color.parseColor("#f5f5f5")))
                    .error(R.drawable.not_show_bg)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 加载图片，占位为透明色
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadSizeWithTran(Context context, ImageView imageView, String url) {
        try {
            // #00000000 is fully transparent ARGB, so only the view's background shows until the
            // bitmap is ready; a failure still shows not_show_bg.
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .placeholder(new ColorDrawable(Color.parseColor("#00000000")))
                    .error(R.drawable.not_show_bg)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 加载固定大小图片，FIT_CENTER 模式
     *
     * @param context
     * @param imageView
     * @param url
     * @param width
     * @param height
     */
    public static void loadFitCenterSize(Context context, ImageView imageView, String url, int width, int height) {
        try {
            // fitCenter scales the whole image inside the width x height box and keeps its aspect
            // ratio, so it may leave empty bands where loadSize would crop instead.
            Glide.with(context)
                    .load(url)
                    .override(width, height)
                    .fitCenter()
                    .placeholder(R.drawable.not_show_bg)
                    .error(R.drawable.not_show_bg)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Same fixed size and fitCenter as loadFitCenterSize, but with a light-grey placeholder and no
     * error drawable set.
     */
    public static void loadSizeForNoErrorImage(Context context, ImageView imageView, String url, int width, int height) {
        try {
            Glide.with(context)
                    .load(url)
                    .override(width, height)
                    .fitCenter()
                    .placeholder(new ColorDrawable(Color.parseColor("#f5f5f5")))
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 加载固定大小图片，CENTER_CROP模式
     *
     * @param context
     * @param imageView
     * @param resid
     * @param width
     * @param height
     */
    public static void loadSize(Context context, ImageView imageView, int resid, int width, int height) {
        try {
            // Resource-id counterpart of the URL loadSize, with the same override, centerCrop and
            // light-grey placeholder.
            Glide.with(context)
                    .load(resid)
                    .override(width, height)
                    .centerCrop()
                    .placeholder(new ColorDrawable(Color.parseColor("#f5f5f5")))
                    .error(R.drawable.not_show_bg)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Variant of loadSize with a dark-grey #343535 placeholder that crops to width x height.
     */
    public static void loadDarkSize(Context context, ImageView imageView, String url, int width, int height) {
        try {
            Glide.with(context)
                    .load(url)
                    .override(width, height)
                    .centerCrop()
                    .placeholder(new ColorDrawable(Color.parseColor("#343535")))
                    .error(R.drawable.not_show_bg)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Dark placeholder as in loadDarkSize, but with fitCenter scaling instead of cropping.
     */
    public static void loadDarkSizeForFc(Context context, ImageView imageView, String url, int width, int height) {
        try {
            Glide.with(context)
                    .load(url)
                    .override(width, height)
                    .fitCenter()
                    .placeholder(new ColorDrawable(Color.parseColor("#343535")))
                    .error(R.drawable.not_show_bg)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 加载图片，半透明浅灰占位
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadDarkSize(Context context, ImageView imageView, String url) {
        // The leading aa alpha byte makes the light-grey placeholder partly transparent. No size
        // override is set, so Glide sizes the image from the view.
        try {
            Glide.with(context)
                    .load(url)
                    .placeholder(new ColorDrawable(Color.parseColor("#aaf5f5f5")))
                    .error(R.drawable.not_show_bg)
                    .into(imageView);
        } catch (Exception e) {
        }
    }


    /**
     * 加载头像，不设占位图和错误图
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadAva(Context context, ImageView imageView, String url) {
        try {
            // Bare request with no placeholder, error drawable, scale mode or size override, so
            // Glide's defaults apply to all of them.
            Glide.with(context)
                    .load(url)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 加载头像，url为空或加载失败时显示not_show_bg
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadAvtar(Context context, ImageView imageView, String url) {
        try {
            // A null or empty url skips the network request and shows not_show_bg directly;
            // otherwise that drawable appears only after a failed load.
            if (TextUtils.isEmpty(url)) {
                Glide.with(context)
                        .load(R.drawable.not_show_bg) //这里修改没数据展示图片
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(url)
                        .placeholder(new ColorDrawable(Color.parseColor("#f5f5f5"))) //这里修改占位展示图片
                        .error(R.drawable.not_show_bg)//这里修改加载失败展示图片
                        .into(imageView);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 加载图片，url为空时显示defaultId对应的图片
     *
     * @param context
     * @param imageView
     * @param url
     * @param defaultId
     */
    public static void loadDefault(Context context, ImageView imageView, String url, int defaultId) {
        try {
            // Only the empty-url case uses defaultId. A non-empty url that fails to load still
            // falls back to not_show_bg, not to defaultId.
            if (TextUtils.isEmpty(url)) {
                Glide.with(context)
                        .load(defaultId)
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(url)
                        .placeholder(new ColorDrawable(Color.parseColor("#f5f5f5")))
                        .error(R.drawable.not_show_bg)
                        .into(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载图片，浅灰占位，加载失败时显示not_show_bg
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadDefault(Context context, ImageView imageView, String url) {
        try {
            // Same request as the non-empty branch of the four-argument loadDefault, but with no
            // empty check, so a null or empty url is handed to Glide unchanged.
            Glide.with(context)
                    .load(url)
                    .placeholder(new ColorDrawable(Color.parseColor("#f5f5f5")))
                    .error(R.drawable.not_show_bg)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadImage(Context context, ImageView targetView, String url, final IImageLoadCallback callback) {
        try {
            // Without a callback the call reduces to load, which adds its placeholder and GIF
            // detection. With a callback, the request below always decodes a still bitmap.
            if (callback == null) {
                load(context, targetView, url);
                return;
            }
            // No placeholder is set on the callback path, only the error drawable.
            // DiskCacheStrategy.SOURCE caches the original downloaded data rather than the
            // transformed result.
            Glide.with(context)
                    .load(url).asBitmap()
                    .error(R.drawable.not_show_bg)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            if (callback != null) {
                                // The callback receives the exception and the url string that
                                // failed to load.
                                callback.loadOnFail(e, model);
                            }
                            // Returning false leaves Glide's default failure handling in place, so
                            // the not_show_bg error drawable is still set on the view after the
                            // callback runs.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (callback != null) {
                                callback.loadOnSuccess(resource, model);
                            }
                            // Returning false lets Glide set the bitmap on targetView as well, so
                            // the callback sees the same Bitmap object the view will display.
                            return false;
                        }
                    }).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(targetView);
        } catch (Exception e) {

        }

    }
}
