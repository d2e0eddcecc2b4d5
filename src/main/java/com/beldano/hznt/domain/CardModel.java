/*
 * Models the card templates on offer: data holds cardmodel_list, and each CardModelList is one
 * template with its id, name, two thumbnails, ownership flag, type and price. CardModelList is
 * nested directly in CardModel, not inside Data, so other code names it CardModel.CardModelList.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 名片模板列表: is_use 1 表示已拥有; type 2 时 model_price 以分计, 否则以汇豆(1/10 元)计
 */
public class CardModel extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public List<CardModelList> cardmodel_list;

        public List<CardModelList> getCardmodel_list() {
            return cardmodel_list;
        }

        public void setCardmodel_list(List<CardModelList> cardmodel_list) {
            this.cardmodel_list = cardmodel_list;
        }
    }

    public static class CardModelList implements Serializable {

        public int cardmodel_id;
        public String cardmodel_name;
        /**
         * thumb and hd_thumb are two separate Strings; nothing here falls back to thumb when
         * hd_thumb is null.
         */
        public String thumb;
        public String hd_thumb;
        /**
         * is_use and type start at 0, so an entry whose fields were never set has is_use 0 and
         * type 0, matching neither is_use 1 nor type 2.
         */
        public int is_use;
        public int type;
        /**
         * model_price is a long, unlike the int fields around it, so prices beyond the int range
         * fit; its unit depends on type, so read type before displaying it.
         */
        public long model_price;

        public int getCardmodel_id() {
            return cardmodel_id;
        }

        public void setCardmodel_id(int cardmodel_id) {
            this.cardmodel_id = cardmodel_id;
        }

        public String getCardmodel_name() {
            return cardmodel_name;
        }

        public void setCardmodel_name(String cardmodel_name) {
            this.cardmodel_name = cardmodel_name;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getHd_thumb() {
            return hd_thumb;
        }

        public void setHd_thumb(String hd_thumb) {
            this.hd_thumb = hd_thumb;
        }

        public int getIs_use() {
            return is_use;
        }

        public void setIs_use(int is_use) {
            this.is_use = is_use;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getModel_price() {
            return model_price;
        }

        public void setModel_price(long model_price) {
            this.model_price = model_price;
        }
    }
}
