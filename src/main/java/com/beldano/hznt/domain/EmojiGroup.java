/*
 * Holds an emoji group: description, id, count and a list of GifEmoji entries.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 表情分组
 */
public class EmojiGroup extends ParentDoamin implements Serializable {
	private String groupDesc;
	private int groupid;
	private int emojicount;
	private List<GifEmoji> datas;

    /**
     * Returns the stored count, which is not computed from the list, so it can differ from
     * getEmojis().size().
     */
    public int getEmojicount() {
       return emojicount;
    }

    public List<GifEmoji> getEmojis() {
		return datas;
	}

	public void setEmojis(List<GifEmoji> datas) {
		this.datas = datas;
	}




	public static class GifEmoji implements Serializable {
		public String name;// 文件名加后缀
		public int id;// EMOJICODE,前台页面显示是从0开始
		public String desc;// 表情描述
	}
}
