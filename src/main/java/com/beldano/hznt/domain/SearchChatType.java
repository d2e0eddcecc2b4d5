/*
 * Two chat search categories, FRIENDS and GROUPS, each holding its Chinese display label.
 */
package com.beldano.hznt.domain;

public enum SearchChatType {
    FRIENDS("汇友"), GROUPS("群聊");


    public String typeName;

    private SearchChatType(String typeName) {
        this.typeName = typeName;
    }
}
