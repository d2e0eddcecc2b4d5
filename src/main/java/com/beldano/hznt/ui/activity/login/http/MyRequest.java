/*
 * Issues the app's server calls as POSTs through an AsyncTaskRequest that the caller supplies. The
 * calls cover login and registration, SMS and image codes, payments, profile and password changes,
 * fans, gifts, feedback, published resources and bank cards. Every instance method resolves one
 * fixed relative path with the inherited getURL, hands startId, params and listener to
 * request.post, and logs. Results reach the caller only through its OnRequestListener, never
 * through a return value. Apart from the context kept at construction the class holds no state, so
 * its methods can be called in any order. The static getReqeustUrl builds a URL from DOMAIN_NAME
 * without needing an instance.
 */
package com.beldano.hznt.ui.activity.login.http;

import android.content.Context;

import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.request.OnRequestListener;
import com.beldano.myutil.system.Print;
import com.beldano.myutil.system.common.LogUtil;

import java.util.Map;

public class MyRequest extends BaseRequest {

	/**
	 * The context goes to BaseRequest and is also stored in mContext. This class does not declare
	 * mContext, so the field is inherited, and later code reading it sees the context passed here.
	 */
	public MyRequest(Context context) {
		super(context);
		mContext = context;
	}
	
	/** 
	 * Function:获得请求地址
	 *
	 */
	public static String getReqeustUrl(String path) {
		// The path is appended directly after DOMAIN_NAME with no separator added. For the path
		// member/api_users/login the result is DOMAIN_NAME immediately followed by those
		// characters, so any slash between them must already be in one of the two parts.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(DOMAIN_NAME).append(path);
		return stringBuilder.toString();
	}
	
	/**
	 * Function:获取图片验证码
	 */
	public void get_imgcode(int startId,Map<String,String
			> params,
			AsyncTaskRequest request,OnRequestListener listener){
		// Like every request method below, the endpoint comes from getURL with a fixed relative
		// path, and the caller's startId, params and listener go to request.post. The caller owns
		// the request object and listener, so nothing about the call is kept here.
		String url = getURL("basic/api_Comm/get_imgcode");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "获得图片验证码url:"+url);
	}
	
	/**
	 * Function:校验图片验证码
	 */
	public void verify_imgcode(int startId,Map<String,String> params,
					AsyncTaskRequest request,OnRequestListener listener){
			// Nothing from get_imgcode is stored in this class. Any value that links the fetched
			// image code to this check has to travel in params.
			String url = getURL("basic/api_Comm/verify_imgcode");
			request.post(startId, url, params,listener);
			LogUtil.e("lurs", "校验图片验证码url:"+url);	
	}
	
	/**
	 * Function:登录
	 */
	public void login(int startId,Map<String,String> params,
				AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("member/api_users/login");
		request.post(startId, url, params,listener);
		// This runs only after request.post returns normally, so a post that throws leaves no log
		// entry for this URL.
		LogUtil.e("lurs", "登录url:"+url);	
	}
	
	
	/**
	 * Function:自动登录
	 * @param smg_token 登录令牌
	 */
	public void login_token(int startId,String smg_token,
				AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("member/api_users/login_token");
		// Unlike the other methods, the parameter map is not taken from the caller. The only
		// parameters sent are those VolleyManager.getMap returns for the key smg_token and the
		// given token.
		Map<String,String> params = VolleyManager.getMap("smg_token", smg_token);
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "自动登录url:"+url);	
	}
	
	
	
	/**
	 * Function:注册
	 */
	public void register(int startId,Map<String,String> params,
			AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("member/api_users/reg");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "注册url:"+url);	
	}

	/**
	 * Function:验证注册参数
	 */
	public void check_value(int startId,Map<String,String> params,
								AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("member/api_users/check_reg_value");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "验证参数url:"+url);	
	}
	
	
	
	
	/**
	 * Function:发送验证码
	 * 系统标识 system_model 固定为 rm
	 */
	public void send_sms_code(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		// This path begins with a slash while most paths here do not; the string reaches getURL
		// exactly as written.
		String url = getURL("/basic/api_Comm/send_sms");
		// This writes system_model=rm into the caller's own map before posting, so the entry stays
		// in that map after the call and any earlier system_model value is replaced. A map that
		// rejects put throws here, before any request is made.
		params.put("system_model", "rm");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "发送短信url:"+url);
	}
	
	/**
	 * Function:校验验证码
	 */
	public void verify_sms_code(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("basic/api_Comm/verify_sms");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "发送短信url:"+url);
	}
	
	
	/**
	 * Function:第三方登录
	 * @param openid  用户标识
	 * @param plat_type  第三方分类
	 */
	public void third_login(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("/member/api_users/third_login");
		request.post(startId, url, params,listener);
		// Map.get returns null for a missing key, and string concatenation prints that as the text
		// null. A map without openid or plat_type is therefore still logged instead of failing.
		LogUtil.e("MyRequest", "openid:"+params.get("openid")+"\n"+"plat_type:"+params.get("plat_type"));
		LogUtil.e("lurs", "第三方登录url:"+url);
	}
	
	
	/**
	 * Function:第三方登录,并绑定手机号
	 * @param nickname用户昵称
	 * @param head_pic用户的头像url
	 * @param mobile注册手机号
	 * @param openid  用户标识
	 * @param plat_type  第三方分类
	 */
	public void third_bind_mobile(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("/member/api_users/third_bind_mobile");
		request.post(startId, url, params,listener);
		
		// Five entries are read back from params after the post call. Absent keys show up as null
		// in the log for the same reason as in third_login.
		LogUtil.e("MyRequest", "openid:"+params.get("openid")+"\n"+
				"plat_type:"+params.get("plat_type")+"\n"+
				"nickname:"+params.get("nickname")+"\n"+
				"head_pic:"+params.get("head_pic")+"\n"+
				"mobile:"+params.get("mobile"));
		LogUtil.e("lurs", "第三方绑定手机号url:"+url);
	}
	
	
	/**
	 * Function:找回密码
	 */
	public void forget_pwd(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("member/api_users/forget_pwd");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "发送短信url:"+url);
	}
	
	
	/**
	 * Function:获取订单号
	 */
	public void order_sn(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("rm/api_comm/order_sn");
		request.post(startId, url, params,listener);
		// point_key is read from params after posting, so the log shows whatever the map holds at
		// that moment.
		LogUtil.e("lurs", "point_key:"+params.get("point_key"));
		LogUtil.e("lurs", "获得订单号url:"+url);
	}
	
	
	/**
	 * Function:会员资料
	 */
	public void vip_level(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("rm/api_comm/vip_level1");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "获得会员资料url:"+url);
	}
	
	
	/**
	 * Function:余额支付
	 */
	public void balance_pay(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("rm/api_rechange/balance_pay");
		// Here the payment fields are logged before request.post, so they are recorded even if
		// post throws; the URL line still comes after the post.
		LogUtil.e("lurs", "out_trade_no:"+params.get("out_trade_no"));
		LogUtil.e("lurs", "amt:"+params.get("amt"));
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "余额支付url:"+url);
	}
	
	
	/**
	 *支付宝支付
	 */
	public void ali_app_pay(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		// Both app-payment calls send whatever payment fields the caller put in params. Nothing is
		// added or checked here, unlike send_sms_code, which inserts its own entry.
		String url = getURL("pay/api_pay/ali_app_pay");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "获得订单号url:"+url);
	}
	
	/**
	 *微信支付
	 */
	public void wx_app_pay(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("pay/api_pay/wx_app_pay");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "获得订单号url:"+url);
	}
	
	
	/**
	 *我的直播列表
	 */
	public void my_live(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		// List endpoints such as this one receive any paging or filter values only through params;
		// no defaults are filled in.
		String url = getURL("rm/api_article/my_live");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "我的直播列表url:"+url);
	}
	
	
	/**
	 *认证成为直播
	 */
	public void apply(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("rm/api_live_apply/apply");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "认证成为直播url:"+url);
	}
	
	
	/**
	 *修改基本信息url
	 */
	public void change_info(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("member/api_users_center/change_info");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "修改基本信息url:"+url);
	}
	
	
	/**
	 *修改密码
	 */
	public void motify_pwd(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("member/api_users_center/reppwd");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "修改密码url:"+url);
	}
	
	
	/**
	 *设置支付密码
	 */
	public void set_pay_pwd(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("member/api_users_center/set_pay_pwd");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "设置支付密码url:"+url);
	}
	
	
	/**
	 *重置支付密码
	 */
	public void reset_pay_pwd(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("member/api_users_center/reset_pay_pwd");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "重置支付密码url:"+url);
	}
	
	
	/**
	 *更换手机号校验
	 */
	public void check_mobile(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		// check_mobile and update_mobile are separate requests that share no stored result. Any
		// order between them, such as checking before updating, is kept by the caller.
		String url = getURL("member/api_users_center/check_mobile");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "更换手机号验证url:"+url);
	}
	
	
	/**
	 *更新手机号
	 */
	public void update_mobile(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("member/api_users_center/update_mobile");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "更新手机号提交url:"+url);
	}
	/**
	 *粉丝 
	 */
	public void my_fans(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		// my_fans and my_follow post to sibling paths under rm/api_fans and differ only in the
		// last path segment.
		String url = getURL("rm/api_fans/my_fans");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "粉丝列表url:"+url);
	}
	
	
	/**
	 * 关注
	 */
	public void my_follow(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("rm/api_fans/my_follow");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "关注列表url:"+url);
	}
	
	
	/**
	*礼物列表
	*/
	public void assets_goods(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("rm/api_assets/assets_goods");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "礼物列表url:"+url);
	}
	
	/**
	*礼物提现url
	*/
	public void gift_cash(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("rm/api_assets/gift_cash");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "礼物提现url:"+url);
	}
	
	/**
	*意见反馈问题标签url
	*/
	public void feedback_label(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("rm/api_comm/feedback_label");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "意见反馈问题标签url:"+url);
	}
	
	/**
	*提交意见反馈问题url
	*/
	public void feedback(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("rm/api_comm/feedback");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "提交意见反馈问题url:"+url);
	}
	
	
	/**
	*主播助手列表url
	*/
	public void live_helper_list(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("rm/api_liveaide/liveaide_list");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "主播助手列表url:"+url);
	}
	
	/**
	*添加主播助手url
	*/
	public void add_live_helper(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("rm/api_liveaide/add_liveaide");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "添加主播助手url:"+url);
	}
	
	/**
	*订单数据
	*/
	public void order_info_list(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("rm/api_rechange/record");
		request.post(startId, url, params,listener);
		// Print.printUrl receives both params and url, unlike the LogUtil lines elsewhere, which
		// pass only text built from the URL.
		Print.printUrl(params, url);
	}
	
	
	/**
	*  发布资源
	*/
	public void release_resource(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("rm/api_resource/publishing_resources");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "发布资源url:"+url);
	}
	
	/**
	* 	资源详情
	*/
	public void resources_info(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("rm/api_resource/resources_info");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "资源详情url:"+url);
	}
	
	
	/**
	*  我的资源发布
	*/
	public void my_resources(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("rm/api_resource/my_resources");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "我的资源发布url:"+url);
	}
	
	/**
	*  删除我的资源发布
	*/
	public void delete_resources(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		// Deletion is a POST like every other call here; which resource it targets depends only on
		// what params carries.
		String url = getURL("rm/api_resource/delete_resources");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "删除我的资源发布url:"+url);
	}
	
	/**
	*  搜索资源
	*/
	public void search(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("rm/api_resource/search");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "搜索资源url:"+url);
	}
	
	/**
	*  我的银行卡
	*/
	public void bank_list(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		// The path ends in bank_list_a; add_bank and del_bank post to paths beside it under
		// member/api_bank.
		String url = getURL("member/api_bank/bank_list_a");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "我的银行卡url:"+url);
	}
	
	/**
	*  添加银行卡
	*/
	public void add_bank(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("member/api_bank/add_bank");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "我的银行卡url:"+url);
	}
	
	/**
	*  删除银行卡
	*/
	public void del_bank(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("member/api_bank/del_bank");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "删除银行卡信息url:"+url);
	}
	
	/**
	*  获得支付银行卡列表
	*/
	public void get_code(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		String url = getURL("basic/api_comm/get_code");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "获得支付银行卡列表url:"+url);
	}
	
	/**
	*  提现
	*/
	public void withdraw(int startId,Map<String,String
	> params,
	AsyncTaskRequest request,OnRequestListener listener){
		// Withdrawal posts under rm/api_rechange, the same prefix used by balance_pay and
		// order_info_list.
		String url = getURL("rm/api_rechange/drawing");
		request.post(startId, url, params,listener);
		LogUtil.e("lurs", "提现url:"+url);
	}
	

}
