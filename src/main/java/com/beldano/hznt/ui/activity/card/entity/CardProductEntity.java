/*
 * Models the card's product-image reply: a single ResultEntity that carries the image ids both as
 * one joined string and as a list of Product records, each with a string id, path and name.
 */
package com.beldano.hznt.ui.activity.card.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 名片的产品/业务图片; corp_product 是逗号连起来的图片编号, corp_product_list 每张图片的编号、地址和名称
 */
public class CardProductEntity extends ParentDoamin {

    private ResultEntity data;

    public ResultEntity getData() {
        return data;
    }

    public void setData(ResultEntity data) {
        this.data = data;
    }

    public static class ResultEntity implements Serializable {

        /**
         * Kept as one string beside the list; nothing here keeps the two in step, so code that
         * edits one must update the other too.
         */
        private String corp_product;
        private List<Product> corp_product_list;

        public String getCorp_product() {
            return corp_product;
        }

        public void setCorp_product(String corp_product) {
            this.corp_product = corp_product;
        }

        public List<Product> getCorp_product_list() {
            return corp_product_list;
        }

        public void setCorp_product_list(List<Product> corp_product_list) {
            this.corp_product_list = corp_product_list;
        }

        /**
         * All three fields are strings, including id; a null field simply means it was never set.
         */
        public static class Product implements Serializable {

            private String id;
            private String path;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
