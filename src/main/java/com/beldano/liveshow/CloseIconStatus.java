package com.beldano.liveshow;

/**
 * 直播页面关闭按钮的显示状态回调：弹出个人信息、礼物列表等时隐藏关闭按钮，收起后再显示
 */
public interface CloseIconStatus {

    /**
     * @param isShow true 显示关闭按钮，false 隐藏
     */
    void updateCloseIconStatus(boolean isShow);
}
