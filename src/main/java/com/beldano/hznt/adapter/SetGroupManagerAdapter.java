/*
 * Shows a group's administrators plus an "add" entry, choosing between two row layouts by each
 * member's layoutType. Tapping remove stores the row position in currentPosition, notifies an
 * optional ItemClickListener and asks for confirmation. Confirming posts a del_admin request whose
 * reply goes, with tag 313, to the Responses passed in by the owner. The add entry opens
 * AddGroupManagerMember for the group, but only when my_role is 1. The adapter itself never edits
 * its list after a removal.
 */
package com.beldano.hznt.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.CircleImageView;
import com.beldano.hznt.ui.activity.card.AddGroupManagerMember;
import com.beldano.myutil.db.entity.GroupMemberInfoMetaData;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.util.GlideUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetGroupManagerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<GroupMemberInfoMetaData.Member> liveaide_lists;
    private HttpManager.Responses response;
    /**
     * Position of the member chosen for removal. It is -1 until a remove button is tapped, and
     * removeManager does nothing while it is negative.
     */
    private int currentPosition = -1;
    private String targetId;
    /**
     * Only a value of 1 lets the add entry open the add screen; any other role gets a toast.
     */
    private int my_role = 0;
    private ItemClickListener mItemClickListener;
    private final int TYPE_MANAGER = 0;
    private final int TYPE_ADD_MANAGER = 1;

    /**
     * groupId becomes targetId, which is sent to the add screen and with the removal request.
     * response receives the removal replies.
     */
    public SetGroupManagerAdapter(Context context, int my_role, String groupId,  List<GroupMemberInfoMetaData.Member> liveaide_lists, HttpManager.Responses response) {
        this.context = context;
        this.my_role=my_role;
        this.liveaide_lists = liveaide_lists;
        inflater = LayoutInflater.from(context);
        this.response = response;
        this.targetId = groupId;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return liveaide_lists == null ? 0 : liveaide_lists.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return placeholders; rows are looked up by position in
        // liveaide_lists instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // This count must match the distinct values getItemViewType returns for rows, so the
        // ListView only recycles each layout into rows of the same type.
        return 2;//2种类型
    }

    @Override
    public int getItemViewType(int position) {
        // layoutType 0 is a manager row and 1 is the add row.
        switch (liveaide_lists.get(position).layoutType) {
            case 0:
                return TYPE_MANAGER;
            case 1:
                return TYPE_ADD_MANAGER;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取view的type
        int type = getItemViewType(position);
        //先判断type
        if (type == TYPE_MANAGER) {
            //再判断View是否为空
            ViewHolder1 holder1 = null;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_set_grouper_manager, null);
                holder1 = new ViewHolder1(convertView);
                convertView.setTag(holder1);
            } else {
                holder1 = (ViewHolder1) convertView.getTag();
            }
            // The position rides on the button's tag so the shared listener knows which member was
            // tapped. It is reset on every bind because recycled rows move to new positions.
            holder1.remove_manager.setTag(position);
            showLiveHelper(holder1, liveaide_lists.get(position));
        } else if (type == TYPE_ADD_MANAGER) {
            ViewHolder2 holder2 = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_set_grouper_manager2, null);
                holder2 = new ViewHolder2(convertView);
                convertView.setTag(holder2);
            } else {
                holder2 = (ViewHolder2) convertView.getTag();
            }
            // A new listener is attached on each bind, and the role check runs at tap time, so
            // non-owners still see the entry but get a toast.
            holder2.add_manager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (my_role == 1) {
                        Intent intent = new Intent(context, AddGroupManagerMember.class);
                        intent.putExtra("targetId", targetId);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.makeShortMessage("群主才有该权限");
                    }
                }
            });
        }
        //返回数据
        return convertView;
    }

    class ViewHolder1 {
        CircleImageView civ_live_helper_portrait;
        TextView tv_live_helper_name, remove_manager;

        public ViewHolder1(View view) {
            civ_live_helper_portrait = view.findViewById(R.id.civ_live_helper_portrait);
            tv_live_helper_name = view.findViewById(R.id.tv_live_helper_name);
            remove_manager = view.findViewById(R.id.remove_manager);
        }
    }

    class ViewHolder2 {
        TextView add_manager;

        public ViewHolder2(View view) {
            add_manager = view.findViewById(R.id.add_manager);
        }
    }

    /**
     * All remove buttons share one listener instance. The tapped row is identified only by the tag
     * set in getView.
     */
    private void showLiveHelper(SetGroupManagerAdapter.ViewHolder1 holder, GroupMemberInfoMetaData.Member member) {
        holder.tv_live_helper_name.setText(member.nickname);
       GlideUtils.loadAlSizeCircleImageView(context, holder.civ_live_helper_portrait,member.head_pic_path,120,120);
        holder.remove_manager.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The switch on the id means only the remove button reacts. The external listener runs
            // before the dialog opens, so it already sees the updated currentPosition.
            switch (v.getId()) {
                case R.id.remove_manager:
                    TextView removeButton = (TextView) v;
                    currentPosition = (Integer) removeButton.getTag();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(currentPosition);
                    }
                    showDialog();
                    break;
            }

        }
    };

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String nickname;
       // The nickname is HTML-encoded before it goes into the markup, so its characters display
       // literally inside the red font tag. A null nickname is concatenated as the text "null".
       nickname=liveaide_lists.get(currentPosition).nickname;
        builder.setTitle("提示")
                .setMessage(Html.fromHtml("是否要撤销\t<font color='#FF0000'>" + (nickname == null ? null : TextUtils.htmlEncode(nickname)) + "</font>\t的管理员权限？"))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeManager();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog. currentPosition keeps its value until the
                    // next remove tap overwrites it.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                }).create().show();
    }

    /**
     * 移除群管理
     */
    private void removeManager() {
        // Nothing is sent when no member has been picked or when getUserInfo returns null.
        if (currentPosition < 0) {
            return;
        }
        if (MyApplication.getUserInfo() == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Only the selected member's user_id goes into user_id_list. Tag 313 identifies the reply
        // in the owner's Responses.
        map.put("user_id_list", String.valueOf(liveaide_lists.get(currentPosition).user_id));
        map.put("group_id", targetId);
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/del_admin"), map, response, 313);
    }

    /**
     * Optional: when it is unset, a remove tap only shows the dialog.
     */
    public void setOnItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
