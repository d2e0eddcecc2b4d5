/*
 * Models the card background templates: data.list holds one ListBean per template with its id,
 * images, three font colours and three icons. The same styling fields, minus selected_image and
 * qrcode_image, appear again in CardInfo20's TemplatInfoBean, a different class, so values move
 * between the two only by copying field by field. Every level is Serializable, so a whole template
 * list can be handed over as one object.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 名片背景模板(配色与图标)
 */
public class CardTemplate extends ParentDoamin implements Serializable {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * list is null until set; the getter returns the stored list itself, so adding or removing
         * through it changes this object's templates.
         */
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            /**
             * template_id is the only int field and is 0 until set; the rest are Strings that
             * start null.
             */
            public int template_id;
            /**
             * background_image and card_background_image are separate Strings; neither defaults to
             * the other when one is null.
             */
            public String background_image;
            public String card_background_image;
            /**
             * selected_image and qrcode_image exist only here and not in TemplatInfoBean, so they
             * have no place to go when a template's fields are copied there.
             */
            public String selected_image;
            public String qrcode_image;
            /**
             * Font colours are stored as the text given, with no parsing or format check here, so
             * a malformed value surfaces only where it is used.
             */
            public String card_realname_font_color;
            public String card_position_font_color;
            public String card_corp_name_font_color;
            /**
             * The three icon fields are independent Strings, each null until set.
             */
            public String corp_icon;
            public String email_icon;
            public String address_icon;

            public int getTemplate_id() {
                return template_id;
            }

            public void setTemplate_id(int template_id) {
                this.template_id = template_id;
            }

            public String getBackground_image() {
                return background_image;
            }

            public void setBackground_image(String background_image) {
                this.background_image = background_image;
            }

            public String getCard_background_image() {
                return card_background_image;
            }

            public void setCard_background_image(String card_background_image) {
                this.card_background_image = card_background_image;
            }

            public String getSelected_image() {
                return selected_image;
            }

            public void setSelected_image(String selected_image) {
                this.selected_image = selected_image;
            }

            public String getQrcode_image() {
                return qrcode_image;
            }

            public void setQrcode_image(String qrcode_image) {
                this.qrcode_image = qrcode_image;
            }

            public String getCard_realname_font_color() {
                return card_realname_font_color;
            }

            public void setCard_realname_font_color(String card_realname_font_color) {
                this.card_realname_font_color = card_realname_font_color;
            }

            public String getCard_position_font_color() {
                return card_position_font_color;
            }

            public void setCard_position_font_color(String card_position_font_color) {
                this.card_position_font_color = card_position_font_color;
            }

            public String getCard_corp_name_font_color() {
                return card_corp_name_font_color;
            }

            public void setCard_corp_name_font_color(String card_corp_name_font_color) {
                this.card_corp_name_font_color = card_corp_name_font_color;
            }

            public String getCorp_icon() {
                return corp_icon;
            }

            public void setCorp_icon(String corp_icon) {
                this.corp_icon = corp_icon;
            }

            public String getEmail_icon() {
                return email_icon;
            }

            public void setEmail_icon(String email_icon) {
                this.email_icon = email_icon;
            }

            public String getAddress_icon() {
                return address_icon;
            }

            public void setAddress_icon(String address_icon) {
                this.address_icon = address_icon;
            }
        }
    }
}
