package com.beldano.hznt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.utils.ImageUrl;
import com.beldano.myutil.db.entity.GroupMemberInfoMetaData;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 群资料页的成员宫格: 先是成员(头像和昵称), 后面跟"添加成员"格;
 * 群主和管理员(my_role 不为 0)还多一个"删除成员"格
 */
public class GroupManagerAdp extends BaseAdapter {

    private final Context context;
    private final List<GroupMemberInfoMetaData.Member> list;
    private int my_role;

    public GroupManagerAdp(Context context, List<GroupMemberInfoMetaData.Member> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 角色变了(决定末尾有几个操作格)后刷新
     */
    public void notifyDataSetChanged(int my_role) {
        this.my_role = my_role;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size() + (my_role == 0 ? 1 : 2);
    }

    /**
     * 末尾的操作格返回 null
     */
    @Override
    public GroupMemberInfoMetaData.Member getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newCell(context);
        if (position < list.size()) {
            GroupMemberInfoMetaData.Member member = list.get(position);
            String name = !TextUtils.isEmpty(member.group_nickname) ? member.group_nickname : member.nickname;
            String pic = !TextUtils.isEmpty(member.head_pic_path) ? member.head_pic_path : member.path;
            bindMember(context, view, pic, name);
        } else {
            bindAction(view, position == list.size());
        }
        return view;
    }

    /**
     * 一格: 上面头像(或加号/减号), 下面名字
     */
    static View newCell(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (6 * density);
        cell.setPadding(0, pad, 0, pad);
        cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));

        ImageView head = new ImageView(context);
        head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = (int) (48 * density);
        cell.addView(head, new LinearLayout.LayoutParams(size, size));

        TextView name = new TextView(context);
        name.setSingleLine(true);
        name.setGravity(Gravity.CENTER);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setTextColor(0xFF666666);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        cell.addView(name, lp);
        return cell;
    }

    static void bindMember(Context context, View view, String pic, String name) {
        LinearLayout cell = (LinearLayout) view;
        ImageView head = (ImageView) cell.getChildAt(0);
        head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(ImageUrl.getUrl(pic)).dontAnimate().into(head);
        ((TextView) cell.getChildAt(1)).setText(name);
    }

    /**
     * 操作格: add 为 true 是加号, 否则是减号
     */
    static void bindAction(View view, boolean add) {
        LinearLayout cell = (LinearLayout) view;
        ImageView head = (ImageView) cell.getChildAt(0);
        head.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        head.setImageResource(add ? android.R.drawable.ic_input_add : android.R.drawable.ic_delete);
        ((TextView) cell.getChildAt(1)).setText("");
    }
}
