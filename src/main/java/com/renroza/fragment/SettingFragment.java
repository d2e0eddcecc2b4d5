/*
 * Shows the settings screen: the local user's phone number, the service expiry date, and entries
 * for advice, about, settings and recharge. onCreateView inflates the layout, binds the views in
 * initView, and then asks the server for the expiry date; that reply arrives on datehandler.
 * Tapping the recharge row asks for confirmation and then sends a renewal request, whose reply
 * arrives on handler. Both handlers write to tv_money_date, so initView must have run before
 * either reply is handled.
 */
package com.renroza.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renroza.activity.AboutUsActivity;
import com.renroza.activity.SettingActivity;
import com.renroza.activity.SettingAdviceActivity;
import com.renroza.application.Init;
import com.renroza.ippone.R;
import com.renroza.view.MyToast;
import com.draronia.sdk.bean.ResetMoneyBean;
import com.draronia.sdk.tools.HttpTools;

/**
 * 设置
 *
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

	Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_setting, container, false);

		// Runs before getDate so that tv_money_date is already bound when datehandler writes the
		// expiry date into it.
		initView(mView);
		getDate();

		return mView;
	}

	private RelativeLayout mAdvice;
	private RelativeLayout mLayoutm;
	private RelativeLayout mAbout;
	private RelativeLayout mSetting;
	private TextView mTvLocalUser;
	private TextView tv_money_date;
	private View mView;

	private void initView(View view) {

		mAdvice = (RelativeLayout) view.findViewById(R.id.lay_advice);
		mLayoutm = (RelativeLayout) view.findViewById(R.id.lay_money);
		mAbout = (RelativeLayout) view.findViewById(R.id.lay_aboutus);
		mSetting = (RelativeLayout) view.findViewById(R.id.lay_setting);
		mTvLocalUser = (TextView) view.findViewById(R.id.tv_user_header);
		tv_money_date = (TextView) view.findViewById(R.id.tv_money_date);
		mTvLocalUser.setText(Init.getPhone());
		mAdvice.setOnClickListener(this);
		mAbout.setOnClickListener(this);
		mSetting.setOnClickListener(this);
		mLayoutm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == R.id.lay_advice) {

			Intent mIntent = new Intent(getActivity(),
					SettingAdviceActivity.class);
			startActivity(mIntent);
		} else if (id == R.id.lay_money) {

			// A recharge is only requested after the user confirms; the negative button adds
			// nothing beyond the dialog's default dismissal.
			final AlertDialog.Builder normalDialog = new AlertDialog.Builder(
					getActivity());
			normalDialog.setTitle("您确定要充值吗");
			normalDialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Init.getHttpTools();
							// The reply goes to handler, which expects what 0 with a
							// ResetMoneyBean, or what 1 when sending failed.
							HttpTools.renewMoney(Init.getPhone(), handler);
						}
					});
			normalDialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			// 显示
			normalDialog.show();
		} else if (id == R.id.lay_aboutus) {

			Intent mIntent_about = new Intent(getActivity(),
					AboutUsActivity.class);
			startActivity(mIntent_about);
		} else if (id == R.id.lay_setting) {
			Intent mIntent_setting = new Intent(getActivity(),
					SettingActivity.class);
			startActivity(mIntent_setting);
		}

	}

	/**
	 * Created on the thread that builds the fragment, so its replies run there and may touch views
	 * directly.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// For what 0, code "0" shows a success toast and replaces the expiry text with the new
			// end time followed by "到期"; any other code shows a failure toast. What 1 shows a
			// send-failure toast, and other what values are ignored.
			switch (msg.what) {
			case 0:
				ResetMoneyBean entity = (ResetMoneyBean) msg.obj;
				String code = entity.getCode();
				if (code.equals("0")) {
					MyToast.showLoginToast(getActivity(), "充值成功");
					tv_money_date.setText(entity.getEndTime() + "到期");
				} else {

					MyToast.showLoginToast(getActivity(), "充值失敗");
				}
				break;
			case 1:
				MyToast.showLoginToast(getActivity(), "发送失败");
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Receives the reply to getDate. Code "0" writes the end time, so an end time T appears as
	 * "T到期". Code "2" and every other non-zero code show the same failure toast.
	 */
	Handler datehandler = new Handler() {
		/**
		 * Subclasses must implement this to receive messages.
		 */
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:
				ResetMoneyBean entity = (ResetMoneyBean) msg.obj;

				String code = entity.getCode();

				System.out.println(entity.toString());

				if (code.equals("0")) {
					tv_money_date.setText(entity.getEndTime() + "到期");

				} else if (code.equals("2")) {
					MyToast.showLoginToast(getActivity(), "获取有效期失败");
				} else {
					MyToast.showLoginToast(getActivity(), "获取有效期失败");
				}

				break;
			case 1:
				MyToast.showLoginToast(getActivity(), "发送失败");
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Requests the validity period for the phone number stored in Init; the result is posted to
	 * datehandler.
	 */
	private void getDate() {
		Init.getHttpTools();
		HttpTools.getValid(Init.getPhone(), datehandler);

	}

}
