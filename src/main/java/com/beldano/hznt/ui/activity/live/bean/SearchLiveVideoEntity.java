/*
 * Response for one page of a live or video search; its payload is a single public list of
 * LiveVideoEntity.
 */
package com.beldano.hznt.ui.activity.live.bean;

import com.beldano.hznt.domain.ParentDoamin;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索直播/视频(分页): data.list 一页的直播或视频
 */
public class SearchLiveVideoEntity extends ParentDoamin implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * Public with no accessors and null unless the payload sets it; check before iterating.
         */
        public List<LiveVideoEntity> list;
    }
}
