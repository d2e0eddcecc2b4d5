/*
 * Static wrappers pass a context and flag to UCSService.init, and a token and login listener to
 * UCSManager.connect.
 */
package com.draronia.sdk;

import android.content.Context;

import com.draronia.sdk.tools.HttpTools;
import com.yzx.api.UCSService;
import com.yzxtcp.UCSManager;
import com.yzxtcp.listener.ILoginListener;

/**
 * @ClassName: YXTcpClient
 * @Description: YX底层SDK入口
 */
public class YXTcpClient {
	
	public static void init(Context context, boolean flag){
		UCSService.init(context, flag);
	}
	
	/**
	 * 连接TCP服务
	 * @param token
	 * @param listener
	 */
	public static void connect(String token, ILoginListener listener)
    {
        UCSManager.connect(token, listener);
        
        // An HttpTools instance is created right after the connect call starts, and its reference
        // is discarded.
        new HttpTools();
    }

}
