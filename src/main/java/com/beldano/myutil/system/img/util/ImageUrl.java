/*
 * Turns stored image paths into usable links. Null paths and paths of four characters or fewer
 * become empty, relative paths get the IMAGEHOST prefix, and links starting with "http" are kept.
 * The sized overload builds on the first and can add an OSS resize-and-fill parameter.
 */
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
		if (bimpath == null) {
			bimpath = "";
		} else if (bimpath.length() <= 4) {
			// A path such as "a.jp" counts as missing.
			bimpath = "";
		} else if (!bimpath.startsWith("http")) {
			bimpath = IMAGEHOST + bimpath;
		}
		return bimpath;
	}

	/**
	 * 处理图片链接，并让图片服务器按 sizeLong x sizeCut 缩放裁剪后返回（OSS 图片处理参数）；
	 * 不在图片服务器上或已带参数的链接不加处理参数
	 */
	public static String getUrl(String bimpath, int sizeLong, int sizeCut) {
		String url = getUrl(bimpath);
		// An empty IMAGEHOST would match every link through startsWith, so the length check keeps
		// outside links and links that already have a query unchanged.
		if (sizeLong > 0 && sizeCut > 0 && IMAGEHOST.length() > 0 && url.startsWith(IMAGEHOST) && !url.contains("?")) {
			url = url + "?x-oss-process=image/resize,m_fill,w_" + sizeLong + ",h_" + sizeCut;
		}
		return url;
	}
}
