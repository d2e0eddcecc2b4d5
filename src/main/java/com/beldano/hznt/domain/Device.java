/*
 * Lists devices, each with a numeric id, a device id, name and type strings, and a long last login
 * time.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

public class Device extends ParentDoamin implements Serializable {

    public List<DataEntity> data;

    public static class DataEntity  implements Serializable{
        public int id;
        public String drives_id;
        public String drives_name;
        public String drives_type;
        public long last_login_time;
    }
}
