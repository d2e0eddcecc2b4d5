package com.beldano.hznt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.domain.TeamMemberList;

import java.util.List;

/**
 * 团队成员列表: 每行是头像、姓名, 后面是职位和公司
 */
public class TeamMemberListAdapter extends HeadNameRowAdapter<TeamMemberList.Member> {

    public TeamMemberListAdapter(Context context, List<TeamMemberList.Member> list) {
        super(context, list, 44);
    }

    @Override
    protected void addTail(Context context, LinearLayout row, float density) {
        TextView info = new TextView(context);
        info.setSingleLine(true);
        info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        info.setTextColor(0xFF999999);
        row.addView(info, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    protected void bindView(View view, int position, TeamMemberList.Member item) {
        LinearLayout row = bindHeadName(view, item.head_pic_path, item.realname);
        String info = item.position == null ? "" : item.position;
        if (item.corp_name != null && item.corp_name.length() > 0) {
            info = info.length() > 0 ? info + " · " + item.corp_name : item.corp_name;
        }
        ((TextView) row.getChildAt(2)).setText(info);
    }
}
