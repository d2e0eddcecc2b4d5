/*
 * Models a live center page: DataBean gathers a user's profile in UserInfoBean, a level in
 * LevelBean, and counters for follows, media, goods, goods money and fans. Every member is a
 * private field behind a getter and setter that store and return values as given, with no
 * validation or copying. Nested objects are returned by reference, so edits made through them show
 * up in the enclosing DataBean.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 *
 * 直播中心
 */

public class LiveCenterBeen extends ParentDoamin implements Serializable {


    /**
     * Null until setData runs; callers reading getData().getUser_info() must check both levels for
     * null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the counts as int, so each starts at 0 and stays 0 when never set, which cannot be
     * told apart from a real zero.
     */
    public static class DataBean implements Serializable {

        private UserInfoBean user_info;
        private int  follow;
        private int media_num;

        /**
         * level : {"cur_experience":8990,"cur_user_lv":0,"next_experience":10000}
         */

        private LevelBean level;
        private int goods;
        private int goods_money;
        private int my_fans;


        /**
         * Returns the held UserInfoBean itself, or null if none was set.
         */
        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }


        public int getMy_fans() {
            return my_fans;
        }

        /**
         * Stores any int without a range check, so negative fan counts pass through unchanged.
         */
        public void setMy_fans(int my_fans) {
            this.my_fans = my_fans;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getGoods() {
            return goods;
        }

        public void setGoods(int goods) {
            this.goods = goods;
        }


        /**
         * Goods money is an int, so no fractional amount can be held here, unlike the float
         * amounts in GiftRecord.
         */
        public int getGoods_money() {
            return goods_money;
        }

        public void setGoods_money(int goods_money) {
            this.goods_money = goods_money;
        }

        /**
         * Returns the held LevelBean by reference, or null until setLevel runs.
         */
        public LevelBean getLevel() {
            return level;
        }

        public void setLevel(LevelBean level) {
            this.level = level;
        }

        public int getMedia_num() {
            return media_num;
        }

        public void setMedia_num(int media_num) {
            this.media_num = media_num;
        }

        /**
         * Keeps cur_experience as a String while next_experience is an int, so comparing them
         * first needs a parse of the former, and that parse fails with NumberFormatException on
         * non-numeric text.
         */
        public static class LevelBean implements Serializable {
            /**
             * cur_experience : 8990
             * cur_user_lv : 0
             * next_experience : 10000
             */

            private String cur_experience;
            /**
             * An unset level reads as 0, the same as a real level 0.
             */
            private int cur_user_lv;
            private int next_experience;

            /**
             * Returns the text as given, which may be null.
             */
            public String getCur_experience() {
                return cur_experience;
            }

            public void setCur_experience(String cur_experience) {
                this.cur_experience = cur_experience;
            }

            public int getCur_user_lv() {
                return cur_user_lv;
            }

            public void setCur_user_lv(int cur_user_lv) {
                this.cur_user_lv = cur_user_lv;
            }

            public int getNext_experience() {
                return next_experience;
            }

            public void setNext_experience(int next_experience) {
                this.next_experience = next_experience;
            }
        }

        /**
         * Holds a user profile in one flat record: identity, contact, company, money, VIP, live
         * and call fields, with image ids kept beside their path strings.
         */
        public static class UserInfoBean implements Serializable {

            private int realname_validated;
            /**
             * The live times are long, while voip_begin, voip_end, vip_end and birthday are int,
             * so the two groups differ in range; int tops out at 2,147,483,647.
             */
            private long live_begin;
            private long live_end;
            private int be_nearby;
            private String rong_id;
            private int blog_bg;
            private int online_status;
            private String voip_id;
            private int voip_begin;
            private int voip_end;
            private int sex;
            private String nickname;
            /**
             * head_pic and blog_bg are int ids beside the head_pic_path and blog_bg_path strings,
             * and setting one of a pair does not update the other.
             */
            private int head_pic;
            private String realname;
            private String username;
            private String corp_address;
            private int user_id;
            private int is_teacher;
            private String corp_name;
            private int money_coin;
            private int money;
            private int birthday;
            private int vip_end;
            private int live_status;
            private String head_pic_path;
            private String mobile;
            private String blog_bg_path;
            private int card_finish_ratio;
            private String email;
            private int can_live;
            private String desc;
            private int vip_level;
            private String position;

            public long getLive_begin() {
                return live_begin;
            }

            public void setLive_begin(long live_begin) {
                this.live_begin = live_begin;
            }

            public long getLive_end() {
                return live_end;
            }

            public void setLive_end(long live_end) {
                this.live_end = live_end;
            }

            /**
             * Returns the flag as a raw int; nothing here limits it to 0 or 1.
             */
            public int getIs_teacher() {
                return is_teacher;
            }

            public void setIs_teacher(int is_teacher) {
                this.is_teacher = is_teacher;
            }

            /**
             * user_id is an int here, while LiveRelatedCourse keeps user_id as a long, so a value
             * above 2,147,483,647 from there would need a narrowing cast that changes it.
             */
            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            /**
             * Returns the stored string, or null when unset; no trimming or formatting is applied.
             */
            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            /**
             * The mobile number is kept as text, so leading zeros and plus signs stay as given.
             */
            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            /**
             * Returns the validation state as a raw int, with no named constants for it here.
             */
            public int getRealname_validated() {
                return realname_validated;
            }

            public void setRealname_validated(int realname_validated) {
                this.realname_validated = realname_validated;
            }

            /**
             * Sex is a raw int code whose values are not defined in this class.
             */
            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            /**
             * Birthday is a plain int, and no format is enforced here.
             */
            public int getBirthday() {
                return birthday;
            }

            public void setBirthday(int birthday) {
                this.birthday = birthday;
            }

            public int getHead_pic() {
                return head_pic;
            }

            public void setHead_pic(int head_pic) {
                this.head_pic = head_pic;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getBe_nearby() {
                return be_nearby;
            }

            public void setBe_nearby(int be_nearby) {
                this.be_nearby = be_nearby;
            }

            public String getRong_id() {
                return rong_id;
            }

            public void setRong_id(String rong_id) {
                this.rong_id = rong_id;
            }

            public int getBlog_bg() {
                return blog_bg;
            }

            public void setBlog_bg(int blog_bg) {
                this.blog_bg = blog_bg;
            }

            /**
             * money and money_coin are separate int balances, and setting one leaves the other
             * unchanged.
             */
            public int getMoney() {
                return money;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public int getMoney_coin() {
                return money_coin;
            }

            public void setMoney_coin(int money_coin) {
                this.money_coin = money_coin;
            }

            /**
             * vip_level and vip_end are set independently, so a level can be held alongside any
             * vip_end value, including 0.
             */
            public int getVip_level() {
                return vip_level;
            }

            public void setVip_level(int vip_level) {
                this.vip_level = vip_level;
            }

            public int getVip_end() {
                return vip_end;
            }

            public void setVip_end(int vip_end) {
                this.vip_end = vip_end;
            }

            /**
             * can_live and live_status are separate ints, and the class does not tie one to the
             * other.
             */
            public int getCan_live() {
                return can_live;
            }

            public void setCan_live(int can_live) {
                this.can_live = can_live;
            }

            public int getLive_status() {
                return live_status;
            }

            public void setLive_status(int live_status) {
                this.live_status = live_status;
            }

            /**
             * online_status is a raw int code with no range check.
             */
            public int getOnline_status() {
                return online_status;
            }

            public void setOnline_status(int online_status) {
                this.online_status = online_status;
            }

            public String getVoip_id() {
                return voip_id;
            }

            public void setVoip_id(String voip_id) {
                this.voip_id = voip_id;
            }

            /**
             * voip_begin and voip_end are independent, and nothing checks that begin is not after
             * end.
             */
            public int getVoip_begin() {
                return voip_begin;
            }

            public void setVoip_begin(int voip_begin) {
                this.voip_begin = voip_begin;
            }

            public int getVoip_end() {
                return voip_end;
            }

            public void setVoip_end(int voip_end) {
                this.voip_end = voip_end;
            }

            public String getBlog_bg_path() {
                return blog_bg_path;
            }

            public void setBlog_bg_path(String blog_bg_path) {
                this.blog_bg_path = blog_bg_path;
            }

            public String getHead_pic_path() {
                return head_pic_path;
            }

            public void setHead_pic_path(String head_pic_path) {
                this.head_pic_path = head_pic_path;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getCorp_name() {
                return corp_name;
            }

            public void setCorp_name(String corp_name) {
                this.corp_name = corp_name;
            }

            public String getCorp_address() {
                return corp_address;
            }

            public void setCorp_address(String corp_address) {
                this.corp_address = corp_address;
            }

            /**
             * Holds only whole numbers, so a fractional ratio must be rounded or scaled before it
             * is set.
             */
            public int getCard_finish_ratio() {
                return card_finish_ratio;
            }

            public void setCard_finish_ratio(int card_finish_ratio) {
                this.card_finish_ratio = card_finish_ratio;
            }
        }
    }
}
