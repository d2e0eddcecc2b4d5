/*
 * Serializable holder for a section's title, record URL, rec_id and section_id, each with a getter
 * and a setter. The fields are public too, so code can bypass the accessors.
 */
package com.beldano.hznt.ui.activity.live.bean;

import java.io.Serializable;

public class VideoSection implements Serializable{
    public String title;
    public String record_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecord_url() {
        return record_url;
    }

    public void setRecord_url(String record_url) {
        this.record_url = record_url;
    }

    public int getRec_id() {
        return rec_id;
    }

    public void setRec_id(int rec_id) {
        this.rec_id = rec_id;
    }

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    /**
     * Declared after the accessors that use them, which Java allows for fields.
     */
    public int rec_id;
    public int section_id;
}
