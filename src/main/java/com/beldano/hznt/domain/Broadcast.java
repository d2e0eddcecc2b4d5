/*
 * Holds a list of article categories, each a cat_id and cat_name pair, wrapped in BroadcastInfo
 * under the data field and reached through getData and setData.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

public class Broadcast extends ParentDoamin implements Serializable {
    private BroadcastInfo data;

    public BroadcastInfo getData() {
        return data;
    }

    public void setData(BroadcastInfo data) {
        this.data = data;
    }

    public static class BroadcastInfo implements Serializable{
        public List<ArticleCat> articleCat;

    }

    public static class ArticleCat implements Serializable{
        public int  cat_id;
        public String cat_name;
    }
}
