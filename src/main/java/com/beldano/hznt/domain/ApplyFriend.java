package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 查询与某人的好友关系: data.rela 1 表示已是好友
 */
public class ApplyFriend extends ParentDoamin implements Serializable {

    public DataResult data;

    public DataResult getData() {
        return data;
    }

    public void setData(DataResult data) {
        this.data = data;
    }

    public static class DataResult implements Serializable {

        public int rela;

        public int getRela() {
            return rela;
        }

        public void setRela(int rela) {
            this.rela = rela;
        }
    }
}
