/*
 * Holds a search response: Data bundles four result lists (users, cards, articles and live
 * entries), and each list stays null when never set.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索
 */
public class SearchInfo extends ParentDoamin implements Serializable {
    private Data data;
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        public List<UserList> user_list;
        public List<CardList> card_list;
        public List<ArticleList> article_list;
        /**
         * Reuses LiveBroadcast.Live, so live results carry the same fields as live-listing entries
         * and change whenever that class changes.
         */
        public List<LiveBroadcast.Live> live;
    }

    public static class UserList implements Serializable{
        public String nickname;
        public int user_id;
        public String username;
        public String head_pic_path;
    }

    public static class CardList implements Serializable{
        public int card_id;
        public String card_name;
    }

    public static class ArticleList implements Serializable{
        public int article_id;
        public String title;
    }
}
