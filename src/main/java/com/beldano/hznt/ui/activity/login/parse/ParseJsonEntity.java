/*
 * Wraps fastjson parsing so that bad or mismatched JSON gives null and a log line instead of an
 * exception.
 */
package com.beldano.hznt.ui.activity.login.parse;

import com.alibaba.fastjson.JSON;
import com.beldano.myutil.system.common.LogUtil;

public class ParseJsonEntity<T> {
	public static <T> T parseJson(String json, Class<T> clazz) {
		T t = null;
		try {
			t = JSON.parseObject(json, clazz);
		} catch (Exception e) {
			LogUtil.e("ParseJsonEntity", "fastjson解析出错：" + e.getMessage() + "\n原因是：" + e.getCause());
		}
		return t;
	}
}
