/*
 * Holds a news-broadcast payload: Broadcast wraps one BroadcastInfo in data, which carries a list
 * of ArticleCat categories, each with an id, a name and a tag.
 */
package com.beldano.myutil.db.domain;

import com.beldano.myutil.system.ossutils.ParentDoamin;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯广播实体类
 */
public class Broadcast extends ParentDoamin implements  Serializable{

    private static final long serialVersionUID = -2663480540845146396L;

    private BroadcastInfo data;

    public BroadcastInfo getData() {
        return data;
    }

    public void setData(BroadcastInfo data) {
        this.data = data;
    }


    public static class BroadcastInfo implements Serializable {

        private static final long serialVersionUID = 6880015159191562918L;

        public List<ArticleCat> articleCat;

    }

    public static class ArticleCat implements Serializable {

        private static final long serialVersionUID = -7856416874958281965L;
        public int cat_id;
        public String cat_name;
        public int tag;

        /**
         * Kept because declaring the two-argument constructor below removes Java's implicit
         * no-argument constructor.
         */
        public ArticleCat() {

        }

        public ArticleCat(int cat_id, String cat_name) {
            this.cat_id = cat_id;
            this.cat_name = cat_name;
        }

        @Override
        public String toString() {
            // Prints only cat_id and cat_name and leaves tag out, so two entries that differ only
            // by tag print the same.
            return "ArticleCat{" +
                    "cat_id=" + cat_id +
                    ", cat_name='" + cat_name + '\'' +
                    '}';
        }
    }

}
