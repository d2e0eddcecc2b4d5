/*
 * Runs a withdrawal screen: it shows the balance passed in the starting Intent, loads the user's
 * bank cards, lets the user pick a card and type an amount, then collects a six-digit payment
 * password on an on-screen keypad. The cards are loaded once in onCreate, which fills mData,
 * select_back and mAdapter; the card popup and Post read these later. Post checks the amount and
 * card, copies them into the str_amount, paytype, bank_id, bank_name and bank_no fields, and opens
 * the password popup. The sixth digit sends the password to the check endpoint, and only a checked
 * result sends the cash request, whose reply goes to the shared responses listener under request
 * code 377. On success it opens WithdrawSuccessActivity and closes this screen.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.BackCard;
import com.beldano.hznt.myview.GeneralDialog;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.adapter.WithDrawBankListAdapter;
import com.beldano.hznt.utils.CacheActivityManage;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账户提现页
 */

public class AccountWithDrawActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back, iv_bank_icon;
    private EditText ed_money;
    private TextView tv_submit, tv_balance, tv_bank_name, tv_error_hint, tv_withdraw_all;
    private RelativeLayout rl_bank;
    private LinearLayout ll_all;
    private PopupWindow popupWindow;
    private WithDrawBankListAdapter mAdapter;
    /**
     * Cards shown in the selection popup; the selected card carries tag 1 and every other card tag
     * 0, which the adapter reads to mark the choice.
     */
    private List<BackCard.DataBean.ListBean> mData = new ArrayList<>();
    /**
     * Card used for the withdrawal; it stays null until the card list loads, and Post refuses to
     * continue while it is null.
     */
    private BackCard.DataBean.ListBean select_back;
    private Loading loading;
    private ProgressLayout layout;
    /**
     * Number of password digits entered so far, from 0 to 6; it is both the count and the index of
     * the next empty slot in code_arr.
     */
    private int current_code = 0;
    /**
     * Values captured by Post so the cash call in payCodeAuth and the success screen can use them
     * after the password round trip; str_amount holds the amount in hundredths of the typed value.
     */
    private String str_amount = "", paytype = "", bank_id = "", bank_name = "", bank_no = "";
    /**
     * Balance taken from the starting Intent; it is also the text that the withdraw-all button
     * copies into the amount field.
     */
    private double amount = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CacheActivityManage.addActivity(this);
        // initView must run first because initData and initListener use the views it looks up; the
        // card request goes out last.
        initView();
        initData();
        initListener();
        Get();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ed_money = (EditText) findViewById(R.id.ed_money);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        iv_bank_icon = (ImageView) findViewById(R.id.iv_bank_icon);
        rl_bank = (RelativeLayout) findViewById(R.id.rl_bank);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_error_hint = (TextView) findViewById(R.id.tv_error_hint);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_withdraw_all = (TextView) findViewById(R.id.tv_withdraw_all);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
    }

    /**
     * 获取银行卡
     */
    private void Get() {
        // The loading dialog is kept in a field so both callbacks below can dismiss it.
        loading = Loading.newLoading(mContext);
        HttpManager.volleyPost(UrlEntity.hostUrl("wallet/api_bank_card/get_card_list"),
                HttpManager.getMap(),
                new HttpManager.Responses() {
                    @Override
                    public void onResponse(String response, int requestCode) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        try {
                            // Any failure in this block is swallowed, including an empty card list
                            // throwing at get(0), and it leaves select_back and mAdapter unset;
                            // Post then stops at its no-card check.
                            BackCard backCard = JsonManager.parseJson(response, BackCard.class);
                            List<BackCard.DataBean.ListBean> mList =
                                    backCard.getData().getList();
                            // The first card returned becomes the default selection and is shown
                            // as its bank name followed by the card suffix in brackets, e.g.
                            // "(1234)".
                            select_back = mList.get(0);
                            tv_bank_name.setText(select_back.getBank_name() + "(" + select_back.getCard_no_suffix() + ")");
                            HttpManager.loaderImage(iv_bank_icon, select_back.getBank_logo(), 100, 100);
                            // Marks the default card as selected before the list is copied into
                            // mData, so the popup opens with it highlighted.
                            mList.get(0).setTag(1);
                            mData.addAll(mList);
                            // The adapter is built only after the cards arrive, so a card popup
                            // opened before this response binds a null adapter.
                            mAdapter = new WithDrawBankListAdapter(AccountWithDrawActivity.this, mData);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int requestCode) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                    }
                }, 0);
    }

    private void initData() {
        // Defaults to 0.0 when the extra is missing; the balance label shows the double as Java
        // formats it, e.g. 12.5 rather than 12.50.
        amount = getIntent().getDoubleExtra("amount", 0.00);
        tv_balance.setText("账户余额\u00a5" + amount);
    }

    //加载圈，加载框
    private void showDialog() {
        // Each call builds and shows a new progress overlay; hideDialog hides only the one created
        // last.
        layout = new ProgressLayout(this);
        layout.addProgress(this);
        layout.show();
    }

    private void hideDialog() {
        if (layout != null)
            layout.setVisibility(View.GONE);
    }

    /**
     * 选择银行卡弹出框
     */

    private void showBankSelectPopup() {
        View contentView = View.inflate(this, R.layout.popup_select_bank, null);
        // A local popup, separate from the popupWindow field used for the password keypad, so
        // opening it never replaces the keypad reference.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        final RelativeLayout rl_add = (RelativeLayout) contentView.findViewById(R.id.rl_add_bank);
        // Shares mAdapter and mData with the list, so tag changes made in the item click below
        // show up when notifyDataSetChanged runs.
        listView.setAdapter(mAdapter);
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The add-card screen is opened without a result callback, and the card list here
                // is loaded only in onCreate.
                Intent intent1 = new Intent(AccountWithDrawActivity.this, AddBankV2Activity.class);
                startActivity(intent1);
            }
        });
        //设置窗口消失事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the screen behind to half alpha while the popup shows; the dismiss listener above
        // restores full alpha however the popup closes.
        setBackgroundAlpha(0.5f);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every card's tag before setting the tapped one, so exactly one card is
                // marked selected.
                for (BackCard.DataBean.ListBean mBack : mData) {
                    mBack.setTag(0);
                }
                mData.get(position).setTag(1);
                mAdapter.notifyDataSetChanged();
                select_back = mData.get(position);
                // Unlike the default shown after loading, this label gets only the bank name,
                // without the card suffix.
                tv_bank_name.setText(select_back.getBank_name());
                HttpManager.loaderImage(iv_bank_icon, select_back.getBank_logo(), 100, 100);
                popupWindow.dismiss();
            }
        });
    }

    //密码输入的所有tv
    private TextView code_arr[], input_arr[];

    /**
     * 密码弹弹出窗
     */
    private void showPayCodePopup() {
        View contentView = View.inflate(this, R.layout.popup_paycode, null);
        //创建
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Resets the digit counter because the new popup has fresh, empty slots.
        current_code = 0;
        TextView tv_code1 = (TextView) contentView.findViewById(R.id.tv_code1);
        TextView tv_code2 = (TextView) contentView.findViewById(R.id.tv_code2);
        TextView tv_code3 = (TextView) contentView.findViewById(R.id.tv_code3);
        TextView tv_code4 = (TextView) contentView.findViewById(R.id.tv_code4);
        TextView tv_code5 = (TextView) contentView.findViewById(R.id.tv_code5);
        TextView tv_code6 = (TextView) contentView.findViewById(R.id.tv_code6);
        TextView tv_input0 = (TextView) contentView.findViewById(R.id.tv_input0);
        TextView tv_input1 = (TextView) contentView.findViewById(R.id.tv_input1);
        TextView tv_input2 = (TextView) contentView.findViewById(R.id.tv_input2);
        TextView tv_input3 = (TextView) contentView.findViewById(R.id.tv_input3);
        TextView tv_input4 = (TextView) contentView.findViewById(R.id.tv_input4);
        TextView tv_input5 = (TextView) contentView.findViewById(R.id.tv_input5);
        TextView tv_input6 = (TextView) contentView.findViewById(R.id.tv_input6);
        TextView tv_input7 = (TextView) contentView.findViewById(R.id.tv_input7);
        TextView tv_input8 = (TextView) contentView.findViewById(R.id.tv_input8);
        TextView tv_input9 = (TextView) contentView.findViewById(R.id.tv_input9);
        ImageView back_iv = (ImageView) contentView.findViewById(R.id.back_iv);
        ImageView delete_iv = (ImageView) contentView.findViewById(R.id.iv_input_delete);
        // Six display slots for the entered digits and ten keypad keys; the arrays are rebuilt for
        // every popup, so the listeners write into the current popup's views.
        code_arr = new TextView[]{tv_code1, tv_code2, tv_code3, tv_code4, tv_code5, tv_code6};
        input_arr = new TextView[]{tv_input0, tv_input1, tv_input2, tv_input3, tv_input4, tv_input5, tv_input6, tv_input7, tv_input8, tv_input9};
        // Each key's tag is its own digit, 0 to 9, which input_listener reads back as the
        // character to append; this needs tv_input0 to tv_input9 to be listed in order.
        for (int i = 0; i < input_arr.length; i++) {
            input_arr[i].setTag(String.valueOf(i));
        }
        for (int i = 0; i < input_arr.length; i++) {
            input_arr[i].setOnClickListener(input_listener);
        }
        delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to delete when no digit has been entered; without this check the index
                // would become -1.
                if (current_code == 0) {
                    return;
                }
                // Steps back to the last filled slot and restores its placeholder dash, so the
                // next digit overwrites it.
                current_code = current_code - 1;
                code_arr[current_code].setText("—");
            }
        });
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        //设置窗口消失事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setBackgroundAlpha(0.5f);
    }

    /**
     * Sends the six-digit password to the check endpoint, under the key "passdword". The cash
     * request is sent only from inside a successful check, so a wrong password never reaches it.
     */
    private void payCodeAuth(String str_code) {
        HttpManager.volleyPost(UrlEntity.hostUrl("wallet/api_wallet/check_passpay"),
                HttpManager.getMap("passdword", str_code),
                new HttpManager.Responses() {
                    @Override
                    public void onResponse(String response, int requestCode) {
                        try {
                            hideDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            // A code other than 200 shows the server message and leaves all six
                            // slots filled, so key taps are ignored until digits are deleted.
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject jsonData = jsonObject.optJSONObject("data");
                                // The data object's checked flag decides the outcome; if data is
                                // missing, this line throws and the catch below only prints the
                                // trace.
                                boolean is_check = jsonData.optBoolean("checked");
                                if (is_check) {
                                    Log.e("test", is_check + "");
                                    // Uses the values stored by Post, not the current text field,
                                    // and tags the request 377 so the shared responses listener
                                    // handles it.
                                    HttpManager.volleyPost(UrlEntity.hostUrl("wallet/api_wallet/cash"),
                                            HttpManager.getMap("amount", str_amount, "paytype", paytype,
                                                    "bank_id", bank_id), responses, 377);
                                } else {
                                    // A wrong password opens a two-button dialog; both buttons
                                    // clear all six slots and reset the counter, so the keypad
                                    // popup, still open, can take a new password.
                                    final GeneralDialog dialog = new GeneralDialog(AccountWithDrawActivity.this);
                                    dialog.setButtonContent("忘记密码", "重试");
                                    dialog.setContent("支付密码错误，请重试");
                                    dialog.setCancelShow(true);
                                    dialog.setDialogListener(new GeneralDialog.DialogListener() {
                                        @Override
                                        public void cancel() {
                                            dialog.dismiss();
                                            current_code = 0;
                                            for (int i = 0; i < code_arr.length; i++) {
                                                code_arr[i].setText("—");
                                            }
                                            // The cancel button also opens RealNameAuthV2Activity.
                                            Intent it = new Intent(AccountWithDrawActivity.this, RealNameAuthV2Activity.class);
                                            startActivity(it);
                                        }

                                        @Override
                                        public void submit() {
                                            dialog.dismiss();
                                            current_code = 0;
                                            for (int i = 0; i < code_arr.length; i++) {
                                                code_arr[i].setText("—");
                                            }
                                        }
                                    });
                                    dialog.show();
                                }
                            } else {
                                ToastUtils.makeShortMessage(jsonObject.optString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int requestCode) {
                        hideDialog();
                    }
                }, 0);
    }

    /**
     * Handles only the cash request (code 377): on success it closes the keypad popup, passes the
     * amount and card details to the success screen and finishes this activity. Error responses
     * are not handled, so the keypad stays filled.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            if (requestCode == 377) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 200) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        Intent intent = new Intent(AccountWithDrawActivity.this, WithdrawSuccessActivity.class);
                        // str_amount is in hundredths, so it is divided back: "1250.0" becomes
                        // 12.5 and is passed on as "12.5".
                        intent.putExtra("money", String.valueOf((Double.parseDouble(str_amount)) / 100.0));
                        intent.putExtra("bank_name", bank_name);
                        intent.putExtra("bank_no", bank_no);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.makeShortMessage(jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };
    /**
     * Writes the tapped key's digit into the next slot; on the sixth digit it joins all slots in
     * order, shows the progress overlay and starts the password check.
     */
    private View.OnClickListener input_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Once six digits are in, further taps are ignored until the delete key frees a slot.
            if (current_code < 6) {
                String code = view.getTag().toString();
                code_arr[current_code].setText(code);
                current_code++;
                // The password is read back from the slot texts, so entering 1, 2, 3, 4, 5, 6
                // gives "123456".
                if (current_code == 6) {
                    String pay_code = "";
                    for (int i = 0; i < code_arr.length; i++) {
                        pay_code += code_arr[i].getText().toString();
                    }
                    showDialog();
                    payCodeAuth(pay_code);
                }
            }
        }
    };

    private void initListener() {
        iv_back.setOnClickListener(this);
        rl_bank.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_withdraw_all.setOnClickListener(this);
        /**
         * 输入框监听
         */

        ed_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // check runs on every text change, including the changes it makes itself; its
                // second pass finds the text already valid and changes nothing, so it does not
                // loop.
                check();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Keeps the amount to at most two decimal places and turns a leading dot into "0.".
     */
    private void check() {
        if (!TextUtils.isEmpty(ed_money.getText().toString().trim())) {
            // Replaces the whole text, so typing "." gives "0.", and moves the cursor to the end.
            if (ed_money.getText().toString().trim().startsWith(".")) {
                ed_money.setText("0.");
                ed_money.setSelection(ed_money.getText().length());
            }
            // The dot is escaped as a regex character class. "3.456" splits into "3" and "456" and
            // is cut back to "3.45", while "0." yields one part because split drops trailing empty
            // strings.
            String str[] = ed_money.getText().toString().trim().split("[.]");
            if (str.length >= 2) {
                if (str[1].length() > 2) {
                    ed_money.setText(str[0] + "." + str[1].substring(0, 2));
                    ed_money.setSelection(ed_money.getText().length());
                }
            }
        }
    }

    @Override
    protected boolean isOccupyStatusBar() {
        return true;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_account_withdraw;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_bank:
                showBankSelectPopup();
                break;
            case R.id.tv_submit:
                Post();
                break;
            case R.id.tv_withdraw_all:
                // Copies the balance as Java formats the double; the text watcher then cuts
                // anything past two decimals.
                ed_money.setText(amount + "");
                break;
        }
    }

    private void Post() {
        // An empty or blank field stops here with a toast.
        if (TextUtils.isEmpty(ed_money.getText().toString().trim())) {
            Toast.makeText(mContext, "金额不能为0", Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Converts the typed amount to hundredths as a float, e.g. "12.5" becomes 1250.0; this
        // local amount hides the balance field of the same name.
        float amount = new Float(ed_money.getText().toString().trim()) * 100;
        // Rounds to three decimals to drop float error from the multiplication; a zero result, as
        // from "0.00", is rejected next.
        float format_am = (float) (Math.round(amount * 1000d)) / 1000;
        if (format_am <= 0) {
            Toast.makeText(mContext, "金额不能为0", Toast.LENGTH_LONG).show();
            return;
        }
        if (select_back == null) {
            Toast.makeText(mContext, "请选择银行卡", Toast.LENGTH_LONG).show();
            return;
        }
        map.put("amount", String.valueOf(format_am));
        map.put("paytype", "bank");
        map.put("bank_id", select_back.getId());
        // These fields outlive this call: payCodeAuth reads str_amount, paytype and bank_id, and
        // the success screen gets bank_name and bank_no.
        str_amount = String.valueOf(format_am);
        paytype = "bank";
        bank_id = select_back.getId();
        bank_name = select_back.getBank_name();
        bank_no = select_back.getCard_no_suffix();

        // Closes any keypad popup still showing before a new one replaces the popupWindow field.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        showPayCodePopup();
    }
}
