package com.beldano.myutil.entity;

import java.io.Serializable;

/**
 * Description: 充值时，的跳转事件
 */

public class PayRespEvent implements Serializable {
    private static final long serialVersionUID = -1000359413485941190L;

    public int what; // 微信支付成功与失败
    public int type; // 用于区分是 vip充值 还是 私聊充值
    public Object obj;

    /**
     * This is a value for type. It is the only type constant defined in this class.
     */
    public static final int VOIP_TOP_UP = 1; // 属于调用容联云的
}
