package com.beldano.hznt.domain;

/**
 * EventBus 事件: 收到新的聊天消息, 聊天页据此显示未读标记
 */
public class MyMsgEvent {
}
