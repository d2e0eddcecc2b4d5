/*
 * Plain data holder that maps a phone contact to a server-side user and card. It is filled either
 * field by field through setters or all at once through the full constructor.
 */
package com.beldano.myutil.db.entity;

/**
 * 通讯录联系人在服务器上对应的用户和名片（greenDAO 实体，表 CONTACT_DATA）
 */
public class ContactData {

    /**
     * Boxed Long, so it is null on an object built with the no-arg constructor.
     */
    private Long id;
    private String mobile;//手机号
    /**
     * Stored as a primitive int, so an object made by the no-arg constructor already reads 0 here.
     */
    private int user_id;//对应用户id，0 表示未注册
    /**
     * A String here, while UserInfo keeps its own card_id as an int.
     */
    private String card_id;//名片id
    /**
     * An int flag rather than a boolean; this class never sets or checks its values.
     */
    private int is_collect;//是否已收藏名片
    private String realname;//真实姓名
    private String position;//职位
    private String head_pic_path;//头像路径

    /**
     * Takes every field in declaration order, from id to head_pic_path.
     */
    public ContactData(Long id, String mobile, int user_id, String card_id, int is_collect, String realname, String position, String head_pic_path) {
        this.id = id;
        this.mobile = mobile;
        this.user_id = user_id;
        this.card_id = card_id;
        this.is_collect = is_collect;
        this.realname = realname;
        this.position = position;
        this.head_pic_path = head_pic_path;
    }

    public ContactData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getUser_id() {
        return this.user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getCard_id() {
        return this.card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public int getIs_collect() {
        return this.is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public String getRealname() {
        return this.realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPosition() {
        return this.position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getHead_pic_path() {
        return this.head_pic_path;
    }

    public void setHead_pic_path(String head_pic_path) {
        this.head_pic_path = head_pic_path;
    }
}
