/*
 * Maps a gift catalogue response: data holds goods_list, and each GiftEntity carries an int id, a
 * name, an image path and an int price. The types only store values. Nothing here checks ids,
 * names or prices, so callers get whatever the response holds.
 */
package com.beldano.liveshow.ui.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;
import java.util.List;

public class GiftListResponseEntity extends ParentDoamin {

    private ResultEntity data;

    public ResultEntity getData() {
        return data;
    }

    public void setData(ResultEntity data) {
        this.data = data;
    }

    public static class ResultEntity {

        private List<GiftEntity> goods_list;

        public List<GiftEntity> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GiftEntity> goods_list) {
            this.goods_list = goods_list;
        }

        public static class GiftEntity {

            private int goods_id;
            private String goods_name;
            private String path;
            /**
             * The price is an int, so it cannot hold fractional amounts, and it reads 0 when
             * unset.
             */
            private int price;

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }
        }
    }
}
