/*
 * Models card-holder groups with their members: data.list holds one ListBean per group, and each
 * group holds its own user_list of UserListBean entries. Group fields (id, name, number) and
 * member fields (id, name, position, company, head picture) are plain values. On each member,
 * header starts null and tag and select_tag start at 0, and they have no value until set. Every
 * nested class is Serializable, so a whole group tree, members included, can be passed as one
 * serialized object.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 名片夹分组(2.0): 每个分组带组内成员; select_tag/header/tag 是选择和按字母索引时本地用的
 */
public class CardGroup20 extends ParentDoamin implements Serializable {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            public int group_id;
            public String group_name;
            /**
             * group_number is stored as its own int and is not computed from user_list, so the two
             * can differ if either one is changed without the other.
             */
            public int group_number;
            /**
             * Each group keeps its own list reference; the getter returns that same list, so
             * changes made through it alter the group's members directly.
             */
            public List<UserListBean> user_list;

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

            public int getGroup_number() {
                return group_number;
            }

            public void setGroup_number(int group_number) {
                this.group_number = group_number;
            }

            public List<UserListBean> getUser_list() {
                return user_list;
            }

            public void setUser_list(List<UserListBean> user_list) {
                this.user_list = user_list;
            }

            public static class UserListBean implements Serializable {

                public int user_id;
                public String realname;
                public String position;
                public String corp_name;
                public String head_pic;
                /**
                 * header starts null, so code that groups or sorts members by it must handle
                 * members whose header was never set.
                 */
                public String header;
                public int tag;
                /**
                 * select_tag and tag are separate ints, both 0 on a new member, so one member can
                 * carry both marks at once.
                 */
                public int select_tag;

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public String getRealname() {
                    return realname;
                }

                public void setRealname(String realname) {
                    this.realname = realname;
                }

                public String getPosition() {
                    return position;
                }

                public void setPosition(String position) {
                    this.position = position;
                }

                public String getCorp_name() {
                    return corp_name;
                }

                public void setCorp_name(String corp_name) {
                    this.corp_name = corp_name;
                }

                public String getHead_pic() {
                    return head_pic;
                }

                public void setHead_pic(String head_pic) {
                    this.head_pic = head_pic;
                }

                public String getHeader() {
                    return header;
                }

                public void setHeader(String header) {
                    this.header = header;
                }

                public int getTag() {
                    return tag;
                }

                public void setTag(int tag) {
                    this.tag = tag;
                }

                public int getSelect_tag() {
                    return select_tag;
                }

                public void setSelect_tag(int select_tag) {
                    this.select_tag = select_tag;
                }
            }
        }
    }
}
