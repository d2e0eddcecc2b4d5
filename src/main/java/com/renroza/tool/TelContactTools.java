/*
 * Loads the device call log into a shared static list of TelRecordModel entries and answers
 * lookups against it. Until initContacts runs, that list is empty and getConTitle returns an empty
 * string. initContacts reads every row, newest first, through getPhoneContacts and replaces the
 * list contents in place, so anyone holding the list from getSourceDateList sees the refresh.
 * getConTitle maps a number to its cached name, and formatParentID strips a +86 or 86 prefix.
 */
package com.renroza.tool;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import com.renroza.contact.CharacterParser;
import com.renroza.contact.PinyinComparator;
import com.renroza.model.TelRecordModel;
import com.yzxtcp.tools.CustomLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TelContactTools {

    /**
     * 通话记录对象集合
     */
    private static List<TelRecordModel> SourceDateList = new ArrayList<>();

    /**
     * 汉字转拼音工具类
     */
    private static CharacterParser characterParser = CharacterParser.getInstance();

    /**
     * 根据拼音来排列TelRecordModel对象集合
     */
    private static PinyinComparator pinyinComparator = new PinyinComparator();
    /**
     * 联系人查询字段
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            "display_name", "data1", "photo_id", "contact_id"
    };

    /**
     * 获取通话记录集合
     */
    public static List<TelRecordModel> getSourceDateList() {
        // Returns the live shared list, not a copy, so its contents change whenever initContacts
        // runs.
        return SourceDateList;
    }

    /**
     * 初始化通话记录对象集合
     */
    public static void initContacts(Context mContext) {
        CustomLog.d("initContacts start");
        // The new list is built before the shared one is cleared, and the same list object is kept
        // across the refill.
        List<TelRecordModel> list = getPhoneContacts(mContext);
        SourceDateList.clear();
        SourceDateList.addAll(list);
        CustomLog.d("initContacts finish");
    }

    /**
     * Positions of the columns in PHONES_PROJECTION: 0 is display_name, 1 is data1, 2 is photo_id
     * and 3 is contact_id.
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    /**
     * 读取本地通话记录获取记录对象集合
     */
    private static List<TelRecordModel> getPhoneContacts(Context mContext) {
        List<TelRecordModel> mSortList = new ArrayList<>();
        ContentResolver resolver = mContext.getContentResolver();

        // 获取通话记录，按时间倒序
        Cursor phoneCursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[]{
                CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
                CallLog.Calls.DATE,
                CallLog.Calls.GEOCODED_LOCATION,
                CallLog.Calls.TYPE}, null, null,
                "date DESC");
        // A null cursor leaves the result empty.
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {

                TelRecordModel sortModel = new TelRecordModel();


                // 得到联系人名称
                String name = phoneCursor.getString(phoneCursor
                        .getColumnIndex(CallLog.Calls.CACHED_NAME));

                String number = phoneCursor.getString(phoneCursor
                        .getColumnIndex(CallLog.Calls.NUMBER));


                // 得到通话时间
                Long l = phoneCursor.getLong(phoneCursor
                        .getColumnIndex(CallLog.Calls.DATE));
                // DATE holds epoch milliseconds, formatted in the device's default time zone as
                // yyyy-MM-dd HH:mm:ss.
                String date = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss")
                        .format(new Date(l));


                String geocodedLocation = phoneCursor.getString(phoneCursor
                        .getColumnIndex(CallLog.Calls.GEOCODED_LOCATION));

                int type = phoneCursor.getInt(phoneCursor.getColumnIndex(CallLog.Calls.TYPE));

                String findType = "";

                // Types 1, 2 and 3 map to incoming, outgoing and missed labels; any other type,
                // such as voicemail or rejected, keeps the empty label.
                switch (type) {

                    case 1:
                        findType = "打入";
                        break;


                    case 2:
                        findType = "打出";

                        break;

                    case 3:
                        findType = "未接";

                        break;

                }

                sortModel.setName(name);
                // The number is stored as the record id, and getConTitle matches against it.
                sortModel.setId(number);
                sortModel.setPosition(geocodedLocation);
                sortModel.setTime(date);
                sortModel.setType(findType);
                mSortList.add(sortModel);

            }
            phoneCursor.close();
        }

        return mSortList;
    }


    /**
     * 根据输入的值来过滤数据
     */
    private List<TelRecordModel> filterData(String filterStr) {
        // A null or empty filter returns the shared list itself. Otherwise a record matches when
        // its name contains the filter or when the string characterParser.getSelling gives for the
        // name starts with it; for example, "Li" matches "Lily" by containment.
        List<TelRecordModel> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (TelRecordModel telRecordModel : SourceDateList) {
                String name = telRecordModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(telRecordModel);
                }
            }
        }
        return filterDateList;
    }

    /**
     * 获取号码对应的联系人姓名
     */
    public static String getConTitle(String id) {
        // Scans every record without stopping, so the last match wins. Because the list is newest
        // first, a number seen twice resolves to the name on its oldest entry. No match, or an
        // empty list, returns the empty title.
        String title = "";
        if (SourceDateList != null && SourceDateList.size() != 0) {
            for (TelRecordModel model : SourceDateList) {
                if (model.getId().equals(id)) {
                    title = model.getName();
                }
            }
        }
        return title;
    }

    /**
     * 将中国号码前缀+86或86去掉
     */
    public static String formatParentID(String imNum) {
        // "+86" is checked first, so "+86123" loses three characters and becomes "123", while
        // "86123" loses two and also becomes "123". Any number beginning with 86 is cut the same
        // way, and a null argument throws NullPointerException.
        if (imNum.startsWith("+86")) {
            imNum = imNum.substring(3, imNum.length());
        } else if (imNum.startsWith("86")) {
            imNum = imNum.substring(2, imNum.length());
        }
        return imNum;
    }


}
