/*
 * Models the card-handover reply as nested holders: the reply, its data, a list of entries, and
 * for each entry a user with name, position, company and avatar. Each entry also keeps the
 * relation values and create_time from the reply, plus a create_time_string filled locally to
 * group rows into time sections. Nothing in these classes derives that string from create_time, so
 * whoever sets one must keep the other in line. Every class is Serializable, so the whole tree can
 * be passed or stored as one object.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 递名片记录; create_time_string 是本地按时间分段用的标题
 */
public class HandCard extends ParentDoamin implements Serializable {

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

            /**
             * relation and relation_number are stored as given; no range is checked here.
             */
            public int relation;
            public int relation_number;
            /**
             * Kept as long, unlike the int fields around it, so large timestamps cannot overflow.
             */
            public long create_time;
            /**
             * Null until set; since it is derived, it must be recomputed whenever create_time
             * changes.
             */
            public String create_time_string;
            /**
             * Null when the reply omits it, so row code must check user before reading its fields.
             */
            public UserBean user;

            public int getRelation() {
                return relation;
            }

            public void setRelation(int relation) {
                this.relation = relation;
            }

            public int getRelation_number() {
                return relation_number;
            }

            public void setRelation_number(int relation_number) {
                this.relation_number = relation_number;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public String getCreate_time_string() {
                return create_time_string;
            }

            public void setCreate_time_string(String create_time_string) {
                this.create_time_string = create_time_string;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            /**
             * Static nested, so a user record can exist without its list entry; user_id reads 0
             * when unset.
             */
            public static class UserBean implements Serializable {

                public int user_id;
                public String realname;
                public String position;
                public String corp_name;
                public String head_pic;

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
            }
        }
    }
}
