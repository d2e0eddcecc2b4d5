/*
 * Holds the VIP tiers as one ResultData with a list of Level entries, each a name, a price and a
 * description, all kept as Strings without checks.
 */
package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * VIP 等级价格表: level 每档 key 名称, value 价格(分), desc 说明(**** 分段)
 */
public class VIPEntity extends ParentDoamin {

    private ResultData data;

    public ResultData getData() {
        return data;
    }

    public void setData(ResultData data) {
        this.data = data;
    }

    public static class ResultData implements Serializable {

        private List<Level> level;

        public List<Level> getLevel() {
            return level;
        }

        public void setLevel(List<Level> level) {
            this.level = level;
        }

        public static class Level implements Serializable {

            private String key;
            /**
             * The price is text, so arithmetic needs parsing: for example "9900" parses to 9900
             * fen, which is 99.00 yuan.
             */
            private String value;
            /**
             * String.split takes a regex, so splitting on the four asterisks needs them escaped,
             * as "\\*\\*\\*\\*".
             */
            private String desc;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
