/*
 * Collects app-wide constants: event-bus kinds, cache-time categories, storage and cache limits,
 * paging values, video status codes, system-message codes and broadcast actions. The video path
 * and the memory cache limit are computed when the class loads, so they stay fixed for the life of
 * the process.
 */
package com.beldano.myutil.Constant;

import android.os.Environment;

/**
 * 常量
 */
public class Constant {
    public static final int EVENT_ = 1;

    /************EventBus枚举************/

    public enum EventBusType {

        /**
         * Enum constants are compared by identity, so adding a kind leaves existing code
         * unaffected, while removing or renaming one breaks every reference to it.
         */
        DEVICE_KICK,            //T1同账号不同设备
        FRIEND_LIST_NOTICE,     //更新联系人列表
        BUSINESS_CIRCLE,        //更新商务圈列表
        CONCERN_LIVE_START_COUNT,   //更新关注开播个数
        KICK_LIVE_ROOM,          //踢出直播间
        USER_INFO_CHANGE, //用户信息改变
        CARD_CHANGE, //名片改变
        MSG_NEW, //有新消息
        UPDATE_CARD_GROUP, //更改消息化分组

        IS_VALIDATED,       //红点数量
        DYNAMIC,
        CARD_FIND,
        CARD_NUM_HAND,

    }

    public enum CacheTimeType {
        CONTACTS,
        MY_GROUP,
        GROUP_MEMBER,

    }

    /*********SD卡缓存目录******************/
    public static final String Video_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hznt/video/";

    /**********SD卡缓存大小**************/
    public static final int MAX_DISK_CACHE_SIZE = 500 * 1024 * 1024;
    //内存缓存占用可用内存的1/4
    public static final int MAX_MEMORY_CACHE_SIZE = (int) Runtime.getRuntime().maxMemory() / 4;

    /**********50个人一个群**************/
    public static final int JOIN_GROUP_COUNT_LIMIT=50;

    /**********发送消息延迟************/
    public static final int SEND_MESSAGE_DELAY=300;

    /**
     * This is the page length for paged requests. For example, with pages counted from 1, page 3
     * covers items 41 to 60.
     */
    public static final int REQUEST_PAGE_SIZE=20;

    public static final String DEFAULT_USER_NAME = "24680";
    public static final String DEFAULT_USER_PASSWARD= "24680";
    public static final String TEST_USER_NAME = "13579";
    public static final String TEST_USER_PASSWARD = "13579";
    public static final String HOST_USER_NAME = "97531";
    public static final String HOST_USER_PASSWARD = "97531";

    /**
     * These are status codes for filtering live videos, and 0 selects every status. The codes skip
     * 4 and 5, so they do not form a continuous range.
     */
    public static int LIVE_VIDEO_ALL_TYPE=0;            //全部
    public static int LIVE_VIDEO_PUBLISH_TYPE = 1; //发布
    public static int LIVE_VIDEO_NOT_CHECKED_TYPE = 2; //审核不通过
    public static int LIVE_VIDEO_CHECKING_TYPE = 3;        //审核中
    public static int LIVE_VIDEO_XIA_JIA_TYPE = 6;        //已下架

    /**
     * This query string is appended to a video URL so the object storage service returns a PNG
     * frame taken at 1000 ms, at the video's own width and height.
     */
    public static final String VIDEO_THUMB_PARAMS="?x-oss-process=video/snapshot,t_1000,f_png,w_0,h_0";


    public static int SHOW_FIRE_WORKS_LEVEL = 9;             //烟花动画送礼物显示级别
    public static int PURCHASED_VIDEO_CAT_ID = 9999;         //已购买视频分类

    /**
     * 1 添加好友系统消息内容
     * 2 商务圈动态系统消息内容
     * 3 关注主播 开播系统消息内容
     **/
    public static final String ADD_FRIEND_SYSTEM_MSG = "1";
    /**
     * The message types are compared as strings, not ints, so a type must be exactly "2" to match.
     */
    public static final String BUSINESS_CIRCLE_SYSTEM_MSG = "2";
    public static final String CONCERN_ANCHOR_START_LIVE_SYSTEM_MSG = "3";

    public static final String LIVE_NOTICE_DATA="Live_notice_data";

    /**
     * 广播Action
     */
    public class BroadcastIntent {
        /**
         * Only some actions carry the com.beldano. prefix and the rest are bare strings. A
         * receiver must register the exact same string to get the broadcast.
         */
        public static final String EXIT_REQUEST = "com.beldano.exit_request"; //退出应用
        public static final String UNIONER_NEED_LOGIN_NOTICE="UNIONER_NEED_LOGIN_NOTICE"; //有人（联盟系统管理员）登录系统
        public static final String CONCERN_LIVE_START_NOTICE = "concern_live_start_notice"; //有关注的，已经开始直播
        public static final String UPDATE_SOFT_DRAFT = "com.beldano.update_soft_draft"; //更新草稿箱共享数据
        public static final String ISSUSE_SOFT_DRAFT = "com.beldano.issuse_soft_draft"; //发现有升级版本
        public static final String CALL_RECORD_INTENT = "com.beldano.call_record_intent";
    }
    public static final String WE_CHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String UNIONER_NEED_LOGIN_DATA="UNIONER_NEED_LOGIN_data";
}
