/*
 * Models the group-detail reply: a ResultEntity with the group's name, head picture path, a count,
 * and three int fields (join_fee, be_in_group, group_invite) that decide how joining proceeds.
 */
package com.beldano.hznt.ui.activity.card.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;

/**
 * 群组详情; be_in_group 0 表示我还没加入, group_invite 1 表示入群需要验证, join_fee 入群费用(汇豆的十倍)
 */
public class GroupInfoEntity extends ParentDoamin {

    private ResultEntity data;

    public ResultEntity getData() {
        return data;
    }

    public void setData(ResultEntity data) {
        this.data = data;
    }

    public static class ResultEntity implements Serializable {

        /**
         * An int here, unlike the String group_id in GroupEntity's search results.
         */
        private int group_id;
        private String group_name;
        private String head_pic_path;
        private int count;
        /**
         * Same int type as AddMemberResultEntity.Data.join_fee; neither class converts units, so
         * both hold whole numbers exactly as set.
         */
        private int join_fee;
        /**
         * Int fields default to 0 in Java, so if this is never set the group reads as not joined.
         */
        private int be_in_group;
        /**
         * Likewise defaults to 0 when never set, which is not the value the class comment gives
         * for needing verification.
         */
        private int group_invite;

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getHead_pic_path() {
            return head_pic_path;
        }

        public void setHead_pic_path(String head_pic_path) {
            this.head_pic_path = head_pic_path;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getJoin_fee() {
            return join_fee;
        }

        public void setJoin_fee(int join_fee) {
            this.join_fee = join_fee;
        }

        public int getBe_in_group() {
            return be_in_group;
        }

        public void setBe_in_group(int be_in_group) {
            this.be_in_group = be_in_group;
        }

        public int getGroup_invite() {
            return group_invite;
        }

        public void setGroup_invite(int group_invite) {
            this.group_invite = group_invite;
        }
    }
}
