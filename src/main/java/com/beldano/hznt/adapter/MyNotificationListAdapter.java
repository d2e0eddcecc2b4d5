package com.beldano.hznt.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.Msg;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.interfaces.Notifcation;
import com.beldano.hznt.ui.activity.card.CardAllInfo;
import com.beldano.hznt.ui.activity.card.ContractInfo;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.date.DateFormatUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import java.util.List;

/**
 * 系统通知适配器
 */
public class MyNotificationListAdapter extends BaseAdapter {

    private Context context;
    private List<Msg.MsgList> lists;
    private VolleyManager.Responses responses;
    private Notifcation notifcation;

    /**
     * The caller owns the list. `responses` receives the result of every request started from a
     * row, and `notifcation` is told when a group invite is accepted.
     */
    public MyNotificationListAdapter(Context context, List<Msg.MsgList> lists, VolleyManager.Responses responses,Notifcation notifcation) {
        this.context = context;
        this.lists = lists;
        this.responses = responses;
        this.notifcation = notifcation;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(final int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Msg.MsgList msg = (Msg.MsgList) getItem(position);
        ViewHolder holder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.my_notification_list_item, null);
            holder = new ViewHolder(convertView);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each case shows exactly one of the five layouts and hides the other four. Rows are
        // recycled, so every case must set all five, or a reused row would keep the previous
        // type's layout visible. An opt_type outside 0..4 matches no case and leaves the
        // visibilities the recycled row already had.
        switch(msg.opt_type) {
            case 0 :
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.inviteLayout.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.GONE);
                holder.contractLayout.setVisibility(View.GONE);
                holder.group_Layout.setVisibility(View.GONE);
                holder.text_title.setText("系统通知");
                holder.text_content.setText(msg.msg_content);
                VolleyManager.loaderImage(holder.text_head_pic,msg.path,300,300,R.drawable.notification,R.drawable.notification);
                break;
            case 1 :
                holder.inviteLayout.setVisibility(View.VISIBLE);
                holder.textLayout.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.GONE);
                holder.contractLayout.setVisibility(View.GONE);
                holder.group_Layout.setVisibility(View.GONE);
                holder.invite_title.setText("好友验证");
                holder.invite_content.setText(msg.msg_content);
                VolleyManager.loaderImage(holder.accept_head_pic,msg.path,300,300);
                break;
            case 2 :
                holder.cardLayout.setVisibility(View.VISIBLE);
                holder.textLayout.setVisibility(View.GONE);
                holder.inviteLayout.setVisibility(View.GONE);
                holder.contractLayout.setVisibility(View.GONE);
                holder.group_Layout.setVisibility(View.GONE);
                // Type 2 rows carry a JSON card in msg_content, not plain text. It is parsed here
                // for display and parsed again in the card click handler.
                Msg.MsgCard card = JsonManager.parseJson(msg.msg_content,Msg.MsgCard.class);
                holder.card_title.setText(card.nickname);
                holder.card_explain.setText(card.nickname+"  "+"的个人名片");
                VolleyManager.loaderImage(holder.head_pic,card.icon,300,300);
                break;
            case 3 :
                holder.contractLayout.setVisibility(View.VISIBLE);
                holder.cardLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.GONE);
                holder.inviteLayout.setVisibility(View.GONE);
                holder.group_Layout.setVisibility(View.GONE);
                holder.contract_content.setText(msg.msg_content);
                break;
            case 4 :
                holder.group_Layout.setVisibility(View.VISIBLE);
                holder.contractLayout.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.GONE);
                holder.inviteLayout.setVisibility(View.GONE);
                holder.group__title.setText("入群邀请");
                holder.group__content.setText(msg.msg_content);
                VolleyManager.loaderImage(holder.group__head_pic,msg.path,300,300,R.drawable.notification,R.drawable.notification);
                break;
        }
        // create_time is in seconds and is multiplied by 1000 to get milliseconds, e.g. 1500000000
        // becomes 1500000000000. The `l` suffix makes the multiplication long. All five time views
        // are filled whatever the type, because only the visible one matters.
        holder.text_time.setText(DateFormatUtil.forString(msg.create_time*1000l,"yyyy-MM-dd HH:mm:ss"));
        holder.invite_time.setText(DateFormatUtil.forString(msg.create_time*1000l,"yyyy-MM-dd HH:mm:ss"));
        holder.card_time.setText(DateFormatUtil.forString(msg.create_time*1000l,"yyyy-MM-dd HH:mm:ss"));
        holder.contract_time.setText(DateFormatUtil.forString(msg.create_time*1000l,"yyyy-MM-dd HH:mm:ss"));
        holder.group__time.setText(DateFormatUtil.forString(msg.create_time*1000l,"yyyy-MM-dd HH:mm:ss"));
        // Listeners are reattached on every getView call so the captured msg and position belong
        // to the row now shown. A recycled view would otherwise act on the message it showed
        // before.
        holder.accept_btn.setOnClickListener(new View.OnClickListener() {//同意验证



            @Override
            public void onClick(View v) {

                Toast.makeText(context,"已接受邀请",Toast.LENGTH_SHORT).show();

                // Accept sends rela "1" and refuse sends rela "2". Both use request code
                // HttpRequestCode.VERIFY_FRIEND, so the response handler gets the same code for
                // either outcome.
                VolleyManager.volleyPost(UrlEntity.VERIFY_FRIEND,
                        VolleyManager.getMap("user_id_b",String.valueOf(msg.send_user_id),"rela","1","msg_id",String.valueOf(msg.msg_id))
                        ,responses,HttpRequestCode.VERIFY_FRIEND);

                /**发消息*/
                InformationNotificationMessage message = InformationNotificationMessage.obtain("我已通过你的好友验证");
                // The notice goes to send_user_id in a private conversation as soon as the verify
                // request is queued. It does not wait for that request's result, and the send
                // callbacks take no action.
                Message myMessage = Message.obtain(String.valueOf(msg.send_user_id), Conversation.ConversationType.PRIVATE,message);
                RongIM.getInstance().sendMessage(myMessage,null,null,new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        });
        holder.refuse_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"已拒绝邀请",Toast.LENGTH_SHORT).show();
                // A refusal carries the same parameters as an accept but goes out as a GET with
                // rela "2".
                VolleyManager.volleyGet(UrlEntity.VERIFY_FRIEND,
                        VolleyManager.getMap("user_id_b",String.valueOf(msg.send_user_id),"rela","2","msg_id",String.valueOf(msg.msg_id))
                        ,responses,HttpRequestCode.VERIFY_FRIEND);
            }
        });
        holder.card_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the message read with HttpRequestCode.READ_MSG before opening the card. The
                // detail screen receives only card_id and nickname from the parsed JSON.
                VolleyManager.volleyPost(UrlEntity.READ_MSG,VolleyManager.getMap("msg_id_list", String.valueOf(msg.msg_id)),responses,HttpRequestCode.READ_MSG);//进入名片
                Intent intent = new Intent(context, CardAllInfo.class);
                Msg.MsgCard card = JsonManager.parseJson(msg.msg_content,Msg.MsgCard.class);
                CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();
                cardInfo.card_id = card.card_id;
                cardInfo.nickname = card.nickname;
                intent.putExtra("user",cardInfo);
                context.startActivity(intent);
            }
        });
        // The dialog has one item, so `which` is not checked. Deletion shares code 55 with
        // mark-read, and the same dialog is repeated for the card and invite layouts.
        holder.textLayout.setOnLongClickListener(new View.OnLongClickListener() {//长按删除
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VolleyManager.volleyPost(UrlEntity.DEL_MSG,
                                VolleyManager.getMap("msg_id_list", String.valueOf(msg.msg_id)),
                                responses, 55);
                    }
                });
                builder.show();
                return false;
            }
        });
        holder.card_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VolleyManager.volleyPost(UrlEntity.DEL_MSG,
                                VolleyManager.getMap("msg_id_list", String.valueOf(msg.msg_id)),
                                responses, 55);
                    }
                });
                builder.show();
                return false;
            }
        });
        holder.inviteLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VolleyManager.volleyPost(UrlEntity.DEL_MSG,
                                VolleyManager.getMap("msg_id_list", String.valueOf(msg.msg_id)),
                                responses, 55);
                    }
                });
                builder.show();
                return false;
            }
        });
        holder.contract_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built with the application context but started through the
                // adapter's context.
                context.startActivity(new Intent(MyApplication.getInstance(), ContractInfo.class));
            }
        });
        holder.accept_head_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only user_id is filled in. The card screen gets no card_id from this path,
                // unlike the card row click.
                Intent intent = new Intent(MyApplication.getInstance(), CardAllInfo.class);
                CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();
                cardInfo.user_id = msg.send_user_id;
                intent.putExtra("user",cardInfo);
                context.startActivity(intent);
            }
        });
        holder.group_accept_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is notified with the row position before the join request is sent.
                // Accept and refuse both use HttpRequestCode.ADD_MEMBER_OK, with rela "1" or "2".
                notifcation.accept(position);
                VolleyManager.volleyPost(UrlEntity.ADD_MEMBER_OK,
                        VolleyManager.getMap("group_id",String.valueOf(msg.extend_id),"rela","1","msg_id",String.valueOf(msg.msg_id))
                        ,responses,HttpRequestCode.ADD_MEMBER_OK);
            }
        });
        holder.group_refuse_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"已拒绝加入群聊",Toast.LENGTH_SHORT).show();
                VolleyManager.volleyPost(UrlEntity.ADD_MEMBER_OK,
                        VolleyManager.getMap("group_id",String.valueOf(msg.extend_id),"rela","2","msg_id",String.valueOf(msg.msg_id))
                        ,responses,HttpRequestCode.ADD_MEMBER_OK);
            }
        });
        return convertView;
    }

    /**
     * The holder is stored with setTag, so getTag can return it for recycled rows. The item layout
     * must contain every id looked up here.
     */
    private class ViewHolder {
        LinearLayout textLayout;
        LinearLayout inviteLayout;
        LinearLayout cardLayout;

        TextView text_title;//系统通知
        TextView text_content;//您已成为**企业员工
        TextView invite_title;//好友验证
        TextView invite_content;//您好，我是....
        TextView card_title;
        TextView card_content;
        TextView card_explain;//XX的个人名片
        Button accept_btn; //接受
        Button refuse_btn; //拒绝
        ImageView head_pic;

        LinearLayout card_layout; //点击整个名片进入个人名片详情
        TextView text_time;
        TextView invite_time;
        TextView card_time;

        LinearLayout contractLayout;
        TextView contract_time;
        TextView contract_content;
        Button contract_btn;

        ImageView accept_head_pic;
        ImageView text_head_pic;

        LinearLayout group_Layout;
        ImageView group__head_pic;
        TextView group__title;
        TextView group__time;
        TextView group__content;
        TextView group_accept_btn;
        TextView group_refuse_btn;

        public ViewHolder(View view) {
            textLayout = (LinearLayout) view.findViewById(R.id.textLayout);
            inviteLayout = (LinearLayout) view.findViewById(R.id.inviteLayout);
            cardLayout = (LinearLayout) view.findViewById(R.id.cardLayout);

            text_title = (TextView) view.findViewById(R.id.text_title);
            text_content = (TextView) view.findViewById(R.id.text_content);
            invite_title = (TextView) view.findViewById(R.id.invite_title);
            invite_content = (TextView) view.findViewById(R.id.invite_content);
            card_title = (TextView) view.findViewById(R.id.card_title);
            card_content = (TextView) view.findViewById(R.id.card_content);
            card_explain = (TextView) view.findViewById(R.id.card_explain);
            accept_btn = (Button) view.findViewById(R.id.accept_btn);
            refuse_btn = (Button) view.findViewById(R.id.refuse_btn);
            head_pic = (ImageView) view.findViewById(R.id.head_pic);

            card_layout = (LinearLayout) view.findViewById(R.id.card_layout);
            text_time = (TextView) view.findViewById(R.id.text_time);
            invite_time = (TextView) view.findViewById(R.id.invite_time);
            card_time = (TextView) view.findViewById(R.id.card_time);

            contractLayout = (LinearLayout) view.findViewById(R.id.contractLayout);
            contract_time = (TextView) view.findViewById(R.id.contract_time);
            contract_content = (TextView) view.findViewById(R.id.contract_content);
            contract_btn = (Button) view.findViewById(R.id.contract_btn);

            accept_head_pic = (ImageView) view.findViewById(R.id.accept_head_pic);
            text_head_pic = (ImageView) view.findViewById(R.id.text_head_pic);

            group_Layout = (LinearLayout) view.findViewById(R.id.group_Layout);
            group__head_pic = (ImageView) view.findViewById(R.id.group__head_pic);
            group__title = (TextView) view.findViewById(R.id.group__title);
            group__time  = (TextView) view.findViewById(R.id.group__time);
            group__content = (TextView) view.findViewById(R.id.group__content);
            group_accept_btn = (TextView) view.findViewById(R.id.group_accept_btn);
            group_refuse_btn = (TextView) view.findViewById(R.id.group_refuse_btn);
            view.setTag(this);

        }
    }
}
