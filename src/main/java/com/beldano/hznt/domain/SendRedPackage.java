/*
 * Carries the id of a created red packet under data; redpacket_id reads 0 when unset, so check
 * getData() for null before relying on a 0.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 发红包成功后返回的红包编号
 */
public class SendRedPackage extends ParentDoamin implements Serializable {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public int redpacket_id;

        public int getRedpacket_id() {
            return redpacket_id;
        }

        public void setRedpacket_id(int redpacket_id) {
            this.redpacket_id = redpacket_id;
        }
    }
}
