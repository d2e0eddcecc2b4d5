package com.beldano.myutil.system.img.util;

/**
 * Describe:处理图片链接
 * 
 **/
public class ImageUrl {
	/**
	 * 服务器地址与上传图片链接
	 */
	public static String IMAGEHOST = "";
	/**
	 * 处理图片链接
	 * @param bimpath
	 * @return String 处理过的图片连接
	 */
	public static String getUrl(String bimpath) {
		// Null and strings of four characters or fewer both become "", so a very short path is
		// treated as absent.
		if (bimpath == null) {
			bimpath = "";
		} else if (bimpath.length() <= 4) {
			bimpath = "";
		} else if (!bimpath.startsWith("http")) {
			bimpath = IMAGEHOST + bimpath;
		}
		return bimpath;
	}
}
