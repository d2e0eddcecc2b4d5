/*
 * Describes one circle: its id, name, image, notice, join count, today's post count and whether
 * the current user has joined it. The fields are public and can also be reached through matching
 * getters and setters, which only read and write them.
 */
package com.beldano.hznt.domain.contacts;

public class CircleInfo {
    public int circle_id;// 圏子ID
    public String circle_name;// 圏子名称
    /**
     * Defaults to false when never set.
     */
    public boolean self_join;// 是否加入
    public String circle_image;// 圏子头像
    /**
     * The join count is held as a String while total_dynamic is an int, so it needs parsing before
     * any arithmetic.
     */
    public String join_number;// 加入人数
    public int total_dynamic;// 今日发表动态数
    public String circle_notice;// 圏子公告


    public boolean isSelf_join() {
        return self_join;
    }

    public void setSelf_join(boolean self_join) {
        this.self_join = self_join;
    }

    public String getCircle_image() {
        return circle_image;
    }

    public void setCircle_image(String circle_image) {
        this.circle_image = circle_image;
    }

    public String getJoin_number() {
        return join_number;
    }

    public void setJoin_number(String join_number) {
        this.join_number = join_number;
    }

    public int getTotal_dynamic() {
        return total_dynamic;
    }

    public void setTotal_dynamic(int total_dynamic) {
        this.total_dynamic = total_dynamic;
    }

    public String getCircle_notice() {
        return circle_notice;
    }

    public void setCircle_notice(String circle_notice) {
        this.circle_notice = circle_notice;
    }

    public int getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(int circle_id) {
        this.circle_id = circle_id;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }
}
