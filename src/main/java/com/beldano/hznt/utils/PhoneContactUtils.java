/*
 * Reads the device's phone contacts into a de-duplicated list of name and number entries.
 * getPhoneBooks queries the contacts provider for display name and number, normalizes each number
 * and skips repeats. It closes the cursor on every path. A missing permission is logged, and
 * whatever was collected before it is returned.
 */
package com.beldano.hznt.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.beldano.hznt.domain.PhoneBook;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录联系人(姓名、号码)，需要读联系人权限；在子线程中调用
 */
public class PhoneContactUtils {

    private Context context;

    public PhoneContactUtils(Context context) {
        this.context = context;
    }

    /**
     * 每个号码一条，号码去掉空格和横线；同一号码只取一次。没有权限或没有联系人时返回空列表
     */
    public List<PhoneBook.Data> getPhoneBooks() {
        List<PhoneBook.Data> list = new ArrayList<PhoneBook.Data>();
        // Normalized numbers already added, used to drop repeats; the first name seen for a number
        // is the one kept.
        List<String> phones = new ArrayList<String>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                // Column indexes 0 and 1 follow the projection order: name, then number.
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                // "123 4567-89" becomes "123456789", so the same number written with spaces or
                // dashes counts as a duplicate.
                phone = phone.replace(" ", "").replace("-", "");
                if (phones.contains(phone)) {
                    continue;
                }
                phones.add(phone);
                PhoneBook.Data data = new PhoneBook.Data();
                // A contact with no name is listed under its number.
                data.name = TextUtils.isEmpty(name) ? phone : name;
                data.phone = phone;
                list.add(data);
            }
        } catch (SecurityException e) {
            LogUtil.e("PhoneContactUtils", "没有读取联系人的权限");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
