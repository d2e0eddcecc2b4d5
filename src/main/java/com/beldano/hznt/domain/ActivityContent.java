/*
 * Carries a list of activity entries, each with name, description, image and link strings, an int
 * status code, and start and end times held as int.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 活动中心
 */

public class ActivityContent extends ParentDoamin implements Serializable {


    public List<DataEntity> data;

    public static class DataEntity {


        public String desc;

        public int active_id;

        public String name;

        public String active_img;

        public String active_url;

        public int status;


        public int start_time;

        public int end_time;
    }
}
