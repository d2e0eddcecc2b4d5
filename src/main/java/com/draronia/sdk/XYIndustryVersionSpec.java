package com.draronia.sdk;

/**
 * 行业版特定的常量
 */
public interface XYIndustryVersionSpec {
	
	/**
	 * HTTP TCP服务器连接端口
	 * 必填
	 * 常量
	 */
	public int serverPort();

}
