/*
 * Holds only compile-time constants: int codes named after individual requests, String parameter
 * keys, String payment and product type values, String check-type values, and int status codes for
 * results. There are no methods and no state. Every member is public static final, so other
 * classes read the values directly and the compiler copies each value into the class that uses it.
 * Int values are not unique across the class. From 314 upward many numbers belong to two or three
 * constants, so a number on its own does not always point back to one name.
 */
package com.beldano.myutil.http;

/**
 * Every field is static final and set from a literal, so each one is a compile-time constant.
 * javac inlines such constants into the classes that read them. A changed value reaches those
 * classes only after they are recompiled as well.
 */
public class HttpRequestCode {
    /**
     * Codes 0 to 6 form the first run. The live-room codes declared right after this run jump to
     * 214 through 226. They are listed out of numeric order (223, 225, 224, 214, 219, and so on),
     * so to check whether a number is free, search by value, not by position.
     */
    public static final int REQUEST_CODE_LOGIN=0;//登录
    public static final int REQUEST_CODE_REGISTER=1;//注册
    public static final int REQUEST_CODE_CHECK_VALUE=2;//检测数据合法性
    public static final int REQUEST_CODE_FOGET_PASSWORD=3;//忘记密码
    public static final int REQUEST_CODE_REFRESH_VERIFY_CODE=4;//刷新验证码
    public static final int REQUEST_CODE_SEND_SMS_CODE=5;//获取短信验证码
    public static final int REQUEST_CODE_LOGIN_TOKEN=6;// 快捷登陆或token
    /**
     * 223, 225 and 224 are declared in that order, so the order of declaration here does not
     * follow the order of the numbers.
     */
    public static final int REQUEST_CODE_REWARD_AUTHOR=223;// 打赏主播
    public static final int REQUEST_CODE_SEND_GIFT=225;// 赠送礼物
    public static final int REQUEST_CODE_FOLLOW_LIVE_AUTHOR=224;// 关注主播
    public static final int REQUEST_CODE_START_LIVE=214;// 开播
    public static final int REQUEST_CODE_SCROLL_UPDATE_MEMBER=219;//爬坡更新观众 列表接口
    public static final int REQUEST_CODE_GET_GIFT_LIST=217;//获取礼物列表
    public static final int REQUEST_CODE_MEMBER_MANAGER=220;// 禁言&踢人
    public static final int REQUEST_CODE_GET_BALANCE=221;// 余额
    public static final int REQUEST_CODE_GET_MEMBER_INFO=222;// 成员信息
    public static final int REQUEST_CODE_GET_AUTHOR_INFO=226;// 获取主播信息
    /**
     * 215 fills the gap between START_LIVE at 214 and LIVE_AUDIENCE at 216, which is declared far
     * below. It is a different number from ARTICLE_CAT at 20, so the two cannot stand in for each
     * other in a comparison.
     */
    public static final int REQUEST_CODE_ART_CAT=215;//文章分类

    /**
     * From here the codes rise by exactly one per line, from SOFT_WEN at 7 up to
     * ARTICLE_CAT_LIVE_LIST at 160, with no gaps or repeats. For example, LIVE_VIDEO is 8 and
     * SOFT_WEN_INFO is 9. A constant inserted inside this run needs a number that is not yet used,
     * or it will equal one of its neighbours.
     */
    public static final int SOFT_WEN=7;//软文
    public static final int LIVE_VIDEO=8;//直播视频
    public static final int SOFT_WEN_INFO=9;//分类软文列表
    public static final int CARD_INFO=10;//名片信息
    public static final int SELECT_CARD=11;//创建/选择名片
    public static final int MY_GROUP=12;//我的活动
    public static final int MY_GROUP_ALL=13;//所有活动
    public static final int MY_GROUP_LIST=14;// 编辑时，我回复的活动列表/我的活动列表
    public static final int SOFT_TYPE_LIST=15;//编辑软文类型
    public static final int SOFT_WEN_LIST=16;//软文列表
    public static final int MY_SOFT_WEN=17;//我的软文
    public static final int DELETE_GROUP=18;//删除活动
    public static final int ADD_GROUP=19;//添加活动
    public static final int ARTICLE_CAT=20;//分类
    public static final int ARTICLE_CAT_LIST=21;//按分类软文列表
    public static final int ADD_SOFT_WEN=22;//发表软文
    public static final int DEL_FRIEND=23;//删除好友
    public static final int MOVE_FRIEND=24;//移动通讯录
    public static final int MY_CARD_LIST=25;//可用名片列表
    public static final int SEARCH_FRIEND=26;//查询好友
    public static final int ADD_FRIEND=27;//添加好友
    public static final int SELECT_AREA=28;//选择地区
    public static final int SELECT_TRADE=29;//选择行业
    public static final int DELETE_SOFT_WEN=30;//删除软文
    public static final int ADD_RONG_GROUP=31;//创建融云群主
    public static final int DELETE_MEMBER=32;//删除群成员
    public static final int UPDATE_SOFT_WEN=33;//修改发布的软文
    public static final int GROUP_MEMBER=34;//群成员列表
    public static final int ADD_MEMBER=35;//添加群成员
    public static final int MY_RONG_GROUP=36;//获取融云群主
    public static final int USER_INFO=37;
    public static final int EDIT_GROUP_NAME=38;
    public static final int EDIT_GROUP_NICKNAME=39;
    public static final int EDIT_GROUP_NOTICE=40;
    public static final int LIVE_INFO=41;
    public static final int TA_HOME_PAGE=42;//TA的主页
    public static final int ALL_BLOG=43;//所有留言
    public static final int ADD_PRAISE=44;//赞
    public static final int DEL_PRAIST=45;//取消赞
    public static final int ADD_REPLY=46;
    public static final int DEL_REPLY=47;//删除留言
    public static final int MY_BLOG=48;//我的评论列表
    public static final int ADD_BLOG=49;
    public static final int UPLOAD_FILE=50;
    public static final int CARD_INFO_LIST=51;//名片列表
    public static final int CARD_MODEL_LIST=52;//添加名片模板列表
    public static final int ADD_CARD=53;//保存名片信息
    public static final int MSG_LIST=54;//消息列表
    public static final int READ_MSG=55;//读消息
    public static final int VERIFY_FRIEND=56;//验证好友
    public static final int GET_AD=57;//首页广告
    public static final int CARD_QRCODE=58;//名片二维码
    public static final int SEND_CARD=59;//名片分享
    public static final int SHARE_BLOG=60;//软文不带名片分享
    public static final int VISITOR=61;//我的未读粉丝/我的回访用户/最近浏览我的用户
    public static final int GET_USER_INFO=62;
    public static final int  SEARCH_INFO= 63;
   /**
    * The indent differs from the lines around it, but the value still continues the run: GET_AD is
    * 57 and this is 64, one above SEARCH_INFO at 63.
    */
   public static final int  GET_AD_2= 64;//启动页
    public static final int  NEARBY_PEOPLE= 65;
    public static final int  SCAN_ADD_CARD= 66;
    public static final int  VERIFY_SMS_CODE= 67;
    public static final int  DELETE_CARD_GROUP= 68;
    public static final int  ADD_CARD_GROUP= 69;
    public static final int  DEL_CARD= 70;
    public static final int  UPLOAD_FILE_PATH= 71;
    public static final int  SEND_EMAIL= 72;
    public static final int  CARD_UPLOAD_VIDEO= 73;
    public static final int  REQUEST_CODE_VERIFY_IMAGE_CODE= 74;
    public static final int  REQUEST_CODE_MAIN_CONCERN= 75;
    public static final int  REQUEST_CODE_BIND_PHONE= 76;
    public static final int  REQUEST_CODE_THIRD_LOGIN= 77;
    public static final int  DEL_ALL_MSG= 78;
    public static final int  SET_DEAFULT= 79;
    public static final int  TAG_LIST= 80;
    public static final int  DEL_VIDEO= 81;
    public static final int  ISSUE_SOFT= 82;
    public static final int  CARD_PIRVACY= 83;
    public static final int  GET_CODE= 84;
    public static final int  POST_REPORT= 85;
    public static final int  DEL_MSG=86;
    public static final int  CHECK_VOIP=87;
    public static final int  UPDATE_GROUP_HEAD=88;
    public static final int  GET_PAY_ORDER_SN=89;
    public static final int  BALANCE_PAY=90;
    public static final int  IMPORT_CONTACT=91;
    public static final int  CONTACT_LIST=92;
    public static final int  ALI_APP_PAY=93;
    public static final int  WECHAT_APP_PAY=94;
    public static final int  GET_MY_LIVE_LIST=95;
    public static final int  UPLOAD_BITMAP=96;

    /**
     * The blank line above does not break the numbering: UPLOAD_BITMAP is 96 and this line
     * continues at 97.
     */
    public static final int  LIVE_VERIFY=97;
    public static final int  VIP_LEVEL=98;
    public static final int  CHANGE_INFO=99;
    public static final int  BANK_LIST=100;
    public static final int  DELETE_BANK=101;
    public static final int  ADD_BANK=102;
    public static final int  MOTIFY_PWD=103;
    public static final int  SET_PAY_PWD=104;
    public static final int  RESET_PAY_PWD=105;
    public static final int  MOTIFY_BIND_MOBILE_CHECK=106;
    public static final int  MOTIFY_BIND_MOBILE_UPDATE=107;
    public static final int  CENTER_MY_FANS=108;
    public static final int  CENTER_MY_FOLLOWS=109;
    public static final int  CENTER_MY_GIFT=110;
    public static final int  CREATE_CARD_TEAM=111;
    public static final int  MY_CARD_TEAM=112;
    public static final int  TEAM_MEMBER=113;
    public static final int  UPDATE_TEAM_NAME=114;
    public static final int  SEARCH_TEAM=115;
    public static final int  CENTER_GIFT_CASH=116;

    /**
     * The run goes on unbroken across this blank line as well. CENTER_GIFT_CASH is 116 and this
     * constant is 117, and the run continues up to SEARCH_RESOURCES at 140.
     */
    public static final int  CENTER_FEEDBACK_LABEL_LIST=117;
    public static final int  CENTER_COMMIT_FEEDBACK=118;
    public static final int  CENTER_ADD_LIVE_HELPER_LIST=119;
    public static final int  CENTER_ADD_LIVE_HELPER_COMMIT=120;
    public static final int  CENTER_CANCEL_LIVE_HELPER_COMMIT=121;
    public static final int  BALANCE_ORDER_INFO_LIST=122;
    public static final int  GET_CON=123;
    public static final int  GET_PRAISE=124;
    public static final int  GET_RESOURCE_TPEY=125;
    public static final int  GET_RESOURCE=126;
    public static final int  DEL_BLOG=127;
    public static final int  RELEASE_RESOURCE=128;
    public static final int  RESOURCE_DETAILS=129;//资源详情
    public static final int  MY_RESOURCES=130;//我的资源
    public static final int  DELETE_MY_RESOURCES=131;//删除我的资源
    public static final int  CHECT_APP_VERSION=132;//检查应用版本
    public static final int  EDIT_CARD_GROUP_NAME=133;
    public static final int  EDIT_FRIEND_GROUP_NAME=134;
    public static final int  CARD_GROUP_SORT=135;
    public static final int  BEGIN_SHAKE=136;
    public static final int  END_SHAKE=137;
    public static final int  ADD_BANK_CARD=138;
    public static final int  WITHDRAW=139;
    public static final int  SEARCH_RESOURCES=140;

    public static final int  GROUP_INFO=141;
    public static final int  GROUP_MEMBER2=142;
    public static final int  MY_CARD_GROUP=143;
    public static final int  BLOG_DETAIL=144;
    public static final int  ADD_MEMBER_V2=145;
    public static final int  ADD_MEMBER_OK=146;
    public static final int  GROUP_MEMBER_SEARCH=147;
    public static final int  SEARCH=148;
    public static final int  BLOG_INFO_BG=149;
    public static final int  GET_START_AD=150;
    public static final int  TEAM_MEMBER_TOTAL=151;
    public static final int  GET_COLLECT_LIST=152;
    public static final int  CALL_VOIP_STATUS=153;

    /**
     * CALL_VOIP_STATUS above is 153, and this line takes 154. The run then stops at 160 on
     * ARTICLE_CAT_LIVE_LIST.
     */
    public static final int  ADD_ALL_TO_CARD=154;
    public static final int  MY_GROUP_Member_LIST=155;
    public static final int  UPLOAD_RECORD=156;
    public static final int  MY_NEW_FRIEND_MSG=157;
    public static final int  CHECK_USER_RELA=158;
    public static final int  ARTICLE_CAT_LIVE_VIDEO_LIST=159;
    public static final int  ARTICLE_CAT_LIVE_LIST=160;
    /**
     * The numbering skips 161 to 169 and resumes at 170. It then rises one per line to
     * MY_OWNER_CARD at 198. No constant in the class is assigned 161 to 169 or 200.
     */
    public static final int  MY_PUBLISH_RESOURCE=170;
    public static final int  MY_COLLECT_RESOURCE=171;
    public static final int  DEL_RESOURCE=172;
    public static final int  DEL_COLLECT_RESOURCE=173;//取消收藏
    public static final int  RECOMMEND_RESOURCE=174;//资源推荐
    public static final int  RECOMMEND_CHARGE_NUM=175;//推荐的资源打钱数量
    public static final int  MY_COLLECT_LIST=176;//我的收藏名片列表
    public static final int  MY_PUBLISH_SOFT_WEN=177;//我的发布软文列表
    public static final int  DEL_SOFT_WEN=178;//删除软文
    public static final int  RECOMMEND_SOFT_WEN=179;//推荐软文
    public static final int  RECOMMEND_SOFT_CHARGE_NUM=180;//推荐软文充钱数
    public static final int  GET_CARD_NOTE=181;//获取名片备注
    public static final int  ADD_CARD_NOTE=182;//添加名片备注
    public static final int  DEL_CARD_NOTE=183;//删除名片备注
    public static final int  EDIT_CARD_NOTE=184;//编辑名片备注
    public static final int  USER_DEFAULT_CARD_INFO=185;//获取默认名片
    public static final int  SEARCH_MY_CARD=186;//查询全部（我的名片）
    public static final int  GET_WEATHER=187;//获取天气
    public static final int  USER_CENTER=188;//获取我的会客中心数据
    public static final int  EXIT_TEAM=189;//我的会客-退出战队
    public static final int  SET_NEARBY=190;//设置附近人是否显示
    public static final int  MY_FANS_FOLLOW=191;//我的粉丝和关注
    public static final int  LIVE_BLACE_ADANCE=192;
    public static final int  LIVE_SEARCH_VIDEO=193;//搜索直播视频
    public static final int  LIVE_SEARCH_ANCHOR=194;//搜索主播
    public static final int  MY_POSITION=195;
    public static final int  FRIEND_INFO=196;//好友信息
    public static final int  MODIFY_FRIEND_REMARK=197;//修改备注
    public static final int  MY_OWNER_CARD=198;//我的主人的名片

    /**
     * Codes 199 to 230, except 200, are split over three places. One is here, one is the live-room
     * group at the top of the class, and one is FIND_SEARCH, HAS_FREE_TIME and the two GROUP_GAG
     * codes near the end. Each number in that span belongs to exactly one constant.
     */
    public static final int  GET_RESOURCE_LIST=199;//资源列表
    public static final int  GET_SOFTWEN_TPEY=204;//软文分类
    public static final int  REQUEST_CODE_FOLLOW=203;//关注
    public static final int  GET_SOFTWEN_LIST=205;//软文列表
    public static final int  ADD_BLACK=206;
    public static final int  LIVE_PRE_CATALOG=201;
    public static final int  LIVE_RELATED_COURSE=202;
    public static final int  FIND_SOFT_SEARCH=303;
    public static final int  SOFT_TYPE=304;
    public static final int  PROHIBIT_SPEEKING=207;
    /**
     * 1207 is PROHIBIT_SPEEKING's 207 plus 1000. Together with GROUP_SETTING_VOICE_TRANSMIT_STATE
     * at 1208, these are the only request codes above 1000. That keeps them clear of every other
     * request code, though not of the six-digit status codes at the bottom.
     */
    public static final int  PROHIBIT_SPEEKING2=1207;
    public static final int  PROHIBIT_ADD_FRIEND=208;
    public static final int  FAVORITE_ADD=209;
    public static final int  SOFTWEN_DETAIL=210;
    public static final int  REWARD_ARTICLE=211;//打赏
    public static final int  REPORT_LABEL=212;//举报原因标签
    public static final int  SUB_REPORT=213;
    public static final int  LIVE_AUDIENCE=216;//直播间人数
    public static final int  END_LIVE=218;//结束
    public static final int  VERIFY_SMS=302;
    /**
     * Codes 300 to 313 each belong to a single request constant. ROLLBACK_GAG_MEMBER takes 305
     * near the end of the class, and the group at 306 to 313 follows below. Repeated values begin
     * at 314.
     */
    public static final int  ISSUE_EDIT_SOFT_V2=300;

    public static final int  FAVORITE_DEL=301;


    public static final int  GROUP_NOT_ADD_FRIEND_LIST=306;
    public static final int  GROUP_BE_ADD_FRIEND=307;
    public static final int  ROLLBACK_BE_ADD_FRIEND=308;
    public static final int  MOVE_GROUPER=309;
    public static final int  BUY_CARD_MODEL=310;
    public static final int  GROUP_ADMIN_LIST=311;
    public static final int  ADD_GROUP_ADMIN=312;
    public static final int  DEL_GROUP_ADMIN=313;

    /**
     * 314 is also ARTICLE_REPLY_LIST, and the next lines pair up the same way: 315 with
     * ADD_MEMBER_V3, 316 with ADMIN_ADD_MEMBER_OK, and 317 with ARTICLE_SUBREPLY_LIST. A Java
     * switch rejects two case labels with the same constant value. So a handler that branches on
     * these ints can name only one constant per value, and that branch also runs for the other
     * constant.
     */
    public static final int  EDIT_GROUP_INVITE=314;
    public static final int  ARTICLE_REPLY_ADD=315;
    public static final int  ARTICLE_REPLY_DELETE=316;
    public static final int  GET_GROUP_NAME_HEAD=317;
    public static final int  GET_PRIVATE_NAME_HEAD=318;
    /**
     * This is 318 again, the value of GET_PRIVATE_NAME_HEAD on the line above. An equality test
     * against either name matches both.
     */
    public static final int  HYB_PAY=318;
    /**
     * From 319 to 339 each number belongs to one constant, and 321 is left unassigned. Shared
     * values start again at 340.
     */
    public static final int  ADD_LIVE_COVER=319;
    public static final int  LIVE_COVER_LIST=320;
    public static final int  ADD_MEMBER_V3=315;
    public static final int  ADMIN_ADD_MEMBER_OK=316;
    /**
     * 366 is far above the codes declared around it. It is the same number as DYNAMIC_REPORT,
     * declared further down.
     */
    public static final int  ADMIN_ADD_MEMBER_OK_MONEY=366;
    public static final int  LIVE_DELETE_COVER_LIST=324;
    public static final int  CALL_COUNT=323;
    public static final int  VOIP_RECHANGE_LIST=322;
    public static final int  LAST_LIVE_INFO=325;
    public static final int  LIVE_RECOMMEND=326;
    public static final int  GET_COMM_AD=327;
    public static final int  GET_FILE_BY_MD5=328;
    public static final int  START_ORDER_LIVE=329;
    public static final int  ADD_MOBILE_CARD=330;
    public static final int  LIVE_PREBOOK_CANCEL=331;
    public static final int  REWARD_RANK=332;
    public static final int  LIVE_REWARD_HISTORY=333;
    public static final int  LIVE_REWARD_DETAILE=334;
    public static final int  END_LIVE_STATISTICS=335;
    public static final int  LIVE_USER_INFO=336;
    public static final int  GET_EFFECTS_COLOR=337;
    public static final int  MY_LIST_RECORD_LIST=338;
    public static final int  LIVE_RECORD_DELETE=339;
    /**
     * Every number from 340 through 379 belongs to at least two constants. For example, 343 is
     * held by GET_DYNAMIC, SHARE_GET_EXPERIENCE and ARTICLE_INFO_20. 350 is held by
     * PUBLISH_COMMENT, RESOURCE_INDEX and COURSE_ONEKEY_CREATE_GROUP. Search the whole class for a
     * number before giving it to a new constant in this range.
     */
    public static final int  SEARCH_RECOMMEND_SUB=340;
    public static final int  SET_LIVE_EFFECTS=340;
    public static final int  SET_LIVE_COLOR=341;
    public static final int  BINGOU_DOMAIN=341;
    public static final int  CARD_GROUP=342;
    public static final int  GET_DYNAMIC=343;
    public static final int  SHARE_GET_EXPERIENCE=343;
    public static final int  PUBLIC_DYNAMIC=344;
    public static final int  ARTICLE_INFO_20=343;
    public static final int  ARTICLE_INDEX_20=344;
    public static final int  GET_MY_GROUP=345;
    public static final int  GET_GROUP_SQUARES=346;
    public static final int  GET_LABEL=347;
    public static final int  GET_MEMBER_BY_LABEL=348;
    public static final int  PUBLISH_LIVE_RECORD=342;
    public static final int  ARTICLE_PRAISE=346;
    public static final int  ARTICLE_CANCEL_PRAISE=348;
    public static final int  ARTICLE_REPLY=349;
    public static final int  ARTICLE_DIACUSS_LIST=345;
    public static final int  GET_DYNAMIC_CONTENT=349;
    public static final int  COURSE_REPLY_LIST=361;
    public static final int  GET_COMMENT_LIST=351;
    public static final int  COURSE_INFO=352;

    public static final int  NEWS_REPLY_LIST=352;
    public static final int  PUBLISH_COMMENT=350;
    public static final int  RESOURCE_INDEX=350;
    public static final int  GET_REPLY_COMMENT=352;
    public static final int  SEND_REPLY_COMMENT=353;
    public static final int  PARISE=354;
    public static final int  RESOURCES_SEND=347;
    public static final int  COURSE_SUBREPLY_LIST=362;
    public static final int  COURSE_ONEKEY_CREATE_GROUP=350;
    public static final int  COURSE_REPLY_DELETE=363;
    /**
     * 354 is shared with PARISE a few lines above. Likewise, COURSE_JOIN on the next line repeats
     * SEND_REPLY_COMMENT's 353.
     */
    public static final int  COURSE_STOP_JOIN=354;
    public static final int  COURSE_JOIN=353;
    public static final int  COURSE_ADVANCE_REFUND=347;
    public static final int  COURSE_REPLY_ADD=360;
    public static final int  COURSE_MY_REFUND_RECORD=349;
    public static final int  COURSE_REFUND_APPLY=348;
    public static final int  AUTH_LIST=351;
    public static final int  COURSE_ORDERS=351;
    public static final int  JOIN_GROUP=355;
    public static final int HOT_SEARCH=356;
    public static final int SEARCH_PREFIX=360;
    public static final int SEARCH_CARD=357;
    public static final int SEARCH_CIRCLE=358;
    public static final int SEARCH_NEWS=359;
    public static final int  COURSE_SCORE=359;
    public static final int  UPDATE_PRODUCT_IMG_NAME=358;
    public static final int  UPDATE_PRODUCT_LIST=355;
    public static final int  COURSE_OPEN_VOCHER_CONFIRM=357;
    public static final int  COURSE_TEACHER_SIGN_STATUS=356;
    public static final int  COURSE_TEACHER_SIGN=345;
    public static final int  CARD_PRODUCT_LIST=344;
    public static final int  COURSE_post_TEACHER_SIGN=346;
    public static final int  COURSE_SEARCH=367;
    public static final int  SEARCH_GROUP=364;
    public static final int  COURSE_PUBLISH=356;
    public static final int  TRANSPOND_DYNAMIC=362;
    public static final int  GET_DYNAMIC_MESSAGE=363;
    public static final int  DELETE_DYNAMIC_MESSAGE=364;
    public static final int  RESOURCE_UI_CONFIG=374;
    public static final int  STICK_GROUP=367;
    public static final int  EXIT_GROUP=368;
    public static final int  DYNAMIC_REPORT=366;
    public static final int  GET_DYNAMIC_REPORT_LABEL=365;
    public static final int  VIDEO_XIAJIA=368;
    public static final int  PEOPELES_RECOMMEND=373;
    public static final int  VIDEO_CHARGE=369;
    public static final int  EDT_JOIN_FEE=365;
    public static final int  VIDEO_TIPS=370;
    public static final int  DELETE_REPLY_COMMENT=371;
    public static final int  DYNAMIC_PRAISE_CANCEL=369;
    public static final int  DELETE_DYNAMIC_COMMENT=370;
    public static final int  CIRCLE_USER=361;
    public static final int SIGN_IDENTITY=375;
    public static final int  NEWS_DELETE_DISCUSS=372;
    public static final int  NEWS_DELETE_REPLY=373;
    public static final int SEARCH_PEOPELES=375;
    public static final int GET_ACTIVE_SHARE=372;
    public static final int SELECT_TRADE_V2=378;
    public static final int  ADD_BANK_V2=376;
    public static final int  WITHDRAW_V2=377;
    public static final int  GET_ACCOUNT_BALANCE=374;
    public static final int  FIND_RESOURCES_LIST=379;
    /**
     * 573 stands alone. No other code in the class is within a hundred of it.
     */
    public static final int  GET_USER_TAG=573;
    public static final int  SEARCH_RESOURCES_RECOMMEND=376;
    public static final int  RANK_LIST=376;
    public static final int  RANK_SEARCH=379;
    /**
     * The 501 to 507 block is declared mostly in descending order and is split by this line. Each
     * number in it belongs to one constant.
     */
    public static final int  FAVORITE_ARTICLE_V2=505;
    public static final int  GET_RESOURCES_INDUSTRY=377;
    public final static int FAVORITE_CHAT_V2=507;
    public final static int FAVORITE_FILE_V2=506;
    public final static int RESOURCE_INFO_V2=504;
    public final static int FAVORITE_DEL_V2=503;
    public final static int FAVORITE_ADD_V2=502;
    public final static int FAVORITE_RESOURCE=501;
    public static final int ALBUM_VIDEO_LIST=371;
    public static final int FLOW_LIST=378;
    public static final int  ARTICLE_REPLY_LIST=314;
    public static final int  ARTICLE_SUBREPLY_LIST=317;
    public static final int  GROUP_SETTING_VOICE_TRANSMIT_STATE=1208;
    public static final int  ADD_LIKE=377;
    /**
     * Codes 380 to 389 appear here in mixed order, and each belongs to one constant. DELETE_LIKE
     * takes 384, while ADD_LIKE on the line above repeats 377.
     */
    public static final int  DELETE_LIKE=384;
    public static final int  SEARCH_ARTICLE=386;
    public static final int  SEARCH_LIVE_VIDEO=385;
    public static final int  GET_PROVINCE=380;
    public static final int  SEARCH_RM_RES_ART_VIDEO=387;
    public static final int  GET_CITY=381;
    public static final int  SEARCH_SUb=389;
    public final static int DISCOVERY_SEARCH=383;
    public static final int  GROUP_GAG_LIST=229;
    public static final int  GROUP_GAG_MEMBER=230;
    public static final int  ROLLBACK_GAG_MEMBER=305;
    public static final int  GET_DISTRICT=382;
    public static final int  SEARCH_RECOMMEND=388;

    public static final int  FIND_SEARCH=227;
    public static final int  HAS_FREE_TIME=228;

    /**
     * The String literals that follow differ from each other in ways the names hide. KEY_NICK_NAME
     * holds "plat_nickname", while KEY_NICKNAME holds "nickname". KEY_M_HEAD_PIC and KEY_HEAD_PIC
     * differ in the same way. Pick a key by its literal, not by how close its name looks.
     */
    public static final String KEY_NICK_NAME="plat_nickname";
    public static final String KEY_M_HEAD_PIC="plat_head_pic";
    public static final String KEY_NICKNAME="nickname";
    public static final String KEY_HEAD_PIC="head_pic";
    public static final String KEY_AREA_ID="area_id";

    /**
     * These keys are snake_case literals such as "out_trade_no" and "client_ip". Their text has to
     * match the receiving side exactly, including underscores.
     */
    public static final String KEY_PAY_CODE="pay_code";
    public static final String KEY_MONEY="money";
    public static final String KEY_OUT_TRADE_NO="out_trade_no";
    public static final String KEY_CLIENT_IP="client_ip";
    /**
     * "new_pwd" is also the value of KEY_NEW_PASSWORD further down. Equal literals in Java are
     * interned, so the two constants compare equal with equals and also with ==.
     */
    public static final String KEY_NEW_PWD="new_pwd";
    public static final String KEY_OLD_PWD="old_pwd";
    public static final String KEY_SMG_TOKEN="smg_token";
    public static final String KEY_BIND_UNIONID="unionid";
    public static final String KEY_BIND_OPENID="openid";
    public static final String KEY_BIND_PLAT_TYPE="plat_type";
    /**
     * Several keys look alike but are different strings. This one is "sms_code", while
     * KEY_VERIFICATION is "verification_code", KEY_VERIFY_CODE is "verify_code" and KEY_SMS_UNIQID
     * is "sms_uniqid".
     */
    public static final String KEY_MOBILE_CODE="sms_code";
    public static final String KEY_BANK_ID="bank_id";
    public static final String KEY_BANK_NO="bank_no";
    public static final String KEY_RESOURCE_ID="resource_id";
    public static final String KEY_DESC="desc";
    public static final String KEY_FEEDBACK_LABEL="feedback_label";
    public static final String KEY_FEEDBACK_IMAGE="image";
    public static final String KEY_FEEDBACK_DESC="feedback_desc";
    public static final String KEY_PAY_PWD="pay_pwd";
    public static final String KEY_RECOMMEND_CODE="recommend_code";
    /**
     * These constants have no KEY_ prefix, and their literals start with hyb_, rmb_ or hd_. Some
     * literals do not match the constant name word for word. RMB_PAY_COURSE holds
     * "rmb_buy_course", RMB_BOIP_SEASON holds "rmb_voip_season", and PAY_TYPE_RECHARGE_BALANCE
     * holds "rmb_rechage". Search for the literal when tracing one of them.
     */
    public static final String HYB_VIP_1="hyb_vip_1";
    public static final String HYB_VIP_2="hyb_vip_2";
    public static final String HYB_VIP_3="hyb_vip_3";
    public static final String RMB_VIP_1="rmb_vip_1";
    public static final String RMB_VIP_2="rmb_vip_2";
    public static final String RMB_VIP_3="rmb_vip_3";
    public static final String RMB_VOIP_MONTH="rmb_voip_month";
    public static final String RMB_VOIP_YEAR="rmb_voip_year";
    public static final String RMB_UNITER="rmb_uniter";
    public static final String HYB_USER_SPREAD="hyb_user_spread";
    public static final String RMB_PAY_COURSE="rmb_buy_course";
    public static final String RMB_PARTNER="rmb_partner";
    public static final String RMB_BOIP_SEASON="rmb_voip_season";
    public static final String PAY_TYPE_RECHARGE_BALANCE="rmb_rechage";
    public static final String HD_LIVE_GIFT="hd_live_gift";
    public static final String HD_LIVE_DS="hd_live_ds";
    /**
     * "shortname" and "realname" are written without the underscore that most other keys in this
     * class use.
     */
    public static final String KEY_SHORT_NAME="shortname";
    public static final String KEY_REAL_NAME="realname";
    public static final String KEY_ID_CARD="id_card";
    public static final String KEY_BANK_NAME="bank_name";
    public static final String KEY_CHILD_BANK_NAME="bank_of_area";
    public static final String KEY_BANK_CODE="bank_code";
    public static final String KEY_BANK_MOBILE="bank_mobile";
    public static final String KEY_SYSTEM_MODEL="system_model";

    /**
     * The check types below are Strings "1" to "4", not ints. Comparisons have to use equals
     * against these constants; comparing with the int literals 1 to 4 does not match.
     */
    public static final String CHECK_TYPE_NAME = "type";//检查的类型
    public static final String CHECK_VALUE__NAME = "value";//检查的值

    /**
     * 用户名
     */
    public static final String CHECK_TYPE_USER_NAME = "1";
    /**
     * 手机号
     */
    public static final String CHECK_TYPE_USER_PHONE = "2";

    /**
     * This continues the String sequence after the phone type "2", and the ID type right below is
     * "4". Each check type is a one-character digit string.
     */
    public static final String CHECK_TYPE_USER_EMAIL = "3";
    public static final String CHECK_TYPE_USER_ID = "4";


    /**
     * 用户ID参数名
     */
    public static final String KEY_USER_ID = "user_id";
    /**
     * 辅助用户ID参数名
     */
    public static final String KEY_USER_ID_AIDE = "user_id_aide";
    /**
     * 密码参数名
     */
    public static final String KEY_PASSWORD = "password";

    /**
     * 确认密码参数名
     */
    public static final String KEY_ENTER_PWD = "enter_pwd";
    /**
     * 会员等级参数名
     *
     */
    public static final String KEY_LEVEL = "vip_level";
    /**
     * 昵称参数名
     *
     */
    public static final String KEY_NAME = "name";
    /**
     * 账号参数名
     *
     */
    public static final String KEY_ACCOUNT = "account";
    /**
     * The constant name is shortened, but its literal is the full "apply_reason".
     */
    public static final String KEY_APPLY_REASE = "apply_reason";
    /**
     * 商户号参数名
     *
     */
    public static final String KEY_MCH_ID = "mch_id";


    public static final String KEY_BODY = "body";
    /**
     * 用户名参数名
     */
    public static final String KEY_USERNAME = "username";

    /**
     * 邮箱参数名
     *
     */

    public static final String KEY_EMAIL = "email";
    /**
     * 手机号参数名
     *
     */
    public static final String KEY_PHONE = "mobile";
    /**
     * "tel" is a separate key from KEY_PHONE, whose literal is "mobile". The two are not
     * interchangeable when building a request.
     */
    public static final String KEY_TEL = "tel";
    /**
     * 性别参数名
     */
    public static final String KEY_SEX = "sex";
    /**
     * Four identity keys share the "identity" prefix. KEY_ID_CARD_PIC further down is
     * "identity_images", and KEY_ID_CARD is the different key "id_card".
     */
    public static final String KEY_IDENTITY_VIDEO = "identity_video";
    public static final String KEY_IDENTITY = "identity";
    public static final String KEY_IDENTITY_BACK = "identity_back";
    public static final String KEY_IDENTITY_HAND = "identity_hand";
    public static final String KEY_NEW_PASSWORD = "new_pwd";
    /**
     * "re_new_pwd" adds a "re_" prefix to "new_pwd", the literal shared by KEY_NEW_PWD and
     * KEY_NEW_PASSWORD above.
     */
    public static final String KEY_RE_NEW_PASSWORD = "re_new_pwd";

    /**
     * 推荐码参数名
     */
    public static final String KEY_INVITATION_CODE = "invitation_code";

    public static final String KEY_CALLBACK_URL = "callback_url";
    public static final String KEY_NOTIFY_URL = "notify_url";

    /**
     * 验证码参数名
     */
    public static final String KEY_VERIFICATION = "verification_code";
    /**
     * The two uniqid keys differ only in prefix: "sms_uniqid" here and "img_uniqid" on the next
     * line.
     */
    public static final String KEY_SMS_UNIQID = "sms_uniqid";
    public static final String KEY_IMG_UNIQID = "img_uniqid";
    public static final String KEY_VERIFY_CODE = "verify_code";
    public static final String KEY_VERIFY_PWD = "verify_pwd";
    public static final String KEY_EXTEND = "extend";
    public static final String KEY_POINT_KEY = "point_key";

    public static final String KEY_TPL_ID = "tpl_id";

    /**
     * 金额参数名
     */
    public static final String KEY_AMT = "amt";
    /**
     * "pagesize" has no underscore, unlike "page_size" style keys elsewhere. It must be sent
     * exactly as written.
     */
    public static final String KEY_PAGE = "page";
    public static final String KEY_PAGE_SIZE = "pagesize";
    public static final String KEY_CAN_LIVE = "can_live";
    public static final String KEY_PRODUCT = "product";
    /**
     * 直播房间ids
     */
    public static final String KEY_RONG_ROOMID = "rong_roomid";
    /**
     * Despite the ID_CARD name, the literal is "identity_images". It shares its prefix with the
     * identity keys above, not with "id_card".
     */
    public static final String KEY_ID_CARD_PIC = "identity_images";

    public static final String KEY_PUSHURL = "pushurl";

    /**
     * This value is negative, so it cannot equal any request code or status code in this class,
     * all of which are zero or above.
     */
    public static final int  NET_ERROR= -10000;
    public static final int  CODE_OK= 200;      ///操作成功
    /**
     * Status codes and request codes use the same int range. 304 here is also SOFT_TYPE, so code
     * must already know a variable holds a status code before comparing it with these constants.
     */
    public static final int  CODE_OK_NO_NEW_DATA= 304;      //  没有新的数据
    /**
     * The codes starting 4002 run from 400200 to 400202, one apart. BALANCE_LOW on the last line
     * jumps by 98 from 400202 to 400300.
     */
    public static final int  LOGIN_TIME_OUT= 400200;      //  未登录
    public static final int  USER_FORBID_LOGIN= 400201;      //  用户禁止登录
    public static final int  USER_LOGOUT= 400202;      //  用户退出登录
    public static final int  BALANCE_LOW= 400300;      //余额不足
}
