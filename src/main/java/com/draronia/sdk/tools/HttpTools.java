/*
 * Wraps a VoIP HTTP API in static methods that each send one asynchronous form POST through xUtils
 * and report back through the caller's Handler. Each request URL is passed through
 * UrlEntity.server before use. Register stores the auth token the server returns in a file under
 * the app's files directory. Every other method reads that file and sends its contents as the
 * auth_token header, so those calls carry a token only after a successful Register. On success the
 * JSON reply is parsed with fastjson into a bean and posted with what=0. On failure what=1 is
 * posted, usually with a bean whose code is "1" and whose message is the exception text.
 */
package com.draronia.sdk.tools;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draronia.sdk.bean.AdviceBean;
import com.draronia.sdk.bean.CallDialBean;
import com.draronia.sdk.bean.CheckVBean;
import com.draronia.sdk.bean.LoginBean;
import com.draronia.sdk.bean.ResetMoneyBean;
import com.draronia.sdk.bean.UserDetail;

import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds no per-call state; the only shared state is the token file, whose path is fixed when the
 * class is first loaded from MyAPP's files directory.
 */
public class HttpTools {
	// auth_token的保存路径
	private static String authFile = com.beldano.myutil.MyAPP.getInstance()
			.getFilesDir().getAbsolutePath()
			+ "/xymobileauth.txt";

	/**
	 * 用户模块1----注册登录信息
	 * 
	 * @param number
	 *            号码
	 * @param appId
	 *            开发者Id
	 * @param secretId
	 *            开发密钥
	 * @param handler
	 *            --回调
	 */
	public static void Register(final String number, final String appId,
			final String secretId, final Handler handler) {
		// The request goes to whatever UrlEntity.server returns for this literal, so changing the
		// host here alone may not change the target.
		String url = "http://voip.service.example:7001/xy-voip-mobile-api/100001/user/register";
		RequestParams params = new RequestParams(com.beldano.myutil.http.UrlEntity.server(url));
		params.addParameter("appId", appId);
		params.addParameter("phone", number);
		params.addParameter("secretId", secretId);
		System.out.println("注册登录信息url="+url+",number="+number+",appId="+appId);
		// The post returns at once; the result arrives later through exactly one of onSuccess,
		// onError or onCancelled. The empty onCancelled and onFinished mean a cancelled request
		// posts no message, so a waiting caller gets no reply.
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A local LoginBean with code "1" and the exception text lets the handler read
				// failures through the same getters as a server reply, while what=1 separates it
				// from a real response.
				LoginBean login_entity = new LoginBean();
				login_entity.setCode("1");
				login_entity.setMessage(ex.toString());
				// Message.obtain takes a message from the pool with handler as its target, and
				// sendToTarget queues it on that handler's thread.
				Message msg = Message.obtain(handler, 1, login_entity);
				msg.sendToTarget();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				LoginBean login_entity = JSON
						.parseObject(result, LoginBean.class);
				System.out.println("login_entity=" + login_entity.toString());
				// The token is only written when the reply contains a non-empty one, so a rejected
				// registration leaves any previously stored token in place.
				if (!TextUtils.isEmpty(login_entity.getAuth_token())) {
					// The same authFile path is what every later method reads with
					// FileUtils.readFile to build its auth_token header.
					FileUtils.createFile(authFile, login_entity.getAuth_token());
				}
				// what=0 only means an HTTP reply was parsed; the server may still report failure
				// inside the bean, so callers must check its code.
				Message msg = Message.obtain(handler, 0, login_entity);
				msg.sendToTarget();
			}

		});
	}

	/**
	 * 用户模块2---------用户输入验证码校验
	 * 
	 * @param number
	 * @param code
	 * @param handler
	 */
	public static void CheckVerificat(String number, String code,
			final Handler handler) {
		String url = "http://voip.service.example:7001/xy-voip-mobile-api/100004/validatec/decide";
		RequestParams params = new RequestParams(com.beldano.myutil.http.UrlEntity.server(url));
		params.addParameter("phone", number);
		params.addParameter("code", code);

		try {
			// If reading the token fails with IOException, the header is skipped and the request
			// is still sent without auth_token.
			String value = FileUtils.readFile(authFile);
			params.addHeader("auth_token", value);
		} catch (IOException e) {
			e.printStackTrace();
		}

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Unlike the other methods, this error path posts a null obj, so a handler must
				// not read msg.obj when what is 1 for this call.
				Message msg = Message.obtain(handler, 1, null);
				msg.sendToTarget();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				// The CheckVBean is posted as parsed; what=0 carries whatever verdict the server
				// returned.
				CheckVBean checkV_entity = JSON.parseObject(result,
						CheckVBean.class);
				Message msg = Message.obtain(handler, 0, checkV_entity);
				msg.sendToTarget();
			}
		});
	}

	/**
	 * 反馈意见接口3
	 * 
	 * @param conten
	 * @param handler
	 */
	public static void sendAdvice(String conten, final Handler handler) {
		String url = "http://voip.service.example:7001/xy-voip-mobile-api/100005/feedback/addInfo";
		RequestParams params = new RequestParams(com.beldano.myutil.http.UrlEntity.server(url));
		try {
			String value = FileUtils.readFile(authFile);
			params.addHeader("auth_token", value);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The key "conten" is sent exactly as written, so the server side must expect this
		// spelling.
		params.addParameter("conten", conten);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Failure is reported with the same AdviceBean type as success, using the
				// two-argument constructor with code "1" and the exception text.
				AdviceBean adviceBean = new AdviceBean("1",
						ex.toString());
				Message msg = Message.obtain(handler, 1, adviceBean);
				msg.sendToTarget();
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				AdviceBean adviceBean = JSON.parseObject(result, AdviceBean.class);
				Message msg = Message.obtain(handler, 0, adviceBean);
				msg.sendToTarget();
			}
		});
	}

	/*
	 * 拨打电话100006
	 */
	public static void callPhone(final String callerPhone,
			final String calledPhone, final Handler handler) {
		// Dials through the server with the caller and called numbers as form fields; any result
		// of the call is known only from the returned CallDialBean.
		String url = "http://voip.service.example:7001/xy-voip-mobile-api/100006/dial";
		RequestParams params = new RequestParams(com.beldano.myutil.http.UrlEntity.server(url));
		params.addParameter("callerPhone", callerPhone);
		params.addParameter("calledPhone", calledPhone);
		try {
			String value = FileUtils.readFile(authFile);

			// This log runs only after the token file was read; when the read fails, control jumps
			// to the catch and the log is skipped.
			System.out.println("callPhone----判断url="+url+",callerPhone="+callerPhone+"calledPhone="+calledPhone);
			
			params.addHeader("auth_token", value);
		} catch (IOException e) {
			e.printStackTrace();
			// The read failure is only printed; the dial request below still goes out, without the
			// auth_token header.
			System.out.println("auth_token---e----------"+e.toString());
		}

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Code "1" and the exception text are set, and the last three constructor
				// arguments are left as empty strings.
				CallDialBean callDialBean = new CallDialBean("1",
						ex.toString(), "", "", "");
				Message msg = Message.obtain(handler, 1, callDialBean);
				msg.sendToTarget();

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				CallDialBean callDialBean = JSON.parseObject(result,
						CallDialBean.class);
				Message msg = Message.obtain(handler, 0, callDialBean);
				msg.sendToTarget();

			}
		});
	}

	/**
	 * 续费接口100007
	 * 
	 * @param Phone
	 * @param handler
	 */
	public static void renewMoney(String Phone, final Handler handler) {
		// Sends only the phone number; the server's reply is mapped onto ResetMoneyBean.
		String url = "http://voip.service.example:7001/xy-voip-mobile-api/100007/user/renew";
		RequestParams params = new RequestParams(com.beldano.myutil.http.UrlEntity.server(url));
		params.addParameter("phone", Phone);

		try {
			String value = FileUtils.readFile(authFile);
			params.addHeader("auth_token", value);
			
			System.out.println("url="+url+",phone="+Phone);
		} catch (IOException e) {
			e.printStackTrace();
		}

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// ResetMoneyBean with code "1" is used for failures so the handler receives one
				// type on both paths.
				ResetMoneyBean changeStatus_entity = new ResetMoneyBean("1",
						ex.toString());
				Message msg = Message.obtain(handler, 1, changeStatus_entity);
				msg.sendToTarget();

			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				ResetMoneyBean resetMoneyBean = JSON.parseObject(result,
						ResetMoneyBean.class);
				Message msg = Message.obtain(handler, 0, resetMoneyBean);
				msg.sendToTarget();
			}
		});
	}

	/**
	 * 获取有效期接口 100008
	 * 
	 * @param Phone
	 * @param handler
	 */
	public static void getValid(String Phone, final Handler handler) {
		// Follows the same flow as renewMoney and also replies with ResetMoneyBean on both paths,
		// so one handler can decode either call the same way.
		String url = "http://voip.service.example:7001/xy-voip-mobile-api/100008/user/valid";
		RequestParams params = new RequestParams(com.beldano.myutil.http.UrlEntity.server(url));
		try {
			String value = FileUtils.readFile(authFile);
			params.addHeader("auth_token", value);
		} catch (IOException e) {
			e.printStackTrace();
		}
		params.addParameter("phone", Phone);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ResetMoneyBean changeStatus_entity = new ResetMoneyBean("1",
						ex.toString());
				Message msg = Message.obtain(handler, 1, changeStatus_entity);
				msg.sendToTarget();

			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				ResetMoneyBean resetMoneyBean = JSON.parseObject(result,
						ResetMoneyBean.class);
				Message msg = Message.obtain(handler, 0, resetMoneyBean);
				msg.sendToTarget();
			}
		});
	}

	/**
	 * 发送通话时间 100009
	 * 
	 * @param appid
	 * @param caller
	 * @param callType
	 * @param called
	 * @param callLength
	 * @param handler
	 */
	public static void sendCallduration(String appid, String caller,
			String callType, String called, String callLength,
			final Handler handler) {
		// All five fields are sent as strings, including callLength, so any number formatting must
		// be done by the caller.
		String url = "http://voip.service.example:7001/xy-voip-mobile-api/100009/wordSingle/edit";
		RequestParams params = new RequestParams(com.beldano.myutil.http.UrlEntity.server(url));

		params.addParameter("appid", appid);
		params.addParameter("caller", caller);
		params.addParameter("callType", callType);
		params.addParameter("called", called);
		params.addParameter("callLength", callLength);

		System.out.println("发送通话时间sendCallduration------appid=="+appid+"?url="+url+",caller="+caller+",called=?called="+called+
				"?callLength="+callLength);
		
		try {
			String value = FileUtils.readFile(authFile);
			params.addHeader("auth_token", value);
		} catch (IOException e) {
			e.printStackTrace();
		}

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// AdviceBean serves here as a generic code-and-message result, not as a
				// feedback-specific one.
				AdviceBean adviceBean = new AdviceBean("1", ex.toString());
				Message msg = Message.obtain(handler, 1, adviceBean);
				msg.sendToTarget();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				AdviceBean adviceBean = JSON
						.parseObject(result, AdviceBean.class);
				Message msg = Message.obtain(handler, 0, adviceBean);
				msg.sendToTarget();
			}
		});
	}

	/**
	 * 修改个人信息接口100010
	 * 
	 * @param phone
	 *            用户手机号码
	 * @param company
	 *            用户所在公司
	 * @param name
	 *            用户名称
	 * @param handler
	 *            用户handeler;
	 */
	public static void editUserInfo(String phone, String company, String name,
			final Handler handler) {
		// Sends phone, company and name together, so a field the caller wants unchanged must still
		// be passed with its current value.
		String url = "http://voip.service.example:7001/xy-voip-mobile-api/100010/user/edit";
		RequestParams params = new RequestParams(com.beldano.myutil.http.UrlEntity.server(url));
		params.addParameter("phone", phone);
		params.addParameter("company", company);
		params.addParameter("name", name);

		System.out.println("修改个人信息editUserInfo----url="+url+"?phone=="+phone+"?company="+company+
				"?name="+name);
		
		try {
			String value = FileUtils.readFile(authFile);
			params.addHeader("auth_token", value);
		} catch (IOException e) {
			e.printStackTrace();
		}

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Failure reuses the AdviceBean shape with code "1", so the handler sees one
				// result type for this call.
				AdviceBean adviceBean = new AdviceBean("1", ex.toString());
				Message msg = Message.obtain(handler, 1, adviceBean);
				msg.sendToTarget();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				AdviceBean adviceBean = JSON
						.parseObject(result, AdviceBean.class);
				// The parsed bean is printed before posting; if result parses to null, this line
				// throws before any message is sent.
				System.out.println(adviceBean.toString());
				Message msg = Message.obtain(handler, 0, adviceBean);
				msg.sendToTarget();
			}
		});
	}

	/**
	 * 获取用户信息接口100011
	 * 
	 * @param phone
	 *            手机号码
	 * @param handler
	 *            /用户handeler
	 */
	public static void getUserDetail(String phone, final Handler handler) {
		// Fetches the profile for one phone number and returns it as a UserDetail.
		String url = "http://voip.service.example:7001/xy-voip-mobile-api/100011/user/details";
		RequestParams params = new RequestParams(com.beldano.myutil.http.UrlEntity.server(url));
		params.addParameter("phone", phone);

		System.out.println("获得用户信息getDetail--url=urlphone=="+phone);
		
		try {
			String value = FileUtils.readFile(authFile);
			params.addHeader("auth_token", value);
		} catch (IOException e) {
			e.printStackTrace();
		}

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On failure the first argument is code "1", the next three are empty strings and
				// the exception text is passed last.
				UserDetail userDetail = new UserDetail("1", "", "", "",
						ex.toString());
				Message msg = Message.obtain(handler, 1, userDetail);
				msg.sendToTarget();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				// The parsed UserDetail is posted unchecked, so a reply carrying an error code
				// still arrives with what=0.
				UserDetail userDetail = JSON.parseObject(result, UserDetail.class);
				Message msg = Message.obtain(handler, 0, userDetail);
				msg.sendToTarget();
			}
		});
	}
}
