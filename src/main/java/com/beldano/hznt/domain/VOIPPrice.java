/*
 * Holds a list of named price points, each with a key, a display name and an integer amount.
 */
package com.beldano.hznt.domain;

import java.util.List;

public class VOIPPrice extends ParentDoamin {

    public List<Data> data;

    public static class Data {

        public String point_key;
        public String point_name;
        public int point_account;
    }
}
