/*
 * Shows the user's bank cards as rows with name, type, the last four characters of the number and
 * an icon, and lets a tap on a row reveal that row's delete label. setListener tracks the open row
 * in currentViewHolder. A tap on the label makes deleteBankCard post a delete request with the
 * user's token and the card's bank_id. On success the adapter only posts a message to the handler
 * given at construction, so removing the card is left to whoever handles that message.
 */
package com.beldano.hznt.ui.activity.center.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.center.activity.MyBankCardActivity;
import com.beldano.hznt.ui.activity.center.entity.BankEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行卡配置项的适配器
 */
public class BankListAdapter extends BaseAdapter {
    private Context context;
    private Handler handler = null;
    private LayoutInflater inflater;
    private List<BankEntity.ResultData.Bank_list> bankLists = null;
    /**
     * Holder of the row whose delete label was last opened by a tap; null until the first tap. The
     * click logic hides this holder's label before opening another.
     */
    private ViewHolder currentViewHolder = null;
    private AbsListView listView;
    float y = 0.0F;

    /**
     * handler may be null, and then a successful delete posts nothing. bankLists is kept as given
     * and read on every getCount and getView call, so the caller can change it and then call
     * notifyDataSetChanged.
     */
    public BankListAdapter(Context context, Handler handler, AbsListView listView, List<BankEntity.ResultData.Bank_list> bankLists) {
        this.context = context;
        this.handler = handler;
        this.listView = listView;
        this.bankLists = bankLists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bankLists.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        BankEntity.ResultData.Bank_list bank_list = bankLists.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bank_card_item_activity, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind, not only on inflation, so both click listeners are replaced and a
        // recycled row acts on its current position rather than the one it showed before.
        setListener(viewHolder, position);
        // Each bind starts with the delete label hidden, so a recycled view does not carry over a
        // label opened on another row.
        viewHolder.tv_delete_bank.setVisibility(View.INVISIBLE);

        viewHolder.tv_bank_name.setText(bank_list.getBank_name());
        viewHolder.tv_bank_type.setText(bank_list.getBank_type());
        String bankNo = bank_list.getBank_no();
        // Only the last four characters are shown, so the number needs at least four characters.
        // For example, 1234567890 shows 7890, while a three-character value makes substring throw.
        viewHolder.tv_bank_num.setText(bankNo.substring(bankNo.length() - 4));
        String path = bank_list.getIcon();
        path = ImageUrl.getUrl(path);
        // Whatever ImageUrl.getUrl returns is loaded at 160 by 160. An empty result hides the icon
        // instead, and INVISIBLE keeps its space so the text does not shift.
        if (path.length() > 0) {
            viewHolder.iv_bank_icon.setVisibility(View.VISIBLE);
            VolleyManager.loaderImage(context, viewHolder.iv_bank_icon, path, 160, 160);
        } else {
            viewHolder.iv_bank_icon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Looks up the row's child views once per inflated row. getView stores the holder as the
     * view's tag and reads it back when the view is recycled.
     */
    class ViewHolder {
        View convertView;
        RelativeLayout rl_bank_info_container;
        ImageView iv_bank_icon;
        TextView tv_bank_name;
        TextView tv_bank_type;
        TextView tv_bank_num;
        TextView tv_delete_bank;
        public ViewHolder(View convertView) {
            rl_bank_info_container = (RelativeLayout) convertView.findViewById(R.id.rl_bank_info_container);
            this.convertView = convertView;
            iv_bank_icon = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
            tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
            tv_bank_type = (TextView) convertView.findViewById(R.id.tv_bank_type);
            tv_bank_num = (TextView) convertView.findViewById(R.id.tv_bank_num);
            tv_delete_bank = (TextView) convertView.findViewById(R.id.tv_delete_bank);
        }
    }

    /**
     * 设置监听器
     */
    private void setListener(final ViewHolder viewHolder, final int position) {
        // Toggle rule, traced: with no open row, tapping A shows A's label and makes A current.
        // Tapping A again hides the label and A stays current. Tapping B then hides A's label,
        // makes B current and shows B's label.
        viewHolder.rl_bank_info_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentViewHolder != null) {
                    if (currentViewHolder == viewHolder) {
                        if (currentViewHolder.tv_delete_bank.getVisibility() == View.VISIBLE) {
                            currentViewHolder.tv_delete_bank.setVisibility(View.INVISIBLE);
                        } else {
                            currentViewHolder.tv_delete_bank.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    currentViewHolder.tv_delete_bank.setVisibility(View.INVISIBLE);
                }
                currentViewHolder = viewHolder;
                currentViewHolder.tv_delete_bank.setVisibility(View.VISIBLE);
            }
        });
        viewHolder.tv_delete_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBankCard(position);
            }
        });
    }

    /**
     * 删除银行卡
     */
    private void deleteBankCard(final int position) {
        // Needs a logged-in user; without user info nothing is sent and nothing is shown. The card
        // is chosen by the bank_id read from bankLists at the captured position, so the list must
        // still hold that card when the label is tapped.
        String url = MyRequest.getReqeustUrl("member/api_bank/del_bank");
        if (MyApplication.getUserInfo() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("smg_token", MyApplication.getUserInfo().getSmg_token());
            params.put("bank_id", String.valueOf(bankLists.get(position).getBank_id()));
            // Request code 101 is passed through to the callbacks, which do not read it.
            VolleyManager.volleyPost(context, url, params, new VolleyManager.Responses() {
                @Override
                public void onResponse(String response, int requestCode) {

                    NormalResponseEntity normalResponseEntity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
                    // A null parse result is dropped without a toast.
                    if (normalResponseEntity != null) {
                        // Only code 200 counts as success. This adapter does not remove the card
                        // itself; it sends MESSAGE_DELETE_BANK_CODE with the position in arg1 to
                        // the handler, and only if a handler was given.
                        if (normalResponseEntity.getCode() == 200) {
                            if (handler != null) {
                                Message message = handler.obtainMessage(MyBankCardActivity.MESSAGE_DELETE_BANK_CODE);
                                message.arg1 = position;
                                message.sendToTarget();
                            }
                        } else {
                            ToastUtils.makeShortMessage(normalResponseEntity.getMsg());
                        }
                    }
                }

                // A failed request changes nothing and shows nothing; the label stays open.
                @Override
                public void onErrorResponse(VolleyError volleyError, int requestCode) {

                }
            }, 101);
        }
    }
}
