/*
 * Reads every phone row from the contacts provider into SortModels, sorts them by sort letter and
 * keeps them in one static list shared by all callers. The list object is never replaced; it is
 * only refilled under its own lock, which getConTitle also takes. Numbers are stored without
 * spaces, dashes and a leading +86 or 86, so getConTitle only matches numbers cleaned the same
 * way.
 */
package com.renroza.tool;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.renroza.contact.CharacterParser;
import com.renroza.contact.PinyinComparator;
import com.renroza.model.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 读取手机通讯录，按拼音首字母排好序后保存在内存中
 */
public class ContactTools {

    private static final List<SortModel> SourceDateList = new ArrayList<>();

    private static final CharacterParser characterParser = CharacterParser.getInstance();

    private static final PinyinComparator pinyinComparator = new PinyinComparator();

    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER
    };

    /**
     * 最近一次读到的联系人（同一个列表对象，重新读取后内容随之变化）
     */
    public static List<SortModel> getSourceDateList() {
        return SourceDateList;
    }

    /**
     * 重新读取通讯录；读取失败（如没有权限）时保留原有数据
     */
    public static void initContacts(Context mContext) {
        List<SortModel> list;
        try {
            // Query and sort run outside the lock. Only the swap below is locked, so getConTitle
            // waits only for the copy.
            list = getPhoneContacts(mContext);
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        }
        Collections.sort(list, pinyinComparator);
        synchronized (SourceDateList) {
            SourceDateList.clear();
            SourceDateList.addAll(list);
        }
    }

    private static List<SortModel> getPhoneContacts(Context mContext) {
        List<SortModel> result = new ArrayList<>();
        ContentResolver resolver = mContext.getContentResolver();
        // No selection is given, so each phone row is read and a contact with two numbers yields
        // two SortModels.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION,
                null, null, null);
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                // Index 1 is NUMBER and index 0 is DISPLAY_NAME, following the order of
                // PHONES_PROJECTION.
                String number = cursor.getString(1);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                // Example: "+86 138-0000-0000" becomes "+8613800000000", then "13800000000".
                number = formatParentID(number.replace(" ", "").replace("-", ""));
                String name = cursor.getString(0);
                if (TextUtils.isEmpty(name)) {
                    // A nameless entry is named by its cleaned number, so it still has a label and
                    // a sort letter.
                    name = number;
                }
                SortModel model = new SortModel();
                model.setName(name);
                model.setPhoneNumber(number);
                model.setSortLetters(getSortLetter(name));
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * 姓名拼音的首字母（大写），不是字母时为 "#"
     */
    private static String getSortLetter(String name) {
        // Example: a result starting with "z" gives "Z". An empty result, or one starting with a
        // digit or symbol, gives "#".
        String pinyin = characterParser.getSelling(name);
        if (pinyin.length() > 0) {
            String first = pinyin.substring(0, 1).toUpperCase();
            if (first.matches("[A-Z]")) {
                return first;
            }
        }
        return "#";
    }

    /**
     * 号码对应的联系人姓名，没有时为空字符串
     */
    public static String getConTitle(String phone) {
        String title = "";
        if (phone == null) {
            return title;
        }
        synchronized (SourceDateList) {
            for (SortModel model : SourceDateList) {
                // When several contacts share a number, the first exact match in list order wins.
                if (phone.equals(model.getPhoneNumber())) {
                    title = model.getName();
                    break;
                }
            }
        }
        return title;
    }

    /**
     * 去掉中国号码前缀 +86 或 86
     */
    public static String formatParentID(String imNum) {
        // "+8613..." loses three characters and "8613..." loses two; anything else is returned
        // unchanged.
        if (imNum.startsWith("+86")) {
            imNum = imNum.substring(3);
        } else if (imNum.startsWith("86")) {
            imNum = imNum.substring(2);
        }
        return imNum;
    }
}
