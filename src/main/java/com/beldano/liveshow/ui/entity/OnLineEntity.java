/*
 * Wraps a response whose data holds a single is_leave value, kept as a String rather than a
 * boolean, so it is compared as text; data is null until set.
 */
package com.beldano.liveshow.ui.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;
public class OnLineEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String is_leave;

        public String getIs_leave() {
            return is_leave;
        }

        public void setIs_leave(String is_leave) {
            this.is_leave = is_leave;
        }
    }
}
