/*
 * Wraps the details of a last live broadcast in one LastLiveInfo held as data.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 *
 * 最后一次的 直播记录
 */
public class LastLiveInfoBeen extends ParentDoamin implements Serializable{



    private LastLiveInfo data;

    public LastLiveInfo getData() {
        return data;
    }

    public void setData(LastLiveInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LiveCoverBeen{" +
                "data=" + data +
                '}';
    }

    /**
     * Because this is a non-static inner class, each LastLiveInfo needs an enclosing instance to
     * be created, and serializing it also writes that outer object.
     */
    public class LastLiveInfo implements Serializable{

        public String profile;
        public String cat_name;
        public String title;
        public String thumb_path;
        public long cat_id;
        public long thumb;
        public String desc;
        public String enter_pwd;
    }
}
