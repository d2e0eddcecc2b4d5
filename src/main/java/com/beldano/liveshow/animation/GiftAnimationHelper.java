/*
 * Plays full-screen gift effects one after another on a single ImageView laid over the live
 * screen. startAnimationThread adds that view, and addShowGiftEntity queues entities through the
 * main-looper handler. playNext takes one entity at a time, loads its gift image, runs a scale-in
 * and fade-out, and schedules itself again after the effect's duration. stopAnimationThread clears
 * the queue, the pending callbacks and the view; startAnimationThread also calls it first, so only
 * one effect layer exists at a time. The list given to setGiftEntityList is used only to look up
 * image paths.
 */
package com.beldano.liveshow.animation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.beldano.liveshow.model.entity.ShowGiftListEntity;
import com.beldano.liveshow.ui.entity.GiftListResponseEntity;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 全屏礼物特效：giftAnimationMap 中登记过的礼物（如烟花）在直播画面中央放大显示礼物图片，
 * 多个特效依次排队播放
 */
public class GiftAnimationHelper {

    /** 烟花特效使用的礼物 id */
    public static final int FIREWORKS_GIFT_ID = 94;

    /**
     * 有全屏特效的礼物 id -> 特效时长（毫秒）
     */
    public static SparseIntArray giftAnimationMap = new SparseIntArray();

    static {
        giftAnimationMap.put(FIREWORKS_GIFT_ID, 3000);
    }

    private static GiftAnimationHelper instance;

    /**
     * Bound to the main looper, so queued runnables and the delayed playNext calls touch the view
     * on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<ShowGiftListEntity> waitingList = new LinkedList<ShowGiftListEntity>();
    private List<GiftListResponseEntity.ResultEntity.GiftEntity> giftEntityList = new ArrayList<GiftListResponseEntity.ResultEntity.GiftEntity>();
    private Activity activity;
    private ImageView effectView;
    /**
     * True from the moment an effect starts until playNext finds the queue empty. While it is
     * true, new entities only wait in the list.
     */
    private boolean isPlaying = false;

    public static synchronized GiftAnimationHelper getInstance() {
        if (instance == null) {
            instance = new GiftAnimationHelper();
        }
        return instance;
    }

    private GiftAnimationHelper() {
    }

    /**
     * 直播间的礼物列表，用来找到特效礼物的图片
     */
    public void setGiftEntityList(List<GiftListResponseEntity.ResultEntity.GiftEntity> list) {
        giftEntityList = new ArrayList<GiftListResponseEntity.ResultEntity.GiftEntity>();
        if (list != null) {
            giftEntityList.addAll(list);
        }
    }

    /**
     * 在直播页面上放一个全屏的特效层，开始接收特效
     *
     * @param rootView 直播页面的根布局，是 ViewGroup 时特效层加在其中，否则加在 Activity 的内容区
     */
    public void startAnimationThread(Activity activity, View rootView) {
        stopAnimationThread();
        if (activity == null) {
            return;
        }
        this.activity = activity;
        // Only a FrameLayout root is used directly. Any other root view falls back to the
        // activity's content area.
        ViewGroup container = rootView instanceof FrameLayout ? (ViewGroup) rootView
                : (ViewGroup) activity.findViewById(android.R.id.content);
        if (container == null) {
            return;
        }
        effectView = new ImageView(activity);
        effectView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        effectView.setVisibility(View.GONE);
        // The effect is a centred square 60 percent of the screen width. On a 1080-pixel-wide
        // screen it is 648 by 648.
        int size = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.6f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        container.addView(effectView, params);
    }

    /**
     * 停止特效：清空排队，移除特效层
     */
    public void stopAnimationThread() {
        handler.removeCallbacksAndMessages(null);
        waitingList.clear();
        isPlaying = false;
        if (effectView != null) {
            effectView.clearAnimation();
            if (effectView.getParent() instanceof ViewGroup) {
                ((ViewGroup) effectView.getParent()).removeView(effectView);
            }
            effectView = null;
        }
        activity = null;
    }

    /**
     * 加入一个特效，当前没有特效在播放时立即播放
     */
    public void addShowGiftEntity(final ShowGiftListEntity entity) {
        if (entity == null) {
            return;
        }
        // Queuing is posted to the handler so the list and isPlaying are changed on the main
        // thread. Entities posted after stopAnimationThread find no effect view and are dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (effectView == null) {
                    return;
                }
                waitingList.add(entity);
                if (!isPlaying) {
                    playNext();
                }
            }
        });
    }

    private void playNext() {
        if (effectView == null || waitingList.isEmpty()) {
            isPlaying = false;
            if (effectView != null) {
                effectView.setVisibility(View.GONE);
            }
            return;
        }
        isPlaying = true;
        ShowGiftListEntity entity = waitingList.removeFirst();
        // Gifts not listed in giftAnimationMap default to 3000 ms.
        int duration = giftAnimationMap.get(entity.getGift_id(), 3000);

        String path = getGiftPath(entity.getGift_id());
        if (path != null && path.length() > 0 && activity != null && !activity.isFinishing()) {
            Glide.with(activity).load(path).into(effectView);
        } else {
            // Without a matching image path or a live activity, a built-in star drawable is shown
            // instead.
            effectView.setImageResource(android.R.drawable.star_big_on);
        }
        effectView.setVisibility(View.VISIBLE);

        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The scale-in takes the first third of the duration and the fade-out the last third, with
        // the image held at full size in between. For 3000 ms, it grows from 0 to 1000, stays
        // until 2000 and fades from 2000 to 3000.
        scale.setDuration(duration / 3);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setStartOffset(duration * 2 / 3);
        fadeOut.setDuration(duration / 3);
        set.addAnimation(scale);
        set.addAnimation(fadeOut);
        // Keeps the faded end state until the delayed runnable clears the animation and hides the
        // view.
        set.setFillAfter(true);
        effectView.startAnimation(set);

        // After the full duration the view is hidden and the next queued effect, if any, starts.
        // An empty queue resets isPlaying instead.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (effectView != null) {
                    effectView.clearAnimation();
                    effectView.setVisibility(View.GONE);
                }
                playNext();
            }
        }, duration);
    }

    private String getGiftPath(int gift_id) {
        for (GiftListResponseEntity.ResultEntity.GiftEntity giftEntity : giftEntityList) {
            // The first gift whose goods id matches is used. No match returns null.
            if (giftEntity.getGoods_id() == gift_id) {
                return ImageUrl.getUrl(giftEntity.getPath());
            }
        }
        return null;
    }
}
