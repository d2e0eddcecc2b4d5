/*
 * A horizontal row of three ListViews that act as up to three menu levels, with menuLevel deciding
 * how many are visible. A bound Presenter supplies data through the View callbacks. A click in a
 * column above the last level asks the presenter for the next column. A click in the last level,
 * or any click when no presenter is bound, goes to the selection listener.
 */
package com.beldano.hznt.myview.cascadingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldano.hznt.myview.cascadingmenu.contract.CascadingMenuContract;
import com.beldano.hznt.myview.cascadingmenu.interfaces.CascadingMenuViewOnSelectListener;
import com.beldano.hznt.myview.cascadingmenu.model.MenuData;

import java.util.ArrayList;
import java.util.List;

/**
 * 最多三级的级联菜单: 三列列表并排, 点一级的某项向 Presenter 要下一级, 点到最后一级时回调选中。
 * 级数由布局里的 android:tag 给出("1"~"3", 不写为 1); Presenter 给了更深一级的数据时也按更深的算
 */
public class CascadingMenuView extends LinearLayout implements CascadingMenuContract.View {

    private final MenuListAdapter[] adapters = new MenuListAdapter[3];
    private final ListView[] listViews = new ListView[3];
    private CascadingMenuContract.Presenter presenter;
    private CascadingMenuViewOnSelectListener selectListener;
    private int menuLevel = 1;
    /**
     * Fallback highlight for the first column, used when setFirstMenuList gets a negative
     * position.
     */
    private int firstPosition = -1;

    public CascadingMenuView(Context context) {
        this(context, null);
    }

    public CascadingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Object tag = getTag();
        if (tag != null) {
            try {
                // A tag of "5" is clamped to 3 and "0" to 1; a non-numeric tag leaves the level at
                // 1.
                menuLevel = Math.max(1, Math.min(3, Integer.parseInt(tag.toString().trim())));
            } catch (NumberFormatException ignored) {
            }
        }
        int height = (int) (300 * context.getResources().getDisplayMetrics().density);
        // All three columns are created up front. updateVisibility hides the unused ones with
        // GONE, and the visible ones share the width by weight.
        for (int i = 0; i < 3; i++) {
            final int level = i;
            ListView lv = new ListView(context);
            lv.setBackgroundColor(i == 0 ? 0xFFF5F5F5 : (i == 1 ? 0xFFFAFAFA : 0xFFFFFFFF));
            adapters[i] = new MenuListAdapter();
            lv.setAdapter(adapters[i]);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onMenuClick(level, position);
                }
            });
            addView(lv, new LayoutParams(0, height, 1));
            listViews[i] = lv;
        }
        updateVisibility();
    }

    public void setFirstPosition(int position) {
        this.firstPosition = position;
    }

    public void setMenuLevel(int menuLevel) {
        this.menuLevel = menuLevel;
        updateVisibility();
    }

    public void setCascadingMenuViewOnSelectListener(CascadingMenuViewOnSelectListener listener) {
        this.selectListener = listener;
    }

    /** 绑定 Presenter 并开始加载第一级 */
    public void startLoad(CascadingMenuContract.Presenter presenter) {
        // setView runs before start, so data the presenter delivers during start already has a
        // view to land in.
        this.presenter = presenter;
        presenter.setView(this);
        presenter.start();
    }

    private void updateVisibility() {
        for (int i = 0; i < 3; i++) {
            listViews[i].setVisibility(i < menuLevel ? VISIBLE : GONE);
        }
    }

    private void onMenuClick(int level, int position) {
        MenuData item = adapters[level].getItem(position);
        // The click is highlighted and the deeper columns are emptied at once, so a new choice
        // leaves no stale lower-level items while the presenter loads.
        adapters[level].setSelected(position);
        for (int i = level + 1; i < 3; i++) adapters[i].setData(null);
        // With menuLevel 3, a click in column 0 requests the second list, a click in column 1
        // requests the third, and a click in column 2 reports the item. With menuLevel 2, the
        // column-1 click reports the item.
        if (level < menuLevel - 1 && presenter != null) {
            if (level == 0) presenter.requestSecondMenuList(item);
            else presenter.requestThirdMenuList(item);
        } else if (selectListener != null) {
            selectListener.onMenuSelected(item);
        }
    }

    @Override
    public void setFirstMenuList(List<MenuData> list, int selectedPosition) {
        adapters[0].setData(list);
        // With selectedPosition -1, firstPosition 2 and five items, item 2 is highlighted and
        // scrolled to; an index outside the list highlights nothing.
        int selected = selectedPosition >= 0 ? selectedPosition : firstPosition;
        if (list != null && selected >= 0 && selected < list.size()) {
            adapters[0].setSelected(selected);
            listViews[0].setSelection(selected);
        }
    }

    @Override
    public void setSecondMenuList(List<MenuData> list) {
        // Data for a deeper level raises menuLevel so that column becomes visible; this never
        // lowers it.
        if (menuLevel < 2) {
            menuLevel = 2;
            updateVisibility();
        }
        adapters[1].setData(list);
    }

    @Override
    public void setThirdMenuList(List<MenuData> list) {
        if (menuLevel < 3) {
            menuLevel = 3;
            updateVisibility();
        }
        adapters[2].setData(list);
    }

    private class MenuListAdapter extends BaseAdapter {
        private final List<MenuData> data = new ArrayList<MenuData>();
        private int selected = -1;

        /**
         * Copies the items into the adapter's own list; null empties the column, and the highlight
         * always resets.
         */
        void setData(List<MenuData> list) {
            data.clear();
            if (list != null) data.addAll(list);
            selected = -1;
            notifyDataSetChanged();
        }

        void setSelected(int position) {
            selected = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public MenuData getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(parent.getContext());
                int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
                tv.setPadding(pad, pad, pad, pad);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            // Text and colour are set on every bind because rows are recycled, while padding and
            // size are set once per new view.
            tv.setText(data.get(position).getMenu_name());
            tv.setTextColor(position == selected ? 0xFF2A8CF0 : 0xFF333333);
            return tv;
        }
    }
}
