package com.beldano.hznt.ui.activity.card;

/**
 * 推送"好友"消息点开的界面: 就是新的朋友(好友申请)列表
 */
public class FriendActivity extends ActAddNewFriend {
}
