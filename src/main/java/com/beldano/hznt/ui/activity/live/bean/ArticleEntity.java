/*
 * Serializable holder for an article record whose data sits entirely in public fields that are set
 * and read directly, with no methods or checks; create_time is a long while the other time fields
 * are ints.
 */
package com.beldano.hznt.ui.activity.live.bean;

import java.io.Serializable;

public class ArticleEntity implements Serializable {

    public int article_id;

    public int cat_id;

    public String desc;

    public int status;

    public int type;

    public int virtual_click;

    public String thumb;

    public String cat_name;

    public int delete_time;


    public int is_goods;


    public String article_desc;


    public String title;

    public int total_click;

    public String image_list;

    public long create_time;

    public int update_time;

    public int expireat_time;
}
