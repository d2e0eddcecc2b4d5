/*
 * Callbacks a list item raises for replies, praise, reporting, media viewing and deletion; most
 * take the item position, and reply actions also take a reply index.
 */
package com.beldano.hznt.interfaces;

/**
 * 点赞选单
 */

public interface CommentMembers {
    void addReply(int position);

    void delReply(int position,int replyPosition);
    void replyReply(int position,int replyPosition);

    void lookGoodMembers(int position);
    void lookCard(int position);
    void toFriendBlog(int position);
    void addPraise(int position);
    void delPraise(int position);

    void report(int position);

    void lookVideo(int position);
    void lookImage(int bigPosition,int itemPosition);
    void lookSoftWen(int position);
    void delBlog(int currentPosition);
}
