/*
 * Full-screen dial pad overlay: it inflates a number field, a 12-key grid and dismiss, call and
 * delete buttons. A key tap inserts its character at the cursor, and delete removes the character
 * before it. After either one, the DialingChangeNumber callback, if given, gets the whole text.
 * Call runs only when the field holds text: it may first request CALL_PHONE and connect VOIP, then
 * passes the number to CallPhoneHelp and hides the pad. addProgress attaches the overlay to an
 * Activity, and show and dismiss toggle its visibility.
 */
package com.beldano.hznt.myview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.DialingGridAdapter;
import com.beldano.hznt.utils.CallPhoneHelp;
import com.beldano.hznt.utils.ConnectVoipHelp;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DialingLayout extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnLongClickListener {

	private DialingGridAdapter adapter;
	private GridView gridView;
	private List<String> list;
	private TelEditText number;
	private Context context;
	private ImageView dismiss, post, delete;

	private LinearLayout bottom_layout;
	private DialingChangeNumber mDialingChangeNumber;

	private LinearLayout clear_layout;

	public DialingLayout(Context context, DialingChangeNumber mDialingChangeNumber) {
		super(context);
		this.context = context;
		// initViews must run first so the views exist, and initDatas must run before the adapter
		// is built from list.
		initViews();
		initDatas();
		adapter = new DialingGridAdapter(context, list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		delete.setOnClickListener(this);
		delete.setLongClickable(true);
		delete.setOnLongClickListener(this);
		dismiss.setOnClickListener(this);
		post.setOnClickListener(this);
		clear_layout.setOnClickListener(this);
		bottom_layout.setOnClickListener(this);
		this.mDialingChangeNumber = mDialingChangeNumber;
	}

	/**
	 * 初始化Views
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.activity_dialing, this);
		number = (TelEditText) view.findViewById(R.id.number);
		// The field keeps focus so its cursor shows, while disableShowSoftInput stops the system
		// keyboard; input comes only from the grid.
		number.requestFocus();
		number.setFocusableInTouchMode(true);
		disableShowSoftInput();
		gridView = (GridView) view.findViewById(R.id.gridView);
		dismiss = (ImageView) view.findViewById(R.id.dismiss);
		post = (ImageView) view.findViewById(R.id.post);
		delete = (ImageView) view.findViewById(R.id.delete);
		bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout);
		clear_layout = (LinearLayout) view.findViewById(R.id.clear_layout);
	}

	/**
	 * 初始化Datas
	 */
	private void initDatas() {
		list = new ArrayList<String>();
		// Grid positions 0 to 8 hold "1" to "9", 9 is "*", 10 is "0" and 11 is "#"; onItemClick
		// indexes this list by position.
		for (int i = 1; i < 10; i++) {
			list.add(String.valueOf(i));
		}
		list.add("*");
		list.add(String.valueOf(0));
		list.add("#");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String number_ = number.getText().toString();
		if (number.getVisibility() == View.GONE) {
			number.setVisibility(View.VISIBLE);
		}
		try {
			Editable editable = number.getEditableText();
			//获得当前光标的位置
			int cursorPosition_start = number.getSelectionStart();
			int cursorPosition_end = number.getSelectionEnd();
			// With no cursor, or the cursor at the end, the key is appended; otherwise it replaces
			// the selection, so "123" with the cursor at 1 and key "5" becomes "1523".
			if (cursorPosition_start < 0 || cursorPosition_start >= editable.length()) {
				editable.append(list.get(position));
			} else {
				editable.replace(cursorPosition_start, cursorPosition_end, list.get(position), 0, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mDialingChangeNumber != null) {
			mDialingChangeNumber.ChangeNumber(number.getText().toString());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.dismiss:
				dismiss();
				break;
			case R.id.post:
				String phoneNumber = number.getText().toString();
				if (TextUtils.isEmpty(phoneNumber)) {
					Toast.makeText(context, "号码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// VOIP is connected only when not already connected and after the permission
					// is granted.
					if (!MyApplication.getInstance().isConnectVoip()) {
						Acp.getInstance(context)
								.request(new AcpOptions.Builder().setPermissions(Manifest.permission.CALL_PHONE).setDeniedDialogState(false).setDeniedMessage(context.getString(R.string.call_phone)).build(), new AcpListener() {
									@Override
									public void onGranted() {
										//连接VOIP
										ConnectVoipHelp.VOIPConnect();
									}

									@Override
									public void onDenied(List<String> permissions) {

									}
								});
					}
					// callPhone sits outside the permission listener, so it runs whatever the
					// result; context must be an Activity or the cast throws.
					new CallPhoneHelp().callPhone((Activity) context, " ", phoneNumber, null);
					dismiss();
				}
				break;
			case R.id.delete:
				String number_ = number.getText().toString();
				if (!TextUtils.isEmpty(number_) && number_.length() > 0) {
					int cursorPosition_start = number.getSelectionStart();
					// Removes the character before the cursor: "1234" with the cursor at 3 becomes
					// "124" with the cursor at 2; at 0 nothing is removed.
					if (cursorPosition_start > 0) {
						number.getText().delete(cursorPosition_start - 1, cursorPosition_start);
						number.setSelection(cursorPosition_start - 1);
					} else {
						number.setSelection(0);
					}
				}
				if (mDialingChangeNumber != null) {
					mDialingChangeNumber.ChangeNumber(number.getText().toString());
				}
				break;
			// Tapping the clear area outside the pad hides it.
			case R.id.clear_layout:
				dismiss();
				break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed, so the click that follows on release
		// runs the delete branch, which then reports the empty text.
		number.setText("");
		return false;
	}

	/**
	 * 将拨号盘添加到Activity的视图中
	 */
	public void addProgress(Activity activity) {
		// Sized from WindowManage.getDispaly's width and height and added on top of the activity's
		// content.
		activity.addContentView(this, new ViewGroup.LayoutParams(WindowManage.getDispaly(activity).width, WindowManage.getDispaly(activity).height));
		setVisibility(View.VISIBLE);
		bottom_layout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_share_layout));
	}

	/**
	 * 显示拨号盘
	 */
	public void show() {
		number.requestFocus();
		number.setFocusableInTouchMode(true);
		// Animates only when coming back from GONE, so repeated calls do not restart the slide.
		if (getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
			bottom_layout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_share_layout));
		}
	}

	/**
	 * 隐藏拨号盘
	 */
	public void dismiss() {
		setVisibility(View.GONE);
	}

	/**
	 * 获取视图
	 */
	public View getView() {
		// Builds a separate bar whose dismiss, post and delete views share this class's onClick,
		// so their ids route to the same switch cases.
		View v = View.inflate(context, R.layout.diling_post_laout, null);
		TextView dismiss = (TextView) v.findViewById(R.id.dismiss);
		ImageView post = (ImageView) v.findViewById(R.id.post);
		ImageView delete = (ImageView) v.findViewById(R.id.delete);
		dismiss.setOnClickListener(this);
		post.setOnClickListener(this);
		delete.setOnClickListener(this);
		return v;
	}

	/**
	 * 禁用系统的输入
	 */
	@SuppressLint("NewApi")
	public void disableShowSoftInput() {//通过反射来使所要弹出的输入框固定
		// TYPE_NULL blocks the keyboard on older APIs; newer ones try both method names by
		// reflection and ignore failures, so whichever method exists takes effect.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			number.setInputType(InputType.TYPE_NULL);
		} else {
			Class<EditText> cls = EditText.class;
			Method method;
			try {
				method = cls.getMethod("setShowSoftInputOnFocus",
						boolean.class);
				method.setAccessible(true);
				method.invoke(number, false);
			} catch (Exception e) {
			}

			try {
				method = cls.getMethod("setSoftInputShownOnFocus",
						boolean.class);
				method.setAccessible(true);
				method.invoke(number, false);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 回调接口，键盘输入的数字
	 */
	public interface DialingChangeNumber {

		/**
		 * Receives the full current text after each key tap or delete.
		 */
		public void ChangeNumber(String number);
	}
}
