/*
 * Creates a card group. The save button rejects an empty name, then posts the name to
 * v2/card/group/save while a Loading dialog is shown. The server message is toasted, and on code
 * 200 a CardGroup.Card event is posted on the default EventBus before the screen closes. Both the
 * success and the error callbacks dismiss the dialog.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import org.greenrobot.eventbus.EventBus;

public class AddNewCardGroup extends BaseActivity {
    private EditText edit;
    /**
     * Created anew on each submit and dismissed by either callback.
     */
    private Loading loading;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_new_card_group;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setTitle("新建分组");
        setRightTv("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = edit.getText().toString();
                // TextUtils.isEmpty rejects only zero length, so a name made only of spaces is
                // still sent.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(mContext, "群名片不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                postAddGroup(s);
            }
        });

    }

    private void initView() {
        edit = (EditText) findViewById(R.id.edit);
    }

    /**
     * 提交新建分组的信息
     */
    private void postAddGroup(String text) {
        loading = Loading.newLoading(AddNewCardGroup.this);
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/group/save"),
                HttpManager.getMap("group_name", text),
                new HttpManager.Responses() {
                    @Override
                    public void onResponse(String result, int requestCode) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        // If parsing gives null, no message appears and the screen stays open.
                        ParentDoamin group = JsonManager.parseJson(result, ParentDoamin.class);
                        if (group != null) {
                            Toast.makeText(mContext, group.getMsg(), Toast.LENGTH_SHORT).show();
                            if (group.getCode() == 200) {
                                // Posted before finish, so subscribers on the default bus receive
                                // it while this screen is closing.
                                EventBus.getDefault().post(new CardGroup.Card());
                                finish();
                            }

                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError arg0, int requestCode) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                    }
                }, 69);
    }
}
