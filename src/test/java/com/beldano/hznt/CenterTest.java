/*
 * Robolectric tests that sign up a new account for each case, bring its main screen to the profile
 * tab, and then reach each feature by clicking through the app's screens. They check toasts, shown
 * texts and what the server returns on a later login or direct post. A click only records an
 * intent: open, start and startedForResult build the next recorded screen by hand, and finished
 * and returnTo replay the result and lifecycle calls a real return would make. The static paid
 * flag of SMGPayEx is shared by all tests, so it is reset around each one.
 */
package com.beldano.hznt;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldano.hznt.ui.activity.center.activity.AddBankCardActivity;
import com.beldano.hznt.ui.activity.center.activity.CashActivity;
import com.beldano.hznt.ui.activity.center.activity.MotifyBindMobileActivity;
import com.beldano.hznt.ui.activity.center.activity.PayPasswordActivity;
import com.beldano.hznt.ui.activity.center.activity.ResetPayPasswordActivity;
import com.beldano.hznt.ui.activity.center.activity.WithdrawActivity;
import com.beldano.hznt.ui.activity.login.activity.LoginActivity;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.pay.SMGPayEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import backend.AccountApi;
import backend.CenterApi;
import backend.LocalServer;
import backend.PayApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab's jobs, each from the main screen through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CenterTest {

    /**
     * Login password of every account the tests sign up; helpers such as myTab and
     * payPasswordAndBalance log in with it too.
     */
    private static final String PASSWORD = "abc123";
    /**
     * Taken from AppRun before each test and passed to the AccountApi, PayApi and CenterApi calls
     * that read or change server-side state, such as the last SMS code sent to a phone.
     */
    private LocalServer server;

    @Before
    public void loggedOutDevice() throws Exception {
        server = AppRun.server();
        AppRun.freshDevice();
        // Each test starts unpaid, so payments fail unless the test itself sets the flag.
        SMGPayEx.setPaid(false);
    }

    /** A test that paid leaves the payment services unpaid again, for the tests and classes after it. */
    @After
    public void unpaid() {
        SMGPayEx.setPaid(false);
    }

    @Test
    public void editedProfileShowsOnTheTab() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        Activity main = myTab(phone);
        // Settings first, then the profile form inside it; open returns each newly started screen
        // in turn.
        Activity shown = open(open(main, R.id.ll_my_center_set), R.id.ll_set_write_info);
        // a new user's sex is not known yet: the field starts empty
        assertEquals("", text(shown, R.id.et_write_info_gender));
        AppRun.type(shown, R.id.et_write_info_nick, "老王贸易");
        AppRun.type(shown, R.id.et_write_info_gender, "男");
        AppRun.type(shown, R.id.et_write_info_desc, "做外贸十年");
        click(shown, R.id.tv_write_info_commit);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A successful save closes the form.
        assertTrue(shown.isFinishing());
        // The nickname is looked for only after the main screen has gone through stop and restart.
        returnTo(main);
        assertTrue(shows(main, "老王贸易"));
        JSONObject stored = AppRun.logIn(phone, PASSWORD);
        // The gender typed as 男 comes back from login as sex "1".
        assertEquals("1", stored.getString("sex"));
        assertEquals("做外贸十年", stored.getString("desc"));
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        Activity shown = open(open(myTab(phone), R.id.ll_my_center_set), R.id.ll_set_motify_pwd);
        AppRun.type(shown, R.id.et_motify_old_pwd, PASSWORD);
        AppRun.type(shown, R.id.et_motify_new_pwd, "xyz789");
        AppRun.type(shown, R.id.et_motify_verify_pwd, "xyz789");
        click(shown, R.id.tv_motify_pwd_commit);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // A direct login with the old password must now be refused with code 400, and the new one
        // accepted below.
        assertEquals(400, AppRun.post("v2/member/auth/login", "login_type", "2", "phone", phone, "password", PASSWORD)
                .getIntValue("code"));
        assertEquals(phone, AppRun.logIn(phone, "xyz789").getString("mobile"));
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        Activity shown = open(open(myTab(phone), R.id.ll_my_center_set), R.id.ll_set_motify_pwd);
        AppRun.type(shown, R.id.et_motify_old_pwd, "abc999");
        AppRun.type(shown, R.id.et_motify_new_pwd, "xyz789");
        // The confirmation differs from the new password in its last digit, and the old password
        // is wrong too; the test expects the mismatch to be reported first.
        AppRun.type(shown, R.id.et_motify_verify_pwd, "xyz780");
        click(shown, R.id.tv_motify_pwd_commit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // With matching new passwords, only the wrong old one is left to be refused.
        AppRun.type(shown, R.id.et_motify_verify_pwd, "xyz789");
        click(shown, R.id.tv_motify_pwd_commit);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal.
        assertFalse(shown.isFinishing());
    }

    @Test
    public void boundPhoneChangesWithSmsCodes() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        String newPhone = AppRun.newPhone();
        Activity shown = open(open(myTab(phone), R.id.ll_my_center_set), R.id.ll_set_bind_mobile);
        // The bound phone is shown masked: first three characters, four asterisks, then everything
        // from index 7, e.g. 13812345678 becomes 138****5678.
        assertTrue(AppRun.texts(shown).contains(phone.substring(0, 3) + "****" + phone.substring(7)));
        click(shown, R.id.tv_verify_bind_mobile_send_code);
        // The code is read from the server's record of the last SMS sent to that phone, so the
        // send click must come before it.
        AppRun.type(shown, R.id.et_verify_bind_mobile_sms_code, AccountApi.lastSmsCode(server, phone));
        click(shown, R.id.tv_verify_bind_mobile_commit);
        // The verified old phone leads on to the screen for the new one.
        shown = AppRun.follow(shown);
        assertEquals(MotifyBindMobileActivity.class, shown.getClass());
        AppRun.type(shown, R.id.et_motify_bind_new_mobile, newPhone);
        click(shown, R.id.tv_motify_bind_new_mobile_send_code);
        AppRun.type(shown, R.id.et_motify_bind_new_mobile_sms_code, AccountApi.lastSmsCode(server, newPhone));
        click(shown, R.id.tv_motify_bind_new_mobile_commit);
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new phone and the unchanged password proves the account was rebound.
        assertEquals(newPhone, AppRun.logIn(newPhone, PASSWORD).getString("mobile"));
    }

    @Test
    public void wrongSmsCodeKeepsThePhone() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        Activity shown = open(open(myTab(phone), R.id.ll_my_center_set), R.id.ll_set_bind_mobile);
        // Submitting before any code is typed is refused at once.
        click(shown, R.id.tv_verify_bind_mobile_commit);
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        click(shown, R.id.tv_verify_bind_mobile_send_code);
        String sent = AccountApi.lastSmsCode(server, phone);
        // Types a code that surely differs from the one sent: 2222 when 1111 was sent, otherwise
        // 1111.
        AppRun.type(shown, R.id.et_verify_bind_mobile_sms_code, sent.equals("1111") ? "2222" : "1111");
        click(shown, R.id.tv_verify_bind_mobile_commit);
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        // No next screen was started, so the user stays on the verify step.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void payPasswordIsSetThenReset() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        // The settings screen is kept so the same entry can be tapped twice.
        Activity set = open(myTab(phone), R.id.ll_my_center_set);
        Activity shown = open(set, R.id.ll_set_pay_pwd);
        assertEquals(PayPasswordActivity.class, shown.getClass());
        AppRun.type(shown, R.id.et_pay_pwd_login_pwd, PASSWORD);
        AppRun.type(shown, R.id.et_pay_pwd_new, "123456");
        AppRun.type(shown, R.id.et_pay_pwd_verify, "123456");
        click(shown, R.id.tv_pay_pwd_commit);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());

        // Once a pay password exists, the same entry opens the reset screen, which asks for an SMS
        // code instead of the login password.
        shown = open(set, R.id.ll_set_pay_pwd);
        assertEquals(ResetPayPasswordActivity.class, shown.getClass());
        click(shown, R.id.tv_reset_pay_pwd_send_code);
        AppRun.type(shown, R.id.et_reset_pay_pwd_sms_code, AccountApi.lastSmsCode(server, phone));
        AppRun.type(shown, R.id.et_reset_pay_pwd_new, "654321");
        AppRun.type(shown, R.id.et_reset_pay_pwd_verify, "654321");
        click(shown, R.id.tv_reset_pay_pwd_commit);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown.isFinishing());
        // The server reports paypwd as 1 once a pay password is set.
        assertEquals(1, AppRun.logIn(phone, PASSWORD).getIntValue("paypwd"));
    }

    @Test
    public void payPasswordRules() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        Activity shown = open(open(myTab(phone), R.id.ll_my_center_set), R.id.ll_set_pay_pwd);
        AppRun.type(shown, R.id.et_pay_pwd_login_pwd, PASSWORD);
        AppRun.type(shown, R.id.et_pay_pwd_new, "123456");
        // The two pay passwords differ in their last two digits, so the mismatch is refused first.
        AppRun.type(shown, R.id.et_pay_pwd_verify, "123465");
        click(shown, R.id.tv_pay_pwd_commit);
        assertEquals("两次输入的支付密码不一致", ShadowToast.getTextOfLatestToast());
        // Fixes the confirmation and breaks the login password, leaving only that to be refused.
        AppRun.type(shown, R.id.et_pay_pwd_login_pwd, "abc999");
        AppRun.type(shown, R.id.et_pay_pwd_verify, "123456");
        click(shown, R.id.tv_pay_pwd_commit);
        assertEquals("登录密码错误", ShadowToast.getTextOfLatestToast());
        // paypwd stays 0: neither attempt set a pay password.
        assertEquals(0, AppRun.logIn(phone, PASSWORD).getIntValue("paypwd"));
    }

    @Test
    public void rechargeStaysUnpaidUntilThePaymentIsMade() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        String userId = AppRun.logIn(phone, PASSWORD).getString("user_id");
        Activity balance = open(myTab(phone), R.id.ll_my_center_money);
        // A new account starts with a zero balance.
        assertEquals("0", text(balance, R.id.tv_balance_money));
        Activity shown = open(balance, R.id.tv_recharge_menu);
        click(shown, R.id.tv_money_200);
        clickText(shown, "支付宝");
        click(shown, R.id.tv_recharge_sumbit);
        // The paid flag is still off, so the first payment method reports failure.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        click(shown, R.id.tv_money_30);
        click(shown, R.id.rl_pay_type_wechat);
        click(shown, R.id.tv_recharge_sumbit);
        // The second method is refused before any payment starts.
        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
        returnTo(balance);
        // Neither failure changed the balance.
        assertEquals("0", text(balance, R.id.tv_balance_money));

        // the user pays this time; the payment service then tells the server
        SMGPayEx.setPaid(true);
        // The recharge screen built earlier is still used; returnTo above only replayed the
        // balance screen's lifecycle.
        click(shown, R.id.tv_money_200);
        click(shown, R.id.rl_pay_type_ali);
        click(shown, R.id.tv_recharge_sumbit);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Success on the device alone is not what the test waits on; this server notice for the
        // user's order precedes the balance check, which runs after the screen is resumed.
        PayApi.notifyPaid(server, userId);
        returnTo(balance);
        // The 200 tile ends as 2000 on the balance screen.
        assertEquals("2000", text(balance, R.id.tv_balance_money));
    }

    @Test
    public void withdrawToANewBankCardThenSeeItInTheOrders() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        // A balance of 10000 is credited before the app is opened; the withdraw screen shows it as
        // 可提现100.00元.
        recharged(AppRun.logIn(phone, PASSWORD).getString("user_id"), "10000");
        Activity balance = open(myTab(phone), R.id.ll_my_center_money);
        click(balance, R.id.tv_cash_menu);
        Activity withdraw = start(balance);
        assertEquals(WithdrawActivity.class, withdraw.getClass());
        // no card yet: the screen asks for one first
        Activity add = startedForResult(withdraw);
        assertEquals(AddBankCardActivity.class, add.getClass());
        fillBankCard(add, "6222021234567890");
        click(add, R.id.add_bank_next);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Hands the add-card result back to the withdraw screen, which must then show the new
        // card's last four digits, 7890.
        finished(withdraw, add);
        assertTrue(AppRun.texts(withdraw).toString(), shows(withdraw, "可提现100.00元"));
        assertTrue(AppRun.texts(withdraw).contains("尾号为7890"));

        click(withdraw, R.id.tv_withdraw_sumbit);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        AppRun.type(withdraw, R.id.et_withdraw_money, "500");
        click(withdraw, R.id.tv_withdraw_sumbit);
        // 500 is more than the 100.00 available.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        AppRun.type(withdraw, R.id.et_withdraw_money, "30");
        click(withdraw, R.id.tv_withdraw_sumbit);
        assertEquals("提现申请已提交，将在1-3个工作日内到账", ShadowToast.getTextOfLatestToast());
        // After withdrawing 30, the 100.00 available drops to 70.00.
        assertTrue(AppRun.texts(withdraw).contains("可提现70.00元"));

        // The balance screen built earlier opens the orders list, which must hold both the
        // withdrawal and the recharge.
        Activity orders = open(balance, R.id.tv_balance_order);
        List<String> texts = AppRun.texts(orders);
        assertTrue(texts.toString(), texts.contains("-30.00") && texts.contains("+100.00"));
    }

    @Test
    public void theIncomeFilterLoadsTheNextOrderPageOnce() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        String userId = AppRun.logIn(phone, PASSWORD).getString("user_id");
        // Twelve paid recharges, of 100 up to 1200, one order each.
        for (int i = 1; i <= 12; i++) {
            recharged(userId, String.valueOf(i * 100));
        }
        Activity orders = open(open(myTab(phone), R.id.ll_my_center_money), R.id.tv_balance_order);
        ListView list = orders.findViewById(R.id.lv_order_info);
        // getCount includes the footer views, so they are subtracted; the first page holds 10 of
        // the 12 orders.
        assertEquals(10, list.getCount() - list.getFooterViewsCount());
        click(orders, R.id.tv_order_info_filtrate);
        click(orders, R.id.ll_order_info_income);
        // the user scrolls to the end of the list and taps its footer for the next page
        list.setSelection(list.getCount() - 1);
        AppRun.settle();
        // The footer text, or its nearest clickable parent, asks for the remaining 2 orders: 10 +
        // 2 = 12, so a page loaded twice would push the count above 12.
        clickText(orders, "点击加载更多");
        // two pages of twelve recharges: each shown once
        assertEquals(12, list.getCount() - list.getFooterViewsCount());
    }

    @Test
    public void withdrawalGoesToThePickedCard() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        // The token of this separate login is used to add both cards straight through the server.
        String token = payPasswordAndBalance(phone, "5000");
        for (String number : new String[]{"6222020000000001", "6228480000000002"}) {
            // Cards starting with 6228 are added with bank_code 2, the other with 1.
            AppRun.post("member/api_bank/add_bank", "smg_token", token, "name", "王小明", "identity", "11010519491231002X",
                    "bank_no", number, "bank_of_area", "深圳南山支行", "bank_code", number.startsWith("6228") ? "2" : "1",
                    "bank_mobile", "13800138000");
        }
        Activity main = myTab(phone);
        Activity balance = open(main, R.id.ll_my_center_money);
        click(balance, R.id.tv_cash_menu);
        Activity withdraw = start(balance);
        // The withdraw screen opens with the first added card, 0001, selected.
        assertTrue(AppRun.texts(withdraw).contains("尾号为0001"));
        click(withdraw, R.id.ll_select_bank_card_info);
        Activity cards = startedForResult(withdraw);
        // Picking a card finishes the list screen with its result, which finished then delivers.
        clickText(cards, "尾号为0002");
        finished(withdraw, cards);
        assertTrue(AppRun.texts(withdraw).toString(), AppRun.texts(withdraw).contains("中国农业银行"));
        AppRun.type(withdraw, R.id.et_withdraw_money, "20");
        click(withdraw, R.id.tv_withdraw_sumbit);
        List<String> orders = AppRun.texts(open(balance, R.id.tv_balance_order));
        // On the orders screen the withdrawal's title, naming the picked bank and its last four
        // digits, must be the second text and its amount the third.
        assertTrue(orders.toString(), orders.get(1).startsWith("提现到中国农业银行(0002)") && orders.get(2).equals("-20.00"));

        // the picked card is deleted: the next withdrawal shows the card that is left
        Activity bankCards = open(open(main, R.id.ll_my_center_set), R.id.ll_set_bank_card);
        // Tapping the card reveals its delete action, which the next click uses.
        clickText(bankCards, "中国农业银行");
        clickText(bankCards, "删除");
        click(balance, R.id.tv_cash_menu);
        withdraw = start(balance);
        // With the picked card deleted, card 0001 is the one shown.
        assertTrue(AppRun.texts(withdraw).toString(), AppRun.texts(withdraw).contains("尾号为0001"));
    }

    @Test
    public void addedBankCardIsListedAndDeleted() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        Activity cards = open(open(myTab(phone), R.id.ll_my_center_set), R.id.ll_set_bank_card);
        Activity add = open(cards, R.id.tv_add_bank_card);
        // An empty form is refused first on its name.
        click(add, R.id.add_bank_next);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        fillBankCard(add, "6222021234567892");
        click(add, R.id.add_bank_next);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Resuming the card list must bring the new card's bank and last four digits into view.
        returnTo(cards);
        List<String> texts = AppRun.texts(cards);
        assertTrue(texts.toString(), texts.contains("中国银行") && texts.contains("7892"));

        // the same card again is refused by the server
        add = open(cards, R.id.tv_add_bank_card);
        fillBankCard(add, "6222021234567892");
        click(add, R.id.add_bank_next);
        assertEquals("该银行卡已添加", ShadowToast.getTextOfLatestToast());
        // A refused card keeps the form filled and open, so only its number is changed below.
        assertFalse(add.isFinishing());
        // Only the last digit changes, 2 to 3, making a second card.
        AppRun.type(add, R.id.et_bank_card_num, "6222021234567893");
        click(add, R.id.add_bank_next);
        returnTo(cards);

        // tapping the card offers to delete it; the card left offers no delete until tapped
        clickText(cards, "7892");
        clickText(cards, "删除");
        texts = AppRun.texts(cards);
        // After the delete, 7892 is gone, 7893 stays and no delete action shows for it.
        assertTrue(texts.toString(), !texts.contains("7892") && texts.contains("7893") && !texts.contains("删除"));
        returnTo(cards);
        // The deletion still holds after the screen goes through stop and restart.
        assertFalse(AppRun.texts(cards).contains("7892"));
    }

    @Test
    public void fanIsFollowedBackThenUnfollowed() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        String userId = AppRun.logIn(phone, PASSWORD).getString("user_id");
        String fanPhone = AppRun.signUp(PASSWORD);
        JSONObject fan = AppRun.logIn(fanPhone, PASSWORD);
        // The second account follows the first straight through the server, with rela 1.
        AppRun.post("rm/api_fans/follow", "smg_token", fan.getString("smg_token"), "user_id_b", userId, "rela", "1");
        Activity main = myTab(phone);
        // The tab's fans count shows that one follower.
        assertEquals("1", text(main, R.id.tv_my_center_fans));
        Activity fans = open(main, R.id.rl_my_fans);
        assertTrue(AppRun.texts(fans).contains(fanPhone));
        // The fan's follow button is kept so it can be clicked again after the follow list is
        // opened.
        TextView concern = (TextView) fans.findViewById(R.id.tv_fans_list_concern);
        assertEquals("关注", concern.getText().toString());
        concern.performClick();
        // Following back turns the label to 已关注.
        assertTrue(shows(fans, "已关注"));

        Activity follows = open(main, R.id.rl_my_follow);
        // The fan followed back appears in the follow list.
        assertTrue(AppRun.texts(follows).contains(fanPhone));
        // Clicking the same button again unfollows, turning the label back to 关注.
        concern.performClick();
        assertTrue(shows(fans, "关注"));
        returnTo(main);
        // Once resumed, the tab's follow count is 0 again.
        assertEquals("0", text(main, R.id.tv_my_center_follow));
    }

    @Test
    public void receivedGiftsAreListedAndCashedOut() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        String userId = AppRun.logIn(phone, PASSWORD).getString("user_id");
        // what a viewer's gifts in the user's live show leave with the user
        CenterApi.giftReceived(server, userId, 4, "奖杯", 100, "", 2);
        Activity main = myTab(phone);
        assertEquals("2", text(main, R.id.tv_my_center_gift));
        Activity gifts = open(main, R.id.rl_my_gift);
        List<String> texts = AppRun.texts(gifts);
        // The list must show the gift's name, its count as X2 and the value 20.
        assertTrue(texts.toString(), texts.contains("奖杯") && texts.contains("X2") && texts.contains("20"));
        click(gifts, R.id.tv_gift_withdraw);
        AppRun.settle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming leads to the cash screen.
        Activity cash = AppRun.follow(gifts);
        assertEquals(CashActivity.class, cash.getClass());

        // Opened again after the cash-out, the gifts screen finds none: an empty-state toast and
        // view.
        gifts = open(main, R.id.rl_my_gift);
        assertEquals("您还没有收到礼物", ShadowToast.getTextOfLatestToast());
        assertTrue(gifts.findViewById(R.id.ll_no_gift_list).isShown());
        click(gifts, R.id.tv_gift_withdraw);
        // With nothing left, the withdraw button refuses at once.
        assertEquals("没有可以提现的礼物", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipShowsTheLevelsAndStaysUnpaid() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        Activity vip = open(myTab(phone), R.id.ll_my_center_vip);
        List<String> texts = AppRun.texts(vip);
        // The VIP screen lists its levels with their prices, including the 198 one.
        assertTrue(texts.toString(), texts.contains("VIP2会员") && texts.contains("¥ 198"));
        click(vip, R.id.ll_vip_gold);
        // Choosing a level alone does not show the payment view.
        assertFalse(vip.findViewById(R.id.vip_pay_view).isShown());
        click(vip, R.id.tv_show_pay);
        click(vip, R.id.tv_agree);
        // The payment view appears only after the agree button.
        assertTrue(vip.findViewById(R.id.vip_pay_view).isShown());
        assertTrue(shows(vip, "合计：198元"));
        clickText(vip, "支付宝");
        click(vip, R.id.btn_vip_pay_sumbit);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // level stays 0 because the payment failed.
        assertEquals("0", AppRun.logIn(phone, PASSWORD).getString("level"));
    }

    @Test
    public void vipFromTheBalanceNeedsTheRightPayPasswordAndMoney() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        // A balance of 100 is credited and pay password 123456 set; the test expects this balance
        // to fall short for the level picked below.
        payPasswordAndBalance(phone, "100");
        Activity vip = open(myTab(phone), R.id.ll_my_center_vip);
        click(vip, R.id.ll_vip_blue);
        click(vip, R.id.tv_show_pay);
        click(vip, R.id.tv_agree);
        click(vip, R.id.rl_pay_type_balance);
        click(vip, R.id.btn_vip_pay_sumbit);
        AppRun.settle();
        // Paying from the balance asks for the pay password on an on-screen keyboard.
        assertTrue(vip.findViewById(R.id.vip_password_keyboard).isShown());
        typePayPassword(vip, "111111");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // One delete per digit typed before, six in all, so the next entry starts empty.
        for (int i = 0; i < 6; i++) {
            vip.findViewById(R.id.key_delete).performClick();
        }
        typePayPassword(vip, "123456");
        // With the right pay password the refusal moves on to the balance.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("0", AppRun.logIn(phone, PASSWORD).getString("level"));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        Activity shown = open(open(myTab(phone), R.id.ll_my_center_set), R.id.ll_set_commit_idea);
        click(shown, R.id.tv_feedback_commit);
        // The checks come in order: a tag must be picked before the text is looked at.
        assertEquals("请选择一个问题标签", ShadowToast.getTextOfLatestToast());
        clickText(shown, "界面问题");
        click(shown, R.id.tv_feedback_commit);
        assertEquals("请填写您的反馈意见", ShadowToast.getTextOfLatestToast());
        AppRun.type(shown, R.id.et_feedback_content, "名片页面字太小");
        click(shown, R.id.tv_feedback_commit);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Sending closes the screen.
        assertTrue(shown.isFinishing());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        Activity shown = open(open(myTab(phone), R.id.ll_my_center_set), R.id.ll_set_about_us);
        List<String> texts = AppRun.texts(shown);
        // The version line must read 版本, one space, then the app's own version string exactly.
        assertTrue(texts.toString(), texts.contains("关于我们") && texts.contains("版本 " + MyApplication.getAppVersion()));
    }

    @Test
    public void privacyPageIsTheServersPage() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        Activity shown = open(open(myTab(phone), R.id.ll_my_center_set), R.id.ll_set_secret);
        // The URL is the last one the WebView was asked to load.
        String url = shadowOf((android.webkit.WebView) shown.findViewById(R.id.wv_info)).getLastLoadedUrl();
        assertEquals(server.base() + "public/mobi/rm/view/pact/pact_secret.html", url);
        // The page is fetched from the local server; the delimiter \A matches only the start of
        // input, so next() returns the whole page as one token.
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("<h3>隐私设置</h3>"));
        }
    }

    @Test
    public void logOutFromTheTab() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        Activity shown = open(myTab(phone), R.id.ll_my_center_set);
        // The exit entry asks for confirmation in a support-library AlertDialog, unlike the
        // platform dialog of the gifts test, so the cast below differs.
        click(shown, R.id.ll_set_exit);
        AppRun.settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        // Confirming must kill the app's process, as recorded by Robolectric's process shadow.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The stored session token is cleared to an empty string.
        assertEquals("", SharePreferenceUtil.getSharePreferenceData(shown, "login_info", "smg_token"));
        // Repeats the @Before setup so the launch below starts like a new device.
        loggedOutDevice();
        // The launcher intent now lands on the login screen.
        assertEquals(LoginActivity.class, AppRun.launch(AppRun.launcherIntent()).getClass());
    }

    // ---- helpers ----

    /** The main screen of the user's device, on the 我的 tab. */
    private static Activity myTab(String phone) throws Exception {
        // Signs in on a built main screen, then taps the profile tab; the ID line proves the tab
        // loaded the logged-in user.
        Activity main = AppRun.mainScreen(phone, PASSWORD);
        click(main, R.id.re_profile);
        assertTrue(shows(main, "ID:" + MyApplication.getUserInfo().getUser_id()));
        return main;
    }

    /** Clicks a view of the screen and returns the screen that opens (the same one when none opens). */
    private static Activity open(Activity from, int id) throws Exception {
        click(from, id);
        // peek leaves the recorded intent in place for start to take; with nothing recorded, the
        // click stayed on this screen.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null ? from : start(from);
    }

    private static void click(Activity activity, int id) throws Exception {
        // Every click in these tests is followed by settle before anything is checked.
        AppRun.click(activity, id);
        AppRun.settle();
    }

    /** The screen that a click started, before it starts any other. */
    private static Activity start(Activity from) throws Exception {
        // Takes the oldest intent the application recorded, so screens must be built in the order
        // they were started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds the activity class named by the intent's component, with that intent, and setup
        // runs it through create, start and resume.
        Activity shown = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        AppRun.settle();
        return shown;
    }

    /** The screen that one started for its result. */
    private static Activity startedForResult(Activity from) throws Exception {
        // Only peeks the starter's for-result record; finished removes it when the result is
        // delivered, so each call here needs a matching finished.
        Intent next = shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity shown = start(from);
        // The screen built from the application's queue must be the one started for a result, not
        // an earlier click's screen.
        assertEquals(next.getComponent(), shown.getComponentName());
        return shown;
    }

    /** Hands the result of a finished screen back to the one that started it for that result. */
    private static void finished(Activity starter, Activity done) throws Exception {
        // Only a screen that called finish has a result to deliver.
        assertTrue(done.isFinishing());
        // Delivers the done screen's result code and data against the original request intent, as
        // a real return would.
        shadowOf(starter).receiveResult(shadowOf(starter).getNextStartedActivityForResult().intent,
                shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        AppRun.settle();
    }

    /** The user comes back to a screen that others covered: it is stopped and started again. */
    private static void returnTo(Activity shown) throws Exception {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The full pause, stop, restart, start, resume order, so code in any of these callbacks
        // runs as on a real return.
        instrumentation.callActivityOnPause(shown);
        instrumentation.callActivityOnStop(shown);
        instrumentation.callActivityOnRestart(shown);
        instrumentation.callActivityOnStart(shown);
        instrumentation.callActivityOnResume(shown);
        AppRun.settle();
    }

    /** Fills in the add-card form; the bank is picked from the bank list screen. */
    private static void fillBankCard(Activity add, String number) throws Exception {
        AppRun.type(add, R.id.et_name, "王小明");
        AppRun.type(add, R.id.et_identity, "11010519491231002X");
        // Picking the bank opens a list for a result; the bank chosen there is the one the card
        // tests later find on screen.
        click(add, R.id.tv_bank_name);
        Activity banks = startedForResult(add);
        clickText(banks, "中国银行");
        finished(add, banks);
        AppRun.type(add, R.id.et_bank_card_num, number);
        AppRun.type(add, R.id.et_bank_child_name, "深圳南山支行");
        AppRun.type(add, R.id.et_bank_mobile, "13800138000");
    }

    /**
     * Sets the user's pay password (123456) and recharges the balance, as the user's other device would; returns
     * that device's session token.
     */
    private static String payPasswordAndBalance(String phone, String fen) throws Exception {
        JSONObject login = AppRun.logIn(phone, PASSWORD);
        // Sets the pay password straight through the server, with the login password as proof.
        AppRun.post("member/api_users_center/set_pay_pwd", "smg_token", login.getString("smg_token"),
                "log_pwd", PASSWORD, "pay_pwd", "123456");
        recharged(login.getString("user_id"), fen);
        return login.getString("smg_token");
    }

    /** A recharge order of the user, paid (the payment service's notice is the test's own call). */
    private static void recharged(String userId, String fen) throws Exception {
        // Creates the order with the amount passed, then notifyPaid marks the user's order paid;
        // AppRun.server() is used because this static helper can't read the field.
        AppRun.post("rm/api_comm/order_sn", "point_key", "rmb_rechage", "account", fen, "pay_code", "1", "user_id", userId);
        PayApi.notifyPaid(AppRun.server(), userId);
    }

    /** Types on the pay password keyboard, key by key. */
    private static void typePayPassword(Activity activity, String digits) throws Exception {
        for (char digit : digits.toCharArray()) {
            // Keys are found by resource name: digit 3 looks up id key_3.
            int key = activity.getResources().getIdentifier("key_" + digit, "id", activity.getPackageName());
            activity.findViewById(key).performClick();
        }
        // settle runs once, after the last key.
        AppRun.settle();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the shown text, or the nearest view around it that takes a click. */
    private static void clickText(Activity activity, String text) throws Exception {
        // Searches the whole window, from the decor view down.
        View found = find(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("not shown: " + text + " in " + AppRun.texts(activity));
        }
        View target = found;
        // Climbs from the matched text to the first ancestor with a click listener; at the top the
        // parent is no View and the climb stops at the decor view.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        // performClick returns true only when a listener ran, so text with no clickable ancestor
        // fails here.
        assertTrue(target.performClick());
        AppRun.settle();
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match; contentEquals also accepts styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched depth first in order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the screen shows the text, once the answers under way have come (up to a few seconds). */
    private static boolean shows(Activity activity, String text) throws Exception {
        // Up to 60 tries: waited goes 0, 50, … 2950.
        for (int waited = 0; waited < 3000; waited += 50) {
            if (AppRun.texts(activity).contains(text)) {
                return true;
            }
            // Each try advances the main looper's clock by 100 ms and sleeps 50 ms of real time,
            // so answers on other threads can arrive; 60 tries wait about 3 s in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Gives up after the last try.
        return false;
    }
}
