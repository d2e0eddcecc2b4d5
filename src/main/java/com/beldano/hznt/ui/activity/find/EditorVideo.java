/*
 * Lets the user paste a video's embed code and returns it as the "content" extra with result code
 * 109. Empty input shows a toast and keeps the screen open, and the rt layout closes the screen
 * without a result. CompileArticle inserts the returned text into its content fragment.
 */
package com.beldano.hznt.ui.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;

/**
 * 编辑视频
 */
public class EditorVideo extends BaseActivity implements View.OnClickListener
{
    private LinearLayout rt;
    private TextView post;
    private EditText edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_video);
        initViews();
        rt.setOnClickListener(this);
        post.setOnClickListener(this);
    }

    private void initViews()
    {
        rt = (LinearLayout) findViewById(R.id.rt);
        post = (TextView) findViewById(R.id.post);
        edit = (EditText) findViewById(R.id.edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rt:
                finish();
                break;
            case R.id.post:
                Post();
                break;
        }
    }

    /**
     * 提交
     */
    private void Post()
    {
        String content = edit.getText().toString();
        // Only empty text is rejected; the text is not checked in any other way before it is
        // returned.
        if(TextUtils.isEmpty(content))
        {
            Toast.makeText(this, "请填写视频通用代码", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Intent intent = new Intent();
            intent.putExtra("content", content);
            // CompileArticle matches this result by its request code 108, so the 109 value itself
            // is not checked there.
            setResult(109, intent);
            finish();
        }
    }
}
