/*
 * Wraps one post's details: data holds a DynamicInfo whose info is the DynamicDetail. DynamicInfo
 * is a non-static inner class, so it is created through an enclosing DynamicDetailObj.
 */
package com.beldano.hznt.domain.contacts;

import com.beldano.hznt.domain.ParentDoamin;

import java.io.Serializable;

public class DynamicDetailObj  extends ParentDoamin implements Serializable {
    public DynamicInfo data;

    public DynamicInfo getData() {
        return data;
    }

    public void setData(DynamicInfo data) {
        this.data = data;
    }

    public class DynamicInfo {
        public DynamicDetail info;

        public DynamicDetail getInfo() {
            return info;
        }

        public void setInfo(DynamicDetail info) {
            this.info = info;
        }
    }

}
