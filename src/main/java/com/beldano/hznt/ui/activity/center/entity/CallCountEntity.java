package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;

/**
 * 通话统计: call_count 通话次数, economize_tel_amt 累计节省的话费(分)
 */
public class CallCountEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private int call_count;
        private long economize_tel_amt;

        public int getCall_count() {
            return call_count;
        }

        public void setCall_count(int call_count) {
            this.call_count = call_count;
        }

        public long getEconomize_tel_amt() {
            return economize_tel_amt;
        }

        public void setEconomize_tel_amt(long economize_tel_amt) {
            this.economize_tel_amt = economize_tel_amt;
        }
    }
}
