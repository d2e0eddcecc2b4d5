/*
 * Dial-pad screen: a twelve-key grid built from a list of maps appends digits to a title text
 * view, and a placeholder string stands in for an empty number. The grid click handler and
 * currentIndex together track the last typed character so that backspace can trim it. The send
 * button reads the same text view and chooses between a prompt, the top-up screen or placing a
 * call through PhoneUtils. onCreate must bind views before building the adapter, because setupView
 * uses the grid taken from the keyboard view.
 */
package com.beldano.hznt.ui.activity.voip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.renroza.adapter.KeyBoardAdapter;
import com.renroza.tool.PhoneUtils;
import com.renroza.view.VirtualKeyboardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 拨号界面
 */
public class Dialing extends BaseActivity implements View.OnClickListener {
    private TextView tv_tel_title;
    private LinearLayout rt;
    private ImageView post;
    private ArrayList<Map<String, String>> valueList;
    private GridView gridView;
    /**
     * Index of the last typed character in tv_tel_title, or -1 while the placeholder is shown;
     * otherwise the text is kept at currentIndex + 1 characters.
     */
    private int currentIndex = -1;
    private VirtualKeyboardView virtualKeyboardView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialing);

        initViews();
        initValueList();
        setupView();

        rt.setOnClickListener(this);
        post.setOnClickListener(this);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        tv_tel_title = (TextView) findViewById(R.id.tv_tel_title);
        post = (ImageView) findViewById(R.id.post);
        virtualKeyboardView = (VirtualKeyboardView) findViewById(R.id.tel_virtualKeyboardView);
        // The grid comes from the keyboard view, so it must be found before setupView attaches the
        // adapter and click listener.
        gridView = virtualKeyboardView.getGridView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.post:
                String phone = tv_tel_title.getText().toString();
                // The placeholder text doubles as the empty marker, so this literal must match the
                // one that backspace restores.
                if (phone.equals("请输入号码")) {
                    Toast.makeText(this, "请输入号码", Toast.LENGTH_SHORT).show();
                } else if (MyApplication.getUserInfo().getVoip_end().equals("0")) {
                    startActivity(new Intent(MyApplication.getInstance(), VOIPTopUp.class));
                } else {
                    new PhoneUtils().callPhone(this, " ", phone);
                }
                break;
        }
    }

    private void initValueList() {
        valueList = new ArrayList<Map<String, String>>();
        // Builds twelve keys in grid order: positions 0-8 hold 1-9, position 9 holds #, position
        // 10 holds 0, and position 11 is blank and acts as backspace.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<String, String>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", "#");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            } else if (i == 12) {
                map.put("name", "");
            }
            valueList.add(map);
        }
    }

    private void setupView() {

        KeyBoardAdapter keyBoardAdapter = new KeyBoardAdapter(this, valueList);
        gridView.setAdapter(keyBoardAdapter);
        //设置点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String number = tv_tel_title.getText().toString();
                // Positions 0-8 and 10 are digits; for example, position 10 appends "0". Position
                // 9 (#) matches neither branch and does nothing.
                if (position < 11 && position != 9) { //点击0~9按钮
                    if (currentIndex >= -1) {
                        currentIndex++;
                        // The first digit replaces the placeholder instead of being appended to
                        // it.
                        if (number.equals("请输入号码")) {
                            tv_tel_title.setText(valueList.get(position).get("name"));
                        } else {
                            tv_tel_title.setText(number + valueList.get(position).get("name"));
                        }
                    }
                } else if (11 == position) {    //点击退格键
                    // Acts only when something was typed, that is, when currentIndex >= 0.
                    if (currentIndex - 1 >= -1) {
                        // Deleting the only character restores the placeholder and resets
                        // currentIndex to -1.
                        if (currentIndex - 1 == -1) {
                            tv_tel_title.setText("请输入号码");
                            currentIndex--;
                        } else {
                            // The text has currentIndex + 1 characters, so this drops the last
                            // one: "138" with currentIndex 2 becomes "13" and currentIndex becomes
                            // 1.
                            tv_tel_title.setText(number.substring(0, currentIndex));
                            currentIndex--;
                        }
                    }
                }
            }
        });
    }


}
