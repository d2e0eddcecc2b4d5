/*
 * Models the group-search reply as the inherited base fields plus a ResultEntity whose list holds
 * one Group per match, each with id, name and head picture as strings.
 */
package com.beldano.hznt.ui.activity.card.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 按关键字搜索群组的结果
 */
public class GroupEntity extends ParentDoamin {

    private ResultEntity data;

    public ResultEntity getData() {
        return data;
    }

    public void setData(ResultEntity data) {
        this.data = data;
    }

    public static class ResultEntity implements Serializable {

        /**
         * Null until setList is called, so callers must check for null before looping over it.
         */
        private List<Group> list;

        public List<Group> getList() {
            return list;
        }

        public void setList(List<Group> list) {
            this.list = list;
        }

        public static class Group implements Serializable {

            /**
             * A String here, while GroupInfoEntity declares group_id as int, so passing an id
             * between the two needs a conversion.
             */
            private String group_id;
            private String group_name;
            private String head_pic;

            public String getGroup_id() {
                return group_id;
            }

            public void setGroup_id(String group_id) {
                this.group_id = group_id;
            }

            public String getGroup_name() {
                return group_name;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public String getHead_pic() {
                return head_pic;
            }

            public void setHead_pic(String head_pic) {
                this.head_pic = head_pic;
            }
        }
    }
}
