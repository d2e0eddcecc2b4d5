/*
 * Lists three preview display modes, each holding a fixed integer code (0, 1 or 2) that
 * getPreviewDisplayMode returns.
 */
package com.beldano.liveshow.ui.entity;

public enum AlivcPreviewDisplayMode {

    /**
     * 预览画面拉伸填充模式
     */
    ALIVC_LIVE_PUSHER_PREVIEW_SCALE_FILL(0),
    /**
     * 预览画面等比适应模式
     */
    ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT(1),
    /**
     * 预览画面等比填充模式
     */
    ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL(2);

    private int displayMode;

    AlivcPreviewDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getPreviewDisplayMode() {
        return displayMode;
    }
}
