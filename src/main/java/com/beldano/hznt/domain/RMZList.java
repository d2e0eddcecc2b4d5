/*
 * Ranking list: DataBean.list holds ListBean entries, each pairing a relation_number score with a
 * nested UserBean of the person's id, name, position, company and avatar. Nothing here sorts by
 * relation_number, so any ranking order is whatever order the list holds. Each level is a separate
 * Serializable object and may be null until set.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 人脉值排行
 */
public class RMZList extends ParentDoamin implements Serializable {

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
             * An int that reads 0 when unset, the same as a real score of 0.
             */
            public int relation_number;
            /**
             * A separate object that may be null even when relation_number is set, so check it
             * before reading names.
             */
            public UserBean user;

            public int getRelation_number() {
                return relation_number;
            }

            public void setRelation_number(int relation_number) {
                this.relation_number = relation_number;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            public static class UserBean implements Serializable {

                /**
                 * Identifies the person; 0 when unset.
                 */
                public int user_id;
                public String realname;
                public String position;
                public String corp_name;
                /**
                 * A path string; null when unset.
                 */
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
