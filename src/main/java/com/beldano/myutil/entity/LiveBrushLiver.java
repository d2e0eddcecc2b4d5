/*
 * Response holder for a searched anchor list: data wraps a list of Liver entries, and the class
 * extends ParentDoamin.
 */
package com.beldano.myutil.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主播列表（搜索主播）返回数据
 */
public class LiveBrushLiver extends ParentDoamin implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * Starts as an empty list, so a Data whose list is never assigned iterates zero entries
         * instead of throwing.
         */
        public List<Liver> list = new ArrayList<>();
    }

    /**
     * 一个主播；作为 Serializable 放进 Intent/Bundle 传给直播详情页
     */
    public static class Liver implements Serializable {
        public String article_id;
        /**
         * All ids here are kept as Strings.
         */
        public String user_id;
        public String nickname;
        public String position;
        public String head_pic;
        // 1 表示正在直播
        public int live_status;
    }
}
