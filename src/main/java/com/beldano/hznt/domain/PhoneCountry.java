/*
 * Dialing-code lookup grouped by initial: DataBean holds a list of ListBean groups, each with an
 * initials key and its SubBean entries of country name and code. Callers walk data.list, then each
 * group's sub list; any level can be null when not set. Every nested type is Serializable, so the
 * whole tree serializes together.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 国家/地区电话区号, 按首字母分组
 */
public class PhoneCountry extends ParentDoamin implements Serializable {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            /**
             * A String, so a group key is not limited to one character.
             */
            public String initials;
            public List<SubBean> sub;

            public String getInitials() {
                return initials;
            }

            public void setInitials(String initials) {
                this.initials = initials;
            }

            public List<SubBean> getSub() {
                return sub;
            }

            public void setSub(List<SubBean> sub) {
                this.sub = sub;
            }

            public static class SubBean implements Serializable {

                public String country_name;
                /**
                 * A String, so a value with a leading '+' or zero keeps its exact form.
                 */
                public String code;

                public String getCountry_name() {
                    return country_name;
                }

                public void setCountry_name(String country_name) {
                    this.country_name = country_name;
                }

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }
            }
        }
    }
}
