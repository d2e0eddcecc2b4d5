/*
 * Holds circle search results as nested beans: the outer ParentDoamin subclass keeps a
 * SearchGroupData in data, which keeps a List of SearchGroupList entries. SearchGroupList has the
 * same eight fields as GroupContent in GroupListObj but is a separate type, so an entry of one
 * cannot go into a list of the other without copying each field. The accessors only read or write
 * the public fields.
 */
package com.beldano.hznt.domain.contacts;

import com.beldano.hznt.domain.ParentDoamin;

import java.io.Serializable;
import java.util.List;

public class SearchGroupObj extends ParentDoamin implements Serializable{
    public SearchGroupData data;

    public SearchGroupData getData() {
        return data;
    }

    public void setData(SearchGroupData data) {
        this.data = data;
    }

    /**
     * Inner class: an instance can only be created through a SearchGroupObj instance, and a
     * SearchGroupList in turn only through a SearchGroupData.
     */
    public class SearchGroupData {
        /**
         * Null until set, and the setter keeps the given list rather than a copy.
         */
        public List<SearchGroupList> list;

        public List<SearchGroupList> getList() {
            return list;
        }

        public void setList(List<SearchGroupList> list) {
            this.list = list;
        }

        /**
         * Despite its name, one instance is a single circle entry, not a list; unset ints read 0,
         * strings null and self_join false.
         */
        public class SearchGroupList {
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
