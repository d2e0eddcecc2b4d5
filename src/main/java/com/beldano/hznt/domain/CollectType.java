package com.beldano.hznt.domain;

/**
 * 收藏类型
 */
public class CollectType {

    /**
     * ALL is -1 so it can never clash with a real type, which runs from 0 to 10.
     */
    public static final int ALL = -1;// 全部
    public static final int TEXT = 0;// 文本
    public static final int URL = 1;// 链接
    public static final int IMAGE = 2;// 图片
    public static final int VIDEO = 3;// 视频
    public static final int VOICE = 4;// 音频
    public static final int CIRCLE = 5;// 圈子
    public static final int CARD = 6;// 名片
    public static final int SOFT = 7;// 法律文书
    public static final int RES = 8;// 微资讯
    public static final int REQUIRE = 9; // 悬赏
    public static final int FILE = 10; // 文档
}
