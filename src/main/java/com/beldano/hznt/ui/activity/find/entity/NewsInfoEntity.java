/*
 * Holds the full detail of one news item. The entity wraps a DataBean whose single InfoBean
 * carries the article text and category, the author, the reader's like and favourite state with
 * counters, a short comment list and the sharing fields. InfoBean nests three types: UserBean for
 * people, DiscussListBean for each comment, and ShareBean for sharing. DiscussListBean reuses
 * InfoBean's UserBean, so the author and every commenter share one type. Every level is reached
 * through getters that return null until set, so a reader must check each step.
 */
package com.beldano.hznt.ui.activity.find.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 资讯详情: info 内容、作者、点赞/收藏状态、前几条评论(discuss_list)和分享参数(share)
 */
public class NewsInfoEntity extends ParentDoamin {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Null until setInfo is called, so getData().getInfo() needs a null check before any field
         * is read.
         */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean implements Serializable {

            /**
             * Reads 0 if never set. Any follow-up call that passes this id back, such as a like or
             * comment request, gets 0 in that case.
             */
            private int article_id;
            private String title;
            private String content;
            private String cat_name;
            /**
             * The unit is not fixed by this bean. In NewsListEntity the same-named field is
             * documented as seconds, and a seconds value must be multiplied by 1000L before
             * java.util.Date. For example, 1500000000 becomes 1500000000000 ms, and a long is
             * needed because that product is far beyond int range.
             */
            private long create_time;
            /**
             * fav_id and self_favorite are separate fields. Setting self_favorite to false does
             * not clear fav_id, so code that changes the favourite state locally must update both
             * to keep them consistent.
             */
            private int fav_id;
            private boolean self_favorite;
            private boolean self_praise;
            /**
             * Like total_praise in the comment list, this counter is not tied to self_praise. A
             * local like must update both, for example 9 to 10 with self_praise set true.
             */
            private int total_praise;
            /**
             * A stored count with nothing tying it to discuss_list.size(). The list can hold fewer
             * entries than this number, so show the count from this field, not from the list
             * length.
             */
            private int total_discuss;
            private UserBean user;
            /**
             * Null when unset and possibly empty. Calling get(0) without checking size throws
             * IndexOutOfBoundsException.
             */
            private List<DiscussListBean> discuss_list;
            /**
             * Null when unset. Check it before reading any share field.
             */
            private ShareBean share;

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

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCat_name() {
                return cat_name;
            }

            public void setCat_name(String cat_name) {
                this.cat_name = cat_name;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public int getFav_id() {
                return fav_id;
            }

            public void setFav_id(int fav_id) {
                this.fav_id = fav_id;
            }

            public boolean isSelf_favorite() {
                return self_favorite;
            }

            public void setSelf_favorite(boolean self_favorite) {
                this.self_favorite = self_favorite;
            }

            public boolean isSelf_praise() {
                return self_praise;
            }

            public void setSelf_praise(boolean self_praise) {
                this.self_praise = self_praise;
            }

            public int getTotal_praise() {
                return total_praise;
            }

            public void setTotal_praise(int total_praise) {
                this.total_praise = total_praise;
            }

            public int getTotal_discuss() {
                return total_discuss;
            }

            public void setTotal_discuss(int total_discuss) {
                this.total_discuss = total_discuss;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            public List<DiscussListBean> getDiscuss_list() {
                return discuss_list;
            }

            public void setDiscuss_list(List<DiscussListBean> discuss_list) {
                this.discuss_list = discuss_list;
            }

            public ShareBean getShare() {
                return share;
            }

            public void setShare(ShareBean share) {
                this.share = share;
            }

            /**
             * Used for the article author and, through DiscussListBean, for each commenter. A
             * field added here therefore appears in both places.
             */
            public static class UserBean implements Serializable {

                private int user_id;
                private String realname;
                private String head_pic;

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

                public String getHead_pic() {
                    return head_pic;
                }

                public void setHead_pic(String head_pic) {
                    this.head_pic = head_pic;
                }
            }

            /**
             * Its user field resolves to InfoBean.UserBean, the nearest enclosing declaration,
             * because DiscussListBean declares no UserBean of its own. Unlike
             * NewsCommentListEntity's ListBean, it has no praise or reply counters, so it cannot
             * supply those counts.
             */
            public static class DiscussListBean implements Serializable {

                private int reply_id;
                private String content;
                private UserBean user;

                public int getReply_id() {
                    return reply_id;
                }

                public void setReply_id(int reply_id) {
                    this.reply_id = reply_id;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public UserBean getUser() {
                    return user;
                }

                public void setUser(UserBean user) {
                    this.user = user;
                }
            }

            /**
             * All four values are stored exactly as given, with no check for null or blank text. A
             * caller building a share must test each one before use.
             */
            public static class ShareBean implements Serializable {

                private String share_title;
                private String share_describe;
                private String share_image;
                private String share_url;

                public String getShare_title() {
                    return share_title;
                }

                public void setShare_title(String share_title) {
                    this.share_title = share_title;
                }

                public String getShare_describe() {
                    return share_describe;
                }

                public void setShare_describe(String share_describe) {
                    this.share_describe = share_describe;
                }

                public String getShare_image() {
                    return share_image;
                }

                public void setShare_image(String share_image) {
                    this.share_image = share_image;
                }

                public String getShare_url() {
                    return share_url;
                }

                public void setShare_url(String share_url) {
                    this.share_url = share_url;
                }
            }
        }
    }
}
