/*
 * Describes one post in full: author, text, media and image URL arrays, location, counters, praise
 * state, the circles it belongs to and its comment list. A forwarded post keeps the post it
 * forwards in forward_original, an object of this same class, so a chain of forwards nests one
 * level per forward. The class only holds values, and its getters return the stored arrays and
 * lists themselves.
 */
package com.beldano.hznt.domain.contacts;

import java.util.List;

public class DynamicDetail {

    public int dynamic_id;// 动态ID；
    /**
     * Nothing here ties dynamic_type to forward_original. A type 2 post can still have
     * forward_original null, so readers should check both.
     */
    public int dynamic_type;// 动态类型 1普通 2转发；
    public long create_time;// 动态创建时间
    public List<CircleInfo> circle ;// 圈子信息
    /**
     * Has the same type as this class, so the original can carry its own forward_original. The
     * default is null.
     */
    public DynamicDetail forward_original ;// 原文
    /**
     * Coordinates are strings and need parsing before they can be used as numbers.
     */
    public String longitude;// 经度
    public String latitude;// 纬度
    public String location;// 发布位置；为空时前端可不显示；
    public int release_type;// 发布类型 1普通 2悬赏 3转换；
    /**
     * These arrays default to null rather than empty, so a post with no media or images may have
     * null here.
     */
    public String[] media_list;// 语音列表；音频文件URl地址；
    public String[] image_list;// 图片列表；图片文件Url地址；
    public String content;// 动态内容
    public int total_discuss;// 评论数
    public int total_praise;// 点赞数
    public int forward_number;// 转发数
    public boolean self_praise;// 自己是否点赞
    public DynamicUser user;// 评论用户信息
    /**
     * Holds avatar strings rather than user objects.
     */
    public String[] praise_user_list;// 点赞用户的头像
    /**
     * Starts null. getDiscuss_list returns this list itself, so edits made through it change this
     * post's list.
     */
    public List<Discuss> discuss_list;// 评论列表
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<CircleInfo> getCircle() {
        return circle;
    }

    public void setCircle(List<CircleInfo> circle) {
        this.circle = circle;
    }

    public DynamicDetail getForward_original() {
        return forward_original;
    }

    public void setForward_original(DynamicDetail forward_original) {
        this.forward_original = forward_original;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public List<Discuss> getDiscuss_list() {
        return discuss_list;
    }

    public void setDiscuss_list(List<Discuss> discuss_list) {
        this.discuss_list = discuss_list;
    }

    public int getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(int dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public int getDynamic_type() {
        return dynamic_type;
    }

    public void setDynamic_type(int dynamic_type) {
        this.dynamic_type = dynamic_type;
    }

    public int getRelease_type() {
        return release_type;
    }

    public void setRelease_type(int release_type) {
        this.release_type = release_type;
    }

    /**
     * Returns the array itself, so writing into it changes this object's contents.
     */
    public String[] getMedia_list() {
        return media_list;
    }

    public void setMedia_list(String[] media_list) {
        this.media_list = media_list;
    }

    public String[] getImage_list() {
        return image_list;
    }

    public void setImage_list(String[] image_list) {
        this.image_list = image_list;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTotal_discuss() {
        return total_discuss;
    }

    public void setTotal_discuss(int total_discuss) {
        this.total_discuss = total_discuss;
    }

    public int getTotal_praise() {
        return total_praise;
    }

    public void setTotal_praise(int total_praise) {
        this.total_praise = total_praise;
    }

    public int getForward_number() {
        return forward_number;
    }

    public void setForward_number(int forward_number) {
        this.forward_number = forward_number;
    }

    public boolean isSelf_praise() {
        return self_praise;
    }

    public void setSelf_praise(boolean self_praise) {
        this.self_praise = self_praise;
    }

    public DynamicUser getUser() {
        return user;
    }

    public void setUser(DynamicUser user) {
        this.user = user;
    }

    public String[] getPraise_user_list() {
        return praise_user_list;
    }

    public void setPraise_user_list(String[] praise_user_list) {
        this.praise_user_list = praise_user_list;
    }
}
