/*
 * Holds a team-member response: Data carries the team's id, name, head_pic and qrcode plus a list
 * of Member entries.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 群成员列表
 */
public class TeamMemberList extends ParentDoamin implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable{
        public int team_id;
        public String team_name;
        public String head_pic;
        public String qrcode;
        /**
         * Named card_list but typed as a list of Member, and each Member also carries its own
         * team_id and card_id.
         */
        public List<Member> card_list;
    }

    public static class Member implements Serializable{
        public int id;
        public int card_id;
        public String head_pic_path;
        public int user_id;
        public int team_id;
        public String position;
        public String realname;
        public String mobile;
        public String card_name;
        public String corp_name;
    }
}
