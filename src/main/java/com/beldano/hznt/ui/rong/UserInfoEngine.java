/*
 * Requests profile data for one user id through a single shared engine. startEngine stores the id
 * and posts it with type "1" to a host endpoint. The shared response handler parses the reply into
 * a NameHead and, on code 200 with data present, builds a 100 by 100 image URL from head_pic.
 */
package com.beldano.hznt.ui.rong;

import android.content.Context;

import com.android.volley.VolleyError;
import com.beldano.hznt.domain.NameHead;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.JsonManager;

public class UserInfoEngine {
	private static UserInfoEngine instance;
	private Context context;
	private UserInfoListener mListener;
	private String userid;
	private final static int REQUSERINFO=4234;
	// 单例模式
	public static UserInfoEngine getInstance(Context context) {
		// The instance is not synchronized, so only the first caller's context is kept and later
		// context arguments are ignored.
		if (instance == null) {
			instance = new UserInfoEngine(context);
		}
		return instance;
	}
	
	private UserInfoEngine(Context context) {
		this.context = context;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	public void startEngine(String userid){
		this.setUserid(userid);
		// Request code 318 tags this call so the handler can match its reply.
		HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/get_name_head"), HttpManager.getMap("obj_id",userid,"type","1"), responses, 318);
	}
	
	private HttpManager.Responses responses=new HttpManager.Responses() {
		
		@Override
		public void onResponse(String response, int requestCode) {
			// Replies carrying any other request code are ignored.
			if(requestCode==318){
				NameHead bean=JsonManager.parseJson(response, NameHead.class);
				// A reply that fails to parse or carries a code other than 200 is skipped.
				if(bean!=null&&bean.getCode()==200){
					if(bean.getData()!=null){
						ImageUrl.getUrl(bean.getData().head_pic, 100, 100);
					}
				}
			}
			
		}
		
		@Override
		public void onErrorResponse(VolleyError error, int requestCode) {
			UserInfoListener listener=mListener;
		}
	};
	
	public void setListener(UserInfoListener listener) {
		this.mListener = listener;
	}

	public interface UserInfoListener {

	}
	
	
}
