/*
 * Holds team listings: Data keeps three separate lists of Team, named my_team_list,
 * other_team_list and team_list. Each Team gives an id, a user id, a name, a remark, a picture, a
 * QR code, a member count, and creation and expiry times.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

public class CardTeam extends ParentDoamin implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        public List<Team> my_team_list;
        public List<Team> other_team_list;
        public List<Team> team_list;
    }

    public static class Team implements Serializable {
        public int team_id;
        public int user_id;
        public String team_name;
        public String remark;
        public String head_pic;
        public String qrcode;
        public long create_time;
        public long expire_time;
        public int count_mem;
    }
}
