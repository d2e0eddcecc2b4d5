/*
 * Robolectric tests drive the app's contacts book, dial pad, code screen and VOIP top-up against
 * the local server from AppRun, with the device's contacts and call log served by an in-process
 * provider. Each test begins in device(), which resets the app, empties the provider's static
 * lists and registers it under both the contacts and call-log authorities. Tests add contacts
 * before opening the screens that read them. Helpers open the book tab, the dial pad, the code
 * screen and the all-contacts page, and type digits on the virtual keyboard. Results are checked
 * on screen, in toasts, in CallApi's recorded accounts and calls, and in inserted call-log rows.
 */
package com.beldano.hznt;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.card.MyBook;
import com.beldano.hznt.ui.activity.voip.Dialing;
import com.beldano.hznt.ui.activity.voip.VOIPTopUp;
import com.beldano.hznt.ui.fragment.AllContacts;
import com.beldano.hznt.ui.fragment.BookFragment;
import com.renroza.activity.CheckPhoneNumActivity;
import com.renroza.activity.PhoneCallingActivity;
import com.renroza.application.Init;
import com.renroza.view.PasswordView;
import com.yzxtcp.UCSManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.CallApi;
import backend.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone jobs: the contacts book, dialling through the calling service, the VOIP account, the phone's calls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PhoneTest {

    /** The device's contacts and call log (the host's providers), as a test gives them. */
    public static class DeviceProviders extends ContentProvider {
        /**
         * Each entry is {name, number}. The list is static so the provider instances Robolectric
         * creates and the test see the same data; device() clears it before every test.
         */
        static final List<String[]> contacts = new ArrayList<>();
        /**
         * Every ContentValues inserted through either authority, in order, so the first call-log
         * record a test makes is at index 0.
         */
        static final List<ContentValues> callLog = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Nothing to prepare, since all data lives in the static lists.
            return true;
        }

        /**
         * Uri, selection, arguments and sort order are all ignored, so every query on either
         * authority returns every contact in insertion order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly the requested projection, so the caller finds the
            // columns it asked for by name.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] contact : contacts) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column gets the number only when it is Phone.NUMBER and the name
                    // otherwise. Example: projection {DISPLAY_NAME, NUMBER} with contact {"Alice",
                    // "139-0000-0002"} gives the row {"Alice", "139-0000-0002"}; any other column,
                    // such as an id, would also hold "Alice".
                    row[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? contact[1] : contact[0];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Records the values whatever the uri, so a call-log write made on hang-up lands here.
            callLog.add(values);
            // The returned uri ends in the new list size, so the first insert gives ".../1" and
            // the second ".../2".
            return Uri.withAppendedPath(uri, String.valueOf(callLog.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero affected rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The server's store holds the "call" CallApi, whose accounts and calls the tests read to see
     * what the app sent.
     */
    private LocalServer server;

    @Before
    public void device() throws Exception {
        server = AppRun.server();
        // The lists are cleared before the providers are registered, so no contact or call record
        // from an earlier test can be returned.
        AppRun.freshDevice();
        DeviceProviders.contacts.clear();
        DeviceProviders.callLog.clear();
        // The same provider class serves both authorities, so contact queries and call-log inserts
        // meet the same static lists.
        Robolectric.setupContentProvider(DeviceProviders.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(DeviceProviders.class, CallLog.AUTHORITY);
    }

    @Test
    public void theContactsBookListsThePhonesContactsByLetterAndSearchesThem() throws Exception {
        // The numbers come in three spellings: with spaces, with dashes and plain.
        DeviceProviders.contacts.add(new String[]{"张伟", "138 0000 0001"});
        DeviceProviders.contacts.add(new String[]{"Alice", "139-0000-0002"});
        DeviceProviders.contacts.add(new String[]{"李娜", "13700000003"});
        Activity main = AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        AppRun.click(main, R.id.my_book);
        AppRun.settle();
        BookFragment book = bookTab(main);
        // names() skips the list's first row, so this is every contact row in the order the list
        // shows them.
        assertEquals("[Alice, 李娜, 张伟]", names(book).toString());

        ((EditText) book.getView().findViewById(R.id.edit)).setText("李");
        assertEquals("[李娜]", names(book).toString());
        ((EditText) book.getView().findViewById(R.id.edit)).setText("");
        assertEquals(3, names(book).size());
    }

    @Test
    public void importingAPhoneWithNoContactsUncoversTheScreen() throws Exception {
        // No contact was added, so the phone has nothing to import.
        AllContacts all = allContacts(AppRun.signUp("abc123"));
        ((ListView) all.getView().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        for (int waited = 0; waited < 20 && progressShown(all.getActivity().getWindow().getDecorView()); waited++) {
            AppRun.settle();
        }
        assertFalse(progressShown(all.getActivity().getWindow().getDecorView()));
    }

    @Test
    public void aFailedContactsUploadUncoversTheScreen() throws Exception {
        DeviceProviders.contacts.add(new String[]{"张伟", "13800000001"});
        AllContacts all = allContacts(AppRun.signUp("abc123"));
        // failing() makes the import endpoint fail and returns the Runnable that undoes it; the
        // finally block restores it even when the loop throws, so later tests see a working
        // server.
        Runnable restore = AppRun.failing("rm/api_contact/import_contact");
        try {
            ((ListView) all.getView().findViewById(R.id.listView)).performItemClick(null, 0, 0);
            for (int waited = 0; waited < 20 && progressShown(all.getActivity().getWindow().getDecorView()); waited++) {
                AppRun.settle();
            }
        } finally {
            restore.run();
        }
        assertFalse(progressShown(all.getActivity().getWindow().getDecorView()));
    }

    @Test
    public void theAppLogsInToTheCallingServiceWithItsAccount() throws Exception {
        String phone = AppRun.signUp("abc123");
        AppRun.mainScreen(phone, "abc123");
        AppRun.settle();
        // Once the main screen settles, Init holds the signed-up phone and exactly the loginToken
        // the calling service issued for that account.
        assertEquals(phone, Init.getPhone());
        assertEquals(((CallApi) server.store.get("call")).accounts.get(phone).getString("loginToken"), Init.getLoginToken());
        assertTrue(UCSManager.isConnect());
    }

    @Test
    public void theRightCodeOnTheCodeScreenLogsInToTheCallingService() throws Exception {
        String phone = AppRun.signUp("abc123");
        // codeScreen stores "1234" as the expected code before the screen starts, so typing "1234"
        // below is the right code.
        Activity check = codeScreen(phone);
        ((PasswordView) check.findViewById(com.renroza.ippone.R.id.pwd_view_show)).getInputView().setText("1234");
        // The screen finishing is the sign that the code was accepted; the wait is bounded at 20
        // settles.
        for (int waited = 0; waited < 20 && !check.isFinishing(); waited++) {
            AppRun.settle();
        }
        assertTrue(check.isFinishing());
        assertEquals(((CallApi) server.store.get("call")).accounts.get(phone).getString("loginToken"), Init.getLoginToken());
    }

    @Test
    public void theCodeScreensResendWaitsOutTheCountdown() throws Exception {
        Activity check = codeScreen(AppRun.signUp("abc123"));
        AppRun.settle();
        TextView resend = check.findViewById(com.renroza.ippone.R.id.tv_check_show_time);
        // The resend text stays disabled while the countdown runs.
        assertFalse(resend.isEnabled());
        // Idling the main looper through sixty seconds of virtual time runs the countdown's
        // delayed messages, after which resend must be enabled again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertTrue(resend.isEnabled());
    }

    @Test
    public void aTypedNumberIsCalledThroughTheCallingServiceAndHungUp() throws Exception {
        String phone = AppRun.signUp("abc123");
        // Buying VOIP time first lets the call go through;
        // anExpiredAccountIsSentToTopUpWhichStaysUnpaid dials without it and reaches the top-up
        // screen instead.
        buyVoipTime(phone);
        Activity dialing = dialPad(phone);
        typeNumber(dialing, "13800000009");
        AppRun.click(dialing, R.id.post);
        Activity calling = AppRun.follow(dialing);
        assertEquals(PhoneCallingActivity.class, calling.getClass());
        assertTrue(AppRun.texts(calling).toString(), AppRun.texts(calling).contains("对方正在响铃"));
        List<com.alibaba.fastjson.JSONObject> calls = ((CallApi) server.store.get("call")).calls;
        // The last recorded call is the one just placed by this test.
        com.alibaba.fastjson.JSONObject call = calls.get(calls.size() - 1);
        // Joining caller and called into one string shows both numbers in a failure message.
        assertEquals(phone + " -> 13800000009", call.getString("caller") + " -> " + call.getString("called"));

        AppRun.click(calling, R.id.ic_cancel_call);
        AppRun.settle();
        assertTrue(calling.isFinishing());
        // Hanging up writes one call-log row through the provider. device() emptied the list, so
        // index 0 is that row, and it must carry the dialled number with the missed type.
        ContentValues record = DeviceProviders.callLog.get(0);
        assertEquals("13800000009", record.getAsString(CallLog.Calls.NUMBER));
        assertEquals(CallLog.Calls.MISSED_TYPE, (int) record.getAsInteger(CallLog.Calls.TYPE));
    }

    @Test
    public void aNumberTheServiceRefusesIsNotCalled() throws Exception {
        String phone = AppRun.signUp("abc123");
        buyVoipTime(phone);
        // The only contact's number carries a plus sign, a country code and a space.
        DeviceProviders.contacts.add(new String[]{"Service", "+86 10086"});
        Activity main = AppRun.mainScreen(phone, "abc123");
        // The call count before dialling; an unchanged count at the end shows no call was placed.
        int placed = ((CallApi) server.store.get("call")).calls.size();
        AppRun.click(main, R.id.my_book);
        AppRun.settle();
        ListView list = bookTab(main).getView().findViewById(R.id.listView);
        assertEquals(1, names(bookTab(main)).size());
        // Position 1 is the first contact, because row 0 of the book list is the dial entry that
        // dialPad uses.
        list.performItemClick(null, 1, 1);
        android.support.v7.app.AlertDialog menu = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Picks the second entry of the menu dialog that the row tap opened.
        menu.getListView().performItemClick(null, 1, 1);
        // Settles until the refusal toast appears, at most 20 times.
        for (int waited = 0; waited < 20 && !"被叫号码错误".equals(ShadowToast.getTextOfLatestToast()); waited++) {
            AppRun.settle();
        }
        assertEquals("被叫号码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(placed, ((CallApi) server.store.get("call")).calls.size());
    }

    @Test
    public void aLoginTheCallingServiceRefusesLeavesTheAppUnconnected() throws Exception {
        // a user who signed up with an e-mail address has no phone for the calling service
        String email = "phone" + System.nanoTime() + "@mail.example";
        // An e-mail sign-up: a code is sent, then a login with login_type 3 uses the code
        // AccountApi recorded, and the session token is taken from the answer.
        AppRun.post("v2/common/email/send", "email", email);
        String token = AppRun.post("v2/member/auth/login", "login_type", "3", "email", email,
                "verify_code", backend.AccountApi.lastEmailCode(server, email)).getJSONObject("data").getString("smg_token");
        // The token is cleared first, so any value seen after settling could only come from this
        // login.
        Init.setLoginToken("");
        AppRun.mainScreenWithToken(token);
        AppRun.settle();
        // The calling service set no token, so the app stays unconnected.
        assertEquals("", Init.getLoginToken());
    }

    @Test
    public void anExpiredAccountIsSentToTopUpWhichStaysUnpaid() throws Exception {
        String phone = AppRun.signUp("abc123");
        // No VOIP time is bought here, so pressing dial leads to the top-up screen.
        Activity dialing = dialPad(phone);
        typeNumber(dialing, "10086");
        AppRun.click(dialing, R.id.post);
        Activity topUp = AppRun.follow(dialing);
        assertEquals(VOIPTopUp.class, topUp.getClass());

        List<String> texts = AppRun.texts(topUp);
        // All three plan prices must be shown; the joined text list goes into the failure message.
        assertTrue(texts.toString(), texts.contains("￥29") && texts.contains("￥68") && texts.contains("￥199"));
        // The payment panel stays hidden until a plan is chosen and posted.
        assertFalse(topUp.findViewById(R.id.pay_view).isShown());

        // the month's plan, paid with Alipay: the payment service answers unpaid
        AppRun.click(topUp, R.id.months);
        AppRun.click(topUp, R.id.post);
        // Choosing the month plan and posting it shows its total.
        assertTrue(AppRun.texts(topUp).toString(), AppRun.texts(topUp).contains("合计：29元"));
        AppRun.click(topUp, R.id.rl_pay_type_ali);
        AppRun.click(topUp, R.id.btn_vip_pay_sumbit);
        for (int waited = 0; waited < 20 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); waited++) {
            AppRun.settle();
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the payment answer, and the server still reports voip_end as
        // "0", so no time was added.
        assertFalse(topUp.isFinishing());
        com.alibaba.fastjson.JSONObject index = AppRun.post("rm/api_user_center/user_index",
                "smg_token", MyApplication.getUserInfo().getSmg_token()).getJSONObject("data").getJSONObject("user_index");
        assertEquals("0", index.getString("voip_end"));
    }

    @Test
    public void anEmptyNumberIsNotDialled() throws Exception {
        // Nothing is typed before dial is pressed.
        Activity dialing = dialPad(AppRun.signUp("abc123"));
        int placed = ((CallApi) server.store.get("call")).calls.size();
        AppRun.click(dialing, R.id.post);
        AppRun.settle();
        assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
        // The prompt toast appears and the recorded call count is unchanged.
        assertEquals(placed, ((CallApi) server.store.get("call")).calls.size());
    }

    @Test
    public void aCallStateOfThePhoneIsFollowed() throws Exception {
        Activity main = AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        // Broadcasts a ringing phone state with an incoming number, as the system would, so the
        // app's receiver runs.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra("incoming_number", "13800000009"));
        AppRun.settle();
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Handling the broadcast must have registered a listener with TelephonyManager;
        // setCallState then delivers a ringing state to it.
        assertNotNull("the receiver listens to the call state", shadowOf(telephony).getListener());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000009");
        AppRun.settle();
        // Following the call state does not close the main screen.
        assertFalse(main.isFinishing());
    }

    // ---- helpers ----

    /** The code screen that the bind screen opens once the calling service sent the code, which it keeps. */
    private static Activity codeScreen(String phone) throws Exception {
        ((com.beldano.myutil.MyAPP) RuntimeEnvironment.getApplication()).setValidateCode("1234");
        // The phone number is passed as the "phone" extra.
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), CheckPhoneNumActivity.class).putExtra("phone", phone));
    }

    /** The address book's all-contacts page (made by MyBookFragment), shown in the address book screen. */
    private static AllContacts allContacts(String phone) throws Exception {
        // The main screen is opened first so the user is logged in before the address book starts.
        AppRun.mainScreen(phone, "abc123");
        Activity book = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MyBook.class));
        // commitNow adds the fragment synchronously, so its view exists when the test looks for
        // the list.
        AllContacts all = AllContacts.newInstance(null);
        ((android.support.v4.app.FragmentActivity) book).getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, all).commitNow();
        AppRun.settle();
        return all;
    }

    /**
     * Searches the views depth first. A ProgressLayout answers with isShown, which is false
     * whenever it or any ancestor is hidden, and its children are not searched. Other groups
     * return true at the first child that has a shown one, and plain views return false.
     */
    private static boolean progressShown(View view) {
        if (view instanceof ProgressLayout) {
            return view.isShown();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (progressShown(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The user bought a year of VOIP time (on another device; the payment is a test's own call). */
    private void buyVoipTime(String phone) throws Exception {
        // Logs in as another device would, orders a year of VOIP time paid with Alipay, and has
        // PayApi mark the order paid on the server.
        String userId = AppRun.logIn(phone, "abc123").getString("user_id");
        AppRun.post("rm/api_comm/order_sn", "point_key", "rmb_voip_year", "pay_code", "alipay", "user_id", userId);
        backend.PayApi.notifyPaid(server, userId);
    }

    /** The 通讯录 tab's dial entry (the list's first row) opens the dial pad. */
    private Activity dialPad(String phone) throws Exception {
        Activity main = AppRun.mainScreen(phone, "abc123");
        AppRun.click(main, R.id.my_book);
        AppRun.settle();
        ListView list = bookTab(main).getView().findViewById(R.id.listView);
        // Row 0 of the book list is the dial entry; follow() returns the activity that the tap
        // started.
        list.performItemClick(null, 0, 0);
        Activity dialing = AppRun.follow(main);
        assertEquals(Dialing.class, dialing.getClass());
        return dialing;
    }

    private static void typeNumber(Activity dialing, String number) {
        GridView keys = ((com.renroza.view.VirtualKeyboardView) dialing.findViewById(R.id.tel_virtualKeyboardView)).getGridView();
        for (char digit : number.toCharArray()) {
            // Keys '1' to '9' sit at grid positions 0 to 8 and '0' at position 10; position 9 is
            // never used here. Example: "10086" presses 0, 10, 10, 7, 5. Only digit characters are
            // expected.
            int position = digit == '0' ? 10 : digit - '1';
            keys.performItemClick(null, position, position);
        }
    }

    private static BookFragment bookTab(Activity main) {
        // Finds the tab among the main screen's support fragments, or throws an AssertionError
        // when none is a BookFragment.
        for (Fragment fragment : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BookFragment) {
                return (BookFragment) fragment;
            }
        }
        throw new AssertionError("no contacts tab");
    }

    private static List<String> names(BookFragment book) throws Exception {
        ListView list = book.getView().findViewById(R.id.listView);
        List<String> names = new ArrayList<>();
        // Waits, at most 50 settles, while the list has no more than its first row. With no
        // contacts it settles 50 times and returns an empty list.
        for (int waited = 0; waited < 50 && list.getAdapter().getCount() <= 1; waited++) {
            AppRun.settle();
        }
        // Starts at 1 to skip the dial row; each later item is a MyBookAllInfo whose name is
        // collected.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            names.add(((com.beldano.hznt.domain.MyBookAll.MyBookAllInfo) list.getAdapter().getItem(i)).name);
        }
        return names;
    }
}
