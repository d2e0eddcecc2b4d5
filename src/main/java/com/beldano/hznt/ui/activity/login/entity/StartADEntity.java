/*
 * Holds the reply for the start-page advertisement request: a top-level code and msg, plus a Data
 * object with a count and a list of Ad_list entries, each exposed through getters and setters. The
 * nested static classes mirror the nesting of the sample reply shown in the comments. No field has
 * an initializer, so ints and longs start at 0, and strings, data and ad_list start at null until
 * set.
 */
package com.beldano.hznt.ui.activity.login.entity;

import java.util.List;

/**
 *
 * @info:        获取启动页面广告
 */

public class StartADEntity {

    /**
     * data : {"ad_list":[{"ad_id":9,"seat_id":3,"agent_id":3,"media_type":2,"ad_name":"让梦想更精彩6","ad_link":"http://www.baidu.com","ad_pic":"/d/file/2b/472e/4e9ae262b418d2bbd613a4bfd9ba1fe1.jpg","ad_bgcolor":"","content":"","expcontent":"","start_time":1538323200,"end_time":1538496000,"interval":"","link_man":"张三6","total_click":5,"status":1,"order":0,"target":0,"depiction":"描述6","create_time":1538280635,"delete_time":0,"update_time":1538280635,"seat_name":"首页广告位","ad_width":750,"ad_height":640}],"count":1}
     * code : 200
     * msg : 请求成功
     */

    private Data data;
    /**
     * Status code of the reply; 0 until set.
     */
    private int code;
    private String msg;

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Returns null until setData is called, so callers must check before reading count or ad_list.
     */
    public Data getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Payload wrapper. count is a separate field, and nothing here keeps it equal to
     * ad_list.size().
     */
    public static class Data {
        /**
         * ad_list : [{"ad_id":9,"seat_id":3,"agent_id":3,"media_type":2,"ad_name":"让梦想更精彩6","ad_link":"http://www.baidu.com","ad_pic":"/d/file/2b/472e/4e9ae262b418d2bbd613a4bfd9ba1fe1.jpg","ad_bgcolor":"","content":"","expcontent":"","start_time":1538323200,"end_time":1538496000,"interval":"","link_man":"张三6","total_click":5,"status":1,"order":0,"target":0,"depiction":"描述6","create_time":1538280635,"delete_time":0,"update_time":1538280635,"seat_name":"首页广告位","ad_width":750,"ad_height":640}]
         * count : 1
         */

        private int count;
        /**
         * The setter stores the given reference, so later changes to that list show through
         * getAd_list.
         */
        private List<Ad_list> ad_list;

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public void setAd_list(List<Ad_list> ad_list) {
            this.ad_list = ad_list;
        }

        public List<Ad_list> getAd_list() {
            // Returns the stored list itself, not a copy, or null if it was never set.
            return ad_list;
        }

        /**
         * One ad entry; getters and setters use the snake_case names of the JSON keys.
         */
        public static class Ad_list {
            /**
             * ad_id : 9
             * seat_id : 3
             * agent_id : 3
             * media_type : 2
             * ad_name : 让梦想更精彩6
             * ad_link : http://www.baidu.com
             * ad_pic : /d/file/2b/472e/4e9ae262b418d2bbd613a4bfd9ba1fe1.jpg
             * ad_bgcolor :
             * content :
             * expcontent :
             * start_time : 1538323200
             * end_time : 1538496000
             * interval :
             * link_man : 张三6
             * total_click : 5
             * status : 1
             * order : 0
             * target : 0
             * depiction : 描述6
             * create_time : 1538280635
             * delete_time : 0
             * update_time : 1538280635
             * seat_name : 首页广告位
             * ad_width : 750
             * ad_height : 640
             */

            private int ad_id;
            private int seat_id;
            private int agent_id;
            /**
             * Kept as a raw int, and no constant here names its values.
             */
            private int media_type;
            private String ad_name;
            private String ad_link;
            /**
             * The sample value is a relative path with no scheme or host.
             */
            private String ad_pic;
            /**
             * Strings such as this one may be empty rather than null, as they are in the sample.
             */
            private String ad_bgcolor;
            private String content;
            private String expcontent;
            /**
             * Stored as int. The sample values 1538323200 and 1538496000 are below
             * Integer.MAX_VALUE (2147483647); a value above that cannot be held here.
             */
            private int start_time;
            private int end_time;
            /**
             * A String field; the sample sends an empty string.
             */
            private String interval;
            private String link_man;
            /**
             * link_email and link_phone have no key in the sample listing above, so they stay null
             * unless something sets them.
             */
            private String link_email;
            private String link_phone;
            private int total_click;
            private int status;
            private int order;
            private int target;
            private String depiction;
            /**
             * The only long among the time fields. delete_time and update_time are int, so
             * setCreate_time and setUpdate_time take different types.
             */
            private long create_time;
            private int delete_time;
            private int update_time;
            private String seat_name;
            /**
             * Sample values for width and height are 750 and 640. A caller can scale from their
             * ratio; for example, a width of 375 gives a height of 375 * 640 / 750 = 320.
             */
            private int ad_width;
            private int ad_height;

            public void setAd_id(int ad_id) {
                this.ad_id = ad_id;
            }

            public int getAd_id() {
                return ad_id;
            }

            public void setSeat_id(int seat_id) {
                this.seat_id = seat_id;
            }

            public int getSeat_id() {
                return seat_id;
            }

            public void setAgent_id(int agent_id) {
                this.agent_id = agent_id;
            }

            public int getAgent_id() {
                return agent_id;
            }

            public void setMedia_type(int media_type) {
                this.media_type = media_type;
            }

            public int getMedia_type() {
                return media_type;
            }

            public void setAd_name(String ad_name) {
                this.ad_name = ad_name;
            }

            public String getAd_name() {
                return ad_name;
            }

            public void setAd_link(String ad_link) {
                this.ad_link = ad_link;
            }

            public String getAd_link() {
                return ad_link;
            }

            public void setAd_pic(String ad_pic) {
                this.ad_pic = ad_pic;
            }

            public String getAd_pic() {
                return ad_pic;
            }

            public void setAd_bgcolor(String ad_bgcolor) {
                this.ad_bgcolor = ad_bgcolor;
            }

            public String getAd_bgcolor() {
                return ad_bgcolor;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getContent() {
                return content;
            }

            public void setExpcontent(String expcontent) {
                this.expcontent = expcontent;
            }

            public String getExpcontent() {
                return expcontent;
            }

            public void setStart_time(int start_time) {
                this.start_time = start_time;
            }

            /**
             * Returns the int as stored, so widen it to long before multiplying; for example,
             * 1538323200 * 1000 overflows int.
             */
            public int getStart_time() {
                return start_time;
            }

            public void setEnd_time(int end_time) {
                this.end_time = end_time;
            }

            public int getEnd_time() {
                return end_time;
            }

            public void setInterval(String interval) {
                this.interval = interval;
            }

            public String getInterval() {
                return interval;
            }

            public void setLink_man(String link_man) {
                this.link_man = link_man;
            }

            public String getLink_man() {
                return link_man;
            }

            public void setLink_email(String link_email) {
                this.link_email = link_email;
            }

            public String getLink_email() {
                return link_email;
            }

            public void setLink_phone(String link_phone) {
                this.link_phone = link_phone;
            }

            public String getLink_phone() {
                return link_phone;
            }

            public void setTotal_click(int total_click) {
                this.total_click = total_click;
            }

            public int getTotal_click() {
                return total_click;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getStatus() {
                return status;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public int getOrder() {
                return order;
            }

            public void setTarget(int target) {
                this.target = target;
            }

            public int getTarget() {
                return target;
            }

            public void setDepiction(String depiction) {
                this.depiction = depiction;
            }

            public String getDepiction() {
                return depiction;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public long getCreate_time() {
                // Returns long, so it needs no widening, unlike getStart_time and getUpdate_time.
                return create_time;
            }

            public void setDelete_time(int delete_time) {
                this.delete_time = delete_time;
            }

            public int getDelete_time() {
                return delete_time;
            }

            public void setUpdate_time(int update_time) {
                this.update_time = update_time;
            }

            public int getUpdate_time() {
                return update_time;
            }

            public void setSeat_name(String seat_name) {
                this.seat_name = seat_name;
            }

            public String getSeat_name() {
                return seat_name;
            }

            public void setAd_width(int ad_width) {
                this.ad_width = ad_width;
            }

            public int getAd_width() {
                return ad_width;
            }

            public void setAd_height(int ad_height) {
                this.ad_height = ad_height;
            }

            public int getAd_height() {
                // Returns 0 until set, so integer division by it before then throws
                // ArithmeticException.
                return ad_height;
            }
        }
    }
}
