/*
 * Shows one contact, whose name and number arrive as the intent extras "name" and "id", and lets
 * the user call, edit or delete it. The edit text opens a bottom popup whose three entries send
 * their clicks back to the same onClick. Every click first closes any popup still showing. Editing
 * scans the phone book for a row whose formatted number equals the shown number and opens the
 * system edit screen for that contact. Deleting removes raw contacts by display name and their
 * data rows, then opens MainActivity on page 1.
 */
package com.renroza.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renroza.application.Init;
import com.renroza.ippone.R;
import com.renroza.tool.ContactTools;
import com.renroza.tool.PhoneUtils;
import com.renroza.tool.StringUtils;
import com.renroza.view.MyToast;

@SuppressLint("DefaultLocale")
public class PhoneCenterActivity extends BaseActivity implements OnClickListener {

	/**
	 * 申明popwindow对象
	 */
	private PopupWindow mPopupWindow = null;
	private ImageButton mImageButton;
	private RelativeLayout lay_calling;
	/**
	 * Column order matters: PHONES_NUMBER_INDEX (1) and PHONES_CONTACT_ID_INDEX (3) are positions
	 * in this array, NUMBER and CONTACT_ID.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
			Phone.CONTACT_ID };

	/** 电话号码 */
	private static final int PHONES_NUMBER_INDEX = 1;

	/** 联系人的ID */
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	private String name;
	private String phone;
	private TextView tv_user_phone;
	private TextView tv_number;
	/** 修改 */
	private TextView tv_phone_edits;
	/** 编辑联系人 */
	private TextView tv_phone_edit;
	/** 删除 */
	private TextView tv_phone_delete;
	/** 取消 */
	private TextView tv_phone_cancle;
	/** 标题栏 */
	private LinearLayout phoneLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_center);
		initView();
	}

	/**
	 * 加载控件设置控件
	 */
	private void initView() {
		tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
		tv_number = (TextView) findViewById(R.id.tv_number);
		phoneLayout = (LinearLayout) findViewById(R.id.phone_center_layout);
		// 打开PopWindow
		tv_phone_edits = (TextView) findViewById(R.id.tv_phone_edits);
		tv_phone_edits.setOnClickListener(this);// 设置按键监听
		mImageButton = (ImageButton) findViewById(R.id.ic_calling);
		mImageButton.setOnClickListener(this);

		name = getIntent().getStringExtra("name");
		// The number travels under the extra key "id", not "phone"; both fields stay null if the
		// extras are absent, and then the layout's default texts remain.
		phone = getIntent().getStringExtra("id");
		lay_calling=(RelativeLayout) findViewById(R.id.lay_calling);
		lay_calling.setOnClickListener(this);
		if (!StringUtils.isEmpty(name)) {
			tv_user_phone.setText(name);
		}
		if (!StringUtils.isEmpty(phone)) {
			tv_number.setText(phone);
		}
	}

	// 联系人信息编辑
	public void editPeople(View view) {
	}

	// 返回
	public void back(View view) {
		finish();
	}

	/**
	 * 对控件进行单击监听
	 */
	@Override
	public void onClick(View v) {
		// 关闭仍在显示的PopWindow
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			// Popup entries also land here, so choosing edit, delete or cancel closes the popup
			// before acting; nulling the field lets showPopupWindows build a fresh one next time.
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		PhoneUtils phoneUtils = new PhoneUtils();
		int viewId = v.getId();
		if (viewId == R.id.tv_phone_edits) {// 打开POPUPWINDOW的"按键"
			showPopupWindows();
		} else if (viewId == R.id.tv_phone_edit) {// 打开联系人编辑界面
			startEditIntent(phone);
		} else if (viewId == R.id.tv_phone_delete) {// 删除联系人
			// Failures while deleting are only printed to the log, and the screen stays as it is.
			try {
				deleteContact(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.tv_phone_cancle) {// 取消
			MyToast.showLoginToast(this, "取消");
		} else if (viewId == R.id.lay_calling) {
			// Tapping the row or the call icon places the same call with the shown name and
			// number.
			phoneUtils.callPhone(this, name, phone);
		} else if (viewId == R.id.ic_calling) {
			phoneUtils.callPhone(this, name, phone);
		}

	}

	/**
	 * 启动一个编辑联系人的Intent
	 * 
	 * @param phone
	 */
	private void startEditIntent(String phone) {
		// Stays 0 when no row matches, and then no edit screen is started.
		Long contactid = (long) 0;
		// 得到ContentResolver对象
		ContentResolver cr = getContentResolver();
		// 取得电话本中开始一项的光标
		Cursor phoneCursor = cr.query(Phone.CONTENT_URI, PHONES_PROJECTION,
				null, null, null);
		if (phoneCursor != null) {
			System.out.println("phoneCursor有数据,原先phone=" + phone);
			// Walks every phone row in the provider, so the cost grows with the size of the phone
			// book.
			while (phoneCursor.moveToNext()) {
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber)) {
					continue;
				} else {
					// Each stored number is run through ContactTools.formatParentID before the
					// comparison, so the "id" extra must already be in that format; the break
					// means the first matching row wins.
					String formattedNumber = ContactTools
							.formatParentID(phoneNumber);
					if (formattedNumber.equals(phone)) {
						contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
						Intent intent = new Intent(Intent.ACTION_EDIT,
								Uri.parse("content://com.android.contacts/contacts/"
										+ contactid));
						startActivity(intent);
						break;
					}
				}
			}
			// Closed whether or not a match was found.
			phoneCursor.close();
		}
	}

	/**
	 * 根据联系人姓名，删除联系人及其data中的数据
	 * 
	 * @throws Exception
	 */
	public void deleteContact(String name) throws Exception {
		// 得到ContentResolver对象
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(uri, new String[] { ContactsContract.RawContacts._ID
		}, "display_name=?", new String[] { name }, null);
		// With no raw contact of that exact display name, nothing is deleted and no toast appears.
		if (cursor.moveToFirst()) {
			// The id is read before the delete below; only the first row's id clears data rows,
			// while that delete removes every raw contact with the name.
			int id = cursor.getInt(0);
			// 删除联系人，再根据id删除data中的相应数据
			resolver.delete(uri, "display_name=?", new String[] { name });
			uri = Uri.parse("content://com.android.contacts/data");
			resolver.delete(uri, "raw_contact_id=?",
					new String[] { id + "" });
			MyToast.showLoginToast(this, "删除成功");
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("currentPage", 1);
			// The flag is set before MainActivity starts, which then opens at page index 1; this
			// screen is not finished.
			Init.setShowChange(true);
			startActivity(intent);
		}
	}

	/**
	 * 展示底部选择弹窗
	 */
	@SuppressLint("InflateParams")
	private void showPopupWindows() {
		// 一个自定义的布局，作为显示的内容
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popwindowView = inflater.inflate(
				R.layout.popwindow_bootom_choose, null);
		// 创建一个PopuWindow对象
		mPopupWindow = new PopupWindow(popwindowView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		// An empty BitmapDrawable gives the window a background, which PopupWindow needs before
		// outside touches and the back key dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(R.style.popupAnimation);// 设置弹入动画

		// 通过findViewById()方式实例化控件
		tv_phone_edit = (TextView) popwindowView.findViewById(R.id.tv_phone_edit);// 编辑联系人界面
		// The popup views are looked up again on each show, and this activity listens to them so
		// its onClick handles them.
		tv_phone_edit.setOnClickListener(this);// 设置按键监听
		tv_phone_delete = (TextView) popwindowView
				.findViewById(R.id.tv_phone_delete);// 删除联系人
		tv_phone_delete.setOnClickListener(this);// 设置按键监听
		tv_phone_cancle = (TextView) popwindowView
				.findViewById(R.id.tv_phone_cancle);// 取消
		tv_phone_cancle.setOnClickListener(this);// 设置按键监听

		// phoneLayout only supplies the window token; the popup is placed at the bottom with no
		// offset.
		mPopupWindow.showAtLocation(phoneLayout, Gravity.BOTTOM, 0, 0);

	}

}
