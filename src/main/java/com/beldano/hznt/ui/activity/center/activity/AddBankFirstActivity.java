/*
 * First step of adding a bank card: the user types a card number and taps the next button
 * (right_tv). A non-empty number shows a progress overlay, disables the button and is posted to
 * get_card_info. A code of 200 with both bank_name and card_type non-empty opens
 * AddBankSecondActivity with the number and both values. Any other outcome shows a one-button
 * dialog with a message. Each response path, and the error callback, hides the overlay and enables
 * the button again.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.GeneralDialog;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.utils.CacheActivityManage;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.ToastUtils;

import org.json.JSONObject;

import java.util.Map;

public class AddBankFirstActivity extends BaseActivity {

    private ImageView back_iv;

    private TextView right_tv;
    private EditText ed_bankno;

    /**
     * A new overlay is made on each showDialog, so hideDialog hides only the latest one.
     */
    private ProgressLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity registers itself with CacheActivityManage as soon as it is created.
        CacheActivityManage.addActivity(this);
        initView();
        initListener();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_addbank_first;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    private void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        right_tv = (TextView) findViewById(R.id.right_tv);
        // right_tv is used as the next button for this step.
        right_tv.setText("下一步");
        right_tv.setVisibility(View.VISIBLE);

        ed_bankno=(EditText)findViewById(R.id.ed_bankno);
    }

    private void showDialog(){
        layout=new ProgressLayout(this);
        layout.addProgress(this);
        layout.show();
    }

    private void hideDialog(){
        // The null check covers a hide that happens before any overlay was shown.
        if(layout!=null)
            layout.setVisibility(View.GONE);
    }

    private void GetCardInfo(String cardno){
        Map map= HttpManager.getMap("card_no",cardno);
        HttpManager.volleyPost(UrlEntity.hostUrl("wallet/api_bank_card/get_card_info"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String result, int requestCode) {
                try {
                    // Hidden before parsing, so the overlay goes away even when the JSON parsing
                    // throws.
                    hideDialog();
                    JSONObject object=new JSONObject(result);
                    // Only code 200 is success; any other code shows the server's msg in a dialog.
                    if(object.optInt("code")==200){
                        JSONObject data=object.optJSONObject("data");
                        String bank_name=data.optString("bank_name");
                        String card_type=data.optString("card_type");
                        // Either field being empty counts as an unknown card, even when the code
                        // is 200.
                        if(TextUtils.isEmpty(bank_name) || TextUtils.isEmpty(card_type)){
                            final GeneralDialog dialog = new GeneralDialog(AddBankFirstActivity.this);
                            dialog.setContent("卡片信息不存在，请核对后重试");
                            // With an empty first label and cancel hidden, the dialog has a single
                            // confirm button that only dismisses it.
                            dialog.setButtonContent("", "确定");
                            dialog.setCancelShow(false);
                            dialog.setDialogListener(new GeneralDialog.DialogListener() {
                                @Override
                                public void submit() {
                                    dialog.dismiss();
                                }
                                @Override
                                public void cancel() { }
                            });
                            dialog.show();
                        }else {
                            Intent intent=new Intent(AddBankFirstActivity.this, AddBankSecondActivity.class);
                            // These extra keys must match the ones AddBankSecondActivity reads in
                            // initData.
                            intent.putExtra("cardno",cardno);
                            intent.putExtra("bank_name", bank_name);
                            intent.putExtra("card_type", card_type);
                            startActivity(intent);
                        }

                    }else{
                        String msg=object.optString("msg");
                        final GeneralDialog dialog = new GeneralDialog(AddBankFirstActivity.this);
                        dialog.setContent(msg);
                        dialog.setButtonContent("", "确定");
                        dialog.setCancelShow(false);
                        dialog.setDialogListener(new GeneralDialog.DialogListener() {
                            @Override
                            public void submit() {
                                dialog.dismiss();
                            }
                            @Override
                            public void cancel() { }
                        });
                        dialog.show();
                    }
                }catch (Exception e){

                }finally {
                    // finally enables the button again on success, on a server error message and
                    // when parsing throws.
                    right_tv.setEnabled(true);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
                // A network failure only clears the overlay and enables the button again, with no
                // message to the user.
                hideDialog();
                right_tv.setEnabled(true);
            }
        },0);
    }

    private void initListener() {
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String cardno= ed_bankno.getText().toString();
                // Only an empty field is rejected; the text is not trimmed or checked further
                // before it is sent.
                if(cardno.length()==0){
                    ToastUtils.makeShortMessage("请输入银行卡号");
                    return;
                }

                showDialog();
                // Disabled so repeated taps cannot send more requests until a response or error
                // enables it again.
                right_tv.setEnabled(false);
                GetCardInfo(cardno);
            }
        });
    }
}
