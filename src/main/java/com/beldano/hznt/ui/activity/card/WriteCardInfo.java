/*
 * Collects the personal fields of a card and returns them to the caller. KEYS and IDS pair each
 * key with its EditText by index. onCreate fills the fields from the
 * MyApplication.add_card_content draft. post merges any company map from WriteCopInfo with the
 * field values, saves the draft, checks name and mobile, and returns the map as smap with result
 * code 200.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.SerializableMap;
import com.beldano.hznt.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 制作名片时填写个人信息: 结果以 SerializableMap 放在 extra "smap" 返回(结果码 200)。
 * "填写公司信息"进入 WriteCopInfo, 它把公司信息加进同一个 map 带回来。
 * 填过的内容存在 MyApplication.add_card_content 里, 下次进来自动填上。
 */
public class WriteCardInfo extends BaseActivity implements View.OnClickListener {

    private static final int WRITE_COP_INFO = 1;
    /**
     * KEYS and IDS must keep the same length and order, because KEYS[i] names the value of field
     * IDS[i]; for example, index 1 is mobile.
     */
    private static final String[] KEYS = {"realname", "mobile", "position", "corp_name", "corp_address", "email", "wechat", "website"};
    private static final int[] IDS = {R.id.ui2_card_realname_et, R.id.ui2_card_mobile_et, R.id.ui2_card_position_et,
            R.id.ui2_card_corp_name_et, R.id.ui2_card_corp_address_et, R.id.ui2_card_email_et,
            R.id.ui2_card_wechat_et, R.id.ui2_card_website_et};

    /**
     * Sized from KEYS, so every new key needs a matching id in IDS.
     */
    private EditText[] edits = new EditText[KEYS.length];
    /** 公司信息(WriteCopInfo 返回的) */
    private Map<String, String> copMap;

    @Override
    protected int getContentViewId() {
        return R.layout.ui2_write_card_info;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("填写名片信息");
        setRightTv("完成", this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int i = 0; i < KEYS.length; i++) {
            edits[i] = (EditText) findViewById(IDS[i]);
            String draft = MyApplication.add_card_content.get(KEYS[i]);
            if (!TextUtils.isEmpty(draft)) {
                edits[i].setText(draft);
            }
        }
        findViewById(R.id.ui2_card_cop_info_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ui2_card_cop_info_tv) {
            Intent intent = new Intent(this, WriteCopInfo.class);
            if (copMap != null) {
                // Passes any earlier company map along under the same smap key.
                intent.putExtra("smap", new SerializableMap(copMap));
            }
            startActivityForResult(intent, WRITE_COP_INFO);
        } else if (v.getId() == R.id.right_tv) {
            post();
        }
    }

    private void post() {
        Map<String, String> map = new HashMap<>();
        if (copMap != null) {
            // Company values go in first, so a field with the same key, such as corp_name or
            // corp_address, overwrites them.
            map.putAll(copMap);
        }
        for (int i = 0; i < KEYS.length; i++) {
            String value = edits[i].getText().toString().trim();
            map.put(KEYS[i], value);
            // The draft is saved before the checks below, so typed text is kept even when the form
            // is rejected.
            MyApplication.add_card_content.put(KEYS[i], value);
        }
        // Text that is empty after trimming counts as missing. Name is checked before mobile, so
        // only the first missing field is reported.
        if (TextUtils.isEmpty(map.get("realname"))) {
            Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(map.get("mobile"))) {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("smap", new SerializableMap(map));
        // The result code is 200, not RESULT_OK, so the caller has to test for 200.
        setResult(200, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any return that carries an smap extra replaces copMap, and a
        // return with no data keeps the old map.
        if (requestCode == WRITE_COP_INFO && data != null) {
            SerializableMap smap = (SerializableMap) data.getSerializableExtra("smap");
            if (smap != null) {
                copMap = smap.map;
            }
        }
    }
}
