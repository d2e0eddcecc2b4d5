/*
 * Holds a list of post-related messages. data wraps a list of DynamicMessageList entries, each
 * naming by id the post, comment and reply it refers to, along with its title, content, two
 * timestamps and sending user. Both nested classes are non-static inner classes, so each entry is
 * tied to an enclosing DynamicMessageData, which in turn is tied to a DynamicMessageObj.
 */
package com.beldano.hznt.domain.contacts;

import com.beldano.hznt.domain.ParentDoamin;

import java.io.Serializable;
import java.util.List;

public class DynamicMessageObj  extends ParentDoamin implements Serializable {
    public DynamicMessageData data;

    public DynamicMessageData getData() {
        return data;
    }

    public void setData(DynamicMessageData data) {
        this.data = data;
    }

    public class DynamicMessageData {
        /**
         * Starts null until setList is called; getList hands back this same list.
         */
        public List<DynamicMessageList> list;

        public List<DynamicMessageList> getList() {
            return list;
        }

        public void setList(List<DynamicMessageList> list) {
            this.list = list;
        }

        public class DynamicMessageList {
            public int msg_id;// 消息编号
            public String title;// 消息类型
            public String content;// 消息内容；动态、回复为动态和评论信息；价值扩散把扩散内容写入；
            /**
             * dynamic_id, discuss_id and reply_id are plain ints that default to 0, so a message
             * that names no comment or reply still reads 0 in those fields.
             */
            public int dynamic_id;// 动态ID；
            public int discuss_id;// 评论ID；
            public int reply_id;// 回复ID；
            /**
             * Kept as a long, unlike Discuss.create_time, which is a String.
             */
            public long create_time;// 创建时间戳；
            /**
             * A second long timestamp next to create_time; nothing here compares or orders the
             * two.
             */
            public long send_delete_time;// 发送删除时间戳；
            /**
             * Uses the same DynamicUser type as posts and comments.
             */
            public DynamicUser send_user;// 发送者用户信息

            public int getMsg_id() {
                return msg_id;
            }

            public void setMsg_id(int msg_id) {
                this.msg_id = msg_id;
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

            public int getDynamic_id() {
                return dynamic_id;
            }

            public void setDynamic_id(int dynamic_id) {
                this.dynamic_id = dynamic_id;
            }

            public int getDiscuss_id() {
                return discuss_id;
            }

            public void setDiscuss_id(int discuss_id) {
                this.discuss_id = discuss_id;
            }

            public int getReply_id() {
                return reply_id;
            }

            public void setReply_id(int reply_id) {
                this.reply_id = reply_id;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public long getSend_delete_time() {
                return send_delete_time;
            }

            public void setSend_delete_time(long send_delete_time) {
                this.send_delete_time = send_delete_time;
            }

            public DynamicUser getSend_user() {
                return send_user;
            }

            public void setSend_user(DynamicUser send_user) {
                this.send_user = send_user;
            }
        }
    }
}
