package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 收藏的资源: resource 资源概要, user 为发布人
 */
public class CollectResourceListEntity extends ParentDoamin {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            private int fav_id;
            private Resource resource;

            public int getFav_id() {
                return fav_id;
            }

            public void setFav_id(int fav_id) {
                this.fav_id = fav_id;
            }

            public Resource getResource() {
                return resource;
            }

            public void setResource(Resource resource) {
                this.resource = resource;
            }

            public static class Resource implements Serializable {

                private int resource_id;
                private String keywords;
                private int virtual_click;
                private long create_time;
                private User user;

                public int getResource_id() {
                    return resource_id;
                }

                public void setResource_id(int resource_id) {
                    this.resource_id = resource_id;
                }

                public String getKeywords() {
                    return keywords;
                }

                public void setKeywords(String keywords) {
                    this.keywords = keywords;
                }

                public int getVirtual_click() {
                    return virtual_click;
                }

                public void setVirtual_click(int virtual_click) {
                    this.virtual_click = virtual_click;
                }

                public long getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(long create_time) {
                    this.create_time = create_time;
                }

                public User getUser() {
                    return user;
                }

                public void setUser(User user) {
                    this.user = user;
                }

                public static class User implements Serializable {

                    private String realname;
                    private String head_pic;

                    public String getRealname() {
                        return realname;
                    }

                    public void setRealname(String realname) {
                        this.realname = realname;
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
}
