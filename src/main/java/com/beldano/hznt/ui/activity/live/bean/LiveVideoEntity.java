/*
 * Serializable holder for a video or live entry with public fields only, set and read directly. It
 * has no behaviour and does no validation. Prices and the is_ values are plain ints, and
 * create_time is the only long.
 */
package com.beldano.hznt.ui.activity.live.bean;

import java.io.Serializable;

public class LiveVideoEntity implements Serializable {

    public int course_id;

    public int section_id;

    public int cat_id;

    public String desc;

    public int status;

    public int user_id;

    public int total_click;

    public int virtual_click;

    public String thumb;

    public String link;

    public String cat_name;

    public int delete_time;

    public int is_goods;

    public int total_discuss;

    public String title;

    public String username;

    public String nickname;

    public long create_time;

    public int article_id;

    public int total_audience;

    public int user_buyed;

    public int pay_money;

    public int is_full_money;

    public String prebook_time;

    public int type;

    public int is_endlive;

    public int is_hot;
}
