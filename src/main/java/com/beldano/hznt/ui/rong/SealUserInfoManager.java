/*
 * Keeps a local database copy of each signed-in user's contact groups, group list and per-type
 * cache times, sorted by the user id that shared preferences hold. One instance, built on the
 * first getInstance call, takes its three DAOs from a single DaoSession. Contacts are filtered by
 * user id in a query. Cache times and groups are filtered by loading every row and checking the id
 * in memory. Writes replace a user's contacts as a whole, update or insert one cache time, and
 * only append groups, so replacing a user's groups takes deleteMyAllGroups first.
 */
package com.beldano.hznt.ui.rong;

import android.content.Context;
import android.text.TextUtils;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.myutil.db.GreenDBManager;
import com.beldano.myutil.db.entity.Contacts;
import com.beldano.myutil.db.entity.ContactsCacheTime;
import com.beldano.myutil.db.entity.GroupInfo;
import com.beldano.myutil.greendao.ContactsCacheTimeDao;
import com.beldano.myutil.greendao.ContactsDao;
import com.beldano.myutil.greendao.DaoSession;
import com.beldano.myutil.greendao.GroupInfoDao;
import com.beldano.myutil.system.common.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录（好友分组）、我的群组和它们的缓存时间在本地数据库里的缓存，按当前登录用户区分。
 * 读写都在调用线程上同步完成。
 */
public class SealUserInfoManager {
    private static final String TAG = "SealUserInfoManager";

    private static SealUserInfoManager sInstance;

    private Context mContext;
    private ContactsDao mContactsDao;
    private ContactsCacheTimeDao mCacheTimeDao;
    private GroupInfoDao mGroupInfoDao;

    /**
     * 第一次使用时打开数据库
     */
    public static synchronized SealUserInfoManager getInstance() {
        // The method is synchronized, so two threads cannot each build an instance and open the
        // session twice.
        if (sInstance == null) {
            sInstance = new SealUserInfoManager(MyApplication.getInstance());
        }
        return sInstance;
    }

    private SealUserInfoManager(Context context) {
        // Only the application context is kept, so this long-lived singleton holds no reference to
        // a screen.
        mContext = context.getApplicationContext();
        DaoSession session = GreenDBManager.getDaoSession(mContext);
        mContactsDao = session.getContactsDao();
        mCacheTimeDao = session.getContactsCacheTimeDao();
        mGroupInfoDao = session.getGroupInfoDao();
    }

    /**
     * 当前登录用户的id；未登录时为 -1
     */
    private long myUserId() {
        // Both an empty id and an unparseable one such as "abc" give -1. The in-memory filters
        // then match any rows stored under -1.
        String id = SharePreferenceUtil.getMyUserId(mContext);
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 某用户缓存的好友分组
     */
    public List<Contacts> getContacts(String myUserId) {
        // A non-numeric id such as "12a" makes parseLong throw inside the try. It is logged and
        // gives the same empty list as an empty id.
        if (TextUtils.isEmpty(myUserId)) {
            return new ArrayList<>();
        }
        try {
            return mContactsDao.queryBuilder()
                    .where(ContactsDao.Properties.MyUserId.eq(Long.parseLong(myUserId)))
                    .build().list();
        } catch (Exception e) {
            LogUtil.e(TAG, "getContacts:" + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * 保存好友分组：先删掉这些分组所属用户原有的缓存，再整批写入；空列表删掉当前用户的缓存
     */
    public void addContacts(List<Contacts> contactsList) {
        if (contactsList == null) {
            return;
        }
        // This collects each distinct owner of the incoming rows. For an empty list it falls back
        // to the current user, so saving nothing clears his cached groups.
        List<Long> owners = new ArrayList<>();
        if (contactsList.isEmpty()) {
            owners.add(myUserId());
        }
        for (Contacts contacts : contactsList) {
            // contains compares the boxed ids with equals, by value. Three rows for user 7
            // therefore give the owner list [7].
            if (!owners.contains(contacts.getMyUserId())) {
                owners.add(contacts.getMyUserId());
            }
        }
        // The old rows of every owner are deleted before the insert, so a second save does not
        // leave the previous rows beside the new ones.
        for (Long owner : owners) {
            List<Contacts> old = mContactsDao.queryBuilder()
                    .where(ContactsDao.Properties.MyUserId.eq(owner)).build().list();
            mContactsDao.deleteInTx(old);
        }
        for (Contacts contacts : contactsList) {
            // The ids are cleared so each row goes in as a new row rather than under the id it
            // carried.
            contacts.setId(null);
        }
        mContactsDao.insertInTx(contactsList);
    }

    /**
     * 当前用户某类缓存（CacheTimeType 的序号）的时间；没有缓存过为 0
     */
    public long getContactsCacheTime(int cacheTimeType) {
        ContactsCacheTime item = findCacheTime(myUserId(), cacheTimeType);
        return item == null ? 0 : item.getCache_time();
    }

    /**
     * Updates the row for the current user and this type if one exists, and inserts it otherwise.
     * Two calls with types 1 and 2 leave two rows for that user.
     */
    public void addContactsCacheTime(int cacheTimeType, long cacheTime) {
        long userId = myUserId();
        ContactsCacheTime item = findCacheTime(userId, cacheTimeType);
        if (item == null) {
            mCacheTimeDao.insert(new ContactsCacheTime(userId, cacheTimeType, cacheTime));
        } else {
            item.setCache_time(cacheTime);
            mCacheTimeDao.update(item);
        }
    }

    private ContactsCacheTime findCacheTime(long userId, int cacheTimeType) {
        // Scans every stored cache time and returns the first row that matches on both user and
        // type, or null when none does.
        for (ContactsCacheTime item : mCacheTimeDao.loadAll()) {
            if (item.getMyUserId() == userId && item.getCache_time_type() == cacheTimeType) {
                return item;
            }
        }
        return null;
    }

    /**
     * 当前用户缓存的群组
     */
    public List<GroupInfo> getMyAllGroups() {
        long userId = myUserId();
        List<GroupInfo> result = new ArrayList<>();
        for (GroupInfo info : mGroupInfoDao.loadAll()) {
            if (info.getMyUserId() == userId) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * 删除当前用户缓存的全部群组
     */
    public void deleteMyAllGroups() {
        // Reuses the in-memory filter by the current user. The delete is skipped when he has no
        // groups.
        List<GroupInfo> mine = getMyAllGroups();
        if (!mine.isEmpty()) {
            mGroupInfoDao.deleteInTx(mine);
        }
    }

    public void addGroups(List<GroupInfo> groups) {
        // A null or empty list writes nothing. Nothing here removes existing rows.
        if (groups == null || groups.isEmpty()) {
            return;
        }
        for (GroupInfo info : groups) {
            info.setId(null);
        }
        mGroupInfoDao.insertInTx(groups);
    }
}
