/*
 * Carries call permission details in a nested Data: a call status code, begin and end times, an
 * end value and a phone flag, each read and written through plain accessors.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 *
 * 开通权限
 */

public class CheckVoipObj extends ParentDoamin implements Serializable {

    /**
     * Fixing this value keeps the serialized form stable when the class body changes; editing it
     * makes earlier serialized copies fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 6422855971228492612L;

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 2107674207849761272L;
        /**
         * 0群主或管理员发起视频  1联系人视频 2群视频
         */
        private int call_status;
        /**
         * Begin and end are plain ints, and nothing here checks that begin comes before end.
         */
        private int voip_time_begin;
        private int voip_time_end;
        private int voip_end;
        /**
         * Starts at 1 for a Data built by its constructor, while the other int fields start at 0.
         */
        private  int is_voip_phone=1;

        public int getCall_status() {
            return call_status;
        }

        public void setCall_status(int call_status) {
            this.call_status = call_status;
        }

        public int getVoip_time_begin() {
            return voip_time_begin;
        }

        public void setVoip_time_begin(int voip_time_begin) {
            this.voip_time_begin = voip_time_begin;
        }

        public int getVoip_time_end() {
            return voip_time_end;
        }

        public void setVoip_time_end(int voip_time_end) {
            this.voip_time_end = voip_time_end;
        }

        public int getIs_voip_phone() {
            return is_voip_phone;
        }

        public void setIs_voip_phone(int is_voip_phone) {
            this.is_voip_phone = is_voip_phone;
        }

        public int getVoip_end() {
            return voip_end;
        }

        public void setVoip_end(int voip_end) {
            this.voip_end = voip_end;
        }
    }
}
