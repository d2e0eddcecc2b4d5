/*
 * Holds the string keys read from a push payload map and the code values that PushHandler.deliver
 * switches on to decide where a tapped notification leads. EXTRA_PUSH_DATA is the Bundle key under
 * which PushNotifyAction forwards that map to the launched activity.
 */
package com.beldano.hznt.push;

public class PushConstants {
    //推送的额外内容 用于关联详情页
    public static final String CONTENT_ID = "id";
    /**
     * Key whose value selects the destination; it must match one of the code constants below as an
     * exact string.
     */
    public static final String CODE = "code";
    public static final String NAME = "name";
    public static final String USER_ID = "user_id";

    /**
     * Payload key read only for the url code, giving the page WebActivity opens.
     */
    public static final String URL = "jumpurl";
    public static final String IS_PUSH = "is_push";
    //	参数 ：code  param 1:个人名片 2：视频通话 3：直播预告 4：直播开始 5：文章详情 6:首页聊天tab 7：首页通讯录tab-朋友tab 8：首页通讯录tab-群组 9：首页通讯录tab 10：我的名片; 11：资源tab；12：资料tab；13：voip中心; 14：VIP中心 15：我的预约 16：建群 17：领取免费资源 18 跳转任意url;
    public static final String card = "1";
    public static final String video = "2";
    public static final String prebooklive = "3";
    public static final String livestart = "4";
    public static final String articleinfo = "5";
    public static final String chatindex = "6";
    public static final String friends = "7";
    public static final String groups = "8";
    public static final String contacts = "9";
    public static final String mycard = "10";
    public static final String resousindex = "12";
    public static final String findindex = "11";
    public static final String voipexpire = "13";
    public static final String vipcharge = "14";
    public static final String voipindex = "15";
    public static final String creategroup = "16";
    public static final String addresous = "17";
    public static final String url = "18";

    public static final String EXTRA_PUSH_DATA               = "push_extra"; // 推送内容
}
