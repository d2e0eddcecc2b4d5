/*
 * Holds a list of name and phone pairs; it does not extend ParentDoamin, and data is the list
 * itself rather than a wrapper object.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 本机通讯录
 */
public class PhoneBook implements Serializable {

    public List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public String name;
        /**
         * A String, so leading zeros and symbols such as '+' are kept.
         */
        public String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
