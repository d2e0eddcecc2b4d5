/*
 * Keeps the app's server addresses in one place. A few static methods build absolute addresses,
 * and a long list of constants holds paths relative to a host. getHost picks the base in a fixed
 * order: the test host whenever MyAPP.TEST_VERSION is true, otherwise curSetHost when setHost is
 * on, otherwise the production host; hostUrl joins that base to a relative path. The other address
 * methods that switch choose between a test and a production address on TEST_VERSION alone, so
 * setHost never reaches them, and each result passes through server, which lets a system property
 * replace scheme and host. getDiamondQrcode uses one base for both environments, and absolute
 * constants such as HELP_FEEDBACK or CARD_HTTP_URL are plain literals that neither flag nor the
 * property changes.
 */
package com.beldano.myutil.http;

import com.beldano.myutil.MyAPP;

/**
 * 地址存放的地方 所有请求的地址需要在这进行修改
 */
public class UrlEntity {


    /************************* 服务器环境设置 ***************************/
    // 动态设置host
    public static boolean setHost = false;

    // 设置的host
    public static String curSetHost = "http://192.168.3.53/index.php/";


    /**
     * Builds the base that relative paths are meant to be joined to. The checks are ordered:
     * TEST_VERSION wins over the manual switch, so with both TEST_VERSION and setHost true the
     * test host comes back and curSetHost is ignored. Only when TEST_VERSION is false does setHost
     * decide between curSetHost and the production host. Nothing is cached, so each call sees the
     * current values of both flags, of curSetHost and of the system property.
     */
    public static String getHost() {
        // Left unassigned here; each branch below assigns it exactly once, which is what lets the
        // compiler accept the return at the end.
        String result;


        // The flag lives in MyAPP and is read afresh on every call, so whatever it holds at the
        // moment of the call picks the environment.
        if (MyAPP.TEST_VERSION) {
            //测试环境 host
            result = "https://test.cardhub.example/index.php/";
        } else {
            // setHost and curSetHost are public static fields, so any code may change them at run
            // time, and the next getHost call picks the change up. The initial curSetHost ends in
            // a slash like the other hosts, which the relative paths without a leading slash rely
            // on.
            if (setHost) {
                //手动修改host
                result = curSetHost;
            } else {
                // 正式环境host
                result = "https://api.cardhub.example/";
            }
        }

        // server is applied last, so a set system property overrides the chosen host in all three
        // cases, including a host entered through curSetHost.
        return server(result);
    }

    /**
     * 本机服务器设置: when the system property "hznt.server" (e.g. "http://127.0.0.1:8099/") is set,
     * the scheme and host of every address passed through here (the app's hosts, and the call
     * service's addresses in HttpTools) are replaced by it, so a run talks to that server instead of
     * the addresses named in the code.
     */
    public static String server(String url) {
        // Read on every call rather than once, so setting or clearing the property while the app
        // runs affects the next address built. A null result, meaning the property is absent,
        // leaves the address untouched.
        String server = System.getProperty("hznt.server");
        // The pattern matches http or https, then the host with any port up to the first slash,
        // then every slash that follows. For an address whose path is index.php/, the match covers
        // everything before index.php/, so the result is the property value followed by
        // index.php/. The value therefore needs its own trailing slash, or the path runs straight
        // into the host. An address with no scheme, or no slash after the host, does not match and
        // comes back unchanged. Because replaceFirst reads the value as a replacement string, a $
        // or backslash in it is taken as a group reference or escape.
        return server == null ? url : url.replaceFirst("^https?://[^/]+/+", server);
    }

    // 根据配置匹配图片host
    public static String getImagehost() {
        // Chooses on TEST_VERSION only; setHost and curSetHost play no part, so a manually
        // switched API host still loads images from the test or production image base. The base
        // ends in a slash so the overload below can append a relative image path.
        if (MyAPP.TEST_VERSION) {
            //测试环境 host
            return server("http://test.cardhub.example/public/");
        } else {
            // 正式环境host
            return server("https://api.cardhub.example/public/");
        }
    }

    // 根据配置匹配图片地址
    public static String getImagehost(String imageUrl) {

        // Plain concatenation, so imageUrl is expected to be relative with no leading slash, or
        // the result has two slashes in a row. A null imageUrl becomes the text null at the end.
        // An already absolute imageUrl is appended after the base rather than replacing it. Each
        // call re-reads TEST_VERSION through the method above.
        return getImagehost() + imageUrl;
    }

    // 配置匹配文件上传地址
    public static String getUploadFile() {
        // Returns a complete upload address, not a path for hostUrl, and like the image base it
        // ignores setHost. Its path sits in rm/api_upload, the same module as the relative
        // GET_FILE_BY_MD5 constant further down.
        if (MyAPP.TEST_VERSION) {
            //测试环境 host
            return server("http://test.cardhub.example/index.php/rm/api_upload/upload");
        } else {
            // 正式环境host
            return server("https://api.cardhub.example/index.php/rm/api_upload/upload");
        }
    }

    // 配置匹配名片页面的url（按名片id）
    public static String getCardUrl() {
        // The result ends with card_id= and no value, so the caller appends the card id itself.
        // Nothing here encodes that id, and appending an empty id leaves the parameter empty.
        // getCardUrlByUserId opens the same page keyed by user instead.
        if (MyAPP.TEST_VERSION) {
            //测试环境 host
            return server("http://test.cardhub.example/public/mobi/rm/view/card/card_mod.html?card_id=");
        } else {
            // 正式环境host
            return server("https://api.cardhub.example/public/mobi/rm/view/card/card_mod.html?card_id=");
        }
    }

    // 配置匹配名片页面的url（按用户id）
    public static String getCardUrlByUserId() {
        // Same page and same environment choice as getCardUrl, but ending in user_id=, so the page
        // is addressed by user instead of by card. The caller again appends the id, unencoded.
        if (MyAPP.TEST_VERSION) {
            //测试环境 host
            return server("http://test.cardhub.example/public/mobi/rm/view/card/card_mod.html?user_id=");
        } else {
            // 正式环境host
            return server("https://api.cardhub.example/public/mobi/rm/view/card/card_mod.html?user_id=");
        }
    }

    // 代理商协议
    public static String getContract() {
        // A finished page address with nothing meant to be appended; the pact page sits under the
        // same public/mobi/rm/view tree as the card pages above.
        if (MyAPP.TEST_VERSION) {
            //测试环境 host
            return server("http://test.cardhub.example/public/mobi/rm/view/pact/pact_partner.html");
        } else {
            // 正式环境host
            return server("https://api.cardhub.example/public/mobi/rm/view/pact/pact_partner.html");
        }
    }

    //文章分享链接
    public static String getShardUrl() {
        // Ends with article_id= for the caller to complete. The production branch is written with
        // http rather than https; when the system property is set this makes no difference,
        // because the pattern in server accepts either scheme and replaces it along with the host.
        if (MyAPP.TEST_VERSION) {
            //测试环境 host
            return server("http://test.cardhub.example/public/mobi/rm/view/article/soft_info.html?article_id=");
        } else {
            // 正式环境host
            return server("http://api.cardhub.example/public/mobi/rm/view/article/soft_info.html?article_id=");
        }
    }

    //钻石二维码图片地址
    public static String getDiamondQrcode(String recharge_sn) {
        // Unlike the methods above, this has a single base for both environments and never looks
        // at TEST_VERSION. Only the base goes through server, and the doubled slash after the host
        // falls inside the matched part, so with the property set those slashes collapse to the
        // value's own ending. recharge_sn and the .png extension are appended after that; a null
        // recharge_sn yields the text null before the extension.
        return server("http://res.cardhub.example//qrcodes/") + recharge_sn + ".png";
    }


    /**
     * Joins getHost with a relative path such as the constants below. The hosts written in
     * getHost, and the initial curSetHost, end in a slash, so paths here are written without a
     * leading one; a path that starts with a slash, such as COURSE_TEACHER_ORDER_MANAGER, ends up
     * with two in a row. The host is recomputed on each call, so switching setHost, curSetHost or
     * TEST_VERSION changes later results.
     */
    public static String hostUrl(String url) {
        // url is not checked: null appends the text null, and an absolute address would be glued
        // after the host instead of replacing it.
        return getHost() + url;
    }


    /**** --------------帮助反馈---------------- ****/
    public final static String HELP_FEEDBACK = "https://api.cardhub.example/public/mobi/cms/html/help/index.html";
    //反馈标签
    public static final String FEEDBACK_LABEL = "rm/api_comm/feedback_label";
    //提交反馈
    public static final String SEND_FEEDBACK = "rm/api_comm/feedback";


    /**** --------------我的---------------- ****/
    // 个人中心头部信息
    public final static String GET_MY_HEADER = "rm/api_user_center/user_index";

    /**
     * Holds the same path as GET_MY_HEADER and USER_CENTER; the three are separate literals, so
     * changing one leaves the others pointing at the old path.
     */
    public final static String MY_NEW_FANS_FOLLOW = "rm/api_user_center/user_index";


    /**** --------------钱包---------------- ****/

    //获取余额//
    public final static String GET_BALANCE = "rm/api_user_center/balance";

    /**
     * Goes to the wallet module and ends in .html, whereas GET_BALANCE above asks
     * rm/api_user_center; the two names reach distinct endpoints.
     */
    public final static String GET_ACCOUNT_BALANCE = "wallet/api_wallet/get_account_money.html";

    //消费记录//
    public final static String CONSUMPTION_DETAIL = "rm/api_rechange/record1";
    //余额提现//
    public final static String WITHDRAW = "wallet/api_wallet/cash";

    //余额流水进出记录//
    public final static String FLOW_LIST = "wallet/api_wallet/flow_list";
    //设置支付密码//
    public final static String SET_PAY_PWD = "member/api_users_center/set_pay_pwd";
    /**
     * A second set-password path, under wallet/api_bank_card, beside the member/api_users_center
     * one in SET_PAY_PWD; the constant a request names decides which module receives it.
     */
    public final static String SET_PAY_PWD2 = "wallet/api_bank_card/set_pay_password";
    //重设支付密码//
    public final static String RESET_PAY_PWD = "member/api_users_center/reset_pay_pwd";
    /**
     * Pairs with RESET_PAY_PWD the way SET_PAY_PWD2 pairs with SET_PAY_PWD: the wallet module
     * instead of the member module.
     */
    public final static String RESET_PAY_PWD2 = "wallet/api_bank_card/reset_pay_password";
    //扫码验证密码//
    public final static String PAY_CODE_AUTH = "wallet/api_wallet/check_passpay";

//    微信 红包//
    //微信 充值
    public static final String RED_PACKET_WX_PAY = "wallet/api_wallet/charge";
    //发送红包
    public static final String RED_PACKET_SEND = "redpacket/send";
    //抢红包
    public static final String OPEN_RED_PACKET = "redpacket/rob";
    //抢到的红包列表
    public static final String MY_RECEIVE_RED_PACKET = "redpacket/my_rob_list";
    //发出的红包列表
    public static final String MY_SEND_RED_PACKET = "redpacket/my_send_list";
    //红包详情
    public static final String RED_PACKET_INFO = "redpacket/info";

    //银行卡、实名认证//
    //添加银行卡//
    public final static String ADD_BANK_V2 = "wallet/api_bank_card/bind_new_card";
    //银行卡列表//
    public final static String GET_BANK_LIST = "wallet/api_bank_card/get_card_list";
    //我的 银行卡列表//
    public final static String MY_BANK_CARD_LIST = "wallet/api_bank_card/get_card_list";
    //获取银行卡信息//
    public final static String GET_CARD_INFO = "wallet/api_bank_card/get_card_info";
    //解绑银行卡//
    public final static String UNBIND_BANK = "wallet/api_bank_card/unbind_card";
    //验证实名 i是否已经验证//
    public final static String IS_IDENTITY = "wallet/api_bank_card/is_identity";
    //实名认证//
    public final static String SIGN_IDENTITY = "wallet/api_bank_card/sign_identity";
//    实名信息 获取//
    public final static String GET_REALNAME_INFO = "wallet/api_bank_card/get_my_identity";

//    实名验证//
    public final static String CHECK_IDENTITY = "wallet/api_bank_card/check_identity";


    /**** --------------名片---------------- ****/

    // 获取App上一个版本版本更新说明
    public final static String INTRODUCE = "v2/common/version/getVersionIntroductionList";

    // 名片页面地址
    public static final String CARD_HTTP_URL = "https://api.cardhub.example/public/mobi/rm/view/website/look_compy.html?card_id=";

    //批量接收名片/拒绝名片
    public static final String CARD_FREIND_DELIVERY = "v2/card/Friend/delivery";
    //用户编辑名片
    public static final String CARD_EDIT_20 = "v2/card/base/edit";
    //名片模版列表
    public static final String CARD_TEMPLATE_LIST = "v2/card/base/template_list";
    //查询本地存在的名片
    public static final String FIND_LIST = "v2/card/base/find_list";
    //开启 关闭名片
    public static final String OPEN_CARD = "v2/card/base/open";
    //获取名片分享
    public static final String GET_SHARE = "v2/card/base/share";
    //名片基本信息
    public static final String CARD_INFO_20 = "v2/card/base/info";
    //设置名片属性
    public static final String CARE_SET_PRIVACY = "v2/card/base/set_privacy";
    //名片转发列表
    public static final String CARD_FORWARD = "v2/card/base/forward_list";

    //我的转发到名片
    public final static String CARD_GROUP_20 = "v2/card/group/user";
    //名片关系
    public final static String CARD_FRIEND = "v2/card/friend/relation";
    // 删除分组卡片
    public final static String CARD_GROUP_DEL = "v2/card/group/del";
    //名片添加分组
    public final static String CARD_GROUP_SAVE = "v2/card/group/save";
    //名片首页分组信息
    public final static String CARD_GROUP = "v2/card/group/index";
    //添加 原来的模式添加名片
    public final static String ADD_CARD = "rm/api_card/make_card";
    //热推名片列表
    public final static String CARD_MODEL_LIST = "rm/api_card/card_model_list";
    //随身APP通讯录好友加入名片库
    public final static String ADD_MOBILE_CARD = "rm/api_card/add_mobile_card";
    //扫码添加名片到APP
    public final static String SCAN_ADD_CARD = "rm/api_card/scan_add_card";
    //投币操作
    public final static String BUY_CARD_MODEL = "rm/api_card/buy_card_model";
    //我的名片列表
    public final static String MY_CARD_LIST = "rm/api_card/my_card";
    //推荐人脉
    public final static String PEOPELES_RECOMMEND = "rm/api_card/rm_recommend";
    //用户二维码名片
    public final static String CARD_QRCODE = "rm/api_card/my_card_qrcode";
    //默认名片
    public final static String USER_CARD = "rm/api_card/user_card";
    //默认名片
    public final static String USER_DEFAULT_CARD_INFO = "rm/api_card/get_user_deafult_card";
    // 默认名片客户端
    public final static String CARD_INFO_O = "rm/api_comm/card_info";
    //个人名片点赞列表 名片
    public final static String CARD_INFO = "rm/api_card/card_info";
    //个人名片点赞列表 视频
    public final static String CARD_INFO_LIST = "rm/api_card/card_art_list";
    //设置名片隐私
    public final static String CARD_PIRVACY = "rm/api_card/set_card_privacy";
    //设置默认名片
    public final static String SET_DEAFULT = "rm/api_card/set_deafult";
    //删除名片
    public final static String DEL_CARD = "rm/api_card/del_card";
    //发送名片
    public final static String SEND_CARD = "rm/api_card/send_card";
    //设置名片夹名称
    public final static String EDIT_CARD_GROUP_NAME = "rm/api_card/edit_group_name";
    //添加名片夹
    public final static String ADD_CARD_GROUP = "rm/api_card/add_card_group";
    //删除名片夹
    public final static String DELETE_CARD_GROUP = "rm/api_card/del_card_group";
    //名片夹
    public final static String MY_CARD_GROUP = "rm/api_card/my_card_group";
    //名片夹排序
    public final static String CARD_GROUP_SORT = "rm/api_card/set_group_sort";
    //移动名片到名片夹
    public final static String MOVE_CARD = "rm/api_card/move_card";
    //我的收藏列表
    public final static String MY_COLLECT_LIST = "rm/api_favorite/favorite_list";
    //添加名片备注
    public final static String ADD_CARD_NOTE = "rm/api_card/add_card_note";
    //编辑名片备注
    public final static String EDIT_CARD_NOTE = "rm/api_card/edit_card_note";
    //添加收藏
    public final static String FAVORITE_ADD = "rm/api_favorite/favorite_add";
    //取消名片收藏
    public final static String DEL_CARD_COLLECT = "rm/api_card/del_card_collect";
    //取消收藏
    public final static String FAVORITE_DEL = "rm/api_favorite/favorite_del";
    //删除名片备注
    public final static String DEL_CARD_NOTE = "rm/api_card/del_card_note";
    //名片夹保存信息详情
    public final static String GET_CARD_NOTE = "rm/api_card/get_card_note";
    //创建团队
    public final static String CREATE_CARD_TEAM = "rm/api_card/create_card_team";
    //添加团队成员
    public final static String ADD_TO_CARD_TEAM = "rm/api_card/add_to_card_team";
    //我的团队列表
    public final static String MY_CARD_TEAM = "rm/api_card/my_card_team";
    //团队成员列表
    public final static String TEAM_MEMBER = "rm/api_card/team_member";
    //团队成员列表(新版本)
    public final static String TEAM_MEMBER_V1 = "rm/api_card/team_member_v1";
    //修改团队头像
    public final static String UPDATE_TEAM_HEAD_PIC = "rm/api_card/update_team_head_pic";
    //修改团队名称
    public final static String UPDATE_TEAM_NAME = "rm/api_card/update_team_name";
    //退出团队
    public final static String EXIT_TEAM = "rm/api_card/quit_team";
    //通讯录导入
    public final static String IMPORT_CONTACT = "rm/api_contact/import_contact";
    //通讯录列表
    public final static String CONTACT_LIST = "rm/api_contact/contact_list";
    //搜索名片
    public final static String SEARCH = "rm/api_comm/search_friend_group";
    // 设置默认名片视频(滚动)时间顺序
    public final static String VIDEO_CARD_SORT = "rm/api_card/video_card_sort";
    //名片上传视频
    public final static String CARD_UPLOAD_VIDEO = "rm/api_card/add_art";
    //删除名片视频
    public final static String DEL_VIDEO = "rm/api_card/del_art";
    //我拥有的名片
    public final static String MY_OWNER_CARD = "rm/api_card/my_owner_card";
    //选择名片
    public final static String SELECT_CARD = "rm/api_card/select_card";
    //保存名片背景图
    public final static String UPDATE_CARD_BG = "rm/api_card/save_card_bg_pic";

    //名片标签列表
    public final static String TAG_LIST = "rm/api_card/tag_list";


    // 获取标签列表
    public static final String GET_LABEL = "v2/relation/industry/index";
    // 获取标签项
    public static final String GET_MEMBER_BY_LABEL = "v2/relation/industry/user";
    // 更新行业标签
    public static final String INDUSTRY_SET = "v2/relation/industry/set";
    // 获取行业标签
    public static final String INDUSTRY = "v2/relation/industry/index";
    //发送名片反馈
    public static final String CARD_SEND = "v2/card/friend/send";
    //好友备注
    public static final String FRIEND_REMARK = "v2/card/friend/remark";
    // 查找公司
    public static final String SEARCH_COMPANY = "v2/card/search/company";

    //----------------动态 Start-------------------
    public static final String POST_REPORT = "rm/api_blog/blog_report";  // 举报

    /**
     * From here down to DELETE_DYNAMIC_MESSAGE the paths follow the v2 layout; like the rm paths
     * above they are relative and resolve against whatever base they are joined to, for example
     * through hostUrl.
     */
    public static final String PUBLISH_DYNAMIC = "v2/relation/dynamic/create";  // 发布动态

    /**
     * Read side of the v2/relation/dynamic group whose write side is PUBLISH_DYNAMIC and
     * CARD_DELETE_DYNAMIC.
     */
    public static final String GET_DYNAMIC = "v2/relation/dynamic/index";  // 动态首页

    /**
     * AUTH_LIST spells out this same path again with one more segment, so a change to this prefix
     * is not carried over to it.
     */
    public static final String GET_INFO = "v2/member/info"; // 获取接口

    /**
     * Repeats GET_INFO's path plus auth_list as its own literal rather than building on that
     * constant.
     */
    public static final String AUTH_LIST = "v2/member/info/auth_list"; // 认证列表

    /**
     * Detail read for one item of the list GET_DYNAMIC returns; both live under
     * v2/relation/dynamic.
     */
    public static final String GET_DYNAMIC_CONTENT = "v2/relation/dynamic/info"; // 获取动态详情接口

    /**
     * Same v2/relation/dynamic prefix as PUBLISH_DYNAMIC; the action segment is del_dynamic, not
     * plain del.
     */
    public static final String CARD_DELETE_DYNAMIC = "v2/relation/dynamic/del_dynamic"; // 删除动态

    /**
     * The discuss family in this group is get_discuss to read, discuss to add and del_discuss to
     * remove; the three paths differ only in that last segment.
     */
    public static final String GET_COMMENT_LIST = "v2/relation/dynamic/get_discuss";  // 获得评论列表接口

    /**
     * Unlike its neighbours this path is in the rm/api_blog module, the same one as ADD_PRAISE and
     * DEL_PRAIST further down, not under v2/relation/dynamic.
     */
    public static final String GET_PRAISE = "rm/api_blog/get_praise";  // 获取点赞列表接口

    /**
     * Paired with DYNAMIC_PRAISE_CANCEL; the two share the prefix and differ only in praise versus
     * cancel_praise.
     */
    public static final String PARISE = "v2/relation/dynamic/praise";  // 点赞动态

    /**
     * ARTICLE_CANCEL_PRAISE uses the same cancel_praise segment, but under v2/discover/article
     * instead.
     */
    public static final String DYNAMIC_PRAISE_CANCEL = "v2/relation/dynamic/cancel_praise";  // 取消点赞动态

    /**
     * Adds to the list read through get_discuss; removal goes through DELETE_DYNAMIC_COMMENT
     * rather than through this path.
     */
    public static final String PUBLISH_COMMENT = "v2/relation/dynamic/discuss";  // 发表评论

    /**
     * Reply family: reply to add, get_reply to read, del_reply to remove, all under
     * v2/relation/dynamic.
     */
    public static final String SEND_REPLY_COMMENT = "v2/relation/dynamic/reply";  // 评论回复

    /**
     * The action segment is forward, as in CARD_FORWARD's forward_list, though that one lives
     * under v2/card/base.
     */
    public static final String TRANSPOND_DYNAMIC = "v2/relation/dynamic/forward";  // 转发动态

    /**
     * Counterpart of PUBLISH_COMMENT; only the last segment changes, from discuss to del_discuss.
     */
    public static final String DELETE_DYNAMIC_COMMENT = "v2/relation/dynamic/del_discuss";  // 删除评论

    /**
     * Counterpart of SEND_REPLY_COMMENT; NEWS_DELETE_REPLY uses the same del_reply segment under
     * v2/discover/article.
     */
    public static final String DELETE_REPLY_COMMENT = "v2/relation/dynamic/del_reply";  // 删除回复

    /**
     * Read side of the reply family started by SEND_REPLY_COMMENT.
     */
    public static final String GET_REPLY_COMMENT = "v2/relation/dynamic/get_reply";  // 获取回复

    /**
     * Moves from v2/relation/dynamic to v2/relation/msg; DELETE_DYNAMIC_MESSAGE uses the same
     * prefix with del.
     */
    public static final String GET_DYNAMIC_MESSAGE = "v2/relation/msg/index";  // 动态消息

    /**
     * Shares the v2/relation/msg prefix with GET_DYNAMIC_MESSAGE.
     */
    public static final String DELETE_DYNAMIC_MESSAGE = "v2/relation/msg/del";  // 删除动态消息

    /**
     * Part of the v2/member/auth group with COUNYRY_PHONE, CODE_RANDOM and LOGIN_20, separate from
     * the member/api_users_new paths such as FORGET_PWD.
     */
    public static final String EMIAL_PWD = "v2/member/auth/set_password";  // 新版设置密码

    /**
     * DYNAMIC_REPORT is this same path with /dynamic added, written out as its own literal.
     */
    public static final String GET_DYNAMIC_REPORT_LABEL = "v2/common/report";  // 获取动态上报标签

    /**
     * Extends GET_DYNAMIC_REPORT_LABEL's path; the report paths REPORT_LABEL and SUB_REPORT live
     * under rm/api_comm instead.
     */
    public static final String DYNAMIC_REPORT = "v2/common/report/dynamic";  // 动态上报

    /**
     * The v2/common counterpart of SEND_EMAIL, which points at basic/api_comm/send_email; a
     * request goes to whichever of the two literals it names.
     */
    public static final String EMAIL_SEND = "v2/common/email/send";  // 发送邮件

    /**
     * Same v2/common layout as EMAIL_SEND; the SMS paths SEND_SMS and GET_CODE sit under
     * basic/api_comm.
     */
    public static final String SMS_SEND = "v2/common/sms/send"; //发送验证码

    /**
     * Kept in v2/member/auth with the login paths, so it shares their prefix.
     */
    public static final String COUNYRY_PHONE = "v2/member/auth/country"; //国家区号列表

    //----------------动态 End-------------------

    // 启动页广告
    public static final String GET_START_AD = "rm/api_ad/get_ad_v2";


    /**** --------------会员充值---------------- ****/
    // VIP 等级
    public static final String VIP_LEVEL = "rm/api_comm/vip_level2";
    // VIP 余额充值
    public static final String BALANCE_PAY = "rm/api_rechange/balance_pay";
    // 华移宝充值VIP
    public static final String HYB_PAY = "rm/api_comm/hyb_buy_vip";
    //让APP获取到支付宝支付参数
    public static final String ALI_APP_PAY = "pay/api_pay/ali_app_pay";
    //让客户端获取到微信的支付参数
    public static final String WX_APP_PAY = "pay/api_pay/wx_app_pay";
    //夺宝微商城---微信支付接口 充值金额
    public static final String MALL_HTML_PAY = "pay/api_pay/wx_shop_pay";


    //回话-----------------------------------------------------------------------------Start-------------------------------------


    //点赞排行榜
    public static final String RANK_LIST = "rm/api_rank/rank_list";
    //搜索点赞排行榜
    public static final String RANK_SEARCH = "rm/api_rank/rank_search";
    //点赞，对好友点赞或取消点赞
    public static final String ADD_LIKE = "rm/api_rank/add_like";
    /**
     * Counterpart of ADD_LIKE under the same rm/api_rank prefix; only the last segment differs.
     */
    public static final String DELETE_LIKE = "rm/api_rank/delete_like";
    //文章评论列表
    public static final String ARTICLE_REPLY_LIST = "rm/api_article_reply/article_reply_list";
    //评论回复列表
    public static final String ARTICLE_SUBREPLY_LIST = "rm/api_article_reply/article_subreply_list";
    //发布文章评论
    public static final String ARTICLE_REPLY_ADD = "rm/api_article_reply/article_reply_add";
    //删除文章评论
    public static final String ARTICLE_REPLY_DELETE = "/rm/api_article_reply/article_reply_delete";
    //根据标签搜索资讯
    public static final String SEARCH_ARTICLE = "rm/api_article_v2/search_article";
    //搜索配置查询
    public static final String SEARCH_PREFIX = "v2/relation/search/prefix";
    //热搜数据
    public static final String HOT_SEARCH = "v2/relation/search/hot";
    //搜索资讯列表
    public static final String SEARCH_NEWS = "v2/relation/search/article";
    //获取图片验证码
    public static final String GET_IMG_CODE = "basic/api_Comm/get_imgcode";
    //登录
    public static final String APP_LOGIN = "member/api_users_new/login";
    //注册
    public static final String CHECK_REG = "member/api_users_new/reg";
    //获取手机验证码
    public static final String GET_CODE = "basic/api_comm/get_code";
    //手机验证码登陆 （可以快速注册）
    public static final String APP_SMS_LOGIN = "member/api_users_new/sms_login_anyway";
    //获取广告
    public static final String GET_AD = "rm/api_ad/get_ad_v2";
    //加载图片
    public static final String APP_LOADPIC = "rm/api_comm/app_loadpic";
    // 第三方登录
    public final static String THIRD_LOGIN = "member/api_users_new/third_login";
    // 第三方（手机绑定）登录
    public final static String THIRD_BIND_MOBILE = "member/api_users_new/third_login_with_mobile";
    //验证手机号是否存在
    public final static String CHECK_REG_VALUE = "member/api_users_new/check_reg_value";
    //检查合伙人
    public final static String CHECK_PARTER = "member/index/check_parter";
    //密码登录
    public final static String LOGIN_TOKEN = "member/api_users_new/login_token";
    /**
     * Uses the v2/member/auth prefix shared with LOGIN_20 on the next line.
     */
    public final static String CODE_RANDOM = "v2/member/auth/code_to_random";
    /**
     * The v2 login path, separate from APP_LOGIN, APP_SMS_LOGIN and LOGIN_TOKEN under
     * member/api_users_new; which one a request names decides the endpoint.
     */
    public final static String LOGIN_20 = "v2/member/auth/login";  // v2登录

    //忘记密码
    public final static String FORGET_PWD = "member/api_users_new/forget_pwd";
    //获取邮箱验证码
    public static final String SEND_EMAIL = "basic/api_comm/send_email";
    //获取天气预报
    public static final String GET_WEATHER = "basic/api_comm/get_weather";
    //获取省市列表
    public static final String SELECT_AREA = "basic/api_comm/select_area";
    //获取用户信息
    public static final String USER_INFO = "rm/api_group/user_info";
    //获取行业列表
    public static final String SELECT_TRADE = "basic/api_comm/select_trade";
    //获取行业列表v2
    public static final String SELECT_TRADE_V2 = "basic/api_comm/select_trade_v2";
    //修改用户信息
    public final static String CHANGE_INFO = "member/api_users_center/change_info";
    //手机号验证
    public static final String CHECK_MOBILE = "member/api_users_center/check_mobile";
    //修改手机号
    public static final String UPDATE_MOBILE = "member/api_users_center/update_mobile";
    //更换手机号
    public static final String CHANGE_MOBILE = "member/api_users_center/change_mobile";
    //修改密码
    public static final String MODIFY_PWD = "member/api_users_center/reppwd";
    //获取个人中心首页信息
    public static final String USER_CENTER = "rm/api_user_center/user_index";
    //直播间最后一节直播视频信息
    public static final String LAST_LIVE_INFO = "rm/api_live/last_live_info";
    //设置开关信息
    public static final String SET_NEARBY = "rm/api_user_center/set_nearby";
    //获取当前用户 通知列表
    public static final String MSG_LIST = "rm/api_msg/msg_list";
    //更新通知列表
    public static final String READ_MSG = "rm/api_msg/read_msg";
//删除通知
    public static final String DEL_MSG = "rm/api_msg/del_msg";

    //更新设备推送token
    public static final String SET_DEVICE_TOKEN = "rm/api_user_center/set_devicetoken";

    //获取附近的人的信息
    public static final String NEARBY_PEOPLE = "rm/api_user_center/nearby_people";
    //开始摇一摇
    public static final String BEGIN_SHAKE = "rm/api_shake/begin_shake";
    //结束摇一摇
    public static final String END_SHAKE = "rm/api_shake/end_shake";
    //检查版本更新
    public static final String CHECT_APP_VERSION = "rm/api_comm/app_update";
//    查询通知条目数量
    public static final String NEW_MSG_NUM = "rm/api_msg/new_msg_num";

    //发送短信
    public static final String SEND_SMS = "basic/api_Comm/send_sms";
    /**
     * Holds the same path as SEND_SMS; both literals must be edited if that path moves.
     */
    public static final String CHECK_SEND_SMS = "basic/api_Comm/send_sms";
    //验证短信
    public static final String VERIFY_SMS = "basic/api_Comm/verify_sms";
    //获取好友 分组列表
    public static final String MY_GROUP = "rm/api_friend/my_friend_group/";
    //获取好友  列表
    public static final String MY_GROUP_ALL = "rm/api_friend/my_friend/";
    //搜索我的好友
    public static final String SEARCH_INFO = "rm/api_comm/search_info";

    //分享获取经验
    public static final String SHARE_GET_EXPERIENCE = "rm/api_comm/share_get_experience";

    //更新地理坐标
    public static final String POST_LOCATION = "rm/api_user_center/lng_lat_commit";
    //举报用户
    public static final String SUB_REPORT = "rm/api_comm/sub_report";
    //举报标签
    public static final String REPORT_LABEL = "rm/api_comm/get_report_label";
    //分享文章
    public static final String SHARE_BLOG = "rm/api_blog/share_blog";
    //视频下架
    public static final String VIDEO_XIAJIA = "rm/api_video/video_xiajia";
    //赞赏视频
    public static final String REWORD_AUTHOR = "rm/api_live/reward";
    //赞赏排行榜
    public static final String REWARD_RANK = "rm/api_live/reward_rank";
    //群信息
    public static final String GROUP_INFO = "rm/api_group/group_info";
    //群上传头像
    public static final String UPDATE_GROUP_HEAD = "rm/api_group/edit_group_ico";

    //退出群
    public static final String QUIT_GROUP = "rm/api_group/quit_group";
    /**
     * A v2 circle path, different from QUIT_GROUP's rm/api_group/quit_group. The segment is
     * written Circle with a capital C, as in JOIN_GROUP, CIRCLE_USER and STICK_GROUP, while
     * GET_GROUP writes circle; the strings are sent exactly as written.
     */
    public static final String EXIT_GROUP = "v2/relation/Circle/quit";
    // 加入圈子
    public static final String JOIN_GROUP = "v2/relation/Circle/join";
    // 圈子成员
    public static final String CIRCLE_USER = "v2/relation/Circle/user";
    // 圈子列表
    public static final String GET_GROUP = "v2/relation/circle/index";
    // 置顶群
    public static final String STICK_GROUP = "v2/relation/Circle/is_top";



    //移动设备 查看
    public static final String DEVICE_LIST = "member/api_drives/drives_list";
    //删除设备
    public static final String DEVICE_DEL = "member/api_drives/drives_del";
    //设备修改名称
    public static final String DEVICE_UPDANAME = "member/api_drives/drives_send";
    //好友 获取头像 名称
    public static final String FRIEND_INFO = "rm/api_comm/user_info";
    //根据关键字搜索好友/群组/陌生人，type:friend/group/search 用于首页搜索
    public static final String SEARCH_FRIEND = "rm/api_comm/search_friend";
    /**
     * Sibling of SEARCH_FRIEND under rm/api_comm; SEARCH_CIRCLE below is the v2 search path for
     * circles.
     */
    public static final String SEARCH_GROUP = "rm/api_comm/search_group";
    /**
     * Belongs to the v2/relation/search family with SEARCH_PREFIX, HOT_SEARCH and SEARCH_NEWS.
     */
    public static final String SEARCH_CARD = "v2/relation/search/card";
    /**
     * Same family as SEARCH_CARD, with circle as the last segment.
     */
    public static final String SEARCH_CIRCLE = "v2/relation/search/circle";
    /**
     * SEARCH_SUb on the next line is this same path with _more appended.
     */
    public static final String SEARCH_RM_RES_ART_VIDEO = "rm/api_comm/search_rm_res_art_video";
    /**
     * Spells out SEARCH_RM_RES_ART_VIDEO's path plus _more rather than deriving it, so edits to
     * one do not reach the other.
     */
    public static final String SEARCH_SUb = "rm/api_comm/search_rm_res_art_video_more";
    //圈子---搜索圈子
    public final static String DISCOVERY_SEARCH = "rm/api_comm/search_discovery";
    //效果  颜色
    public static final String GET_EFFECTS_COLOR = "rm/api_live_other/effects_color_get";
    //设置效果颜色
    public static final String SET_LIVE_EFFECTS_COLOR = "rm/api_live_other/effects_color_set";
    /**
     * Different from LIVE_SEARCH_VIDEO, which ends in search_video in the same rm/api_live module.
     */
    public static final String SEARCH_LIVE_VIDEO = "rm/api_live/search_live_video";
    /**
     * Card search under rm/api_card, alongside SEARCH_MY_CARD and SEARCH_PEOPELES.
     */
    public static final String SEARCH_SYSTEM_CARD = "rm/api_card/search_system_card";
    /**
     * Unlike its neighbours this goes to v2/card/search, the prefix SEARCH_COMPANY also uses.
     */
    public static final String SEARCh_POSITION = "v2/card/search/position";
    /**
     * Differs from MY_CARD_LIST, which ends in my_card with no search in front.
     */
    public static final String SEARCH_MY_CARD = "rm/api_card/search_my_card";
    /**
     * The bare search segment under rm/api_card; PEOPELES_RECOMMEND, by contrast, ends in
     * rm_recommend, not recommend.
     */
    public static final String SEARCH_PEOPELES = "rm/api_card/search";
    /**
     * SEARCH_RECOMMEND_SUB is this path with _more, the same pattern as SEARCH_SUb.
     */
    public static final String SEARCH_RECOMMEND = "rm/api_card/recommend";
    /**
     * Written out in full like SEARCH_SUb, so it does not follow changes to SEARCH_RECOMMEND.
     */
    public static final String SEARCH_RECOMMEND_SUB = "rm/api_card/recommend_more";


    //****************************** 协议 配置 **********************************//

    /**
     * 获取注册协议
     */

    public static final String AGREEMENT = "webapi/api_agreement/agreement";



    //******************************号，圈子 **********************************//
    /**
     * 添加好友分组
     */
    public static final String ADD_GROUP = "rm/api_friend/add_friend_group";
    /**
     * 编辑群名称
     */
    public static final String EDIT_GROUP_NAME = "rm/api_group/edit_group_name";
    /**
     * 修改我的昵称
     */
    public static final String EDIT_GROUP_NICKNAME = "rm/api_group/edit_group_nickname";
    /**
     * 删除好友分组
     */
    public static final String DELETE_GROUP = "rm/api_friend/del_friend_group";
    /**
     * 设置好友分组排序
     */
    public static final String FRIEND_GROUP_SORT = "rm/api_friend/set_group_sort";
    /**
     * 搜索团队
     */
    public static final String SEARCH_TEAM = "rm/api_card/search_team";
    /**
     * 搜索群成员
     */
    public static final String GROUP_MEMBER_SEARCH = "rm/api_group/group_member_search";
    /**
     * 搜索团队名片
     */
    public static final String SEARCH_TEAM_CARD = "rm/api_card/search_team_card";
    /**
     * 移动好友
     */
    public static final String MOVE_FRIEND = "rm/api_friend/move_friend";
    /**
     * 添加好友
     */
    public static final String ADD_FRIEND = "rm/api_friend/add_friend";
    /**
     * 删除好友
     */
    public static final String DEL_FRIEND = "rm/api_friend/del_friend";
    /**
     * 编辑好友分组名称
     */
    public static final String EDIT_FRIEND_GROUP_NAME = "rm/api_friend/edit_friend_group";



    //----------------好友-----------
    public static final String VERIFY_FRIEND = "rm/api_friend/verify_friend";
    //修改好友备注
    public static final String MODIFY_FRIEND_REMARK = "rm/api_friend/edit_friend_remark";
    //新增黑名单
    public static final String ADD_BLACK = "rm/api_friend/add_black";
    //-------------------------用户信息-------------
    //  查看自己剩余的次数
    public static final String RECOMMEND_CHARGE_NUM = "rm/api_resource_v2/hd_num";  // 检查我的名片推荐次数
    /** --------------------- 资源管理---------------- ****/
    //  资源查看
    public static final String RECOMMEND_RESOURCE = "rm/api_resource_v2/resources_recommend";
    //我的资源
    public static final String MY_PUBLISH_RESOURCE = "rm/api_resource_v2/my_resources";
    /**
     * Same final segment as MY_PUBLISH_RESOURCE but in rm/api_resource rather than
     * rm/api_resource_v2; the two names reach two different modules.
     */
    public static final String MY_RESOURCES = "rm/api_resource/my_resources";
    //我的收藏 资源
    public static final String MY_COLLECT_RESOURCE = "rm/api_favorite/favorite_my";
    //是否可发布
    public static final String ISSUE_SOFT = "rm/api_article_v2/is_upload";
    //资源主播的效果
    public static final String FIND_RESOURCES_LIST = "rm/api_resource_v2/resources_list_v2";
    //获取用户标签
    public static final String GET_USER_TAG = "rm/api_msg/get_user_taglist";
    /**
     * The rm/api_resource_v2 form of publishing_resources; PUBLISH_RESOURCE on the next line names
     * the same action in rm/api_resource.
     */
    public static final String RELEASE_RESOURCE = "rm/api_resource_v2/publishing_resources";
    /**
     * Differs from RELEASE_RESOURCE only in the module segment.
     */
    public static final String PUBLISH_RESOURCE = "rm/api_resource/publishing_resources";
    //资源类型
    public static final String RESOURCE_TYPE = "rm/api_resource_v2/resources_type";

//  获取指定id的资源主播
    public static final String GET_RESOURCE_DETAIL = "rm/api_resource_v2/resources_info";
    /**
     * Holds the same path as RESOURCE_TYPE; editing one does not update the other.
     */
    public static final String GET_RESOURCE_TPEY = "rm/api_resource_v2/resources_type";
    /**
     * Same rm/api_resource_v2 prefix as the resource constants around it.
     */
    public static final String RESOURCE_UI_CONFIG = "rm/api_resource_v2/resource_ui_config";
    /**
     * Search in rm/api_resource_v2; SEARCH_RESOURCE is the same search segment in rm/api_resource.
     */
    public static final String FIND_SEARCH = "rm/api_resource_v2/search";
    /**
     * Goes to rm/api_article_v2, not the resource module, though it sits among resource paths.
     */
    public static final String FIND_SOFT_SEARCH = "rm/api_article_v2/soft_wen_search";
    //  除我之外的用户有权利查看的资源主播
    public static final String GET_RESOURCE_LIST = "rm/api_resource_v2/resources_lists";
    /**
     * Counterpart of FIND_SEARCH in rm/api_resource.
     */
    public static final String SEARCH_RESOURCE = "rm/api_resource/search";
    //搜索资源推荐
    public static final String SEARCH_RESOURCES_RECOMMEND = "rm/api_resource_v2/resource_kan";
    //资源主播视频
    public static final String HAS_FREE_TIME = "rm/api_resource_v2/has_free_time";
    /**
     * Holds the same path as SELECT_TRADE_V2 under basic/api_comm, so two constants name one
     * endpoint.
     */
    public static final String GET_RESOURCES_INDUSTRY = "basic/api_comm/select_trade_v2";
    //群禁止添加好友设置
    public final static String PROHIBIT_ADD_FRIEND = "rm/api_group/edit_group_add_friend";
    //删除资源
    public static final String DEL_RESOURCE = "rm/api_resource_v2/delete_resources";
    //  视频图片
    public static final String DELETE_RESOURCES = "rm/api_resource/delete_resources";
    //取消收藏
    public static final String DEL_COLLECT_RESOURCE = "rm/api_favorite/favorite_del";
    //资源主播列表
    public static final String RESOURCE_LISTS = "rm/api_resource/resources_lists";

    //  我加入的群 发布软文
    public static final String SOFT_WEN = "rm/api_article_v2/soft_wen";
    //  我加入的群 热文问答列表
    public static final String SOFT_WEN_LIST = "rm/api_article_v2/soft_wen_list";
    //  我加入的群 热文问答详情
    public static final String SOFT_WEN_INFO = "rm/api_article_v2/soft_wen_info";
    //  我加入的群 回答热文问答
    public static final String ARTICLE_REPLY = "v2/discover/article/reply";
    //问答列表
    public static final String GET_SOFTWEN_LIST = "rm/api_article_v2/soft_wen_list";
    /**
     * Same value as SOFT_TYPE on the next line.
     */
    public static final String GET_SOFTWEN_TPEY = "rm/api_article_v2/soft_type";
    /**
     * Shares its last segment with SOFT_TYPE_LIST, which points at rm/Api_article_cat instead.
     */
    public static final String SOFT_TYPE = "rm/api_article_v2/soft_type";
    /**
     * The module segment is written Api_article_cat with a capital A, as in ARTICLE_CAT, whereas
     * REQUEST_CODE_ART_CAT writes api_article_cat; the path is sent as written.
     */
    public static final String SOFT_TYPE_LIST = "rm/Api_article_cat/soft_type";
    /**
     * The trailing 1 is part of the path, as in ARTICLE_CAT_LIST's live_college1.
     */
    public static final String LIVE_VIDEO = "rm/api_article_v2/live_video1";
    //========提问========
    public static final String DELETE_SOFT_WEN = "rm/api_article_v2/delete_soft_wen";
    /**
     * The article actions around it differ only in their last segment under rm/api_article_v2.
     */
    public static final String UPDATE_SOFT_WEN = "rm/api_article_v2/update_soft_wen";
    /**
     * MY_PUBLISH_SOFT_WEN on the next line holds the identical path.
     */
    public static final String MY_SOFT_WEN = "rm/api_article_v2/my_soft_wen";
    /**
     * Same value as MY_SOFT_WEN.
     */
    public static final String MY_PUBLISH_SOFT_WEN = "rm/api_article_v2/my_soft_wen";
    /**
     * Same value as DELETE_SOFT_WEN.
     */
    public static final String DEL_SOFT_WEN = "rm/api_article_v2/delete_soft_wen";
    /**
     * Ends in add_soft_wen, distinct from SOFT_WEN, which ends in plain soft_wen.
     */
    public static final String ADD_SOFT_WEN = "rm/api_article_v2/add_soft_wen";
    //发布草稿
    public static final String ISSUE_EDIT_SOFT_V2 = "rm/api_article_v2/draft_publish";
    /**
     * Sits beside RECOMMEND_SOFT_CHARGE_NUM in rm/api_article_v2.
     */
    public static final String RECOMMEND_SOFT_WEN = "rm/api_article_v2/article_recommend";
    /**
     * Same hd_num segment as RECOMMEND_CHARGE_NUM, but in rm/api_article_v2 rather than
     * rm/api_resource_v2.
     */
    public static final String RECOMMEND_SOFT_CHARGE_NUM = "rm/api_article_v2/hd_num";
    //文章打赏
    public static final String REWARD_ARTICLE = "rm/api_article_v2/article_reward";
    /**
     * ARTICLE_CAT_ITEM_LIVE_COURSE_LIST holds this identical path.
     */
    public static final String ARTICLE_CAT_ITEM_VOIDEO_CONTENT = "rm/api_live/video_list";
    /**
     * Ends in live_list in rm/api_live, next to the video_list path.
     */
    public static final String ARTICLE_CAT_ITEM_LIVE_CONTENT = "rm/api_live/live_list";

    /**
     * Same value as ARTICLE_CAT_ITEM_VOIDEO_CONTENT.
     */
    public static final String ARTICLE_CAT_ITEM_LIVE_COURSE_LIST = "rm/api_live/video_list";

    //新的好友消息列表
    public final static String MY_NEW_FRIEND_MSG_LIST = "rm/api_msg/my_new_friend";
    //  我加入的群 资讯问答接类型
    public static final String ARTICLE_CAT = "rm/Api_article_cat/article_cat";
    ///  首页资讯显示
    public static final String ARTICLE_CAT_LIST = "rm/api_article_v2/live_college1";
    ///  文章分类
    public static final String REQUEST_CODE_ART_CAT = "rm/api_article_cat/art_cat";
    ///  平台信息
    public static final String GET_NAME_HEAD = "rm/api_comm/get_name_head";
    ///  钻石提现
    public static final String WITHDRAWLS = "rm/api_rechange/drawing";
    ///  直播间创建
    public static final String LIVE_COVER_LIST = "rm/api_live/live_cover_list";
    ///  直播间创建
    public static final String LIVE_DELETE_COVER_LIST = "rm/api_live/del_live_cover";
    ///  直播间创建
    public static final String LIVE_FOLLOW_FANS = "rm/api_fans/follow1";
    ///  直播间创建
    public static final String LIVE_USER_INFO = "rm/api_comm/user_info_live";
    ///  提示
    public static final String VIDEO_TIPS = "rm/api_live/video_tips";
    ///  购买视频
    public static final String VIDEO_CHARGE = "rm/api_live/hyb_buy_video";
    ///  关注
    public static final String MY_FANS = "rm/api_fans/my_fans";
    ///  我的关注列表
    public static final String MY_FOLLOW = "rm/api_fans/my_follow";
    ///  开启视频频道
    public final static String VER_LIVER_PLAYER = "rm/api_live/apply/";
    ///  悬浮窗直播
    public final static String LIVE_BLANCE_ADANCE = "member/api_bank/bank_list_a";
    ///  悬浮窗直播
    public final static String GIFT_DRAWING = "rm/api_rechange/gift_drawing";
    ///  提现
    public final static String GIFT_RECORD = "rm/api_rechange/gift_drawing_list";
    ///  绑定银行卡
    public final static String ADD_BANK = "member/api_bank/add_bank";
    ///  银行卡
    public final static String GET_ACTIVE_SHARE = "rm/api_active/get_active_share";
    ///  银行卡
    public final static String GET_COMM_AD = "/rm/api_comm/get_ad";
    ///  商城列表
    public final static String ASSENTS_GOODS_LIST = "rm/api_assets/assets_goods";
    ///  添加订单
    public final static String ORDER_SN = "rm/api_comm/order_sn";
    ///  删除银行卡
    public final static String DELETE_BANK = "member/api_bank/del_bank";
    ///  我的活动
    public final static String ACTIVE_LIST = "rm/api_active/active_list";
    ///  我的直播
    public final static String ALBUM_VIDEO_LIST = "rm/api_live/ablum_video_list";
    ///  课程列表
    public final static String COURSE_LIST = "rm/api_course/course_list";


    //当前直播
    public static final String LIVE_PRE_CATALOG = "rm/api_live/user_video_list";
    //直播视频修改
    public static final String LIVE_INFO = "rm/api_article_v2/live_info2";
    //视频信息
    public static final String LIVE_INFO2 = "rm/api_live/video_info";
    //创建直播
    public static final String REQUEST_CODE_START_LIVE = "rm/api_live/start_live";
    //我的直播
    public static final String MY_LIST_RECORD_LIST = "rm/api_live_other/my_live_record";
    //发布直播记录
    public static final String PUBLISH_LIVE_RECORD = "rm/api_live_other/live_record_publish";
    //删除直播
    public static final String LIVE_RECORD_DELETE = "rm/api_live_other/live_record_delete";
    //课程分类
    public static final String COURSE_CAT = "rm/api_course/course_cat";
    //短信额度兑换
    public static final String VOIP_RECHANGE_LIST = "rm/api_voip/voip_rechange_list";
    /**
     * Ends like VOIP_RECHANGE_LIST but goes to rm/api_comm instead of rm/api_voip.
     */
    public static final String VOIP_RECHANGE = "rm/api_comm/voip_rechange_list";
    //短信余额
    public static final String VOIP_STATU = "rm/api_voip/voip_statist";
    //查询是否是vip版本
    public static final String CHECK_VOIP = "rm/api_voip/check_voip_expire";
    //统计
    public static final String CALL_COUNT = "rm/api_voip/call_count";
    //掌登社Logo背景
    public final static String UPDATE_BLOG_BG = "rm/api_blog/update_blog_bg";
    //掌登社
    public final static String BLOG_INFO_BG = "rm/api_blog/blog_info";
    //产品信息
    public final static String UPDATE_PRODUCT_IMG_NAME = "/rm/api_card/update_product_img_name";

    //更新产品列表
    public final static String UPDATE_PRODUCT_LIST = "/rm/api_card/update_product_list";

    //获取直播部落数据
    public final static String BLOG_DETAIL = "rm/api_blog/blog_detail";
    //，动态创建团队、添加名片到团队、转发到群要用
    public final static String TEAMCARD_TO_GROUP = "rm/api_card/teamcard_to_group";

    // 直播课程&直播

    //大频道直播列表分页
    public final static String ALL_BLOG = "rm/api_blog/blog";
    //大频道个人直播列表分页
    public final static String MY_BLOG = "rm/api_blog/myblog";
    //发布
    public final static String ADD_BLOG = "rm/api_blog/add_blog";
    //删除
    public final static String DEL_BLOG = "rm/api_blog/del_blog";
    //评论
    public final static String ADD_REPLY = "rm/api_blog/add_reply";
    //删除评论
    public final static String DEL_REPLY = "rm/api_blog/del_reply";
    //人的缓存直播地址
    public final static String LIVE_PREBOOK_CANCEL = "rm/api_live/live_prebook_cancel";
    // 创建预购直播
    public final static String START_ORDER_LIVE = "rm/api_live/start_live_prebook";

    //课程
    // 课程上架
    public final static String COURSE_PUBLISH = "rm/api_course/course_publish";
    // 课程详情
    public final static String COURSE_INFO = "rm/api_course/course_info";
    // 报名课程
    public final static String COURSE_JOIN = "rm/api_course/join_couser";
    // 我的课程
    public final static String COURSE_LIST_MY = "rm/api_course/course_my";
    // 已购课程订单
    public final static String COURSE_ORDERS = "rm/api_course/course_list_buyed";
    // 搜索课程
    public final static String COURSE_SEARCH = "rm/api_course/course_search";
    // 课程评分
    public final static String COURSE_SCORE = "rm/api_course//course_score";
    // 课程停止报名
    public final static String COURSE_STOP_JOIN = "rm/api_course/course_stop_join";
    // 删除课程章节
    public final static String DELETE_SECTION = "rm/api_course/course_section_delete";
    // 课程一键建群
    public final static String COURSE_ONEKEY_CREATE_GROUP = "rm/api_course/onekey_create_group";
    // 确认开具凭证
    public final static String COURSE_OPEN_VOCHER_CONFIRM = "rm/api_course/open_vocher_confirm";
    // 申请退款
    public final static String COURSE_REFUND_APPLY = "rm/api_course/refund_course";
    // 预先退款
    public final static String COURSE_ADVANCE_REFUND = "rm/api_course/refund_course_prefer";
    // 我的退款记录
    public final static String COURSE_MY_REFUND_RECORD = "rm/api_course/my_refund_course";
    // 课程评论列表
    public final static String COURSE_REPLY_LIST = "rm/api_course_reply/course_reply_list";
    // 课程评论回复列表
    public final static String COURSE_SUBREPLY_LIST = "rm/api_course_reply/course_subreply_list";
    // 发布课程评论
    public final static String COURSE_REPLY_ADD = "rm/api_course_reply/course_reply_add";
    // 删除课程评论
    public final static String COURSE_REPLY_DELETE = "rm/api_course_reply/course_reply_delete";
    // 讲师订单管理
    public final static String CLASS_ORDER = "rm/api_course/course_teacher_order_manager";
    /**
     * Same path as CLASS_ORDER plus a leading slash. Joined through hostUrl it gives a doubled
     * slash after the host, and server only rewrites the host part, so that slash stays even with
     * the system property set.
     */
    public final static String COURSE_TEACHER_ORDER_MANAGER = "/rm/api_course/course_teacher_order_manager";
    // 讲师订单详情
    public final static String CLASS_ORDER_INFO = "rm/api_course/course_teacher_order_info";
    // 讲师提现
    public final static String CLASS_ORDER_WITHDRAW = "rm/api_course/course_teacher_withdraw";
    // 讲师提现记录
    public final static String CLASS_WITHDRAWAL = "rm/api_course/course_teacher_withdraw_list";
    // 讲师签约页面
    public final static String COURSE_TEACHER_SIGN = "rm/api_course/pect_teacher_ui";
    // 讲师签约状态
    public final static String COURSE_TEACHER_SIGN_STATUS = "rm/api_course/pect_teacher_status";
    // 提交讲师签约
    public final static String COURSE_post_TEACHER_SIGN = "rm/api_course/pect_teacher_save";
    //直播课程列表
    public static final String LIVE_VIDEO_LIST = "rm/api_live/video_cat";
    // 热选直播
    public final static String LIVE_RECOMMEND = "rm/api_live/recommend";
    // 我邀请的频道
    public final static String LIVE_HELPER_LIST = "rm/api_liveaide/liveaide_list";
    //群成员列表 （创建或邀请好友群）
    public final static String GROUP_MEMBER = "rm/api_group/group_member";
    //群成员列表 （创建或邀请好友群）
    public final static String GROUP_MEMBER2 = "rm/api_group/group_member2";
    //群成员列表 （创建或邀请好友群用到获取多个信息）
    public final static String GROUP_MEMBER_FOR_FRIEND = "rm/api_group/group_member_for_friend";
    //创建群（创建或邀请好友群）//创建群
    public final static String ADD_RONG_GROUP = "rm/api_group/add_group";
    //我的群
    public final static String MY_RONG_GROUP = "rm/api_group/my_group";
    // 添加群主或管理员
    public final static String ADD_GROUP_ADMIN = "rm/api_group/add_admin";
    // 删除管理员
    public final static String DEL_GROUP_ADMIN = "rm/api_group/del_admin";
    //移交群主
    public final static String MOVE_GROUPER = "rm/api_group/change_group_admin";
    //添加群成员，判断是否存在（添加或删除）
    public final static String ADD_MEMBER = "rm/api_group/add_member";
    // -添加好友到群（直接添加群）
    public final static String ADD_MEMBER_OK = "rm/api_group/add_member_ok";
    //邀请好友酬金群设置
    public final static String ADD_MEMBER_V2 = "rm/api_group/add_member_v2";
    //添加好友到群（邀请好友奖金）
    public final static String ADD_MEMBER_V3 = "rm/api_group/add_member_v3";
    // 用户添加好友群设置
    public static final String EDT_JOIN_FEE = "rm/api_group/edit_join_fee";
    // 后台添加群成员
    public final static String ADMIN_ADD_MEMBER_OK = "rm/api_group/add_member_ok_admin";
    // 后台添加群成员获取酬金
    public final static String ADMIN_ADD_MEMBER_OK_MONEY = "rm/api_group/add_member_ok_money";
    //删除群成员(添加或删除)
    public final static String DELETE_MEMBER = "rm/api_group/del_member";
    //编辑群标签
    public final static String EDIT_GROUP_NOTICE = "rm/api_group/edit_group_notice";
    //设置开关
    public final static String EDIT_GROUP_INVITE = "rm/api_group/edit_group_invite";
    //群语音转发设置
    public final static String GROUP_SETTING_VOICE_TRANSMIT_STATE = "rm/api_group/edit_transmit_voice";
    //群禁言设置
    public final static String PROHIBIT_SPEEKING2 = "rm/api_group/edit_group_gag";
    //群禁言设置群开关，编辑群禁言（全群不可不可以发言）
    public final static String PROHIBIT_SPEEKING = "rm/api_group/edit_group_gag";
    // 群全员禁止添加好友列表
    public final static String GROUP_NOT_ADD_FRIEND_LIST = "rm/api_group/not_add_friend_list";
    //群全员禁止添加好友还原
    public final static String ROLLBACK_BE_ADD_FRIEND = "rm/api_group/rollback_be_add_friend";
    // 群禁言成员列表
    public final static String GROUP_GAG_LIST = "rm/api_group/gag_member_list";
    // 群禁言添加成员
    public final static String GROUP_GAG_MEMBER = "rm/api_group/gag_member";
    // 群禁言解除成员
    public final static String ROLLBACK_GAG_MEMBER = "rm/api_group/rollback_gag_member";
    // 添加群禁止添加好友成员
    public final static String GROUP_BE_ADD_FRIEND = "rm/api_group/be_add_friend";
    //检查用户关系
    public final static String CHECK_USER_RELA = "rm/api_friend/check_user_rela";
    // 获取管理员列表
    public final static String GROUP_ADMIN_LIST = "rm/api_group/group_admin_list";

    //直播间关闭
    public final static String END_LIVE = "rm/api_live/end_live";
    //直播间关闭 修改用户直播属性
    public final static String END_LIVE_STATISTICS = "rm/api_live/end_live_statistics";
    //相关视频
    public final static String LIVE_RELATED_COURSE = "rm/api_live/relation_video";
    //搜索主播
    public final static String LIVE_SEARCH_ANCHOR = "rm/api_live/search_anchor";
    //直播卖课，我的助理
    public final static String REVOKE_LIVEAIDE = "rm/api_liveaide/revoke_liveaide";

    ///////////////////////////////////直播互动/////////////////////////////////////////////////////
    //赞赏记录
    public final static String LIVE_REWARD_HISTORY = "rm/api_assets/reward_history";
    //赞赏记录详情
    public final static String LIVE_REWARD_DETAILE = "rm/api_assets/gift_reward_list";
    //直播等级说明
    public static final String LIVE_LEVEL_INSTRUCTION = "https://api.cardhub.example/public/mobi/rm/html/live_leavel/live_leavel.html";
    //直播协议
    public static final String LIVE_VER_AGREEMENT = "https://api.cardhub.example/public/mobi/rm/view/pact/live.html";
    //直播分享地址
    public static final String SHARE_LIVE_URL = "https://api.cardhub.example/rm/index/live?";

    // 直播间礼物单
    public static final String REQUEST_CODE_GET_GIFT_LIST = "rm/api_goods/goods_list";
    //直播间观众列表
    public static final String LIVE_AUDIENCE = "rm/api_live/live_audience";
    //直播间观众信息
    public static final String AUDIENCE_INFO = "rm/api_live/audience_info";
    //直播、音频相关踢人与禁言
    public static final String AUDIENCE_ACTION = "rm/api_live/audience_action";
    //助理
    public static final String ADD_LIVE_HELPER = "rm/api_liveaide/add_liveaide";
    //听课记录添加
    public static final String ADD_VISITOR = "rm/api_article_visitor/add_visitor";
    //根据md5查询已上传文件
    public static final String GET_FILE_BY_MD5 = "rm/api_upload/get_file_by_md5";
    //上课记录
    public static final String VISITOR = "rm/api_article_visitor/visitor_v2";
    //添加活动封面
    public static final String ADD_LIVE_COVER = "rm/api_live/add_live_cover";
    //用户首页 资讯视角
    public static final String TA_HOME_PAGE = "rm/api_article_v2/ta_home_page";
    /**
     * Different from SEARCH_LIVE_VIDEO, which ends in search_live_video; both are in rm/api_live.
     */
    public final static String LIVE_SEARCH_VIDEO = "rm/api_live/search_video";
    /**
     * Module wx_article under rm, not one of the api_ modules around it.
     */
    public final static String GET_CON = "rm/wx_article/get_con";
    //用户端已上架的产品列表
    public final static String CARD_PRODUCT_LIST = "/rm/api_card/get_product_list";
    //软文详情
    public final static String SOFTWEN_DETAIL = "rm/api_article_v2/soft_wen_info";

    //我的报名 课程列表
    public static final String COURSE_LIST_JOIN = "rm/api_course/course_buyed";

    //        点赞接口
    public static final String ADD_PRAISE = "rm/api_blog/add_praise";
    /**
     * Counterpart of ADD_PRAISE; rm/api_blog also hosts GET_PRAISE.
     */
    public static final String DEL_PRAIST = "rm/api_blog/del_praise";
// 二维码----------------------------------------------------------------------------
    //微商城获取分享信息-用于二维码分享
    public final static String BINGOU_DOMAIN = "webapi/api_other/get_bingou_domain";

    //团队成员总数
    public static final String TEAM_MEMBER_TOTAL = "rm/api_card/team_member_total";
    //团队转群
    public static final String TEAM_TO_GROUP = "rm/api_card/team_to_group";
// 添加评论有奖 ----------------------------------------------------------------------------
    //资讯评论
    public static final String NEWS_REPLY_LIST = "v2/discover/article/reply_list";
    //删除回复
    public static final String NEWS_DELETE_REPLY = "v2/discover/article/del_reply";
    //删除评论
    public static final String NEWS_DELETE_DISCUSS = "v2/discover/article/del_discuss";
//    资讯点赞
    public static final String ARTICLE_PRAISE = "v2/discover/article/praise";
    /**
     * Counterpart of ARTICLE_PRAISE in v2/discover/article.
     */
    public static final String ARTICLE_CANCEL_PRAISE = "v2/discover/article/cancel_praise";
    //    资讯详情
    public static final String ARTICLE_INFO_20 = "v2/discover/article/info";
    //资讯首页
    public static final String ARTICLE_INDEX_20 = "v2/discover/article/index";
    //评论详情
    public static final String ARTICLE_DIACUSS_LIST = "v2/discover/article/discuss_list";

    // 收藏 ----------------------------------------------------------------------------
    public static final String FAVORITE_ADD_V2 = "v2/member/favorite/add";
    /**
     * The v2 removal path; FAVORITE_DEL and DEL_COLLECT_RESOURCE both hold
     * rm/api_favorite/favorite_del instead.
     */
    public static final String FAVORITE_DEL_V2 = "v2/member/favorite/del";
    /**
     * The v2/member/favorite lists are split by kind in the last segment: article here, then chat,
     * file and resource.
     */
    public static final String FAVORITE_ARTICLE_V2 = "v2/member/favorite/article";
    /**
     * Same prefix as FAVORITE_ARTICLE_V2, with chat as the kind.
     */
    public static final String FAVORITE_CHAT_V2 = "v2/member/favorite/chat";
    /**
     * Same prefix, with file as the kind.
     */
    public static final String FAVORITE_FILE_V2 = "v2/member/favorite/file";
    /**
     * Part of the same v2/member/favorite family although its name lacks the _V2 suffix.
     */
    public static final String FAVORITE_RESOURCE = "v2/member/favorite/resource";

    // 资源 ----------------------------------------------------------------------------
    //资源首页
    public static final String RESOURCE_INDEX = "v2/discover/resources/index";
    //资源详情
    public static final String RESOURCE_INFO_V2 = "v2/discover/resources/info";
    //发布资源
    public static final String RESOURCES_SEND = "v2/discover/resources/send";
    //资源详情
    public static final String RESOURCE_INFO = "rm/api_resource/resources_info";
    //链详情
    public static final String CHAIN__DETAIL = "rm/api_chain/chain_detail";
    //异常
    public static final String UPLOAD_RECORD = "basic/api_comm/log_app_anomaly";
}
