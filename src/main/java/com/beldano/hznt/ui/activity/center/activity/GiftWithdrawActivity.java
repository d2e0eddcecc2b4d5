/*
 * Withdrawal screen: amounts and a submission URL arrive as intent extras, the user's bank cards
 * are fetched from the server, and one card is shown as the current choice. The shared responses
 * object routes replies by request code: 100 for the card list and 139 for the withdrawal. Cards
 * can be picked on a selection screen or added from the title bar. After an add, onActivityResult
 * reloads the list and showBankList selects the new card through the static bank_no. Submitting
 * posts the chosen card's bank_id to the supplied URL and closes the screen on a 200 reply.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.PassWordKeyBoard;
import com.beldano.hznt.ui.activity.center.entity.BankEntity;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftWithdrawActivity extends BaseActivity {

    private TextView tv_can_draw_account;
    private TextView tv_drawing_deduct_cost;
    private TextView tv_drawing_poundage;
    private TextView tv_money_count;
    private LinearLayout ll_select_bank_card_info;
    private PassWordKeyBoard cash_pwd_keyboard;
    private LinearLayout ll_recharge_content;
    private TextView tv_withdraw_sumbit;
    private boolean isJoinToAdd = true;
    /**
     * Static, so the list and the chosen index outlive this screen and are shared with any other
     * code that reads them; showBankList resolves the index against this list.
     */
    public static List<BankEntity.ResultData.Bank_list> bankLists = new ArrayList<BankEntity.ResultData.Bank_list>();
    public static int selectPosition = 0;
    private BankEntity.ResultData.Bank_list bankList;
    private ImageView iv_balance_bank_logo;
    private TextView tv_balance_bank_cardNum;
    private TextView tv_balance_bank_name;
    private TextView tv_balance_bank_type;
    private static final int SELECT_BANK_CARD = 0x444;
    /**
     * Amounts from the extras are in fen; getStringForMoney turns them into yuan for display.
     */
    private long money_count = 0;
    private long can_draw_account = 0;
    private int drawing_poundage = 0;
    private String drawing_deduct_cost = "";
    public static final String CAN_DRAW_ACCOUT = "can_draw_account";
    public static final String MONEY_CONUNT = "money_count";
    public static final String DRAWING_POUNDAGE = "drawing_poundage";
    public static final String DRAWING_DEDUCT_COST = "drawing_deduct_cost";
    public static final String URL = "url";
    /**
     * withdraw posts to hostUrl(url), so the caller must supply the URL extra.
     */
    private String url;//提交需要的url


    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //提现金额
        money_count = getIntent().getLongExtra(MONEY_CONUNT,0);
        //可提金额
        can_draw_account = getIntent().getLongExtra(CAN_DRAW_ACCOUT,0);
        //手续费
        drawing_poundage = getIntent().getIntExtra(DRAWING_POUNDAGE,0);
        //提现constant
        drawing_deduct_cost = getIntent().getStringExtra(DRAWING_DEDUCT_COST);
        //请求数据的url
        url = getIntent().getStringExtra(URL);

        initView();
        addListener();

        // First card-list load under request code 100; the reply goes through responses to
        // showBankList.
        HttpManager.volleyPost(UrlEntity.hostUrl("member/api_bank/bank_list_a"), HttpManager.getMap(), responses, 100);
    }


    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.withdraw_title);
        // Opens the add-card screen; onActivityResult handles its result under ADD_BANK_CARD.
        setRightTv(R.string.withdraw_add_card, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加银行卡
                startActivityForResult(new Intent(mContext,AddBankCardActivity.class),ADD_BANK_CARD);
            }
        });
    }

    /**
     * Request codes for the two child screens; onActivityResult tells their results apart by
     * these.
     */
    private static final int ADD_BANK_CARD=1093;

    @Override
    public int getContentViewId() {
        return R.layout.activity_giftwithdraw;
    }

    private void initView() {
        tv_drawing_poundage = (TextView) findViewById(R.id.tv_drawing_poundage);
        tv_money_count = (TextView) findViewById(R.id.tv_money_count);
        tv_can_draw_account = (TextView) findViewById(R.id.tv_can_draw_account);
        tv_drawing_deduct_cost = (TextView) findViewById(R.id.tv_drawing_deduct_cost);
        ll_select_bank_card_info = (LinearLayout) findViewById(R.id.ll_select_bank_card_info);
        cash_pwd_keyboard = (PassWordKeyBoard) findViewById(R.id.cash_pwd_keyboard);
        ll_recharge_content = (LinearLayout) findViewById(R.id.ll_recharge_content);
        tv_withdraw_sumbit = (TextView) findViewById(R.id.tv_withdraw_sumbit);
        iv_balance_bank_logo = (ImageView) findViewById(R.id.iv_balance_bank_logo);
        tv_balance_bank_cardNum = (TextView) findViewById(R.id.tv_balance_bank_cardNum);
        tv_balance_bank_name = (TextView) findViewById(R.id.tv_balance_bank_name);
        tv_balance_bank_type = (TextView) findViewById(R.id.tv_balance_bank_type);
        showMoney();
    }

    private void showMoney() {
        tv_money_count.setText(getStringForMoney(money_count));
        tv_drawing_poundage.setText(2+"");
        tv_can_draw_account.setText(getStringForMoney(can_draw_account));
        // If the DRAWING_DEDUCT_COST extra is missing, the field is null, and string concatenation
        // renders it as the text "null".
        tv_drawing_deduct_cost.setText(drawing_deduct_cost + "");
    }

    private String getStringForMoney(long money) {
        // Divides as a double, so 12345 fen gives "123.45元" and 100 gives "1.0元".
        return String.valueOf(money / 100.00) + "元";
    }

    /**
     * 添加监听
     */
    private void addListener() {

        tv_withdraw_sumbit.setOnClickListener(listener);
        ll_select_bank_card_info.setOnClickListener(listener);

        cash_pwd_keyboard.setPassWordListener(new PassWordKeyBoard.PassWordListener() {
            @Override
            public void passWordListener(String pwd) {
                // Acts only when the entry reaches six characters.
                if (pwd.length() == 6) {
                    ToastUtils.makeShortMessage("提现功能暂未开放");
                }
            }

            @Override
            public void hideKeyBoardListener() {
                // When the keyboard itself asks to hide, it is removed from the layout.
                cash_pwd_keyboard.setVisibility(View.GONE);
            }
        });
    }
    private View.OnClickListener listener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // One listener serves both views, which it tells apart by identity.
            if(v==ll_select_bank_card_info){
                //选择银行卡
                startActivityForResult(new Intent(mContext,BankListSelectActivity.class),SELECT_BANK_CARD);
            }else if(v==tv_withdraw_sumbit){
                //提交申请
                withdraw();
            }
        }
    };
    private HttpManager.Responses responses = new HttpManager.Responses() {

        @Override
        public void onResponse(final String response, final int requestCode) {
            LogUtil.e("WithdrawActivity", "response:" + response);
            // Only a 200 code with data replaces the cached card list. A non-200 code toasts the
            // message and keeps the old list, and an unparsable reply is ignored.
            if(requestCode == 100){//获取银行卡
                BankEntity entity = JsonManager.parseJson(response, BankEntity.class);
                if(entity!=null){
                    if(entity.getCode()==200){
                        if(entity.getData()!=null){
                            bankLists.clear();
                            bankLists.addAll(entity.getData().getBank_list());
                            showBankList();
                        }
                    }else{
                        ToastUtils.makeShortMessage(entity.getMsg());
                    }
                }
            }else if(requestCode==139){//提交
                try {
                    NormalResponseEntity entity=JsonManager.parseJson(response, NormalResponseEntity.class);
                    if(entity!=null){
                        if(entity.getCode()==200){
                            // finish runs before the toast, so the server's message still shows
                            // after the screen closes; on other codes the screen stays and shows
                            // the message.
                            finish();
                        }
                        ToastUtils.makeShortMessage(entity.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
        }
    };

    private void showBankList() {
        if(bankLists!=null&&bankLists.size()>0){

            //来自添加的银行卡
            if(!bank_no.equals("")){
                for (int i = 0; i <bankLists.size() ; i++) {
                    if(bank_no.equals(bankLists.get(i).getBank_no().trim())){
                        selectPosition=i;
                        bank_no="";
                    }
                }
            }


            // Keeps a stale index in range: index 3 after the list shrinks to two cards falls back
            // to the first card.
            if(selectPosition>=bankLists.size()){
                selectPosition=0;
            }
            // bankList is the card that withdraw later submits.
            bankList = bankLists.get(selectPosition);
            tv_balance_bank_name.setText(bankList.getBank_name());
            tv_balance_bank_type.setText(bankList.getBank_type());
            String cardNum = bankList.getBank_no();
            // Shows the last four characters, e.g. 6222000011112345 gives 尾号为2345. The card number
            // must be at least four characters long, or substring throws.
            tv_balance_bank_cardNum.setText("尾号为" + cardNum.substring(cardNum.length() - 4));

            String logo = ImageUrl.getUrl(bankList.getIcon());
            HttpManager.loaderImage(mContext, iv_balance_bank_logo, logo, 200, 200);
        }


    }
    private String showBalance(long fen) {
        String fen_ = String.valueOf(fen);
        String showBalance = "";
        if (fen_.length() == 1) {
            showBalance = "0.0" + fen_;
        } else if (fen_.length() == 2) {
            showBalance = "0." + fen_;
        } else {
            showBalance = fen_.substring(0, fen_.length() - 2)
                    + "."
                    + fen_.substring(fen_.length() - 2);
        }

        return showBalance;
    }
    public static String bank_no="";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection screen reports success with 200. It leaves the new choice in
        // WithdrawActivity.selectPosition, which is copied into this screen's selectPosition.
        if(requestCode==SELECT_BANK_CARD&&resultCode==200){
            selectPosition=WithdrawActivity.selectPosition;
            showBankList();
        }else if(requestCode==ADD_BANK_CARD){//添加银行卡返回
            LogUtil.e("===========resultCode=============","" + resultCode);
            if(resultCode==200){
                //添加银行卡信息成功
                if(data!=null){
                    // Stored in the static field so the reload below can select the new card when
                    // its list reply arrives.
                    bank_no=data.getStringExtra("bank_no");
                }
                // Same request as in onCreate, with code 100, so the reply refreshes the list and
                // the selection.
                HttpManager.volleyPost(UrlEntity.hostUrl("member/api_bank/bank_list_a"), HttpManager.getMap(), responses, 100);
            }else if(resultCode==400){
                //添加信息失败
                isJoinToAdd = false;
            }
        }

    }
    private void withdraw() {
        String bank_id="";
        if(bankList!=null){
            bank_id=bankList.getBank_id()+"";
        }

        // getBank_id()+"" turns a null id into the text "null", so both "" (no card chosen) and
        // "null" count as no card.
        if (bank_id!=null && (bank_id.equals("")||bank_id.equals("null"))){
            ToastUtils.makeShortMessage("请选择银行卡");
            return;
        }
        LogUtil.e("smg","bank_id:"+bank_id);
        Map<String,String> map=new HashMap<>();
        map.put("bank_id", bank_id);


        // The reply comes back to responses under code 139.
        HttpManager.volleyPost(UrlEntity.hostUrl(url), map, responses, 139);
    }
}
