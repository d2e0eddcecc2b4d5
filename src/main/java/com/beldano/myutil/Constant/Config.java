/*
 * Holds string keys for the app's SharedPreferences entries in the nested SharedPreferencesInfo
 * class, along with the preferences file name itself. Nothing here reads or writes storage.
 * Callers pass these constants as keys, so changing a value leaves data saved under the old string
 * unreachable.
 */
package com.beldano.myutil.Constant;

/**
 * 所有配置信息
 */
public class Config {
    /**
     * It is declared as a non-static inner class but holds only compile-time constants, so callers
     * use Config.SharedPreferencesInfo.KEY and never need a Config instance.
     */
    public class SharedPreferencesInfo {
        public static final String USER_ID = "user_id";
        public static final String LIVE_SEARCH_HISTROY = "liveSearchHistroy";
        public static final String IS_VALIDATED = "is_validated";

        public static final String OPEN_DATE = "open_date";            //开机日期 时间戳，单位（s)
        public static final String FIRST_START = "firststart";         //是否首次启动，0首次启动 1 之后启动

        /*****首次进入某模块或者页面时，需要弹出对应的引导***/
        public static final String HAS_SHOW_CHAT_GUIDE = "edit_chat_guide";
        /**
         * Each guide flag needs its own string, because two constants sharing a value would make
         * showing one guide mark the other as shown too.
         */
        public static final String HAS_SHOW_EDIT_CARD_GUIDE = "edit_card_guide";              //编辑页面的引导
        public static final String HAS_SHOW_FIND_GUIDE = "edit_find_guide";
        public static final String HAS_SHOW_MINE_ITEM_CARD_GUIDE = "mine_item_card_guide";   //我发布的，对应的引导
        public static final String HAS_SHOW_RES_GUIDE = "edit_res_guide";                     //资源、名片首页，对应的引导

        public static final String HAS_SHOW_CARD_MANAGE_GUIDE = "card_manage_guide";

        public static final String FIND_RESOURCES_TABS = "find_resources_tabs";                     //名片资源tab列表
        public static final String FIND_RESOURCES_SORTS = "find_resources_sorts";                     //名片资源分类模块id列表

        /**
         * SP文件名称
         **/
        public static final String SHAREDPREFERENCES_NAME = "hznt";

        /**
         * 是否登录
         **/
        public static final String IS_LOGIN = "isLogin";

        /**
         * 是否测试服
         **/
        public static final String IS_TEST_SERVER = "isTestServer";
        /**
         * 首次安装 版本号
         **/
        public static final String SOFT_BACKUP_FILE_NAME = "softBackupName";
        public static final String SOFT_BACKUP_KEY_NAME = "softBackupKeyName";

        /**
         * 系统钱包类型 1 zxf 2 kdf 3 youbao
         **/
        public static final String SYS_TYPE = "sysType";

        /**
         * This is distinct from HISTORY_SEARCH: "search_history" and "history_search" are
         * different strings, so the two lists are stored separately.
         */
        public static final String SEARCH_HISTORY = "search_history";
        public static final String CACHE_TIME = "cache_time";
        public static final String BUSSINESS_BG = "bussinessBg";  //sp记录商务圈背景图

        /**
         * This key is separate from USER_ID ("myUserId" versus "user_id"), so writing one leaves
         * the other untouched.
         */
        public static final String MY_USER_ID = "myUserId";
        public static final String LOGIN_TOKEN = "loginToken";
        public static final String LOGIN_PWD = "loginPwd";
        public static final String EXIT_LOGIN = "exitLogin";

        public static final String PEOPLES_SEARCH_HISTORY = "peoples_search_history";  //sp保存联系人搜索历史
        public static final String RESOURCES_SEARCH_HISTORY = "resources_search_history";  //sp保存资源搜索历史
        public static final String CONCERN_LIVE_START_COUNT = "concern_live_start_count";  //关注主播开播个数
        public static final String DEFAULT_CARD_INFO_KEY = "defaultCardInfo";  //未创建名片之前默认的名片信息
        public static final String HISTORY_SEARCH = "history_search";

        public static final String REGISTER_DATA = "registerData";          //注册的时候暂存数据
        public static final String IS_APP_DOWNLOAD_TIP = "isAppDownloadTip";  //是否APP下载提示

        public static final String REQUEST_ADD_FRIEND = "request_add_friend";      //保存已请求添加好友的P2PID+,号隔开

        public static final String MY_CARD_SP_NAME = "myCardFileName";


        /**
         * 商务圈红点
         **/
        public static final String BUSSINESS_CIRCLE = "bussiness_circle";

    }
}
