/*
 * Maps a ranking response whose data is the list of Contributor itself, not a nested object as in
 * most responses here. Each contributor has a string id, a nickname, an image path and an int
 * total_amt. The list keeps the order the response gives, since nothing here sorts it.
 */
package com.beldano.liveshow.ui.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;
import java.util.List;

public class RankingListObj extends ParentDoamin {

    private List<Contributor> data;

    public List<Contributor> getData() {
        return data;
    }

    public void setData(List<Contributor> data) {
        this.data = data;
    }

    public static class Contributor {

        private String user_id;
        private String nickname;
        private String path;
        /**
         * An int, so a total above Integer.MAX_VALUE cannot be held.
         */
        private int total_amt;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getTotal_amt() {
            return total_amt;
        }

        public void setTotal_amt(int total_amt) {
            this.total_amt = total_amt;
        }
    }
}
