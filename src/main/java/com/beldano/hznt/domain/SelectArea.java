package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 选择地区
 */
public class SelectArea extends ParentDoamin implements Serializable {
    private AreaInfo data;

    public AreaInfo getData() {
        return data;
    }

    public void setData(AreaInfo data) {
        this.data = data;
    }

    /**
     * This wrapper declares Serializable, and so does Area.
     */
    public static class AreaInfo implements Serializable{
        public List<Area> area_list;
    }

    /**
     * Serializable, because Java serialization of a non-empty area_list depends on Area being
     * serializable.
     */
    public static class Area implements Serializable{
        public int id;
        public String areaname;
        public String shortname;
    }
}
