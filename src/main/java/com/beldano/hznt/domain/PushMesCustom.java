package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 自定义消息
 */

public class PushMesCustom implements Serializable {

    /**
     * 通知的类型
     * response_card  商务名片的回复
     */
    public String type; // response_card,new_circle


    ////////////// 名片请求

    public String user_id;
    /**
     * Filled for the card request notice.
     */
    public String username;
    public String head_pic;


    ///////////// 圈子
    public String article_id;//圈子ID
}
