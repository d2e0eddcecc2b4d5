/*
 * Wraps a contact list in a data holder, and the entries reuse MyBookAll.MyBookAllInfo, so
 * changing that type changes this list too.
 */
package com.beldano.hznt.domain;

import com.beldano.hznt.domain.MyBookAll;
import java.io.Serializable;
import java.util.List;

/**
 * 通讯录联系人列表(服务器的, 或本机通讯录包成同样的形状)
 */
public class ContactList extends ParentDoamin implements Serializable {

    /**
     * Null until set or filled in by a reader of the reply, so callers must check it before
     * reaching contact_list.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public List<MyBookAll.MyBookAllInfo> contact_list;

        public List<MyBookAll.MyBookAllInfo> getContact_list() {
            return contact_list;
        }

        public void setContact_list(List<MyBookAll.MyBookAllInfo> contact_list) {
            this.contact_list = contact_list;
        }
    }
}
