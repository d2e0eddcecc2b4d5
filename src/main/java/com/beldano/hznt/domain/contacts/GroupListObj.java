/*
 * Holds a server list of circles as nested beans: the outer object, which extends ParentDoamin,
 * keeps one GroupList in data, and that keeps a List of GroupContent entries. Each level has
 * public fields plus matching getters and setters, and none of them checks or copies what it is
 * given. A caller reads data, then getList(), then each entry, and must test for null at each step
 * because nothing is set by default.
 */
package com.beldano.hznt.domain.contacts;

import com.beldano.hznt.domain.ParentDoamin;

import java.io.Serializable;
import java.util.List;

public class GroupListObj extends ParentDoamin implements Serializable{

    public GroupList data;

    public GroupList getData() {
        return data;
    }

    public void setData(GroupList data) {
        this.data = data;
    }

    /**
     * GroupList and GroupContent are inner, not static nested, classes, so a GroupList can only be
     * made through an existing GroupListObj instance, and a GroupContent only through a GroupList.
     */
    public class GroupList{

        /**
         * Stays null until set; the setter stores the caller's list itself, so later changes to
         * that list show here.
         */
        public List<GroupContent> list;

        public List<GroupContent> getList() {
            return list;
        }

        public void setList(List<GroupContent> list) {
            this.list = list;
        }


        public class GroupContent{

            /**
             * Unset numbers read 0, strings null and self_join false, so a missing value cannot be
             * told apart from a real zero or false.
             */
            public int circle_id;
            public String circle_name;
            public String circle_image;
            public int join_number;
            public int total_dynamic;
            public String circle_notice;
            public int new_dynamic;
            public boolean self_join;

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

            public String getCircle_image() {
                return circle_image;
            }

            public void setCircle_image(String circle_image) {
                this.circle_image = circle_image;
            }

            public int getJoin_number() {
                return join_number;
            }

            public void setJoin_number(int join_number) {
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

            public boolean isSelf_join() {
                return self_join;
            }

            public void setSelf_join(boolean self_join) {
                this.self_join = self_join;
            }

            public int getNew_dynamic() {
                return new_dynamic;
            }

            public void setNew_dynamic(int new_dynamic) {
                this.new_dynamic = new_dynamic;
            }
        }

    }

}
