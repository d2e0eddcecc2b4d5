/*
 * Builds the app's server addresses once, during class initialization. Private helpers pass each
 * base or full address through server() of the myutil http UrlEntity, and each HOST-based constant
 * is HOST plus a relative path. Java runs these static initializers in textual order, so HOST is
 * set before any constant that concatenates it, and moving such a constant above HOST is a compile
 * error for an illegal forward reference. HOST comes from a method call, so none of the HOST-based
 * constants is a compile-time constant; their values are computed at runtime rather than inlined
 * into callers.
 */
package com.beldano.hznt.domain;

public class UrlEntity {

    /**
     * Base for every HOST-based endpoint below, so changing the literal in getHost moves all of
     * them at once.
     */
    public static final String HOST = getHost();
    /**
     * No constant in this class is built from IMAGEHOST.
     */
    public static final String IMAGEHOST = getImagehost();
    /**
     * Built from its own full literal rather than from HOST, so changing getHost does not move it;
     * the same holds for CARD_URL, CONTRACT and SHARD_URL.
     */
    public static final String UPLOAD_FILE = getUploadFile();
    /**
     * Ends with an open card_id= parameter, so a card id has to be appended to complete the
     * address; appending 42, for example, makes the string end in card_id=42.
     */
    public static final String CARD_URL = getCardUrl();

    public static final String CONTRACT = getContract();
    /**
     * A plain literal, so it is a compile-time constant: it skips server() and is inlined into the
     * classes that use it, which must be recompiled if it changes.
     */
    public static final String VOIP_TIP ="https://api.cardshare.example/public/mobi/rm/view/pact/tip_contact.html";

    /**
     * The other UrlEntity is named with its full package because a single-type import of the same
     * simple name would clash with this class. Each helper runs once, from a field initializer
     * during class initialization.
     */
    private static String getHost() {
        return com.beldano.myutil.http.UrlEntity.server("https://api.cardshare.example/index.php/");
    }

    private static String getImagehost() {
        return com.beldano.myutil.http.UrlEntity.server("https://api.cardshare.example/public/");
    }

    /**
     * Returns a complete upload address rather than a base, and nothing in this class appends to
     * UPLOAD_FILE.
     */
    private static String getUploadFile() {
      return com.beldano.myutil.http.UrlEntity.server("https://api.cardshare.example/index.php/rm/api_upload/upload");
    }

    private static String getCardUrl() {
      return com.beldano.myutil.http.UrlEntity.server("https://api.cardshare.example/public/mobi/rm/view/card/card_mod.html?card_id=");
    }

    private static String getContract() {
      return com.beldano.myutil.http.UrlEntity.server("https://api.cardshare.example/public/mobi/rm/view/pact/pact_partner.html");
    }
    /**
     * Its constant, SHARD_URL, is declared much lower; a static method can be called from any
     * initializer wherever the method sits. The result ends in article_id=, so an article id is
     * appended to complete it.
     */
    private static String getShardUrl() {
      return com.beldano.myutil.http.UrlEntity.server("http://api.cardshare.example/public/mobi/rm/view/article/soft_info.html?article_id=");
    }


    //软文接口
    public static final String SOFT_WEN = HOST + "rm/Api_article/soft_wen";
    //直播接口
    public static final String LIVE_VIDEO =   HOST + "rm/Api_article/live_video";
    //软文详情页
    public static final String SOFT_WEN_INFO = HOST + "rm/Api_article/soft_wen_info";
    //添加访客
    public static final String ADD_VISITOR = HOST + "rm/api_article_visitor/add_visitor";
    //名片详情
    public static final String CARD_INFO = HOST + "rm/api_card/card_info";
    /**
     * Has the same final segment as CARD_INFO but sits under api_comm instead of api_card, so the
     * two point at different modules.
     */
    public static final String CARD_INFO_O =   HOST+"rm/api_comm/card_info";
    //名片列表
    public static final String CARD_INFO_LIST =HOST + "rm/api_card/card_art_list";
    //选择名片
    public static final String SELECT_CARD = HOST + "rm/api_card/select_card";
    //获取群成员列表
    public static final String TEAM_MEMBER_V1 = HOST + "rm/api_card/team_member_v1";
    // 我的通讯录接口地址
    public static final String MY_GROUP = HOST + "rm/api_friend/my_friend_group/";
    /**
     * Like MY_GROUP, it ends with a slash, so anything appended becomes a further path segment.
     */
    public static final String MY_GROUP_ALL = HOST + "rm/api_friend/my_friend/";

    //删除分组
    public static final String DELETE_GROUP = HOST + "rm/api_friend/del_friend_group";
    //添加分组
    public static final String ADD_GROUP = HOST + "rm/api_friend/add_friend_group";
    //类型列表
    public static final String SOFT_TYPE_LIST = HOST + "rm/Api_article_cat/soft_type";
    // 软文列表
    public static final String SOFT_WEN_LIST = HOST + "rm/Api_article/soft_wen_list";
    //我的软文列表
    public static final String MY_SOFT_WEN= HOST + "rm/Api_article/my_soft_wen";
    //获取详情列表
    public static final String ARTICLE_CAT = HOST + "rm/Api_article_cat/article_cat";
    //获取详情列表
    public static final String ARTICLE_CAT_LIST = HOST + "rm/Api_article/live_college";


    //添加软文
    public static final String ADD_SOFT_WEN = HOST + "rm/Api_article/add_soft_wen";

    //删除通讯录
    public static final String DEL_FRIEND = HOST + "/rm/api_friend/del_friend";
    //移动到某一分组
    public static final String MOVE_FRIEND = HOST + "rm/api_friend/move_friend";
    //通讯录名片列表
    public static final String MY_CARD_LIST = HOST + "rm/api_card/my_card";
    //我的分组
    public static final String MY_CARD_GROUP = HOST + "rm/api_card/my_card_group";
    //添加联系人
    public static final String GET_USER_INFO = HOST+"rm/api_friend/get_user_info";
    public static final String ADD_FRIEND = HOST + "rm/api_friend/add_friend";
    //选择地区
    public static final String SELECT_AREA = HOST  + "basic/api_comm/select_area";
    //选择行业
    public static final String SELECT_TRADE = HOST  + "basic/api_comm/select_trade";
    //删除软文
    public static final String DELETE_SOFT_WEN = HOST  + "rm/Api_article/delete_soft_wen";
    //是否发布软文
    public static final String ISSUE_SOFT = HOST + "rm/api_article/is_upload";
    //添加群
    public static final String ADD_RONG_GROUP = HOST  + "rm/api_group/add_group";
    //删除群成员
    public static final String DELETE_MEMBER = HOST  + "rm/api_group/del_member";
    //群成员列表
    public static final String GROUP_MEMBER = HOST  +  "rm/api_group/group_member";
    //群成员列表
    public static final String GROUP_MEMBER2= HOST  +  "rm/api_group/group_member2";
    //群信息
    public static final String GROUP_INFO = HOST   +  "/rm/api_group/group_info";
    //更新软文
    public static final String UPDATE_SOFT_WEN = HOST  + "rm/Api_article/update_soft_wen";
    //添加群成员
    public static final String ADD_MEMBER = HOST  + "rm/api_group/add_member";
    /**
     * A second add-member path next to ADD_MEMBER; the two differ only by the _v2 suffix, so the
     * constant a caller uses decides which path is hit.
     */
    public static final String ADD_MEMBER_V2 = HOST  + "rm/api_group/add_member_v2";
    //同意入群
    public static final String ADD_MEMBER_OK = HOST  + "rm/api_group/add_member_ok";
    // 我的群列表
    public static final String MY_RONG_GROUP = HOST  + "rm/api_group/my_group";
    //用户信息
    public static final String USER_INFO = HOST  + "rm/api_group/user_info";
    //修改群名称
    public static final String EDIT_GROUP_NAME = HOST  + "rm/api_group/edit_group_name";
    //修改群昵称
    public static final String EDIT_GROUP_NICKNAME = HOST  + "rm/api_group/edit_group_nickname";
    //修改群公告
    public static final String EDIT_GROUP_NOTICE = HOST  + "rm/api_group/edit_group_notice";
    /**
     * Initialized from getShardUrl rather than HOST, so it follows neither getHost nor the
     * position of HOST in this class.
     */
    public static final String SHARD_URL = getShardUrl();
    //直播详情接口
    public static final String LIVE_INFO = HOST + "rm/Api_article/live_info";
    //他人首页
    public static final String TA_HOME_PAGE = HOST + "rm/api_article/ta_home_page";
    //全部名片动态
    public static final String ALL_BLOG = HOST + "rm/api_blog/blog";
    //点赞
    public static final String ADD_PRAISE =  HOST + "rm/api_blog/add_praise";
    /**
     * Paired with ADD_PRAISE; both sit under rm/api_blog and differ only in the add_ or del_
     * prefix of the last segment.
     */
    public static final String DEL_PRAIST = HOST + "rm/api_blog/del_praise";
    //添加评论
    public static final String ADD_REPLY =  HOST + "rm/api_blog/add_reply";
    //删除评论
    public static final String DEL_REPLY =  HOST + "rm/api_blog/del_reply";
    //我的动态
    public static final String MY_BLOG = HOST + "rm/api_blog/myblog";
    //动态详情
    public static final String BLOG_DETAIL = HOST + "rm/api_blog/blog_detail";
    //发博客
    public static final String ADD_BLOG =  HOST + "rm/api_blog/add_blog";
    //名片模板列表
    public static final String CARD_MODEL_LIST = HOST + "rm/api_card/card_model_list";
    //添加名片
    public static final String ADD_CARD =  HOST + "rm/api_card/make_card";
    //消息列表
    public static final String MSG_LIST = HOST + "rm/api_msg/msg_list";
    //阅读消息
    public static final String READ_MSG = HOST + "rm/api_msg/read_msg";
    //验证好友消息
    public static final String VERIFY_FRIEND = HOST + "rm/api_friend/verify_friend";
    //请求广告
    public static final String GET_AD = HOST + "rm/api_ad/get_ad";
    //获取名片二维码
    public static final String CARD_QRCODE = HOST + "rm/api_card/my_card_qrcode";
    //赠送名片
    public static final String SEND_CARD = HOST + "rm/api_card/send_card";
    //分享动态
    public static final String SHARE_BLOG = HOST + "rm/api_blog/share_blog";
    //访客
    public static final String VISITOR = HOST + "rm/api_article_visitor/visitor";
    //退出群聊
    public static final String QUIT_GROUP = HOST + "rm/api_group/quit_group";
    //搜索
    public static final String SEARCH_INFO = HOST + "rm/api_comm/search_info";
    //提交定位
    public static final String POST_LOCATION =  HOST + "rm/api_user_center/lng_lat_commit";
    //附近的人
    public static final String NEARBY_PEOPLE =  HOST + "rm/api_user_center/nearby_people";
    //扫描添加名片
    public static final String SCAN_ADD_CARD = HOST + "rm/api_card/scan_add_card";
    //删除名片分组
    public static final String DELETE_CARD_GROUP  =HOST + "rm/api_card/del_card_group";
    //添加名片分组
    public static final String ADD_CARD_GROUP = HOST + "rm/api_card/add_card_group";
    //删除名片
    public static final String DEL_CARD_COLLECT = HOST + "rm/api_card/del_card_collect";
    //移动名片
    public static final String MOVE_CARD =  HOST + "rm/api_card/move_card";
    //发送邮件
    public static final String SEND_EMAIL = HOST + "basic/api_comm/send_email";
    //上传视频
    public static final String CARD_UPLOAD_VIDEO =  HOST + "rm/api_card/add_art";
    //删除视频
    public static final String DEL_VIDEO =  HOST + "rm/api_card/del_art";
    //删除消息
    public static final String DEL_MSG =  HOST + "rm/api_msg/del_msg";
    //我的名片列表
    public static final String USER_CARD =  HOST + "rm/api_card/user_card";
    //设置默认名片
    public static final String SET_DEAFULT =  HOST + "rm/api_card/set_deafult";
    // 名片删除
    public static final String DEL_CARD  =  HOST + "rm/api_card/del_card";

    public static final String TAG_LIST = HOST + "rm/api_card/tag_list";
    //名片私密性
    public static final String CARD_PIRVACY  = HOST + "rm/api_card/set_card_privacy";
    // 获取验证码
    public static final String GET_CODE = HOST  + "basic/api_comm/get_code";
    //提交举报信息
    public static final   String POST_REPORT = HOST+"rm/api_blog/blog_report";
    //首页
    public static final   String GET_MY_HEADER =  HOST+"rm/api_user_center/user_index";
    public static final   String UPDATE_GROUP_HEAD =  HOST+"rm/api_group/edit_group_ico";
    //上传通讯录
    public static final  String IMPORT_CONTACT = HOST + "rm/api_contact/import_contact";
    //通讯录列表
    public static final  String CONTACT_LIST = HOST + "rm/api_contact/contact_list";
    /**
     * The team constants from here through TEAM_TO_GROUP all sit under rm/api_card.
     */
    public static final  String CREATE_CARD_TEAM = HOST + "rm/api_card/create_card_team";
    public static final  String MY_CARD_TEAM = HOST + "rm/api_card/my_card_team";
    public static final  String TEAM_MEMBER = HOST + "rm/api_card/team_member";
    public static final String ADD_TO_CARD_TEAM =  HOST + "rm/api_card/add_to_card_team";
    public static final String UPDATE_TEAM_HEAD_PIC = HOST + "rm/api_card/update_team_head_pic";
    public static final String UPDATE_TEAM_NAME =  HOST + "rm/api_card/update_team_name";
    public static final String SEARCH_TEAM =  HOST + "rm/api_card/search_team";
    public static final String TEAM_TO_GROUP = HOST + "rm/api_card/team_to_group";
    /**
     * The only path here under rm/wx_article; the other HOST-based paths use api-prefixed modules.
     */
    public static final String GET_CON = HOST + "rm/wx_article/get_con";
    public static final String GET_PRAISE = HOST + "rm/api_blog/get_praise";
    public static final String DEL_BLOG = HOST + "rm/api_blog/del_blog";
    public static final String CHECT_APP_VERSION = HOST + "rm/api_comm/app_update";
    /**
     * Card-group renaming path under rm/api_card; the friend-group counterpart on the next line
     * uses a different final segment, edit_friend_group.
     */
    public static final String EDIT_CARD_GROUP_NAME = HOST + "rm/api_card/edit_group_name";
    public static final String EDIT_FRIEND_GROUP_NAME = HOST + "rm/api_friend/edit_friend_group";
    /**
     * This and FRIEND_GROUP_SORT share the final segment set_group_sort and differ only in module,
     * api_card versus api_friend, so swapping them reaches the other module.
     */
    public static final String CARD_GROUP_SORT = HOST + "rm/api_card/set_group_sort";
    public static final String FRIEND_GROUP_SORT = HOST + "rm/api_friend/set_group_sort";
    /**
     * BEGIN_SHAKE and END_SHAKE are the only paths under rm/api_shake.
     */
    public static final String BEGIN_SHAKE = HOST + "rm/api_shake/begin_shake";
    public static final String END_SHAKE = HOST + "rm/api_shake/end_shake";
    public static final String UPDATE_CARD_BG = HOST + "rm/api_card/save_card_bg_pic";

}
