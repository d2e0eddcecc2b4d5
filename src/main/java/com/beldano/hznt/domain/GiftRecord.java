/*
 * Wraps a list of payment records, each with float amounts, an order number, a pay status, a user
 * id and a long create time.
 */
package com.beldano.hznt.domain;

import java.util.List;

public class GiftRecord extends ParentDoamin {


    public Data data;

    public static class Data {
        public List<GiftRecordInfo> list;
    }

    public static class GiftRecordInfo {

        public float account;
        public int rechange_id;
        public String remark;
        public int user_id;
        public float brokerage_free;
        public long create_time;
        public int pay_status;
        public String order_no;
    }
}
