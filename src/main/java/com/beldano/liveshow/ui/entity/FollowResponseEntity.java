/*
 * Wraps a response whose data holds a single rela value, kept as a String and not parsed to a
 * number here; data is null until set.
 */
package com.beldano.liveshow.ui.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;
public class FollowResponseEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String rela;

        public String getRela() {
            return rela;
        }

        public void setRela(String rela) {
            this.rela = rela;
        }
    }
}
