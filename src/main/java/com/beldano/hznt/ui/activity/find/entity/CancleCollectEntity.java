/*
 * Wraps a single Data object whose only field, fav_id, is kept as a String. getData returns null
 * until set, so check it before reading the id, and parse the id before comparing it with the int
 * fav_id held by the detail beans.
 */
package com.beldano.hznt.ui.activity.find.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;

/**
 * 收藏的返回: fav_id 收藏记录编号(取消收藏时要用)
 */
public class CancleCollectEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private String fav_id;

        public String getFav_id() {
            return fav_id;
        }

        public void setFav_id(String fav_id) {
            this.fav_id = fav_id;
        }
    }
}
