package com.draronia.sdk.constants;

/**
 * Every action URL here is built from IP when the class loads, so changing IP moves all of them.
 * For example, REGISTER is IP followed by /100001/user/register. IP_RECEIVE and PORT_RECEIVE are
 * separate values and must be kept in step with IP by hand. IP_MODE is a String, not a number.
 */
public final class XYConstant {
	
	/**
	 * 服务器端基准地址
	 */
	public static final String IP = "http://voip.service.example:7001/xy-voip-mobile-api";

	/**
	 * context name
	 */
	public final static String SYSTEM_INIT_NAME = "xyhl_sysini";

	/**
	 * SDK 日志输出标签常量
	 * 常量
	 */
	public final static String TAG_TCP = "voiptcp";
	
	/**
	 * 接收端地址
	 * SDK 服务器地址
	 * 常量
	 */
	public final static String IP_RECEIVE = "voip.service.example";
	
	/**
	 * 接收端口
	 * SDK 服务端的 端口
	 * 常量
	 */
	public final static int PORT_RECEIVE = 7004;
	
	/**
	 * 接收端的 接收模式
	 */
	public final static String IP_MODE= "1";
	
	/**
	 * 服务端的 Register action
	 * 注册用户
	 */
	public final static String REGISTER = IP+"/100001/user/register";
	
	/**
	 * 服务端的 EditStatus action
	 * 更改用户状态用
	 */
	public final static String EditStatus = IP+"/100002/user/editStatus";
	
	/**
	 * 服务端的 gain action
	 * 验证码获取
	 */
	public final static String VERINUM_ADDR = IP+"/100003/validatec/gain";
	
	/**
	 * 服务端的 decide action
	 * 验证码校验
	 */
	public final static String DECIDE = IP+"/100004/validatec/decide";
	
	/**
	 * 向服务端的 addInfo action 提建议
	 * APP向服务器提建议
	 */
	public final static String ADDINFO = IP+"/100005/feedback/addInfo";
	
	/**
	 * 服务端的 dial action
	 * APP获取拨号的地址用
	 */
	public final static String GETDAIL = IP+"/100006/dial";
	
	/**
	 * 服务端的 Renew action 续费用
	 * APP续费（充值）使用
	 */
	public final static String RENEWMONEY = IP+"/100007/user/renew";
	
	/**
	 * 服务端的 valid action 校对用的
	 * 判断手机用户是否过期
	 */
	public final static String GETDATE = IP+"/100008/user/valid";
	
	/**
	 * 服务端的 edit action 通话时间发送用
	 */
	public final static String SendCallduration = IP+"/100009/wordSingle/edit";
	
	/**
	 * 服务端的 edit action 修改用
	 * 修改手机用户信息用
	 */
	public final static String EDIT = IP+"/100010/user/edit";
	
	/**
	 * 服务端的 details action 
	 * 个人详细信息用
	 */
	public final static String DETAIL = IP+"/100011/user/details";
	
}
