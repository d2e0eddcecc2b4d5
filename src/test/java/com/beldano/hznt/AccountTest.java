/*
 * Drives the app's account screens under Robolectric against a local backend, each test starting
 * from the logged-out device that the @Before method prepares. Tests move from screen to screen
 * with AppRun's launch and follow, type and click views by id, and read the SMS, e-mail and image
 * codes the server issued through AccountApi rather than from the device. Users that a test needs
 * already registered come from AppRun.signUp, and stored tokens come from log-ins made as another
 * device through tokenOf. Assertions check the screen class that follow lands on and the text of
 * the latest toast.
 */
package com.beldano.hznt;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.beldano.hznt.myview.VerifyCodeView;
import com.beldano.hznt.ui.activity.KickedOutActivity;
import com.beldano.hznt.ui.activity.MainActivity;
import com.beldano.hznt.ui.activity.center.activity.SetActivity;
import com.beldano.hznt.ui.activity.login.activity.ChooseCityActivity;
import com.beldano.hznt.ui.activity.login.activity.EmailCodeActivity;
import com.beldano.hznt.ui.activity.login.activity.EmailCodeTwoActivity;
import com.beldano.hznt.ui.activity.login.activity.FogetActivity;
import com.beldano.hznt.ui.activity.login.activity.InvitationCodeActivity;
import com.beldano.hznt.ui.activity.login.activity.LoginActivity;
import com.beldano.hznt.ui.activity.login.activity.LoginActivity20;
import com.beldano.hznt.ui.activity.login.activity.LoginCodeActivity;
import com.beldano.hznt.ui.activity.login.activity.MakerActivity;
import com.beldano.hznt.ui.activity.login.activity.MakerPayActivity;
import com.beldano.hznt.ui.activity.login.activity.RegisterActivity;
import com.beldano.hznt.ui.activity.login.activity.SelectIndustryActivity;
import com.beldano.hznt.ui.activity.login.activity.SetPwdActivity;
import com.beldano.hznt.ui.activity.login.activity.VerificationCodeActivity;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.pay.SMGPayEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import backend.AccountApi;
import backend.LocalServer;

import static com.beldano.hznt.AppRun.click;
import static com.beldano.hznt.AppRun.newPhone;
import static com.beldano.hznt.AppRun.signUp;
import static com.beldano.hznt.AppRun.storeToken;
import static com.beldano.hznt.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The backend reference from AppRun.server(), set before every test; tests pass it to
     * AccountApi to read the codes the server has issued.
     */
    private LocalServer server;

    @Before
    public void loggedOutDevice() throws Exception {
        server = AppRun.server();
        // what the settings screen's log-out leaves behind (it then restarts the process), and what the splash
        // screen sets up when the app starts (screens below are also opened directly)
        AppRun.freshDevice();
        // Reset on every run so that a paid flag left by another test cannot change what the pay
        // step answers in makerSignUpPaymentAnswersUnpaid.
        SMGPayEx.setPaid(false);
    }

    @Test
    public void registerThenLogIn() throws Exception {
        String phone = newPhone();
        // Registration starts at the invitation screen with the extra as the app reads it;
        // tv_ignore then skips the code, and follow must land on RegisterActivity.
        Activity shown = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), InvitationCodeActivity.class)
                .putExtra("not_nead_code", "1"));
        click(shown, R.id.tv_ignore);
        shown = AppRun.follow(shown);
        assertEquals(RegisterActivity.class, shown.getClass());
        type(shown, R.id.edt_tel, phone);
        // Typing a phone sends a check on its own (aRegisteredPhoneCannotRegisterAgain sees its
        // toast without any tap), so settle lets that answer land before tv_next is tapped.
        AppRun.settle();
        click(shown, R.id.tv_next);
        shown = AppRun.follow(shown);
        assertEquals(VerificationCodeActivity.class, shown.getClass());
        // The code comes from the server's record for this phone; null means the verification
        // screen never asked for an SMS.
        String sms = AccountApi.lastSmsCode(server, phone);
        assertNotNull("the SMS was sent", sms);
        ((VerifyCodeView) shown.findViewById(R.id.verify_code_view)).getEditView().setText(sms);
        shown = AppRun.follow(shown);
        assertEquals(SetPwdActivity.class, shown.getClass());
        type(shown, R.id.edt_pwd, "abc123");
        click(shown, R.id.tv_next);
        shown = AppRun.follow(shown);
        assertEquals(ChooseCityActivity.class, shown.getClass());
        click(shown, R.id.rel_choose);
        // The city picker is never run; its result is handed straight back with code 200 and the
        // area extras that the screen reads.
        Intent picker = shadowOf(shown).getNextStartedActivityForResult().intent;
        shadowOf(shown).receiveResult(picker, 200, new Intent().putExtra("area_id", 0)
                .putExtra("adminArea", "广东省").putExtra("locality", "深圳市").putExtra("subLocality", "南山区"));
        // The picker's intent also sits in the application's queue of started activities; taking
        // it out here keeps the next follow from launching the picker instead of the screen that
        // tv_finish opens.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        click(shown, R.id.tv_finish);
        shown = AppRun.follow(shown);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, shown.getClass());

        // Registration ended on the login screen, so the same activity is used to log in.
        shown = logIn(shown, phone, "abc123");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, shown.getClass());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        // signUp registers through the backend directly, so only the log-in goes through the
        // screens.
        String phone = signUp("abc123");
        Activity shown = AppRun.launch(AppRun.launcherIntent());
        shown = logIn(shown, phone, "abc999");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, shown.getClass());
    }

    @Test
    public void emptyPhoneIsCaughtBeforeAnyRequest() throws Exception {
        Activity shown = AppRun.launch(AppRun.launcherIntent());
        type(shown, R.id.login_password, "abc123");
        // A valid image code and password leave the empty phone as the only rule that fails.
        type(shown, R.id.login_code, AccountApi.lastImageCode(server));
        click(shown, R.id.login_submit);
        assertEquals("用户名长度不少于4个字符", ShadowToast.getTextOfLatestToast());
        // ll_dialog stays GONE, which shows that the form check stopped the tap before the wait
        // panel appeared.
        assertEquals("no log-in is under way", View.GONE, shown.findViewById(R.id.ll_dialog).getVisibility());
        // follow returns the same screen class because nothing was started.
        assertEquals(LoginActivity.class, AppRun.follow(shown).getClass());
    }

    @Test
    public void loginFormRulesStopTheRequest() throws Exception {
        Activity shown = AppRun.launch(AppRun.launcherIntent());
        type(shown, R.id.login_phone, "13900000000");
        type(shown, R.id.login_password, "abc123");
        // Two characters trip the image-code length rule first, even though the phone and password
        // are valid.
        type(shown, R.id.login_code, "12");
        click(shown, R.id.login_submit);
        assertEquals("验证码长度不少于4位", ShadowToast.getTextOfLatestToast());
        // With a correct code typed, the three-character password becomes the first rule that
        // fails.
        type(shown, R.id.login_code, AccountApi.lastImageCode(server));
        type(shown, R.id.login_password, "abc");
        click(shown, R.id.login_submit);
        assertEquals("密码长度不少于6位", ShadowToast.getTextOfLatestToast());
        assertEquals("no log-in is under way", View.GONE, shown.findViewById(R.id.ll_dialog).getVisibility());
    }

    @Test
    public void aWrongImageCodeIsRefusedAndANewOneIsShown() throws Exception {
        String phone = signUp("abc123");
        Activity shown = AppRun.launch(AppRun.launcherIntent());
        String first = AccountApi.lastImageCode(server);
        type(shown, R.id.login_phone, phone);
        type(shown, R.id.login_password, "abc123");
        // Picks a code that differs from the shown one: if the picture shows 0000 the test types
        // 1111, and otherwise it types 0000.
        type(shown, R.id.login_code, first.equals("0000") ? "1111" : "0000");
        click(shown, R.id.login_submit);
        shown = AppRun.follow(shown);
        assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, shown.getClass());
        // The server's last issued image code has changed, so the screen asked for a new picture
        // after the refusal.
        assertFalse("the screen asked for a new image code", first.equals(AccountApi.lastImageCode(server)));
    }

    @Test
    public void aRegisteredPhoneCannotRegisterAgain() throws Exception {
        String phone = signUp("abc123");
        Activity shown = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        type(shown, R.id.edt_tel, phone);
        // Typing the number, with no tap yet, is enough to bring up the toast.
        AppRun.settle();
        assertEquals("手机号已注册", ShadowToast.getTextOfLatestToast());
        click(shown, R.id.tv_next);
        // tv_next leads nowhere for a registered number, so follow stays on RegisterActivity.
        assertEquals(RegisterActivity.class, AppRun.follow(shown).getClass());
    }

    @Test
    public void storedTokenLogsInAndOpensTheMainScreen() throws Exception {
        // The token comes from a log-in made outside the app and is then stored where the login
        // screen keeps it.
        storeToken(tokenOf(signUp("abc123"), "abc123"));
        // launchAwaiting is needed because the first screen checks the token with a request and
        // moves on only when that request answers.
        assertEquals(MainActivity.class, AppRun.launchAwaiting(AppRun.launcherIntent()).getClass());
    }

    @Test
    public void refusedTokenGoesToTheLoginScreen() throws Exception {
        // A 32-character token that the server never issued; the start-up check must send the app
        // to the login screen.
        storeToken("0123456789abcdef0123456789abcdef");
        assertEquals(LoginActivity.class, AppRun.launchAwaiting(AppRun.launcherIntent()).getClass());
    }

    @Test
    public void forgottenPasswordSetsANewOneThatLogsIn() throws Exception {
        String phone = signUp("abc123");
        Activity login = AppRun.launch(AppRun.launcherIntent());
        // login is kept: the reset screen finishes back onto it, and the new password is tried
        // there at the end.
        click(login, R.id.tv_foget_password);
        Activity shown = AppRun.follow(login);
        assertEquals(FogetActivity.class, shown.getClass());
        type(shown, R.id.et_foget_phone, phone);
        // settle lets the SMS request reach the server before its code is read.
        click(shown, R.id.tv_send_sms_code);
        AppRun.settle();
        type(shown, R.id.et_foget_sms_code, AccountApi.lastSmsCode(server, phone));
        type(shown, R.id.et_foget_new_password, "xyz789");
        type(shown, R.id.et_foget_verify_password, "xyz789");
        click(shown, R.id.tv_commit_password);
        AppRun.settle();
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        // The reset screen closes itself after the success toast.
        assertTrue(shown.isFinishing());

        shown = logIn(login, phone, "xyz789");
        assertEquals(MainActivity.class, shown.getClass());
    }

    @Test
    public void smsCodeLogsIn() throws Exception {
        String phone = signUp("abc123");
        Activity shown = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity20.class));
        // The cb box is ticked first in both SMS log-ins of this class; login_bt then sends the
        // SMS for the typed phone.
        shown.findViewById(R.id.cb).performClick();
        type(shown, R.id.phone_et, phone);
        click(shown, R.id.login_bt);
        shown = AppRun.follow(shown);
        assertEquals(LoginCodeActivity.class, shown.getClass());
        String sms = AccountApi.lastSmsCode(server, phone);
        assertNotNull("the SMS was sent", sms);
        android.view.ViewGroup boxes = shown.findViewById(R.id.ll_code);
        // Each of the four boxes takes one character, so a code of 4821 goes in as 4, 8, 2 and 1;
        // filling the fourth box sends the log-in.
        for (int i = 0; i < 4; i++) {
            ((EditText) boxes.getChildAt(i)).setText(sms.substring(i, i + 1));
        }
        shown = AppRun.follow(shown);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // An SMS log-in lands on the industry choice before the main screen.
        assertEquals(SelectIndustryActivity.class, shown.getClass());
        click(shown, R.id.pass);
        assertEquals(MainActivity.class, AppRun.follow(shown).getClass());
    }

    @Test
    public void makerSignUpPaymentAnswersUnpaid() throws Exception {
        // The phone must be registered first, because the maker form sends its SMS to that number.
        String phone = signUp("abc123");
        Activity shown = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), MakerActivity.class));
        type(shown, R.id.et_maker_phone, phone);
        click(shown, R.id.tv_send_sms_code);
        AppRun.settle();
        type(shown, R.id.et_maker_sms_code, AccountApi.lastSmsCode(server, phone));
        click(shown, R.id.tv_commit_pay);
        shown = AppRun.follow(shown);
        assertEquals(MakerPayActivity.class, shown.getClass());
        // ll_maker_known_select is tapped before the pay commit, and then the pay dialog's submit
        // button.
        click(shown, R.id.ll_maker_known_select);
        click(shown, R.id.tv_maker_pay_commit);
        click(shown, R.id.btn_vip_pay_sumbit);
        AppRun.settle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The pay screen stays open after the failed payment.
        assertFalse("the sign-up stays unpaid", shown.isFinishing());
    }

    @Test
    public void aSecondLoginElsewhereKicksThisOneOut() throws Exception {
        String phone = signUp("abc123");
        // The app's session is a log-in made as another device.
        storeToken(tokenOf(phone, "abc123"));
        Activity shown = AppRun.launchAwaiting(AppRun.launcherIntent());
        assertEquals(MainActivity.class, shown.getClass());
        // A second log-in for the same user, with its token thrown away; follow then gives the app
        // time to learn that its own session has ended.
        tokenOf(phone, "abc123");
        shown = AppRun.follow(shown);
        assertEquals(KickedOutActivity.class, shown.getClass());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The notice is read from the dialog's own window, because the dialog is not part of the
        // activity's view tree.
        assertTrue(AppRun.texts(notice.getWindow().getDecorView()).contains("下线通知"));
    }

    @Test
    public void logOutForgetsTheTokenAndRestartsAtTheLoginScreen() throws Exception {
        storeToken(tokenOf(signUp("abc123"), "abc123"));
        Activity shown = AppRun.launchAwaiting(AppRun.launcherIntent());
        assertEquals(MainActivity.class, shown.getClass());
        // The settings screen is opened directly, with the main screen as context.
        shown = AppRun.launch(new Intent(shown, SetActivity.class));
        click(shown, R.id.ll_set_exit);
        AppRun.settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        // The app kills its own process after logging out; Robolectric records the kill instead of
        // ending the test run.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals("", SharePreferenceUtil.getSharePreferenceData(shown, "login_info", "smg_token"));
        // A new start from the launcher, now with no token, lands on the login screen.
        assertEquals(LoginActivity.class, AppRun.launch(AppRun.launcherIntent()).getClass());
    }

    @Test
    public void thirdPartyLoginReportsTheServiceUnavailable() throws Exception {
        Activity shown = AppRun.launch(AppRun.launcherIntent());
        // Without the third-party app installed on the Robolectric device, the button only shows a
        // toast and opens no wait panel.
        click(shown, R.id.iv_qq_login);
        AppRun.settle();
        assertEquals("您的手机上没有安装QQ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shown.findViewById(R.id.ll_dialog).getVisibility());
        assertEquals(LoginActivity.class, AppRun.follow(shown).getClass());
    }

    // ---- helpers ----

    /** Logs in on the login screen with the image code that its picture shows; returns where the app lands. */
    private Activity logIn(Activity login, String phone, String password) throws Exception {
        // Types the phone, the password and the image code the server issued last, which is the
        // code the login picture shows.
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        type(login, R.id.login_code, AccountApi.lastImageCode(server));
        click(login, R.id.login_submit);
        // follow lets the request answer and returns whatever screen the app opened, or the login
        // screen when it opened none.
        return AppRun.follow(login);
    }

    /** Logs in from another device; returns the session token it gets. */
    private static String tokenOf(String phone, String password) throws Exception {
        // The token goes no further than the returned string; the app's own stored state is not
        // touched.
        return AppRun.logIn(phone, password).getString("smg_token");
    }

    @Test
    public void codeScreensLeaveNoWaitAndLogInOnce() throws Exception {
        // the e-mail code screen: a tap on log-in before the code is in leaves no wait dialog
        Activity shown = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity20.class));
        // email_registered_tv leads to the e-mail code screens.
        click(shown, R.id.email_registered_tv);
        shown = AppRun.follow(shown);
        assertEquals(EmailCodeActivity.class, shown.getClass());
        // nanoTime makes the address unique across tests, so the server's code lookup finds this
        // test's mail.
        String email = "wait" + System.nanoTime() + "@mail.example";
        type(shown, R.id.email_tv, email);
        click(shown, R.id.login_bt);
        shown = AppRun.follow(shown);
        assertEquals(EmailCodeTwoActivity.class, shown.getClass());
        // login_tv is tapped before any box is filled.
        click(shown, R.id.login_tv);
        assertEquals("请输入正确验证码", ShadowToast.getTextOfLatestToast());
        assertFalse("no wait dialog stays", ShadowDialog.getLatestDialog().isShowing());
        // the mailed code goes into its four boxes, and the fourth logs in
        String mailed = AccountApi.lastEmailCode(server, email);
        android.view.ViewGroup mailBoxes = shown.findViewById(R.id.ll_code);
        for (int i = 0; i < 4; i++) {
            ((EditText) mailBoxes.getChildAt(i + 1)).setText(mailed.substring(i, i + 1));
        }
        assertEquals(SelectIndustryActivity.class, AppRun.follow(shown).getClass());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // the SMS code screen: two characters into the last box send one log-in, not a second that is refused
        String phone = signUp("abc123");
        shown = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity20.class));
        shown.findViewById(R.id.cb).performClick();
        type(shown, R.id.phone_et, phone);
        click(shown, R.id.login_bt);
        shown = AppRun.follow(shown);
        String sms = AccountApi.lastSmsCode(server, phone);
        android.view.ViewGroup boxes = shown.findViewById(R.id.ll_code);
        for (int i = 0; i < 3; i++) {
            ((EditText) boxes.getChildAt(i)).setText(sms.substring(i, i + 1));
        }
        ((EditText) boxes.getChildAt(3)).setText(sms.substring(3) + "0");
        shown = AppRun.follow(shown);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(SelectIndustryActivity.class, shown.getClass());
    }
}
