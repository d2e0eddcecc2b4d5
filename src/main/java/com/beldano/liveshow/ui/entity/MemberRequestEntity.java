/*
 * Maps a member response. Its data holds two int counts and fans_thumb, a list of UserEntity.
 * UserEntity is the user type the live screens share: RoomTopAdapter binds lists of it or of
 * subtypes such as AllAudienceInfo.UserInfo, and reads only path for each portrait.
 */
package com.beldano.liveshow.ui.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;
import java.util.List;

public class MemberRequestEntity extends ParentDoamin {

    private ResultEntity data;

    public ResultEntity getData() {
        return data;
    }

    public void setData(ResultEntity data) {
        this.data = data;
    }

    public static class ResultEntity {

        private int line_sum;
        private int fans_count;
        private List<UserEntity> fans_thumb;

        public int getLine_sum() {
            return line_sum;
        }

        public void setLine_sum(int line_sum) {
            this.line_sum = line_sum;
        }

        public int getFans_count() {
            return fans_count;
        }

        public void setFans_count(int fans_count) {
            this.fans_count = fans_count;
        }

        public List<UserEntity> getFans_thumb() {
            return fans_thumb;
        }

        public void setFans_thumb(List<UserEntity> fans_thumb) {
            this.fans_thumb = fans_thumb;
        }

        public static class UserEntity {

            /**
             * user_id is public while the other fields are private, so it can be read or written
             * directly as well as through the accessors.
             */
            public String user_id;
            private String username;
            /**
             * RoomTopAdapter passes this path through ImageUrl.getUrl and shows the default
             * portrait when the result is null or empty.
             */
            private String path;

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

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }
    }
}
