/*
 * Shows action menus for a phone number and carries out the chosen action: send an SMS, place a
 * carrier call, open a contact card, or add the number to contacts. A carrier call asks for
 * CALL_PHONE and READ_PHONE_STATE through Acp, then callSelfPhone checks CALL_PHONE again, starts
 * the call, sends a local broadcast three seconds later and saves a CallHistory row. The VOIP path
 * goes from voipCallPhone7Check through checkVoip, which either reuses the static cached status or
 * posts a request tagged 87; the response callback then passes the parsed status to voipCallPhone,
 * which chooses a dialog or a call. The instance fields activity, name and phone are set by the
 * constructor or the menu methods and read later by callbacks, so they must be set before any VOIP
 * call begins.
 */
package com.beldano.hznt.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CheckVoipObj;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.voip.VOIPTopUp;
import com.beldano.hznt.ui.fragment.ContactFragment;
import com.beldano.hznt.ui.fragment.TelRecordFragment;
import com.beldano.myutil.MyAPP;
import com.beldano.myutil.db.CallHistoryManager;
import com.beldano.myutil.db.entity.CallHistory;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.CheckMobile.AMUtils;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;
import com.beldano.myutil.util.TimeUtil;
import com.renroza.tool.PhoneUtils;

import java.util.List;

public class CallPhoneHelp {
    /**
     * Action codes kept in menuTypes, which ties each dialog row to an action independently of its
     * position, because the rows shown differ with the arguments.
     */
    private static final int MENU_TYPE_SEND_SMS = 0;
    private static final int MENU_VOIP_CALL = 1;
    private static final int MENU_SYS_CALL = 2;
    private static final int MENU_READ_CARD = 3;
    /**
     * Overwritten on every callPhoneOrSms or callPhone call; callbacks that run later read
     * whatever values the most recent call stored.
     */
    private String phone;
    private String name;
    private Activity activity;
    /**
     * Progress overlay created by showDialog; it stays null until the first VOIP status request.
     */
    private ProgressLayout layout;

    /**
     * 检测手机状态
     */
    public static CheckVoipObj checkVoip;

    /**
     * Leaves activity, name and phone null, so callPhoneOrSms or callPhone must run before
     * voipCallPhone7Check, which reads them.
     */
    public CallPhoneHelp () {
    }

    public CallPhoneHelp (Activity activity, String name, String phone) {
        this.activity = activity;
        this.name = name;
        this.phone = phone;
    }

    /**
     * 请求回调
     */
    private HttpManager.Responses responses = new HttpManager.Responses () {
        @Override
        public void onResponse (String response, int id) {
            // Any exception thrown while parsing or handling the result is caught and only logged,
            // so the user gets no message in that case.
            try {
                // Hidden first so the overlay goes away on every response, whatever its id or
                // content.
                hideDialog();
                // 87 is the tag that checkVoip passes to volleyPost; responses with any other id
                // are ignored.
                if (id == 87) { //检测固话
                    CheckVoipObj checkVoip = JsonManager.parseJson(response, CheckVoipObj.class);
                    if (checkVoip != null && checkVoip.getCode() == 200) {
                        voipCallPhone(checkVoip);
                    } else {
                        ToastUtils.makeShortMessage(checkVoip.getMsg());
                    }
                }
            } catch (Exception e) {
                LogUtil.e("**********", e.getMessage() + "出异常了");
            }
        }

        @Override
        public void onErrorResponse (VolleyError error, int id) {
            // On a failed request the cached status stays as it was, so while it is null the next
            // attempt asks the server again.
            hideDialog();
            ToastUtils.makeShortMessage("请求服务器失败");
        }
    };

    /**
     * 打电话或者发送短信
     */
    public void callPhoneOrSms (final Activity activity, final String name, final String phone) {
        // Passes user_id 0 and no card callback, which gives the two-row menu without the contact
        // card entry.
        callPhoneOrSms(activity, name, phone, 0, null);
    }

    public void callPhoneOrSms (final Activity activity, final String name, final String phone, final int user_id, final ContactFragment.IReadContactCard iReadContactCard) {
        this.activity = activity;
        this.name = name;
        this.phone = phone;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final int[] menuTypes;
        CharSequence[] sequences;

        // With a card callback the menu gains a leading "view contact card" row, so the same row
        // index maps to different actions in the two cases.
        if (iReadContactCard == null) {
            sequences = new CharSequence[]{"发送短信", "运营商话费拨打"};
            menuTypes = new int[]{MENU_TYPE_SEND_SMS, MENU_SYS_CALL};
        } else {
            sequences = new CharSequence[]{"查看联系人名片", "发送短信", "运营商话费拨打"};
            menuTypes = new int[]{MENU_READ_CARD, MENU_TYPE_SEND_SMS, MENU_SYS_CALL};
        }

        builder.setItems(sequences, new DialogInterface.OnClickListener () {
            @Override
            public void onClick (DialogInterface dialog, int which) {
                // The row index is translated through menuTypes; for example, with a card callback
                // row 1 is MENU_TYPE_SEND_SMS, while without one row 1 is MENU_SYS_CALL.
                switch (menuTypes[which]) {
                    case MENU_TYPE_SEND_SMS:// 发送短信
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        // ACTION_SENDTO with an smsto URI opens a message composer addressed to
                        // the number; nothing is sent until the user sends it.
                        intent.setData(Uri.parse("smsto:" + phone));
                        activity.startActivity(intent);
                        break;
                    case MENU_VOIP_CALL: //原有固话呼叫
                        voipCallPhone7Check();
                        break;
                    case MENU_SYS_CALL:     //系统固话呼叫
                        // Acp shows its own denied dialog with the given message, so onDenied adds
                        // nothing; only a full grant leads on to callSelfPhone.
                        Acp.getInstance(activity).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_PHONE_STATE)
                                        .setDeniedDialogState(true)
                                        .setCloseBtnState(false)
                                        .setDeniedMessage("请开启拨打电话的权限").build(),
                                new AcpListener () {
                                    @Override
                                    public void onGranted () {
                                        callSelfPhone(activity, name, phone);
                                    }

                                    @Override
                                    public void onDenied (List<String> permissions) {

                                    }
                                });
                        break;
                    case MENU_READ_CARD:
                        // Guard kept even though this row exists only when iReadContactCard was
                        // non-null.
                        if (iReadContactCard != null) {
                            iReadContactCard.onReadCard(user_id);
                        }
                        break;
                }
            }
        }).show();
    }

    /**
     * 拨打固话(调用系统手机呼叫)
     *
     * @param activity
     * @param name
     * @param phone
     */
    public void callPhone (final Activity activity, final String name, final String phone, final TelRecordFragment.IAddContact iAddContact) {
        // Stored so later callbacks in this instance use the same activity, name and number.
        this.activity = activity;
        this.name = name;
        this.phone = phone;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        CharSequence[] sequences;
        // Without iAddContact only one row is shown, so the cases that dereference iAddContact
        // cannot be picked.
        if (iAddContact == null) {
            sequences = new CharSequence[]{"运营商话费拨打"};
        } else {
            sequences = new CharSequence[]{"运营商话费拨打", "创建新的联系人", "添加到现有联系人"};
        }

        builder.setItems(sequences, new DialogInterface.OnClickListener () {
            @Override
            public void onClick (DialogInterface dialog, int which) {
                // Unlike callPhoneOrSms, rows map straight to their position: 0 carrier call, 1
                // new contact, 2 existing contact.
                switch (which) {
                    case 0:     //系统固话呼叫
                        Acp.getInstance(activity).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_PHONE_STATE)
                                        .setDeniedDialogState(true)
                                        .setCloseBtnState(false)
                                        .setDeniedMessage("请开启拨打电话的权限").build(),
                                new AcpListener () {
                                    @Override
                                    public void onGranted () {
                                        callSelfPhone(activity, name, phone);
                                    }

                                    @Override
                                    public void onDenied (List<String> permissions) {

                                    }
                                });
                        break;
                    case 1:
                        iAddContact.onInsertContact(phone);
                        break;
                    case 2:
                        iAddContact.onEditContact(phone);
                        break;
                }
            }
        }).show();
    }

    /**
     * voip通信拨打电话
     */
    public void voipCallPhone7Check () {
        // The number must pass either the mobile check or the landline check in AMUtils; anything
        // else gets a tip dialog and no request.
        if (AMUtils.isMobile(phone) || AMUtils.isPhone(phone)) { //达到使用条件
            checkVoip();//判断余额
        } else {
            showTipDialog(activity, "很抱歉，此号码不在汇智能通通讯业务范围，请使用普通方式拨打");
        }
    }

    /**
     * VOIP话费拨打电话
     *
     * @param checkVoip
     */
    private void voipCallPhone (CheckVoipObj checkVoip) {
        // The user info is updated from the server value before it is tested, so the cached
        // profile matches even when the call is refused.
        MyApplication.getUserInfo().setIs_voip_phone(checkVoip.getData().getIs_voip_phone());   //更新手机用户信息
        if (checkVoip.getData().getIs_voip_phone() == 0) {
            Toast.makeText(activity, "暂未开放", Toast.LENGTH_SHORT).show();
            return;
        }
        // call_status selects the outcome: 0 and 2 offer a top-up, 1 caches the status and places
        // the call, 3 and 4 show a tip, and any other value does nothing.
        if (checkVoip.getData().getCall_status() == 0) {  //未充值
            showChargeTip(activity.getResources().getString(R.string.tel_charge_dialog_tip));
        } else if (checkVoip.getData().getCall_status() == 1) { //余额正常，可以拨打
            // The status is cached only on 1, so later attempts skip the request and reuse it; the
            // other outcomes leave the cache unchanged.
            CallPhoneHelp.checkVoip = checkVoip;//更改状态信息
            new PhoneUtils().callPhone(activity, name, phone);
        } else if (checkVoip.getData().getCall_status() == 2) { //欠费
            showChargeTip(activity.getResources().getString(R.string.tel_date_out_charge_dialog_tip));
        } else if (checkVoip.getData().getCall_status() == 3) { //正在充值中
            showTipDialog(activity, "您的充值订单正在处理中，若有疑问请联系客服：" + MyAPP.getInstance().custom_phone_1);
        } else if (checkVoip.getData().getCall_status() == 4) { //用户未开通
            showTipDialog(activity, "您尚未登记电话功能");
        }
    }

    /**
     * Two-button dialog: the left button only closes it, the right one closes it and opens the
     * VOIPTopUp screen.
     */
    private void showChargeTip (String messageString) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle("温馨提示");
        builder.setLineShow(true);
        builder.setMessage(messageString);
        builder.setLeftButtonBg(activity.getResources().getColor(R.color.transparent));//左侧取消按钮
        builder.setLeftButtonColor(activity.getResources().getColor(R.color.c_999999));
        builder.setRightButtonBg(activity.getResources().getColor(R.color.transparent));//右侧充值按钮
        builder.setRightButtonColor(activity.getResources().getColor(R.color.c_0099ff));

        builder.setLeftButton(R.string.dialog_btn_cance, new DialogInterface.OnClickListener () {
            @Override
            public void onClick (DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setRightButton(R.string.dialog_charge, new DialogInterface.OnClickListener () {
            @Override
            public void onClick (DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.startActivity(new Intent(MyApplication.getInstance(), VOIPTopUp.class));
            }
        });

        builder.create().show();
    }

    /**
     * 检测普通电话拨打权限
     *
     * @param context
     * @return
     */
    private boolean checkVoipPermission (Context context) {
        // Below API 23 permissions are granted at install time, so there is nothing to check at
        // run time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Same settings-prompt dialog as showPermission; it always returns false.
     */
    private boolean showVoipPermission (final Context context) {
        new AlertDialog.Builder(context).setTitle("权限开启提醒").setMessage("为了使用电话功能，请打开拨打电话权限").setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("前往开启", new DialogInterface.OnClickListener () {
            @Override
            public void onClick (DialogInterface dialog, int which) {
                // The package name is written into the string, so it must match the installed
                // application id for the app's settings page to open.
                Uri packageURI = Uri.parse("package:com.beldano.hznt");
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                context.startActivity(intent);
            }
        }).create().show();
        return false;
    }

    /**
     * 检测拨打电话的权限
     *
     * @param context
     * @param name
     * @param phone
     */
    public void callSelfPhone (Context context, String name, String phone) {
        // Checked again because callSelfPhone is public and can be reached without going through
        // the Acp request.
        if (!checkPermission(context)) {
            showPermission(context);
            return;
        }
        try {
            // ACTION_CALL dials at once without showing the dialer, which is why CALL_PHONE is
            // needed.
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
            //3s后发送广播
            new Handler().postDelayed(new Runnable () {
                @Override
                public void run () {
                    Intent intent = new Intent("com.beldano.call_record_intent");
                    LocalBroadcastManager.getInstance(MyApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
                }
            }, 3000);

            //拨打电话记录
            long timeStamp = System.currentTimeMillis();
            // The user id from preferences goes through Long.valueOf, so a non-numeric value
            // throws here and falls into the catch below; the date is kept at day precision in the
            // yyyy-MM-dd pattern.
            CallHistory callHistory = new CallHistory(null, Long.valueOf(SharePreferenceUtil.getMyUserId(context)), name, phone, timeStamp, TimeUtil.stampToDate(timeStamp, "yyyy-MM-dd"), 1l);
            CallHistoryManager.getInstance().addCallHistory(callHistory);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.call_phone_permission_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检测普通电话拨打权限
     *
     * @param context
     * @return
     */
    private boolean checkPermission (Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Always returns false; callSelfPhone ignores the result and returns right after showing the
     * dialog.
     */
    private boolean showPermission (final Context context) {
        new AlertDialog.Builder(context).setTitle("权限开启提醒").setMessage("为了使用电话功能，请打开拨打电话权限").setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("前往开启", new DialogInterface.OnClickListener () {
            @Override
            public void onClick (DialogInterface dialog, int which) {
                Uri packageURI = Uri.parse("package:com.beldano.hznt");
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                context.startActivity(intent);
            }
        }).create().show();
        return false;
    }

    /**
     * Single-button notice that only closes itself.
     */
    private void showTipDialog (Context context, String messageString) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setMessage(messageString);
        builder.setCenterButton("知道了", new DialogInterface.OnClickListener () {
            @Override
            public void onClick (DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 检测VOIP余额
     */
    private void checkVoip () {
        // Stops before any request or cached-status use when there is no network.
        if (!NetworkUtil.isNetAvailable(activity)) {
            Toast.makeText(activity, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // A null cache means no status 1 has been stored yet, so the server is asked; otherwise
        // the stored status is used directly.
        if (CallPhoneHelp.checkVoip == null) {  //请求接口信息
            showDialog();
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_voip/check_voip_expire"), HttpManager.getMap(), responses, 87);
        } else {        //使用已缓存的状态
            voipCallPhone(CallPhoneHelp.checkVoip);
        }
    }

    private void showDialog () {
        // Each call creates a new overlay and replaces the reference, so hideDialog affects only
        // the most recent one.
        layout = new ProgressLayout(activity);
        layout.addProgress(activity);
        layout.show();
    }

    private void hideDialog () {
        // Null guard for a response arriving before any overlay exists; the overlay is hidden with
        // GONE, not removed.
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
