/*
 * Sets a new six-digit payment password through an on-screen keypad that must be used twice.
 * initData() tags the digit buttons with their digits, and they feed one shared listener that
 * fills the six cells in order, with current_code as the next free index. The first full entry is
 * saved in first_code and the cells are cleared. The second entry is compared with it: a match
 * posts the password and the old_password intent extra to set_pay_password, and a mismatch shows
 * the error hint and clears the cells for another try at the second entry.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.GeneralDialog;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.ToastUtils;

import org.json.JSONObject;

public class UpdatePayCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back_iv;
    private TextView tv_code1,tv_code2,tv_code3,tv_code4,tv_code5,tv_code6,tv_authcode_hint;
    private TextView tv_input0,tv_input1,tv_input2,tv_input3,tv_input4,tv_input5,tv_input6,tv_input7,tv_input8,tv_input9;
    private ImageView iv_input_delete;
    private TextView[] code_arr; // 6格数字密码数组
    private TextView[] input_arr; // 0-9按钮数字密码数组
    private boolean isFirstTime = true;// 标识是否为第一次输入密码
    private String first_code = ""; // 第一次输入的密码
    private int current_code = 0; // 当前输入密码位置
    /**
     * Created anew on each showDialog() call; hideDialog() only hides the one created most
     * recently.
     */
    private ProgressLayout layout;
    /**
     * Filled from the old_password intent extra in initData() and sent unchanged with the new
     * password.
     */
    private String old_password ="";
    private TextView tv_pwd_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_code1=findViewById(R.id.tv_code1);
        tv_code2=findViewById(R.id.tv_code2);
        tv_code3=findViewById(R.id.tv_code3);
        tv_code4=findViewById(R.id.tv_code4);
        tv_code5=findViewById(R.id.tv_code5);
        tv_code6=findViewById(R.id.tv_code6);
        tv_authcode_hint=findViewById(R.id.tv_authcode_hint);
        tv_input0=findViewById(R.id.tv_input0);
        tv_input1=findViewById(R.id.tv_input1);
        tv_input2=findViewById(R.id.tv_input2);
        tv_input3=findViewById(R.id.tv_input3);
        tv_input4=findViewById(R.id.tv_input4);
        tv_input5=findViewById(R.id.tv_input5);
        tv_input6=findViewById(R.id.tv_input6);
        tv_input7=findViewById(R.id.tv_input7);
        tv_input8=findViewById(R.id.tv_input8);
        tv_input9=findViewById(R.id.tv_input9);
        back_iv=findViewById(R.id.back_iv);
        iv_input_delete=findViewById(R.id.iv_input_delete);
        code_arr=new TextView[]{tv_code1,tv_code2,tv_code3,tv_code4,tv_code5,tv_code6};
        input_arr=new TextView[]{tv_input0,tv_input1,tv_input2,tv_input3,tv_input4,tv_input5,tv_input6,tv_input7,tv_input8,tv_input9};
        tv_pwd_hint = findViewById(R.id.tv_pwd_hint);
    }

    private void initData() {
        // Tagging each key with its index lets the shared listener read the digit from the tag, so
        // tv_input7 carries "7".
        for (int i = 0; i<input_arr.length;i++){
            input_arr[i].setTag(String.valueOf(i));
        }
        tv_pwd_hint.setText("请输入新密码");
        old_password=getIntent().getStringExtra("old_password");
    }

    private void showDialog() {
        layout = new ProgressLayout(this);
        layout.addProgress(this);
        layout.show();
    }
    private void hideDialog(){
        if (layout != null){
            layout.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        for (int i=0;i<input_arr.length;i++){
            input_arr[i].setOnClickListener(input_listener);
        }
        iv_input_delete.setOnClickListener(this);
        back_iv.setOnClickListener(this);
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_paycode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv://返回
                finish();
                break;
            case R.id.iv_input_delete://删除输入
                // At zero there is nothing to erase. Otherwise the index steps back first, so the
                // last filled cell is the one reset: with three digits entered, current_code goes
                // from 3 to 2 and the third cell shows the placeholder again.
                if (current_code != 0){
                    --current_code;
                    code_arr[current_code].setText("—");
                }
                break;
        }
    }
    private View.OnClickListener input_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 6格已填满时忽略输入
            if (current_code >= code_arr.length){
                return;
            }
            String msg = v.getTag().toString();
            code_arr[current_code].setText(msg);
            // Advancing after writing keeps current_code equal to the number of filled cells.
            current_code++;
            // A sixth digit completes an entry, and isFirstTime decides which pass it belongs to.
            if (current_code == 6){
                if (isFirstTime){
                    for (int i = 0;i<code_arr.length;i++){
                        // Joins the cells in order, so 1,2,3,4,5,6 gives "123456"; isFirstTime is
                        // never set back to true, so first_code is built only once per screen.
                        first_code += code_arr[i].getText().toString();
                    }
                    current_code = 0;
                    for (int i = 0;i<code_arr.length;i++){
                        code_arr[i].setText("—");
                    }
                    isFirstTime = false;
                    tv_pwd_hint.setText("请再次输入密码");
                }else{
                    String second_code = "";
                    for (int i = 0;i<code_arr.length;i++){
                        second_code += code_arr[i].getText().toString();
                    }
                    // On a match, current_code stays at 6, so further keypad taps are ignored
                    // unless a digit is deleted first.
                    if (first_code.equals(second_code)){
                        showDialog();
                        setPayPWD(first_code);
                    }else{
                        // A mismatch keeps isFirstTime false and first_code unchanged, so the next
                        // six digits are checked against the same first entry again.
                        tv_authcode_hint.setVisibility(View.VISIBLE);
                        current_code = 0;
                        for (int i = 0;i<code_arr.length;i++){
                            code_arr[i].setText("—");
                        }
                    }
                }
            }
        }
    };
    /*
     * 设置支付密码
     * */
    private void setPayPWD(String password){
        // Sends the confirmed code as password along with old_password. Success needs both code
        // 200 and data.result true; any other reply toasts the server msg.
        HttpManager.volleyPost(UrlEntity.hostUrl("wallet/api_bank_card/set_pay_password"), HttpManager.getMap("password", password,"old_password",old_password),
                new HttpManager.Responses() {
                    @Override
                    public void onResponse(String response, int eventtype) {
                        // Any exception while reading the reply is caught and printed, and the
                        // keypad screen stays as it is.
                        try {
                            hideDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            if(200 == code){
                                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                boolean result = jsonObject1.optBoolean("result");
                                if(result){
                                    GeneralDialog dialog = new GeneralDialog(UpdatePayCodeActivity.this);
                                    dialog.setCancelShow(false);
                                    // Only the confirm button gets text and the cancel button is
                                    // hidden; submit() closes both the dialog and this screen.
                                    dialog.setButtonContent("","我知道了");
                                    dialog.setContent("支付密码已设置成功");
                                    dialog.setDialogListener(new GeneralDialog.DialogListener() {
                                        @Override
                                        public void submit() {
                                            dialog.dismiss();
                                            finish();
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                                    dialog.show();
                                }else{
                                    ToastUtils.makeShortMessage(jsonObject.optString("msg"));
                                }
                            }else{
                                ToastUtils.makeShortMessage(jsonObject.optString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int eventtype) {
                        // A network failure only hides the overlay; the cells stay filled and
                        // current_code stays at 6.
                        hideDialog();
                    }
                }, 0);
    }
}
