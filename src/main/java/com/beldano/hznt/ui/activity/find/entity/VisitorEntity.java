/*
 * Describes who visited an article: a list of visitor records, each with id, nickname and avatar,
 * plus a total count held apart from the list's length.
 */
package com.beldano.hznt.ui.activity.find.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 软文到访人: visitor 到访人列表(头像), total_visitor 到访总人数
 */
public class VisitorEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Public as well as reachable through its getter and setter, so code may read or replace
         * it either way; stays null unless set.
         */
        public List<VisitorInfo> visitor;
        /**
         * An int that defaults to 0; it is a separate number from visitor.size(), so a list of
         * five avatars may sit beside a larger total.
         */
        public int total_visitor;

        public List<VisitorInfo> getVisitor() {
            return visitor;
        }

        public void setVisitor(List<VisitorInfo> visitor) {
            this.visitor = visitor;
        }

        public int getTotal_visitor() {
            return total_visitor;
        }

        public void setTotal_visitor(int total_visitor) {
            this.total_visitor = total_visitor;
        }

        /**
         * One visitor: numeric id, nickname, and head_pic, the avatar shown in the list.
         */
        public static class VisitorInfo implements Serializable {

            private int user_id;
            private String nickname;
            /**
             * Unlike its sibling fields this one is public, so it can be assigned without the
             * setter.
             */
            public String head_pic;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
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
