/*
 * Holds one ShareDataBean in data on top of ParentDoamin; the accessors read and replace that
 * reference without copying it.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

public class ActiveShareObj extends ParentDoamin implements Serializable {

    private static final long serialVersionUID = 5225900074114201954L;

    private ShareDataBean data;

    public ShareDataBean getData() {
        return data;
    }

    public void setData(ShareDataBean data) {
        this.data = data;
    }
}
