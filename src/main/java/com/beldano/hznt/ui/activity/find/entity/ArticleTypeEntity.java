/*
 * Holds the list of article categories, one TypeBean per category, reached through
 * getData().getArticleCat(). Both calls return null until set, so check each before iterating.
 */
package com.beldano.hznt.ui.activity.find.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 软文分类: articleCat 每项 cat_id / cat_name
 */
public class ArticleTypeEntity extends ParentDoamin {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private List<TypeBean> articleCat;

        public List<TypeBean> getArticleCat() {
            return articleCat;
        }

        public void setArticleCat(List<TypeBean> articleCat) {
            this.articleCat = articleCat;
        }

        public static class TypeBean implements Serializable {

            /**
             * Reads 0 when never set, so from this bean alone an id of 0 cannot be told apart from
             * a value that was never filled in.
             */
            private int cat_id;
            private String cat_name;

            public int getCat_id() {
                return cat_id;
            }

            public void setCat_id(int cat_id) {
                this.cat_id = cat_id;
            }

            public String getCat_name() {
                return cat_name;
            }

            public void setCat_name(String cat_name) {
                this.cat_name = cat_name;
            }
        }
    }
}
