/*
 * Wraps a count and a list of AdList entries describing permission items, each with seat, ad and
 * media ids, a status, text fields, a picture string and a link string.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

public class LivePowerBeen extends ParentDoamin implements Serializable {

    /**
     * data : {"count":13,"ad_list":[{"seat_name":"授课权限","status":1,"content":"语音视频授课、获取打赏、必享收益；","expcontent":"申请原因","depiction":"开启直播，成为认证大咖","ad_id":13,"media_type":1,"seat_id":1,"ad_name":"大咖认证","ad_pic":"18","ad_link":"advanture://toShenQingDaKa"}]}
     */

    private Data data;

    /**
     * Returns null until setData runs.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable{
        /**
         * count : 13
         * ad_list : [{"seat_name":"授课权限","status":1,"content":"语音视频授课、获取打赏、必享收益；","expcontent":"申请原因","depiction":"开启直播，成为认证大咖","ad_id":13,"media_type":1,"seat_id":1,"ad_name":"大咖认证","ad_pic":"18","ad_link":"advanture://toShenQingDaKa"}]
         */

        public int count;
        /**
         * count is stored apart from ad_list, so it need not equal ad_list.size(); the sample
         * above gives a count of 13 with one entry.
         */
        public List<AdList> ad_list;
    }


    public static class AdList implements Serializable{
        /**
         * seat_name : 授课权限
         * status : 1
         * content : 语音视频授课、获取打赏、必享收益；
         * expcontent : 申请原因
         * depiction : 开启直播，成为认证大咖
         * ad_id : 13
         * media_type : 1
         * seat_id : 1
         * ad_name : 大咖认证
         * ad_pic : 18
         * ad_link : advanture://toShenQingDaKa
         */

        public String seat_name;
        public int status;
        public String content;
        public String expcontent;
        public String depiction;
        public int ad_id;
        public int media_type;
        public int seat_id;
        public String ad_name;
        /**
         * ad_pic is a String even though the sample value is numeric, so callers wanting a number
         * must parse it.
         */
        public String ad_pic;
        public String ad_link;
    }
}
