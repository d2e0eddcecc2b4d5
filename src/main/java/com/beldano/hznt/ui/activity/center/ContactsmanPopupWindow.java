/*
 * Builds a full-screen popup that lists trade names and reports the tapped trade's id back to the
 * hosting screen, plus a static helper that places any popup just below an anchor view. Names are
 * added in the order of trades, so a list position is also an index into trades.
 */
package com.beldano.hznt.ui.activity.center;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.center.activity.ContactsmanActivity;
import com.beldano.hznt.ui.activity.center.entity.IndustryCategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脉榜的行业筛选弹窗: 列出行业, 选中后把行业id交给 ContactsmanActivity.onTradeSelected
 */
public class ContactsmanPopupWindow extends PopupWindow {

    public ContactsmanPopupWindow(final Context context, final List<IndustryCategoryEntity.Data.Trade> trades) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.ui2_contactsman_popup, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Focusable and outside-touchable with a background set, so taps outside the window and
        // the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        List<String> names = new ArrayList<>();
        // A null list yields an empty ListView, so the click handler, which reads trades, never
        // runs in that case.
        if (trades != null) {
            for (IndustryCategoryEntity.Data.Trade trade : trades) {
                names.add(trade.getTrade_name());
            }
        }
        ListView listView = (ListView) view.findViewById(R.id.ui2_trade_lv);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Dismisses first; when the context is not a ContactsmanActivity the tap only
                // closes the popup.
                dismiss();
                if (context instanceof ContactsmanActivity) {
                    ((ContactsmanActivity) context).onTradeSelected(trades.get(position).getTrade_id());
                }
            }
        });
        // 点列表以外的半透明区域关闭
        view.findViewById(R.id.ui2_trade_popup_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 在 anchor 下方弹出。Android 7.0 起全屏高度的弹窗用 showAsDropDown 会盖住 anchor,
     * 所以改为按 anchor 的位置计算高度后 showAtLocation。
     */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Height runs from the anchor's bottom to the screen bottom; e.g. a 1920px screen and
            // an anchor ending at 300px gives 1620px, and the window is placed at y = 300 + yoff.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, visibleFrame.bottom + yoff);
        } else {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
