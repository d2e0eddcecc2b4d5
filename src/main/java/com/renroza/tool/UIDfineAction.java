/*
 * Broadcast action names, all built from one prefix, plus a table from numeric dial-state codes to
 * user-facing text. The table is filled once in the static block and stays a mutable HashMap;
 * codes not listed return null from get.
 */
package com.renroza.tool;

import java.util.HashMap;
import java.util.Map;

/**
 * 通话界面与 VoIP 服务之间的广播 action，以及呼叫状态码对应的提示文字
 */
public class UIDfineAction {

    /**
     * Changing the prefix renames every action, so senders and receivers match only when both use
     * these constants.
     */
    private static final String PREFIX = "com.renroza.ippone.";

    /** 发起呼叫 */
    public static final String ACTION_DIAL = PREFIX + "dial";
    /** 呼叫状态，extra "state" 为状态码 */
    public static final String ACTION_DIAL_STATE = PREFIX + "dial_state";
    /** 对方接听 */
    public static final String ACTION_ANSWER = PREFIX + "answer";
    /** 通话计时 */
    public static final String ACTION_CALL_TIME = PREFIX + "call_time";
    /** 挂断 */
    public static final String ACTION_DIAL_HANGUP = PREFIX + "dial_hangup";
    /** 网络状态 */
    public static final String ACTION_NETWORK_STATE = PREFIX + "network_state";
    /** 视频预览图状态 */
    public static final String ACTION_PREVIEW_IMG_STATE = PREFIX + "preview_img_state";
    /** 停止回拨计时，extra "isStopRecall" */
    public static final String ACTION_CALL_STOP_RECALL_TIMER = PREFIX + "call_stop_recall_timer";

    /** 呼叫状态码与提示 */
    public static final Map<Integer, String> dialState = new HashMap<Integer, String>();

    static {
        // Keys are Integer, so lookups need the int code, not its String form.
        dialState.put(300210, "对方正在通话中");
        dialState.put(300211, "对方拒绝接听");
        dialState.put(300212, "被叫号码不存在");
        dialState.put(300213, "对方不在线");
        dialState.put(300214, "被叫号码错误");
        dialState.put(300215, "对方无应答");
        dialState.put(300216, "呼叫超时");
        dialState.put(300217, "余额不足");
        dialState.put(300218, "呼叫失败");
        dialState.put(300221, "对方正在响铃");
        dialState.put(300222, "回拨呼叫成功，请注意接听来电");
        dialState.put(300226, "对方已挂断");
    }
}
