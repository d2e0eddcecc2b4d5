/*
 * Wraps a response whose data holds two int counts, line_sum and fans_count. These are the same
 * two fields MemberRequestEntity.ResultEntity carries, without its avatar list, and both read 0
 * when unset.
 */
package com.beldano.liveshow.ui.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;
public class LiveOnLineEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int line_sum;
        private int fans_count;

        public int getLine_sum() {
            return line_sum;
        }

        public void setLine_sum(int line_sum) {
            this.line_sum = line_sum;
        }

        public int getFans_count() {
            return fans_count;
        }

        public void setFans_count(int fans_count) {
            this.fans_count = fans_count;
        }
    }
}
