/*
 * Collects a card holder's name, ID number, bank, branch name, card number and mobile number,
 * checks them, and submits them as one request. Text watchers on the ID, card and mobile fields
 * keep a validity flag and a prompt message up to date on every keystroke. Tapping the bank field
 * opens CardListActivity for a result that sets bank_code. The next button runs addBankCard, which
 * either shows the first failing field's prompt or sends the parameters under request code 138. A
 * response with code 200 hands the card number back with result code 200 and finishes.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.checkid.CheckCodeUtil;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class AddBankCardActivity extends BaseActivity {
    /**
     * Request code for CardListActivity; onActivityResult only takes bank data returned under this
     * code.
     */
    private static final int BANK_LIST=1090;
    private TextView add_bank_next;
    private EditText et_name, et_bank_card_num, et_identity, et_bank_mobile, et_bank_child_name;
    private TextView tv_bank_name;
    private LinearLayout ll_add_bank_card_back;
    private String bankName="";  //开户银行名称
    private String childBankName="";  //开户支行名称
    private String bankNum = "";      //银行卡号
    private String realName = "";      //真实性名
    private String IDNum = "";        //身份证号
    private String mobile = "";        //手机号
    /**
     * 0 means no bank has been chosen yet. addBankCard treats 0 as missing, and only
     * CardListActivity's result replaces it.
     */
    private int bank_code=0;
    private Boolean isBankName = false;
    private Boolean isBankNum = false;  //银行卡格式是否正确
    private Boolean isIDNum = false;    //身份证格式是否正确
    private Boolean isMobile = false;   //手机号格式是否正确
    /**
     * The *Toast fields hold the message shown when a check fails. The watchers overwrite the ID,
     * card and mobile messages, so a toast describes the latest input rather than a fixed text.
     */
    private String bankNameToast="请选择开户银行名称";
    private String childBankNameToast="请输入开户支行名称";
    private String bankNumToast="请输入银行卡号";
    private String realNameToast="请输入真实姓名";
    private String IDNumToast="请输入身份证号";
    private String mobileToast="请输入银行预留手机号";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        initView();
        setListener();
    }
    private void initView() {
        add_bank_next = (TextView) findViewById(R.id.add_bank_next);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        et_identity = (EditText) findViewById(R.id.et_identity);
        et_bank_child_name = (EditText) findViewById(R.id.et_bank_child_name);
        et_bank_card_num = (EditText) findViewById(R.id.et_bank_card_num);
        et_bank_mobile = (EditText) findViewById(R.id.et_bank_mobile);
        ll_add_bank_card_back = (LinearLayout) findViewById(R.id.ll_add_bank_card_back);
    }
    private void setListener() {
        tv_bank_name.setOnClickListener((listener));
        add_bank_next.setOnClickListener((listener));
        ll_add_bank_card_back.setOnClickListener((listener));

        et_identity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field is re-read on every change and trimmed, so leading or trailing
                // spaces never count toward the length checks below.
                IDNum = s.toString().trim();
                // Only input of 15 or more characters is passed to CheckCodeUtil.IDCardValidate,
                // and its returned string becomes the prompt. Only the exact result "YES" marks
                // the ID valid; for example, 14 characters gives the length prompt without calling
                // the validator.
                if(IDNum.length()>=15)
                {
                    IDNumToast= CheckCodeUtil.IDCardValidate(IDNum);
                    // The flag is reset before each check, so a valid ID edited into a failing one
                    // is marked invalid again.
                    isIDNum=false;
                    if(IDNumToast.equals("YES"))
                    {
                        isIDNum=true;
                    }
                }
                else
                {
                    isIDNum=false;
                    if(IDNum.length()==0)
                    {
                        IDNumToast="请输入身份证号";
                    }
                    else {
                        IDNumToast="身份证号长度不正确";
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_bank_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mobile = s.toString().trim();
                // Only the length is checked. Exactly 11 characters counts as valid whatever they
                // are, while 10 or 12 characters give the format prompt.
                if(mobile.length()==11)
                {
                    isMobile=true;
                }
                else {
                    isMobile=false;
                    if(mobile.length()==0)
                    {
                        mobileToast = "请输入手机号";
                    }
                    else {
                        mobileToast = "手机号格式不正确";
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_bank_card_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bankNum = s.toString().trim();
                // The card number is valid when it is longer than 15 characters after trimming,
                // with no upper bound: 16 characters pass and 15 get the length prompt.
                if (bankNum.length() > 15) {
                    isBankNum = true;
                } else {
                    isBankNum = false;
                    if (bankNum.length() == 0) {
                        bankNumToast = "请输入银行卡号";
                    } else {
                        bankNumToast = "银行卡号长度不对";
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    /**
     * All fields are read again here, but the ID, card and mobile results come from the watcher
     * flags rather than fresh checks. Checks run in the order name, ID, bank, card, branch,
     * mobile, and only the first failure's message is shown.
     */
    private void addBankCard(){
        realName = et_name.getText().toString().trim();
        IDNum = et_identity.getText().toString().trim();
        bankName = tv_bank_name.getText().toString().trim();
        bankNum = et_bank_card_num.getText().toString().trim();
        mobile=et_bank_mobile.getText().toString().trim();
        childBankName=et_bank_child_name.getText().toString().trim();
        if(realName.equals(""))
        {
            ToastUtils.makeShortMessage(realNameToast);
        }
        else if(!isIDNum){
            ToastUtils.makeShortMessage(IDNumToast);
        } else if (bank_code==0) {
            ToastUtils.makeShortMessage(bankNameToast);
        } else if (!isBankNum) {
            ToastUtils.makeShortMessage(bankNumToast);
        } else if (childBankName.length()<=0) {
            ToastUtils.makeShortMessage(childBankNameToast);
        }  else if (!isMobile) {
            ToastUtils.makeShortMessage(mobileToast);
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("name", realName);
            param.put("identity", IDNum);
            param.put("bank_no", bankNum);
            param.put("bank_of_area",childBankName);
            param.put("bank_code",String.valueOf(bank_code));
            param.put("bank_mobile",mobile);
            // 138 is the request code that doInBackground dispatches on and that onSuccess and
            // onFailure match.
            request(138, param);
            // Disabled while the request is in flight so repeated taps don't submit twice;
            // onSuccess and onFailure for 138 enable it again.
            add_bank_next.setEnabled(false);
        }
    }
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == ll_add_bank_card_back) {
                // Back returns result code 400 with no data; BankListSelectActivity only acts on
                // 200.
                setResult(400);
                finish();
            }else if(v==add_bank_next){
                addBankCard();
            }else if(v==tv_bank_name){

                startActivityForResult( new Intent(mContext,CardListActivity.class),BANK_LIST);
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        // Results without an Intent are ignored, so leaving CardListActivity with its back button
        // keeps the previous selection.
        if(null!=data)
        {
            if (requestCode == BANK_LIST) {
                if(resultCode==200)
                {
                    bankName = data.getStringExtra("bank_name");
                    // A missing extra falls back to 0, which addBankCard treats as no bank chosen.
                    bank_code = data.getIntExtra("bank_code",0);
                    isBankName=true;
                    tv_bank_name.setText(bankName);
                }
            }
        }

    }
    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        // The AsyncTaskRequest is created on first use and reused while it is non-null.
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        if (requestCode == 138) {
            new MyRequest(mContext).add_bank(requestCode, params, mAsyncTaskRequest, this);
        }
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e(AddBankCardActivity.class.getSimpleName(), "response:" + response);
        if (requestCode == 138) {
            NormalResponseEntity entity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
            if (entity != null) {
                // The server message is shown for every parsed response; only code 200 returns
                // bankNum to the caller.
                ToastUtils.makeShortMessage(entity.getMsg());
                if(entity.getCode()==200)
                {
                    Intent intent=new Intent();
                    intent.putExtra("bank_no",bankNum);
                    setResult(200,intent);
                    finish();
                }
            }
            // Runs even after finish() on success and when parsing yields null, so the button
            // never stays disabled after a 138 response.
            add_bank_next.setEnabled(true);
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        if (requestCode == 138) {
           ToastUtils.makeShortMessage("提交失败，请检查网络");
            add_bank_next.setEnabled(true);
        }
    }
}
