/*
 * Takes either nothing or a link typed into one text box and opens the article editor. With an
 * empty box, CompileArticle starts with no extras. With text, the text is sent to GET_CON as the
 * wx_url parameter, and a ProgressLayout shows while the request runs. The reply's title, desc and
 * content are copied into a SoftWen.Shotwen, which is passed to CompileArticle along with type
 * "add". Both paths finish this activity after starting the editor.
 */
package com.beldano.hznt.ui.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.SoftWen;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.domain.WXCon;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

public class AddArticle extends BaseActivity implements View.OnClickListener {

	private LinearLayout rt;
	private EditText content;
	/**
	 * Stays null until a link is submitted. Both response callbacks check it before hiding it.
	 */
	private ProgressLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_article);
		initViews();
		// The back row gets its listener here; the clear and edit buttons call onClick from the layout.
		rt.setOnClickListener(this);
	}

	private void initViews() {
		rt = (LinearLayout) findViewById(R.id.rt);
		content = (EditText) findViewById(R.id.content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rt://返回键被点击
			finish();
			break;
		case R.id.clear:
			// Clears the existing Editable in place, leaving the EditText's content object the
			// same.
			content.getText().clear();
			break;
		case R.id.edit://编辑按钮
			startCompileArticle();
			break;

		default:
			break;
		}
	}

	private void startCompileArticle() {
		// TextUtils.isEmpty treats both null and "" as empty, so a blank box goes straight to the
		// editor.
		if(TextUtils.isEmpty(content.getText().toString())){//直接编辑文章
			Intent intent = new Intent(MyApplication.getInstance(), CompileArticle.class);
			startActivity(intent);
			finish();
		}else{//解析传入的连接
			// A new progress overlay is made on each submit and added to this activity before the
			// request starts.
			layout = new ProgressLayout(MyApplication.getInstance());
			layout.addProgress(this);
			// HttpRequestCode.GET_CON comes back as requestCode, and the callback's switch uses it
			// to route the reply.
			VolleyManager.volleyGet(UrlEntity.GET_CON, VolleyManager.getMap("wx_url",content.getText().toString()), responses, HttpRequestCode.GET_CON);
		}



	}
	/**
	 * Runs after the request ends, either with an error or with the raw response text. Each path
	 * hides the progress overlay first.
	 */
	private VolleyManager.Responses responses = new VolleyManager.Responses() {
		@Override
		public void onErrorResponse(VolleyError volleyError, int requestCode) {
			if (layout != null) {
				layout.setVisibility(View.GONE);
			}
			Toast.makeText(AddArticle.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			
		}

		@Override
		public void onResponse(String s, int requestCode) {
			if (layout != null) {
				layout.setVisibility(View.GONE);
			}
			switch (requestCode) {
				case HttpRequestCode.GET_CON:
					WXCon con=JsonManager.parseJson(s, WXCon.class);
					SoftWen.Shotwen shotwen=new SoftWen.Shotwen();
					   // Only a parsed reply with code 200 supplies the article fields. In every
					   // other case the fields become empty strings, so the editor still opens
					   // with blank, non-null values.
					   if(con!=null&&con.getCode()==200){
						   shotwen.title=con.getData().title;
						   shotwen.desc=con.getData().desc;
						   shotwen.content=con.getData().content;
						   
					   }
					   else{
						   shotwen.title="";
						   shotwen.desc="";
						   shotwen.content="";
					   }
						Intent intent = new Intent(MyApplication.getInstance(), CompileArticle.class);
						LogUtil.e("***********跳转前的content", shotwen.content);
						intent.putExtra("article", shotwen);
						// The "add" type goes with the article extra; the link-free path above
						// sends neither.
						intent.putExtra("type", "add");
					startActivity(intent);
					// Finishing removes this screen, so leaving the editor does not return here.
					finish();
					break;
			}
		}
	};
}
