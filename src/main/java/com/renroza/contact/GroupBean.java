/*
 * Holds a contact group's id and name as plain strings, with only the default constructor; both
 * fields start null.
 */
package com.renroza.contact;

/**
 * 联系人分组
 */
public class GroupBean {

    private String groupId;
    private String groupName;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
