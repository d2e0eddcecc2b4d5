/*
 * Response for the combined discovery search: one payload carries three result lists, articles
 * plus live streams and videos, the last two sharing the LiveVideoEntity type.
 */
package com.beldano.hznt.ui.activity.live.bean;

import com.beldano.hznt.domain.ParentDoamin;

import java.io.Serializable;
import java.util.List;

/**
 * 发现页综合搜索: 软文(list_article)、直播(list_live)、视频(list_video) 各一组
 */
public class SearchDiscoveryEntity extends ParentDoamin implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * Each list is public and set on its own, so any of them may be null; check each before
         * use.
         */
        public List<ArticleEntity> list_article;
        public List<LiveVideoEntity> list_live;
        public List<LiveVideoEntity> list_video;
    }
}
