package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 收藏的软文列表: fav_id 收藏编号, article 软文概要(user 为发布人)
 */
public class CollectArticleListEntity extends ParentDoamin {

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
            private Article article;

            public int getFav_id() {
                return fav_id;
            }

            public void setFav_id(int fav_id) {
                this.fav_id = fav_id;
            }

            public Article getArticle() {
                return article;
            }

            public void setArticle(Article article) {
                this.article = article;
            }

            public static class Article implements Serializable {

                private int article_id;
                private String title;
                private String thumb;
                private long create_time;
                private User user;

                public int getArticle_id() {
                    return article_id;
                }

                public void setArticle_id(int article_id) {
                    this.article_id = article_id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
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

                    private String trade_name;

                    public String getTrade_name() {
                        return trade_name;
                    }

                    public void setTrade_name(String trade_name) {
                        this.trade_name = trade_name;
                    }
                }
            }
        }
    }
}
