/*
 * Describes a chat room member response. Its data groups three parts: live_info with the user's
 * profile fields, follow with an int rela, and liveaide with an int status. Each part is a
 * separate nested object, so any of the three can be null without the others being null. The ints
 * sex, user_type, vip_level, rela and status are plain codes; no meaning is defined for them here.
 */
package com.beldano.liveshow.ui.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;
public class ChatRoomMemberInfoEntity extends ParentDoamin {

    private ResultEntity data;

    public ResultEntity getData() {
        return data;
    }

    public void setData(ResultEntity data) {
        this.data = data;
    }

    public static class ResultEntity {

        private UserInfoEntity live_info;
        private FollowInfoEntity follow;
        private LiveAideInfoEntity liveaide;

        public UserInfoEntity getLive_info() {
            return live_info;
        }

        public void setLive_info(UserInfoEntity live_info) {
            this.live_info = live_info;
        }

        public FollowInfoEntity getFollow() {
            return follow;
        }

        public void setFollow(FollowInfoEntity follow) {
            this.follow = follow;
        }

        public LiveAideInfoEntity getLiveaide() {
            return liveaide;
        }

        public void setLiveaide(LiveAideInfoEntity liveaide) {
            this.liveaide = liveaide;
        }

        public static class UserInfoEntity {

            /**
             * user_id is a String, as in MemberRequestEntity and RankingListObj, so ids from these
             * responses can be compared with equals.
             */
            private String user_id;
            private String username;
            private int sex;
            private int user_type;
            /**
             * A stored path. RoomTopAdapter turns paths of its own user type into URLs with
             * ImageUrl.getUrl before loading them.
             */
            private String path;
            private int vip_level;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getUser_type() {
                return user_type;
            }

            public void setUser_type(int user_type) {
                this.user_type = user_type;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public int getVip_level() {
                return vip_level;
            }

            public void setVip_level(int vip_level) {
                this.vip_level = vip_level;
            }
        }

        public static class FollowInfoEntity {

            /**
             * rela is an int here, while FollowResponseEntity keeps its rela as a String, so the
             * two cannot be compared directly.
             */
            private int rela;

            public int getRela() {
                return rela;
            }

            public void setRela(int rela) {
                this.rela = rela;
            }
        }

        public static class LiveAideInfoEntity {

            /**
             * Reads 0 when unset, like every int field in these entities.
             */
            private int status;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
