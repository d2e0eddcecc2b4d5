/*
 * Models one business card's detail in two parts under data: info, with the holder's contact,
 * company, media and template styling, and share, with the values for sharing the card. Images and
 * videos each appear in three forms side by side: an id String, a String list beside an Integer
 * list, and a list of Video objects. None of these is derived from another here, so each must be
 * filled separately. The template styling is a nested TemplatInfoBean, a separate class from
 * CardTemplate.DataBean.ListBean even though most fields match. Every nested class is
 * Serializable, so info and share serialize with the card as one object.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 名片详情(2.0): data.info 名片信息(含模板样式), data.share 分享参数
 */
public class CardInfo20 extends ParentDoamin implements Serializable {

    /**
     * data is null until set, so calling getData().getInfo() on a fresh CardInfo20 throws
     * NullPointerException; check data before reaching into info or share.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * info and share are independent references; either can be null while the other is set, so
         * check each one on its own.
         */
        public InfoBean info;
        public ShareBean share;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public static class InfoBean implements Serializable {

            /**
             * card_id and user_id are separate ints that both default to 0, and a caller cannot
             * tell that default apart from an assigned 0.
             */
            public int card_id;
            public int user_id;
            public String realname;
            public String position;
            /**
             * mobile, email and address are free Strings with no format check here, each null
             * until set.
             */
            public String mobile;
            public String email;
            public String address;
            public String corp_name;
            public String corp_desc;
            /**
             * corp_trade and corp_trade_name are stored side by side and set independently;
             * neither is derived from the other here.
             */
            public int corp_trade;
            public String corp_trade_name;
            /**
             * head_pic and head_ids are stored separately, with no link kept between them here.
             */
            public String head_pic;
            public String head_ids;
            public String qrcode_url;
            /**
             * friend_type and privacy are plain ints with no range checks, so any value a caller
             * sets is kept as given; both start at 0.
             */
            public int friend_type;
            public int privacy;
            /**
             * total_dynamic and relation_number are stored as given, not computed from any list in
             * this class.
             */
            public int total_dynamic;
            public int relation_number;
            /**
             * image_ids is a single String kept beside image_id_list, an Integer list; no code
             * here parses one into the other, and nothing keeps them in step when one changes.
             */
            public String image_ids;
            /**
             * image_list and image_id_list are separate lists with no enforced equal length; code
             * that pairs them by index should check both sizes first.
             */
            public List<String> image_list;
            /**
             * List<Integer> holds boxed values, so an element can be null, and unboxing such an
             * element into an int throws NullPointerException.
             */
            public List<Integer> image_id_list;
            /**
             * video_ids, video_list and video_id_list mirror the image fields, with the same lack
             * of any link between them here.
             */
            public String video_ids;
            public List<String> video_list;
            public List<Integer> video_id_list;
            /**
             * image_list_obj reuses the Video type, so image entries and video entries have the
             * same fields: id, path and create_time.
             */
            public List<Video> image_list_obj;
            public List<Video> video_list_obj;
            /**
             * template_info is null until set, and nothing here supplies default colours or icons
             * when it is absent.
             */
            public TemplatInfoBean template_info;

            public int getCard_id() {
                return card_id;
            }

            public void setCard_id(int card_id) {
                this.card_id = card_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCorp_name() {
                return corp_name;
            }

            public void setCorp_name(String corp_name) {
                this.corp_name = corp_name;
            }

            public String getCorp_desc() {
                return corp_desc;
            }

            public void setCorp_desc(String corp_desc) {
                this.corp_desc = corp_desc;
            }

            public int getCorp_trade() {
                return corp_trade;
            }

            public void setCorp_trade(int corp_trade) {
                this.corp_trade = corp_trade;
            }

            public String getCorp_trade_name() {
                return corp_trade_name;
            }

            public void setCorp_trade_name(String corp_trade_name) {
                this.corp_trade_name = corp_trade_name;
            }

            public String getHead_pic() {
                return head_pic;
            }

            public void setHead_pic(String head_pic) {
                this.head_pic = head_pic;
            }

            public String getHead_ids() {
                return head_ids;
            }

            public void setHead_ids(String head_ids) {
                this.head_ids = head_ids;
            }

            public String getQrcode_url() {
                return qrcode_url;
            }

            public void setQrcode_url(String qrcode_url) {
                this.qrcode_url = qrcode_url;
            }

            public int getFriend_type() {
                return friend_type;
            }

            public void setFriend_type(int friend_type) {
                this.friend_type = friend_type;
            }

            public int getPrivacy() {
                return privacy;
            }

            public void setPrivacy(int privacy) {
                this.privacy = privacy;
            }

            public int getTotal_dynamic() {
                return total_dynamic;
            }

            public void setTotal_dynamic(int total_dynamic) {
                this.total_dynamic = total_dynamic;
            }

            public int getRelation_number() {
                return relation_number;
            }

            public void setRelation_number(int relation_number) {
                this.relation_number = relation_number;
            }

            public String getImage_ids() {
                return image_ids;
            }

            public void setImage_ids(String image_ids) {
                this.image_ids = image_ids;
            }

            /**
             * The getter returns the stored list itself, not a copy, so callers that add or remove
             * items change this card's data.
             */
            public List<String> getImage_list() {
                return image_list;
            }

            public void setImage_list(List<String> image_list) {
                this.image_list = image_list;
            }

            public List<Integer> getImage_id_list() {
                return image_id_list;
            }

            public void setImage_id_list(List<Integer> image_id_list) {
                this.image_id_list = image_id_list;
            }

            public String getVideo_ids() {
                return video_ids;
            }

            public void setVideo_ids(String video_ids) {
                this.video_ids = video_ids;
            }

            public List<String> getVideo_list() {
                return video_list;
            }

            public void setVideo_list(List<String> video_list) {
                this.video_list = video_list;
            }

            public List<Integer> getVideo_id_list() {
                return video_id_list;
            }

            public void setVideo_id_list(List<Integer> video_id_list) {
                this.video_id_list = video_id_list;
            }

            public List<Video> getImage_list_obj() {
                return image_list_obj;
            }

            public void setImage_list_obj(List<Video> image_list_obj) {
                this.image_list_obj = image_list_obj;
            }

            public List<Video> getVideo_list_obj() {
                return video_list_obj;
            }

            public void setVideo_list_obj(List<Video> video_list_obj) {
                this.video_list_obj = video_list_obj;
            }

            public TemplatInfoBean getTemplate_info() {
                return template_info;
            }

            public void setTemplate_info(TemplatInfoBean template_info) {
                this.template_info = template_info;
            }

            /**
             * This class lacks selected_image and qrcode_image, and no conversion to or from
             * CardTemplate.DataBean.ListBean exists in these classes, so moving values between
             * them means setting each shared field by hand.
             */
            public static class TemplatInfoBean implements Serializable {

                /**
                 * template_id starts at 0, the int default, so an unset template cannot be told
                 * apart from an id of 0.
                 */
                public int template_id;
                public String background_image;
                public String card_background_image;
                /**
                 * The three font colours are kept as Strings with no format check, so whatever
                 * text is set is returned unchanged.
                 */
                public String card_realname_font_color;
                public String card_position_font_color;
                public String card_corp_name_font_color;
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

            /**
             * Holds one media item for both image_list_obj and video_list_obj; id is an int and
             * create_time a long, both 0 until set.
             */
            public static class Video implements Serializable {

                public int id;
                public String path;
                /**
                 * create_time is a long, so it can hold values beyond the int range without
                 * overflow.
                 */
                public long create_time;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getPath() {
                    return path;
                }

                public void setPath(String path) {
                    this.path = path;
                }

                public long getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(long create_time) {
                    this.create_time = create_time;
                }
            }
        }

        /**
         * The sharing values are all Strings and all start null; none is filled from info, so
         * info.realname and share_real_name can differ.
         */
        public static class ShareBean implements Serializable {

            public String share_real_name;
            public String share_title;
            public String share_describe;
            public String share_image;
            public String share_url;
            /**
             * share_wx_app_id, share_wx_url and share_wx_image are a separate set of values from
             * share_url and share_image; nothing here falls back from one set to the other when a
             * field is null.
             */
            public String share_wx_app_id;
            public String share_wx_url;
            /**
             * share_qr_code_url is its own field, distinct from info.qrcode_url, and neither is
             * copied into the other here.
             */
            public String share_qr_code_url;
            public String share_wx_image;

            public String getShare_real_name() {
                return share_real_name;
            }

            public void setShare_real_name(String share_real_name) {
                this.share_real_name = share_real_name;
            }

            public String getShare_title() {
                return share_title;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public String getShare_describe() {
                return share_describe;
            }

            public void setShare_describe(String share_describe) {
                this.share_describe = share_describe;
            }

            public String getShare_image() {
                return share_image;
            }

            public void setShare_image(String share_image) {
                this.share_image = share_image;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getShare_wx_app_id() {
                return share_wx_app_id;
            }

            public void setShare_wx_app_id(String share_wx_app_id) {
                this.share_wx_app_id = share_wx_app_id;
            }

            public String getShare_wx_url() {
                return share_wx_url;
            }

            public void setShare_wx_url(String share_wx_url) {
                this.share_wx_url = share_wx_url;
            }

            public String getShare_qr_code_url() {
                return share_qr_code_url;
            }

            public void setShare_qr_code_url(String share_qr_code_url) {
                this.share_qr_code_url = share_qr_code_url;
            }

            public String getShare_wx_image() {
                return share_wx_image;
            }

            public void setShare_wx_image(String share_wx_image) {
                this.share_wx_image = share_wx_image;
            }
        }
    }
}
