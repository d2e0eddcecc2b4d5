package com.beldano.myutil.system.video;

/**
 * 视频消息（选择/拍摄视频）辅助类；SelectFile 持有它的一个实例引用。
 */
public class VideoMessageHelper {
}
