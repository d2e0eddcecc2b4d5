package com.beldano.hznt.ui.activity.redpackage;

import android.content.Context;
import android.content.Intent;

/*
 *  包名：    com.beldano.hznt.ui.activity.redpackage
 *  文件名:   GroupEndRedPackageActivity
 *  描述：    已结束(领完或过期)的群红包: 和可领取的群红包页一样显示详情和领取记录, 但不能再领
 */
public class GroupEndRedPackageActivity extends GroupOpenRedPackageActivity {

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, GroupEndRedPackageActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected boolean canRob() {
        return false;
    }
}
