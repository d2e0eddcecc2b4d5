/*
 * Holds the imported contacts as a direct list of ContactData, without the extra data holder that
 * ContactList uses.
 */
package com.beldano.hznt.domain;

import com.beldano.myutil.db.entity.ContactData;
import java.io.Serializable;
import java.util.List;

/**
 * 导入通讯录后服务器返回的联系人
 */
public class ImportContactObj extends ParentDoamin implements Serializable {

    public List<ContactData> data;

    public List<ContactData> getData() {
        return data;
    }

    public void setData(List<ContactData> data) {
        this.data = data;
    }
}
