/*
 * Lists the entries of liveaide_lists, each with portrait, nickname, ID, gender icon and a revoke
 * button. A button tap stores the row's position and opens a confirmation dialog that shows the
 * nickname in red. On confirm, a revoke request is posted with the user's token and the entry's
 * user_id_aide. The shared responses callback reports success, with the revoked position, or a
 * network failure to the handler given at construction. The list is not changed here, so any
 * removal is left to whoever handles the message.
 */
package com.beldano.hznt.ui.activity.center.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.CircleImageView;
import com.beldano.hznt.ui.activity.center.activity.LiveHelperActivity;
import com.beldano.hznt.ui.activity.center.entity.LiveHelperEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主播助手适配器
 */

public class LiveHelperAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context = null;
    private List<LiveHelperEntity.Data.Liveaide_list> liveaide_lists = null;

    /**
     * handler must be non-null, because both response callbacks call it without a check.
     */
    public LiveHelperAdapter(Context context, List<LiveHelperEntity.Data.Liveaide_list> liveaide_lists, Handler handler) {
        this.context = context;
        this.liveaide_lists = liveaide_lists;
        inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return liveaide_lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveHelperEntity.Data.Liveaide_list liveaide_list = liveaide_lists.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.livehelper_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener and the position tag are set on every bind, so a recycled button always
        // carries the position it shows now. The tag is an autoboxed Integer, which the click
        // handler unboxes.
        viewHolder.tv_live_helper_cancel.setOnClickListener(listener);
        viewHolder.tv_live_helper_cancel.setTag(position);
        showLiveHelper(viewHolder, liveaide_list);
        return convertView;
    }

    class ViewHolder {
        CircleImageView civ_live_helper_portrait;
        TextView tv_live_helper_name;
        TextView tv_live_helper_id;
        ImageView iv_live_helper_gender;
        TextView tv_live_helper_cancel;

        public ViewHolder(View convertView) {
            civ_live_helper_portrait = (CircleImageView) convertView.findViewById(R.id.civ_live_helper_portrait);
            tv_live_helper_name = (TextView) convertView.findViewById(R.id.tv_live_helper_name);
            tv_live_helper_id = (TextView) convertView.findViewById(R.id.tv_live_helper_id);
            tv_live_helper_cancel = (TextView) convertView.findViewById(R.id.tv_live_helper_cancel);
            iv_live_helper_gender = (ImageView) convertView.findViewById(R.id.iv_live_helper_gender);
        }
    }

    /**
     * 显示数据
     */
    private void showLiveHelper(ViewHolder viewHolder, LiveHelperEntity.Data.Liveaide_list liveaide_list) {
        viewHolder.tv_live_helper_name.setText(liveaide_list.getNickname());
        // The ID text is the raw user_id_aide value after an ID: prefix.
        viewHolder.tv_live_helper_id.setText("ID:" + liveaide_list.getUser_id_aide());
        // Only sex 1 picks the male icon; any other value shows the female one.
        if (liveaide_list.getSex() == 1) {
            viewHolder.iv_live_helper_gender.setImageResource(R.mipmap.gender_man);
        } else {
            viewHolder.iv_live_helper_gender.setImageResource(R.mipmap.gender_women);
        }
        String path = liveaide_list.getPath();
        path = ImageUrl.getUrl(path);
        VolleyManager.loaderImage(context, viewHolder.civ_live_helper_portrait, path, 120, 120);
    }

    /**
     * One listener is shared by every row. It reads the row from the button's tag and keeps it in
     * currentPosition for showDialog and cancelLiveHelper.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_live_helper_cancel://点击了撤销
                    TextView textView = (TextView) v;
                    currentPosition = (int) textView.getTag();
                    showDialog();
                    break;
            }
        }
    };
    /*******************************************撤销*******************************************************/
    private int currentPosition = -1;
    /**
     * currentPosition above is -1 until a button is tapped. revokePosition is copied from it when
     * a request is sent and is what the success message reports, so tapping another row while the
     * request runs does not change the reported position.
     */
    private int revokePosition = -1;
    private Handler handler = null;
    /**
     * 撤销提示Dialog
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        StringBuilder stringBuilder = new StringBuilder();
        // The nickname sits between font tags and the text goes through Html.fromHtml, so the
        // dialog shows it in red. The name is read at currentPosition when the dialog opens.
        stringBuilder.append("是否要撤销")
                .append("\t")
                .append("<font color='#FF0000'>")
                .append(liveaide_lists.get(currentPosition).getNickname())
                .append("</font>").append("\t")
                .append("的主播助手权限？");
        Dialog dialog = builder
                .setTitle("提示")
                .setMessage(Html.fromHtml(stringBuilder.toString()))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelLiveHelper();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 撤销权限
     */
    private void cancelLiveHelper() {
        // -1 means no row has been tapped yet, so nothing is sent. Missing user info also sends
        // nothing.
        if (currentPosition >= 0) {
            if (MyApplication.getUserInfo() == null) {
                return;
            }
            String url = MyRequest.getReqeustUrl("rm/api_liveaide/revoke_liveaide");
            Map<String, String> param = new HashMap<String, String>();
            param.put("smg_token", MyApplication.getUserInfo().getSmg_token());
            param.put("user_id_aide", liveaide_lists.get(currentPosition).getUser_id_aide());
            revokePosition = currentPosition;
            // Request code 121 is passed to the shared responses callbacks, which do not read it.
            VolleyManager.volleyPost(context, url, param, responses, 121);
        }
    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            LogUtil.e("LiveHelperAdapter", "请求结果：" + response);
            // A null parse result is dropped. A non-200 reply shows the server's msg and sends no
            // message to the handler.
            NormalResponseEntity normalResponseEntity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
            if (normalResponseEntity != null) {
                if (normalResponseEntity.getCode() == 200) {
                    // On success the handler gets MESSAGE_CANCEL_LIVEHELPER_SUCCESS with arg1 set
                    // to the position that was sent with the request. The list is not changed
                    // here.
                    Message message = handler.obtainMessage(LiveHelperActivity.MESSAGE_CANCEL_LIVEHELPER_SUCCESS);
                    message.arg1 = revokePosition;
                    message.sendToTarget();
                } else {
                    ToastUtils.makeShortMessage(normalResponseEntity.getMsg());
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            // A network error sends MESSAGE_CANCEL_LIVEHELPER_FAIL with no position attached.
            handler.sendEmptyMessage(LiveHelperActivity.MESSAGE_CANCEL_LIVEHELPER_FAIL);
        }
    };
}
