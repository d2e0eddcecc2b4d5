/*
 * Holds a cost in xh_hd and an is_enough flag under data; both are ints that read 0 when unset, so
 * read them only after checking that getData() is not null.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 推荐需要的汇豆数; is_enough 0 表示余额不足
 */
public class RecomResNeedNumObj extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public int xh_hd;
        public int is_enough;

        public int getXh_hd() {
            return xh_hd;
        }

        public void setXh_hd(int xh_hd) {
            this.xh_hd = xh_hd;
        }

        public int getIs_enough() {
            return is_enough;
        }

        public void setIs_enough(int is_enough) {
            this.is_enough = is_enough;
        }
    }
}
