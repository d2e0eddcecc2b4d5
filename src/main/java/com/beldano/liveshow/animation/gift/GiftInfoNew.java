/*
 * Holds static state shared by the gift animation code: the room's gift list, three display slots,
 * a waiting list, the slot views and the timer thread. addShowGiftEntity checks each received gift
 * against the stored gift list before handing it to GiftAnimationNew. startCheckGiftThread must
 * therefore be called with the list first; until then only the reward gift passes.
 */
package com.beldano.liveshow.animation.gift;

import com.beldano.liveshow.animation.GiftAnimationNew;
import com.beldano.liveshow.model.entity.GiftViewEntity;
import com.beldano.liveshow.model.entity.ShowGiftListEntity;
import com.beldano.liveshow.ui.entity.GiftListResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物动画用到的数据：直播间的礼物列表、三个显示位正在显示的礼物、排队等待显示的礼物、三个显示位的控件，
 * 以及驱动显示位计时的 GiftAnimationNew.AnimationThread
 */
public class GiftInfoNew {

    /** 打赏（汇豆）使用的礼物 id，不在礼物列表中 */
    public static final int REWARD_GIFT_ID = 1;

    private static List<GiftListResponseEntity.ResultEntity.GiftEntity> giftEntityList = new ArrayList<GiftListResponseEntity.ResultEntity.GiftEntity>();
    /**
     * Fixed at three slots. clearList empties them by setting each slot to null.
     */
    private static ShowGiftListEntity[] showGifts = new ShowGiftListEntity[3];
    private static List<ShowGiftListEntity> showGiftListEntityList = new ArrayList<ShowGiftListEntity>();
    private static List<GiftViewEntity> giftViewEntityList = new ArrayList<GiftViewEntity>();
    private static GiftAnimationNew.AnimationThread animationThread;

    public static List<GiftListResponseEntity.ResultEntity.GiftEntity> getGiftEntityList() {
        return giftEntityList;
    }

    public static ShowGiftListEntity[] getShowGifts() {
        // Returns the array itself, so writes by callers change the shared slots.
        return showGifts;
    }

    public static List<ShowGiftListEntity> getShowGiftListEntityList() {
        return showGiftListEntityList;
    }

    public static List<GiftViewEntity> getGiftViewEntityList() {
        return giftViewEntityList;
    }

    public static void setGiftViewEntityList(List<GiftViewEntity> list) {
        // Replaces the stored reference rather than copying the list.
        giftViewEntityList = list;
    }

    /**
     * 记下直播间的礼物列表，之后收到的礼物只有在列表中（或为打赏）才会显示
     */
    public static void startCheckGiftThread(List<GiftListResponseEntity.ResultEntity.GiftEntity> list) {
        // Copies into the existing list instead of replacing it, so references obtained earlier
        // from getGiftEntityList see the new contents.
        giftEntityList.clear();
        if (list != null) {
            giftEntityList.addAll(list);
        }
    }

    /**
     * 启动显示位计时线程（已在运行时不再启动）
     */
    public static synchronized void startAnimationThread() {
        // A new thread starts only when none exists, the old one has ended, or isStart was
        // cleared.
        if (animationThread != null && animationThread.isAlive() && GiftAnimationNew.AnimationThread.isStart) {
            return;
        }
        GiftAnimationNew.AnimationThread.isStart = true;
        animationThread = new GiftAnimationNew.AnimationThread();
        animationThread.start();
    }

    /**
     * 停止计时线程
     */
    public static synchronized void stopThread() {
        GiftAnimationNew.AnimationThread.isStart = false;
        // Both flags are cleared and the thread is interrupted. The reference is then dropped, so
        // the next startAnimationThread creates a new thread.
        GiftAnimationNew.AnimationThread.isShowView = false;
        if (animationThread != null) {
            animationThread.interrupt();
            animationThread = null;
        }
    }

    /**
     * 清空正在显示和排队的礼物
     */
    public static void clearList() {
        showGiftListEntityList.clear();
        for (int i = 0; i < showGifts.length; i++) {
            showGifts[i] = null;
        }
    }

    /**
     * 收到一个礼物：存在于礼物列表中（或为打赏）时交给 GiftAnimationNew 显示
     *
     * @return 已显示或已排队时返回 true
     */
    public static boolean addShowGiftEntity(ShowGiftListEntity entity) {
        if (entity == null || !isGiftExist(entity.getGift_id())) {
            return false;
        }
        return GiftAnimationNew.addShowGiftEntity(entity);
    }

    private static boolean isGiftExist(int gift_id) {
        // The reward gift id 1 passes without a list lookup. Any other id needs a matching goods
        // id.
        if (gift_id == REWARD_GIFT_ID) {
            return true;
        }
        for (GiftListResponseEntity.ResultEntity.GiftEntity giftEntity : giftEntityList) {
            if (giftEntity.getGoods_id() == gift_id) {
                return true;
            }
        }
        return false;
    }
}
