/*
 * Places calls through the server, reacts to the reply, and writes call-log and contact entries.
 * callPhone stores the context, name and number in fields, then sends a dial request whose reply
 * arrives on callHandler. callHandler reads those fields to open PhoneCallingActivity with call
 * type 1 or 2, or else shows a toast. Because the fields are shared, a second callPhone before the
 * first reply replaces the target of the first. insertCallLog and AddContacts2 write to the system
 * providers, and StratHeartBroad starts a background thread that wakes every 30 seconds.
 */
package com.renroza.tool;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;

import com.renroza.activity.PhoneCallingActivity;
import com.renroza.application.Init;
import com.renroza.view.MyToast;
import com.draronia.sdk.bean.CallDialBean;
import com.draronia.sdk.bean.EditStatusBean;
import com.draronia.sdk.tools.HttpTools;
import com.yzx.api.CallType;
import com.yzxtcp.tools.NetWorkTools;

public class PhoneUtils {


    private Context context;
    private String calledNumner;
    private CallType callType;
    private String name;
    public boolean isScoketSent;

    /**
     * For what 0 it reads an EditStatusBean: code "1" prints a status-change failure, while code
     * "0" and any other code do nothing. Other what values are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    EditStatusBean editStatusBean = (EditStatusBean) msg.obj;
                        String code = editStatusBean.getCode();

                    if (code.equals("0")) {


                    } else if (code.equals("1")) {

                        System.out.println("状态修改失败");
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };
    /**
     * Turns the dial reply into an action. Code "0" opens the calling screen with call_type 1 and
     * "3" or "4" open it with call_type 2; both paths clear Init's login flag and set callType.
     * Code "5" shows a low-balance toast, and any other code shows the server's message.
     */
    public Handler callHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CallDialBean action_entity = (CallDialBean) msg.obj;
                    String code = action_entity.getCode();

                    if (code.equals("0")) {

                        Init.set_login_flag(false);
                        callType = callType.VOIP;
                        // Uses the context, name and number saved by the most recent callPhone.
                        startCallIntent(context,name, calledNumner, 1);
                        Log.e("********","语音");

                    } else if (code.equals("3") || code.equals("4")) {


                        callType = callType.DIRECT;
                        Init.set_login_flag(false);
                        startCallIntent(context,name, calledNumner, 2);
                        Log.e("********","单向外拨");

                    }else if (code.equals("5")){


                        MyToast.showLoginToast(context,"余额不足请充值");
                    } else {


                        MyToast.showLoginToast(context,action_entity.getMessage());

                        Log.e("**********","失败:"+action_entity.getMessage());
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    public void callPhone(Context context, String name, String calledNumner) {

        // Saved for callHandler, which runs later, once the server replies.
        this.context = context;
        this.calledNumner = calledNumner;
        this.name = name;
        // A network type of 0 only shows a toast; the dial request below is still sent.
        if (NetWorkTools.getCurrentNetWorkType(context) != 0) {
        } else {
            MyToast.showLoginToast(context,"当前网络不佳");
            if (Init.isIscheck()) {

            }
        }
        // Any exception raised while starting the request is logged and swallowed, so the caller
        // gets no signal of failure.
        try {
            String callerPhone = Init.getPhone();
            String calledPhone = calledNumner;
            Log.e("************","开始拔号");

            Init.getHttpTools();
            HttpTools.callPhone(callerPhone, calledPhone, callHandler);

        } catch (Exception e) {

            System.err.println("异常" + e);

            Log.e("*********异常",e.getMessage()+"    ---");
        }
    }




    /**
     * 启动通话界面
     */
    public void startCallIntent(Context mContext, String userName, String number, int call_type) {
        // REORDER_TO_FRONT brings an existing PhoneCallingActivity forward instead of stacking a
        // new one. The number is passed under userId, call_phone and phoneNumber, so a reader of
        // any of those keys receives it.
        Intent intent = new Intent(mContext, PhoneCallingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("userName", userName);
        intent.putExtra("userId", number);
        intent.putExtra("call_phone", number);
        intent.putExtra("phoneNumber", number);
        intent.putExtra("call_type", call_type);
        System.out.println("----拨打数据,number=" + number + ",call_type=" + call_type);
        mContext.startActivity(intent);
    }

    /**
     * Adds one call-log row stamped with the current time. The type is stored as the CallLog TYPE
     * value, which TelContactTools reads as 1 incoming, 2 outgoing and 3 missed.
     */
    public void insertCallLog(Context context, String name, String number, int type) {
        System.out.println("插入通话记录name=" + name + ",number=" + number + ",type=" + type);
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, System.currentTimeMillis());
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.TYPE, type);
        context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /**
     * 把号码以 name 存入通讯录，号码已在通讯录中时不重复添加。成功（或已存在）返回 true。
     */
    public boolean AddContacts2(Context context, String name, String number) {
        ContentResolver resolver = context.getContentResolver();
        // Looks the number up through PhoneLookup, and any match returns true without inserting. A
        // null cursor counts as no match, so insertion goes ahead.
        Cursor cursor = resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    return true;
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        // An empty raw contact is inserted first so that its id can own the name row and the phone
        // row.
        Uri rawContactUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
        if (rawContactUri == null) {
            return false;
        }
        long rawContactId = ContentUris.parseId(rawContactUri);
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        // The return value reflects the phone row's insert alone, with the number typed as mobile.
        return resolver.insert(ContactsContract.Data.CONTENT_URI, values) != null;
    }

    /**
     * 启动心跳线程
     */
    public void StratHeartBroad() {
        // Each call starts a separate thread.
        HeartBroadCast heartBroadCast=new HeartBroadCast();
        heartBroadCast.start();
    }

    class HeartBroadCast extends Thread {

        @Override
        public void run() {

            // Loops until the process ends, sleeping 30000 ms per pass; an interrupt or other
            // exception is printed and the loop continues.
            while (true) {

                try {


                    sleep(30000);
                } catch (Exception e) {

                    System.out.println("每30秒心跳响应广播异常" + e);
                }
            }
        }


    }


}
