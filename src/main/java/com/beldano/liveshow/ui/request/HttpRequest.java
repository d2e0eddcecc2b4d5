/*
 * Builds endpoint URLs for the live-room, follow and payment APIs and hands each call to an
 * AsyncTaskRequest supplied by the caller. Each sending method joins the static DOMAIN_NAME with a
 * fixed path through getURL, then calls get or post with the caller's request code, map and
 * listener, and logs the URL. Two methods only build and return a URL. The request codes and the
 * KEY_ and MEMBER_MANAGER_ constants give callers values to tag calls and fill parameter maps. The
 * two static host fields are shared process-wide.
 */
package com.beldano.liveshow.ui.request;

import android.content.Context;

import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.request.OnRequestListener;
import com.beldano.myutil.system.common.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    /**
     * Request codes run from 10000 to 10014 and are passed unchanged to AsyncTaskRequest, so the
     * listener can tell the calls apart.
     */
    public static final int REQUEST_CODE_ART_CAT = 10000;// 获得开播前数据
    public static final int REQUEST_CODE_START_LIVE = 10001;// 开始直播
    public static final int REQUEST_CODE_UPDATA_USER = 10002;
    public static final int REQUEST_CODE_FOLLOW = 10003;// 关注操作
    public static final int REQUEST_CODE_GET_MEMBER_INFO = 10004;// 获得个人信息
    /**
     * Pairs with KEY_MEMBER_MANAGER_TYPE (is_leave), whose values below are 1 online, 2 microphone
     * off, 3 kicked out and 4 muted.
     */
    public static final int REQUEST_CODE_MEMBER_MANAGER = 10005;// 禁言，转为在线状态，踢出
    public static final int REQUEST_CODE_GET_GIFT_LIST = 10006;// 获得礼物列表
    public static final int REQUEST_CODE_GET_AUTHOR_INFO = 10007;
    public static final int REQUEST_CODE_FOLLOW_LIVE_AUTHOR = 10008;//关注主播
    public static final int REQUEST_CODE_START_LIVE_STATUS = 10009;//开始直播状态
    public static final int REQUEST_CODE_STOP_LIVE_STATUS = 10010;//停止直播状态
    public static final int REQUEST_CODE_REWARD_AUTHOR = 10011;//打赏主播
    public static final int REQUEST_CODE_SEND_GIFT = 10012;//发送礼物
    public static final int REQUEST_CODE_GET_BALANCE = 10013;// 获得余额
    public static final int REQUEST_CODE_SCROLL_UPDATE_MEMBER = 10014; //滚动刷新
    /**
     * Kept as strings, since every parameter map here is a Map<String, String>.
     */
    public static final String CONCERN = "1";
    public static final String NO_CONCERN = "0";

    // 接口
    /** 主页文章分类信息 */
    private static final String URL = "rm/api_article_cat/art_cat";
    /** 开始直播 */
    private static final String URL_START_LIVE = "rm/api_article/start_live";
    /** 关注操作 */
    private static final String URL_FOLLOW = "rm/api_fans/follow";
    /** 在线人数的接口 */
    private static final String URL_ONLINE_INFO = "rm/api_article/live_fans_info";
    /** 更新在线人数的接口 */
    private static final String URL_UPDATE_ONLINE_INFO = "rm/api_article/link_fans";
    /** 我的关注 */
    private static final String GET_MY_FOLLOW = "rm/api_fans/my_follow";
    /** 我的粉丝 */
    private static final String GET_MY_FANS = "rm/api_fans/my_fans";
    /** 获得个人信息 */
    private static final String GET_MEMBER_INFO = "rm/api_user_center/live_info";
    /** 观众进入直播间 */
    private static final String GET_AUDIENCE = "rm/api_audience/audience";
    /** 获得礼物列表 */
    private static final String GET_GIFT_LIST = "rm/api_goods/goods_list";
    /** 开始直播状态 */
    private static final String GET_START_LIVE = "rm/api_article/live_start";
    /** 停止直播状态 */
    private static final String GET_STOP_LIVE = "rm/api_article/end_live";
    /** 打赏主播 */
    private static final String REWARD_AUTHOR = "rm/api_assets/reward";
    /** 发送礼物 */
    private static final String SEND_GIFT = "rm/api_assets/reward";
    /** 获得余额 */
    private static final String GET_BALANCE = "rm/api_user_center/balance";
    /**获取订单号*/
    private static final String ORDER_SN = "rm/api_comm/order_sn";
    /**余额支付*/
    private static final String BALANCE_PAY = "rm/api_rechange/balance_pay";
    /** 直播间间接口 */
    public static final String KEY_LIVE_TITLE = "title";
    public static final String KEY_LIVE_IMAGEID = "image";
    public static final String KEY_LIVE_DESC = "desc";
    public static final String KEY_LIVE_CAT_ID = "cat_id";
    public static final String KEY_LIVE_USER_ID = "user_id";
    public static final String KEY_LIVE_ARTICLE_ID = "article_id";
    public static final String KEY_LIVE_CONCERN_USER_ID = "user_id_b";
    public static final String KEY_LIVE_RELA = "rela";

    /** 管理用户禁言、转为在线、转为跳出状态key */
    public static final String KEY_MEMBER_MANAGER_TYPE = "is_leave";
    /** 禁言 */
    public static final String MEMBER_MANAGER_TYPE_MUTE = "4";
    /** 在线 */
    public static final String MEMBER_MANAGER_TYPE_ON_LINE = "1";
    /** 断开麦克 */
    public static final String MEMBER_MANAGER_TYPE_OUT_LINE = "2";
    /** 踢出 */
    public static final String MEMBER_MANAGER_TYPE_KIT_OUT = "3";
    /**汇豆*/
    public static final String KEY_MONEY ="money";
    /**赠送人*/
    public static final String KEY_USER_ID_SEND ="user_id_send";
    /**物编码*/
    public static final String KEY_GOODS_ID ="goods_id";

    /**
     * Mutable process-wide host prefix. getURL reads it on every call, so it has to hold the host
     * before any request method runs, and a change affects only URLs built afterwards.
     */
    public static String DOMAIN_NAME = "";
    /**
     * Also mutable; WebviewActivity copies it into its page constants when that class is
     * initialized.
     */
    public static String IMAGEHOST = "";
    protected Context mContext;

    public HttpRequest(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * 获得Url
     */
    protected String getURL(String url) {
        // Same as the three-argument form with no query part.
        return getURL(url, null, null);
    }

    protected String getURL(String url, String key, String value) {
        // The path is appended directly to DOMAIN_NAME with nothing inserted between them. With a
        // key, one query pair is added without encoding, e.g. ("rm/api_fans/follow", "a", "b")
        // gives DOMAIN_NAME + "rm/api_fans/follow?a=b". A null value with a key is written as the
        // text null.
        StringBuilder sb = new StringBuilder(DOMAIN_NAME).append(url);
        if (key != null) {
            sb.append("?").append(key).append("=").append(value);
        }
        return sb.toString();
    }

    /**
     * 获得开播前数据 rm/api_article_cat/art_cat
     */
    public void getArtCat(int requestCode, AsyncTaskRequest mRequest,
                          OnRequestListener onRequestListener) {
        String url = getURL(URL);
        // The only call here that uses get instead of post, and it sends no parameter map.
        mRequest.get(requestCode, url, onRequestListener);
        LogUtil.e("lurs", "获得开播前数据url:" + url);
    }

    /**
     * 开始直播 rm/api_article/start_live
     */
    public void startLive(int requestCode, Map<String, String> params,
                          AsyncTaskRequest mRequest, OnRequestListener onRequestListener) {

        String url = getURL(URL_START_LIVE);
        // Like the other post calls, the caller's map and request code are handed to
        // AsyncTaskRequest unchanged.
        mRequest.post(requestCode, url, params, onRequestListener);
        LogUtil.e("lurs", "开始直播请求url:" + url);
    }


    /**
     * 更新在线人数的接口
     */
    public String update_fans() {
        // This overload sends nothing: it builds, logs and returns the link_fans URL for the
        // caller to use.
        String url = getURL(URL_UPDATE_ONLINE_INFO);
        LogUtil.e("lurs", "FrequencyHttpRequest请求在线人数url:" + url);
        return url;
    }

    /**
     * 手动刷新在线人数 rm/api_article/link_fans
     */
    public void update_fans(int requestCode, Map<String, String> params,
                            AsyncTaskRequest mRequest, OnRequestListener onRequestListener) {
        // Same link_fans path as the overload above, but posted at once with the caller's map.
        String url = getURL(URL_UPDATE_ONLINE_INFO);
        mRequest.post(requestCode, url, params, onRequestListener);
        LogUtil.e("lurs", "手动刷新请求在线人数url:" + url);
    }

    /**
     * 获得在线人数的接口
     */
    public String live_fans_info() {
        // Returns the live_fans_info URL without sending anything; FrequencyHttpRequest builds the
        // same path for its url_one through UrlEntity instead.
        String url = getURL(URL_ONLINE_INFO);
        LogUtil.e("lurs", "请求在线人数url:" + url);
        return url;
    }

    /**
     * 我的关注
     */
    public void getMyFollow(int requestCode, Map<String, String> params,
                            AsyncTaskRequest mRequest, OnRequestListener onRequestListener) {

        // The my-follow and my-fans calls differ only in path; any paging or user parameters come
        // from the caller's map.
        String url = getURL(GET_MY_FOLLOW);
        mRequest.post(requestCode, url, params, onRequestListener);
        LogUtil.e("lurs", "关注列表url:" + url);
    }

    /**
     * 我的粉丝
     */
    public void getMyFans(int requestCode, Map<String, String> params,
                          AsyncTaskRequest mRequest, OnRequestListener onRequestListener) {

        String url = getURL(GET_MY_FANS);
        mRequest.post(requestCode, url, params, onRequestListener);
        LogUtil.e("lurs", "粉丝列表url:" + url);
    }

    /**
     * 关注操作 rm/api_fans/follow
     */
    public void follow(int requestCode, Map<String, String> params,
                       AsyncTaskRequest mRequest, OnRequestListener onRequestListener) {

        String url = getURL(URL_FOLLOW);
        mRequest.post(requestCode, url, params, onRequestListener);
        LogUtil.e("lurs", "关注操作url:" + url);
    }

    /**
     * 获得个人信息
     */
    public void getMemberInfo(int requestCode, Map<String, String> params,
                              AsyncTaskRequest mRequest, OnRequestListener onRequestListener) {

        String url = getURL(GET_MEMBER_INFO);
        mRequest.post(requestCode, url, params, onRequestListener);
        LogUtil.e("lurs", "获得个人信息url:" + url);
    }

    /**
     * 观众进入直播间 rm/api_audience/audience
     */
    public void audience(int requestCode, Map<String, String> params,
                         AsyncTaskRequest mRequest, OnRequestListener onRequestListener) {

        // Entering a room posts the caller's map to rm/api_audience/audience; unlike the other
        // calls, this one logs under the HttpRequest tag.
        String url = getURL(GET_AUDIENCE);
        mRequest.post(requestCode, url, params, onRequestListener);
        LogUtil.e("HttpRequest", "进入直播间url:" + url);
    }

    /**
     * 获得礼物列表 rm/api_goods/goods_list
     */
    public void getGiftList(int requestCode, AsyncTaskRequest mRequest,
                            OnRequestListener onRequestListener) {

        String url = getURL(GET_GIFT_LIST);
        LogUtil.e("lurs", "礼物列表url:" + url);
        // A new empty map is posted, so this request carries no parameters from the caller.
        mRequest.post(requestCode, url, new HashMap<String, String>(), onRequestListener);
    }

    /**
     * 开始直播状态 rm/api_article/live_start
     */
    public void live_start(int requestCode, Map<String, String> params,
                           AsyncTaskRequest mRequest, OnRequestListener onRequestListener) {

        // Mirrors end_live apart from the path; the status request codes 10009 and 10010 are
        // defined above for the two calls.
        String url = getURL(GET_START_LIVE);
        LogUtil.e("lurs", "开始直播url:" + url);
        mRequest.post(requestCode, url, params, onRequestListener);
    }

    /**
     * 停止直播状态 rm/api_article/end_live
     */
    public void end_live(int requestCode, Map<String, String> params,
                         AsyncTaskRequest mRequest, OnRequestListener onRequestListener) {

        String url = getURL(GET_STOP_LIVE);
        LogUtil.e("lurs", "停止直播url:" + url);
        mRequest.post(requestCode, url, params, onRequestListener);
    }

    /**
     * 打赏主播 rm/api_assets/reward
     */
    public void reward(int requestCode, Map<String, String> params,
                       AsyncTaskRequest mRequest, OnRequestListener onRequestListener) {

        // Shares the rm/api_assets/reward path with sendGift. Only the request code the caller
        // passes tells the two results apart, e.g. REQUEST_CODE_REWARD_AUTHOR 10011 against
        // REQUEST_CODE_SEND_GIFT 10012.
        String url = getURL(REWARD_AUTHOR);
        LogUtil.e("lurs", "打赏主播url:" + url);
        mRequest.post(requestCode, url, params, onRequestListener);
    }

    /**
     * 发送礼物 rm/api_assets/reward
     */
    public void sendGift(int requestCode, Map<String, String> params,
                         AsyncTaskRequest mRequest, OnRequestListener onRequestListener) {

        // Same endpoint as reward, so the two calls differ only in the map and request code the
        // caller supplies.
        String url = getURL(SEND_GIFT);
        LogUtil.e("lurs", "发送礼物url:" + url);
        mRequest.post(requestCode, url, params, onRequestListener);
    }


    /**
     * 获得余额 rm/api_user_center/balance
     */
    public void balance(int requestCode, Map<String, String> params,
                        AsyncTaskRequest mRequest, OnRequestListener onRequestListener) {

        // The balance result can be matched by REQUEST_CODE_GET_BALANCE 10013 when the caller
        // passes that code.
        String url = getURL(GET_BALANCE);
        LogUtil.e("lurs", "获得余额url:" + url);
        mRequest.post(requestCode, url, params, onRequestListener);
    }

    /**
     * 获取订单号
     */
    public void order_sn(int requestCode, Map<String, String> params, AsyncTaskRequest request, OnRequestListener onRequestListener) {
        // Order numbers come from the common API path; the two app payment calls below give their
        // pay/api_pay paths inline instead of as constants.
        String url = getURL(ORDER_SN);
        request.post(requestCode, url, params, onRequestListener);
        LogUtil.e("lurs", "获得订单号url:" + url);
    }
    /**余额支付*/
    public void balance_pay(int requestCode, Map<String, String> params, AsyncTaskRequest request, OnRequestListener onRequestListener) {
        String url = getURL(BALANCE_PAY);
        request.post(requestCode, url, params, onRequestListener);
        LogUtil.e("lurs", "余额支付url:" + url);
    }
    /**阿里app支付*/
    public void ali_app_pay(int requestCode, Map<String, String> params, AsyncTaskRequest request, OnRequestListener onRequestListener) {
        // Path written inline under pay/api_pay, unlike the rm/ constants above; the caller's map
        // goes through unchanged.
        String url = getURL("pay/api_pay/ali_app_pay");
        request.post(requestCode, url, params, onRequestListener);
        LogUtil.e("lurs", "获得订单号url:" + url);
    }
    /**微信app支付*/
    public void wx_app_pay(int requestCode, Map<String, String> params, AsyncTaskRequest request, OnRequestListener onRequestListener) {
        // Same pattern as ali_app_pay, differing only in the inline path.
        String url = getURL("pay/api_pay/wx_app_pay");
        request.post(requestCode, url, params, onRequestListener);
        LogUtil.e("lurs", "获得订单号url:" + url);
    }
}
