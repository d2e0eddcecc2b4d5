/*
 * Event payload naming the user behind a new post. Its only field, send_user, is null until
 * setSend_user is called, so subscribers must check it before reading the id, nickname or avatar.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * EventBus 事件: 关注的人有了新动态; send_user 是发动态的人
 */
public class CustomizeMsg implements Serializable {

    private SendUser send_user;

    public SendUser getSend_user() {
        return send_user;
    }

    public void setSend_user(SendUser send_user) {
        this.send_user = send_user;
    }

    /**
     * Serializable itself, so the whole event can be serialized; when unset, user_id reads 0 and
     * the strings read null.
     */
    public static class SendUser implements Serializable {
        private int user_id;
        private String nickname;
        private String head_pic;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }
    }
}
