/*
 * Serializable holder for one section, kept in public fields; begin_time is a long, and
 * begin_time_text is kept beside it as a String.
 */
package com.beldano.hznt.ui.activity.live.bean;

import java.io.Serializable;

public class Section implements Serializable {

    public String title;

    public String desc;

    public String record_url;

    public long begin_time;

    public int section_id;

    public int rec_id;

    public String begin_time_text;

    public String media_name;

    public int section_num;

    public String media_list;
}
