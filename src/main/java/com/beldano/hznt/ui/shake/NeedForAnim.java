/*
 * Builds the shake screen's animations from one shared singleton: two mirrored hand animations
 * that move apart and back, and a result panel that fades and slides in or fades out. Listeners
 * post empty messages to the given Handler, using what codes defined in ShakeActivity, so the
 * screen reacts when an animation starts or finishes. Only the upward hand animation reports. Both
 * halves run on the same 1000 ms timeline, so its start and end messages cover the pair.
 */
package com.beldano.hznt.ui.shake;

import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * 摇一摇页面用到的动画: 上下两半手掌分开再合上, 结果面板的出现和消失; 动画开始/结束时给页面的 handler 发消息
 */
public class NeedForAnim {

    private static final long HAND_DURATION = 500;
    private static final long RESULT_DURATION = 300;

    private static NeedForAnim instance;

    /**
     * Created lazily on first call; synchronized so that two threads cannot create two instances.
     */
    public static synchronized NeedForAnim getInstance() {
        if (instance == null) {
            instance = new NeedForAnim();
        }
        return instance;
    }

    /**
     * 上半部分向上移开再回来; 开始时发 HAND_ANIM_START, 结束时发 HAND_ANIM_END
     */
    public Animation getUpAnim(final Handler handler) {
        // Negative direction moves the view up, because screen y grows downward.
        Animation anim = handAnim(-1f);
        // SimpleListener supplies empty defaults, so only start and end are overridden here.
        anim.setAnimationListener(new SimpleListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                handler.sendEmptyMessage(ShakeActivity.HAND_ANIM_START);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessage(ShakeActivity.HAND_ANIM_END);
            }
        });
        return anim;
    }

    /**
     * 下半部分向下移开再回来
     */
    public Animation getDownAnim() {
        return handAnim(1f);
    }

    private Animation handAnim(float direction) {
        // true makes every child share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f * direction);
        out.setDuration(HAND_DURATION);
        TranslateAnimation back = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f * direction);
        back.setDuration(HAND_DURATION);
        // Starts as out ends; inside the set both translations add up, so the view is back at its
        // origin after 1000 ms.
        back.setStartOffset(HAND_DURATION);
        set.addAnimation(out);
        set.addAnimation(back);
        return set;
    }

    /**
     * 结果面板淡入并从下方升起; 结束时发 RESULT_ANIM_VISIBLE_END
     */
    public Animation getResultVisibleAnim(final Handler handler) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Starts one full own height below its final place and slides up to it while alpha goes
        // from 0 to 1.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
        // Set on the set, so both children run together for 300 ms.
        set.setDuration(RESULT_DURATION);
        set.setAnimationListener(new SimpleListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessage(ShakeActivity.RESULT_ANIM_VISIBLE_END);
            }
        });
        return set;
    }

    /**
     * 结果面板淡出; 结束时发 RESULT_ANIM_GONE_END
     */
    public Animation getResultGoneAnim(final Handler handler) {
        Animation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(RESULT_DURATION);
        anim.setAnimationListener(new SimpleListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessage(ShakeActivity.RESULT_ANIM_GONE_END);
            }
        });
        return anim;
    }

    /**
     * Empty implementations, so each anonymous listener overrides only the callbacks it needs.
     */
    private static class SimpleListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
