/*
 * Puts the app's local database access for call records, chat groups, contacts, group managers,
 * friend requests and conversation rows behind one process-wide instance created by init. Every
 * database call goes through the DbUtils handle of the application object, which is obtained by
 * casting the context passed to init. Call records are also mirrored in a shared in-memory list.
 * findCallRecord fills that list on a background thread, and the call-record save, update and
 * delete methods change the table and the list together. The other entities are read and written
 * straight to the database and scoped to the logged-in user's id. DbException is printed and
 * swallowed, so failing reads return null and failing writes do not throw.
 */
package com.beldano.myutil.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.beldano.myutil.MyAPP;
import com.beldano.myutil.entity.BeAddFriend;
import com.beldano.myutil.entity.CallRecord;
import com.beldano.myutil.entity.ChatContactsInfo;
import com.beldano.myutil.entity.ChatGroupInfo;
import com.beldano.myutil.entity.GroupManagerInfo;
import com.beldano.myutil.entity.OnTopConversation;
import com.beldano.myutil.system.common.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class DbOperateUtils {

    /**
     * Set once by init; getInstance returns null until init has run.
     */
    private static DbOperateUtils instance;
    private MyAPP myApp;
    private Context mContext;
    /**
     * Static, so the cached call records do not belong to one instance; the constructor replaces
     * the field with an empty list. The loading thread and callers read and change it without any
     * locking.
     */
    private static List<CallRecord> callRecordList;

    /**
     * Only the first call creates the instance; later calls are ignored, even when they pass
     * another context.
     */
    public static void init(Context context){
        if (instance==null){
            synchronized (DbOperateUtils.class) {
                if (instance == null) {
                    instance = new DbOperateUtils(context);
                }
            }
        }
    }

    public DbOperateUtils(Context mContext) {
        this.mContext = mContext;
        callRecordList = new ArrayList<>();
        // The context must be the application object: the cast throws ClassCastException for any
        // other Context, and every database method reaches the database through this field.
        myApp = (MyAPP)(mContext);
    }

    public static DbOperateUtils getInstance(){
        return instance;
    }



    /**
     * Empties the cache at once, then queries on a new thread for every record whose user_id
     * equals the stored user id and appends the results. The handler gets message 1000 only when
     * at least one row comes back, so an empty table or a DbException sends nothing.
     */
    public void findCallRecord(final Handler handler){
        clearData();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CallRecord> list = null;
                try {
                    list = myApp.getmDbUtils().findAll(Selector.from(CallRecord.class).where(WhereBuilder.b("user_id","=",SharePreferenceUtil.getMyUserId(MyAPP.getInstance()))));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (list!=null && list.size()>0){
                    callRecordList.addAll(list);
                    handler.sendEmptyMessage(1000);
                }
            }
        }).start();

    }

    /**
     * Returns the shared list itself, so a caller's changes to it change the cache.
     */
    public List<CallRecord> getCallRecordList(){
        return callRecordList;
    }

    /**
     * A null argument leaves the cache untouched.
     */
    public void setCallRecordList(List<CallRecord> list){
       if (callRecordList!=null && list!=null){
           callRecordList.clear();
           callRecordList.addAll(list);
       }
    }

    public void clearData(){
       if (callRecordList!=null){
           callRecordList.clear();
       }
    }

    /**
     * Merges a call into an existing record for the same phone on the same date, or inserts it if
     * there is none; only the first match in the cache is used. For example, take a cached record
     * for phone P at time t1 with count 2 and a new call to P later that day at t2. The stored row
     * for t1 is rewritten with time t2, count 3 and the name, and the cached record takes the same
     * values.
     */
    public void saveOrUpdateCallRecord(CallRecord callRecord){
        boolean isAdd = false;
        int size = callRecordList.size();
        for (int i = 0; i < size; i++) {
            CallRecord cr = callRecordList.get(i);
            if (cr.getPhone().equals(callRecord.getPhone()) && TimeUtil.isSameDate(cr.getTime(),callRecord.getTime())){
                isAdd = true;
                try {
                    // An empty incoming name keeps the name that is already stored.
                    callRecord.setName(TextUtils.isEmpty(callRecord.getName())?cr.getName():callRecord.getName());
                    callRecord.setCount(cr.getCount()+1);
                    // The row is found by its old time, so this condition has to be built before
                    // cr's time is overwritten below; built afterwards, it would match no row.
                    WhereBuilder builder = WhereBuilder.b("user_id","=",SharePreferenceUtil.getMyUserId(MyAPP.getInstance())).and("phone","=",cr.getPhone()).and("time","=",cr.getTime());
                    // Only the time, name and count columns are written.
                    myApp.getmDbUtils().update(callRecord,builder,"time","name","count");
                    // The cache changes only after the update has succeeded. A DbException leaves
                    // the cached record as it was, and because isAdd is already true, no new row
                    // is inserted.
                    cr.setTime(callRecord.getTime());
                    cr.setName(callRecord.getName());
                    cr.setCount(callRecord.getCount());
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        if (!isAdd){
            try {
                // save runs first, so a record that fails to insert is never added to the cache.
                myApp.getmDbUtils().save(callRecord);
                callRecordList.add(callRecord);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes every cached record with this phone number back to its own row, matched on user, phone
     * and time. An empty userName leaves the names unchanged but still rewrites the rows.
     */
    public void updateCallRecordName(String userName, String phone){
        try {
            int size = callRecordList.size();
            for (int i = 0; i < size; i++) {
                CallRecord cr = callRecordList.get(i);
                if (cr.getPhone().equals(phone)) {
                    if (!TextUtils.isEmpty(userName)){
                        cr.setName(userName);
                    }
                    WhereBuilder builder = WhereBuilder.b("user_id","=",SharePreferenceUtil.getMyUserId(MyAPP.getInstance())).and("phone","=",cr.getPhone()).and("time","=",cr.getTime());
                    myApp.getmDbUtils().update(cr,builder);
                }
            }

        } catch (Exception e) {
            // The first failing update stops the loop: the record whose update failed keeps its
            // new name in memory, and later matching records are left untouched.
            e.printStackTrace();
        }
    }

    /**
     * The row is deleted first, so on DbException the cached record stays; remove finds the cache
     * entry through equals.
     */
    public void deleteCallRecord(CallRecord callRecord){
        try {
            myApp.getmDbUtils().delete(callRecord);
            callRecordList.remove(callRecord);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to the database only; the cache does not change.
     */
    public void saveCallRecordList(List<CallRecord> callRecords){
        try {
            myApp.getmDbUtils().saveAll(callRecords);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every call-record row for the stored user id but leaves the in-memory list as it is;
     * clearData empties the list separately.
     */
    public void deleteCallRecordList(){
        try {
            myApp.getmDbUtils().delete(CallRecord.class,WhereBuilder.b("user_id","=",SharePreferenceUtil.getMyUserId(MyAPP.getInstance())));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts or updates the group row keyed by the logged-in user's id and the group id. The user
     * id string is parsed with Long.parseLong, which throws NumberFormatException when it is not a
     * number. That exception is not caught here or in the other methods below that parse the id.
     */
    public void saveUpdateGroupInfo(ChatGroupInfo groupInfo){
        try {
            ChatGroupInfo savedGroupInfo = myApp.getmDbUtils().findFirst(Selector.from(ChatGroupInfo.class).where(WhereBuilder.b("my_user_id","=",Long.parseLong(MyAPP.getUserInfo().getUser_id())).and("group_id","=",groupInfo.getGroup_id())));
            if (savedGroupInfo == null) {
                myApp.getmDbUtils().save(groupInfo);
            }else{
                myApp.getmDbUtils().update(groupInfo,WhereBuilder.b("my_user_id","=",Long.parseLong(MyAPP.getUserInfo().getUser_id())).and("group_id","=",groupInfo.getGroup_id()));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no row matches or the query fails.
     */
    public ChatGroupInfo getGroupInfo(long groupId){
        ChatGroupInfo info = null;
        try {
            info = myApp.getmDbUtils().findFirst(Selector.from(ChatGroupInfo.class).where(WhereBuilder.b("my_user_id","=",Long.parseLong(MyAPP.getUserInfo().getUser_id())).and("group_id","=",groupId)));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return info;
    }

    public void saveChatContactsInfoList(List<ChatContactsInfo> list){
        try {
            myApp.getmDbUtils().saveAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteContactsList(){
        try {
            myApp.getmDbUtils().delete(ChatContactsInfo.class,WhereBuilder.b("my_user_id","=",Long.parseLong(MyAPP.getUserInfo().getUser_id())));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the query fails.
     */
    public List<ChatContactsInfo> getChatContactsInfoList(){
        List<ChatContactsInfo> list = null;
        try {
          list =  myApp.getmDbUtils().findAll(Selector.from(ChatContactsInfo.class).where(WhereBuilder.b("my_user_id","=",Long.parseLong(MyAPP.getUserInfo().getUser_id()))));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Inserts or updates the contact row keyed by the logged-in user's id and the other user's id,
     * held in user_id_b.
     */
    public void saveUpdateChatContact(ChatContactsInfo info){
        try {
            ChatContactsInfo savedInfo = myApp.getmDbUtils().findFirst(Selector.from(ChatContactsInfo.class).where(WhereBuilder.b("my_user_id","=",Long.parseLong(MyAPP.getUserInfo().getUser_id())).and("user_id_b","=",info.getUser_id_b())));
            if (savedInfo==null){
                myApp.getmDbUtils().save(info);
            }else{
                myApp.getmDbUtils().update(info,WhereBuilder.b("my_user_id","=",Long.parseLong(MyAPP.getUserInfo().getUser_id())).and("user_id_b","=",info.getUser_id_b()));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public ChatContactsInfo getChatContact(long userId){
        ChatContactsInfo info = null;
        try {
            info = myApp.getmDbUtils().findFirst(Selector.from(ChatContactsInfo.class).where(WhereBuilder.b("my_user_id","=",Long.parseLong(MyAPP.getUserInfo().getUser_id())).and("user_id_b","=",userId)));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Inserts the rows as given and removes no existing row first; deleteGroupManagerInfoList
     * clears one group's rows for the user.
     */
    public void saveGroupManagerInfoList(List<GroupManagerInfo> list){
        try {
            myApp.getmDbUtils().saveAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public List<GroupManagerInfo> getGroupManagerInfoList(int group_id){
        List<GroupManagerInfo> list = null;
        try {
            list = myApp.getmDbUtils().findAll(Selector.from(GroupManagerInfo.class).where(WhereBuilder.b("my_user_id","=",Long.parseLong(MyAPP.getUserInfo().getUser_id())).and("group_id","=",group_id)));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
    public void deleteGroupManagerInfoList(int group_id){
        try {
            myApp.getmDbUtils().delete(GroupManagerInfo.class, WhereBuilder.b("my_user_id","=",Long.parseLong(MyAPP.getUserInfo().getUser_id())).and("group_id","=",group_id));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public void saveBeAddFriendList(List<BeAddFriend> list){
        try {
            myApp.getmDbUtils().saveAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * group_id arrives as a string and is parsed to a long, so a non-numeric value throws
     * NumberFormatException.
     */
    public void deleteBeAddFriendList(String group_id){
        try {
            myApp.getmDbUtils().delete(BeAddFriend.class, WhereBuilder.b("my_user_id","=",Long.parseLong(MyAPP.getUserInfo().getUser_id())).and("group_id","=",Long.parseLong(group_id)));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public List<BeAddFriend> getBeAddFriendList(String group_id){
        List<BeAddFriend> list = null;
        try {
            list = myApp.getmDbUtils().findAll(Selector.from(BeAddFriend.class).where(WhereBuilder.b("my_user_id","=",Long.parseLong(MyAPP.getUserInfo().getUser_id())).and("group_id","=",Long.parseLong(group_id))));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Inserts or updates the row for this login user, target and conversation type. LIKE with a
     * value that holds no % or _ compares the whole value, and SQLite does this without regard to
     * ASCII letter case.
     */
    public void saveOrUpdateOnTopConversation(OnTopConversation onTopConversation){
        try {
            OnTopConversation topConversation = myApp.getmDbUtils().findFirst(Selector.from(OnTopConversation.class).where(WhereBuilder.b("loginUid","LIKE",onTopConversation.getLoginUid()).and("targetId","LIKE",onTopConversation.getTargetId()).and("conversationType","=",onTopConversation.getConversationType())));
            if (topConversation==null){
                myApp.getmDbUtils().save(onTopConversation);
            }else {
                myApp.getmDbUtils().update(onTopConversation,WhereBuilder.b("loginUid","LIKE",onTopConversation.getLoginUid()).and("targetId","LIKE",onTopConversation.getTargetId()).and("conversationType","=",onTopConversation.getConversationType()));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteOnTopConversation(OnTopConversation onTopConversation){

    }

    /**
     * Selects rows whose loginUid matches the current user's id and whose isTop column is 1;
     * returns null if the query fails.
     */
    public List<OnTopConversation> getCurrentLoginUserOnTopConversationList(){
        List<OnTopConversation> list = null;
        try {
            list = myApp.getmDbUtils().findAll(Selector.from(OnTopConversation.class).where(WhereBuilder.b("loginUid","LIKE",MyAPP.getUserInfo().getUser_id())).and("isTop","=",1));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

}
