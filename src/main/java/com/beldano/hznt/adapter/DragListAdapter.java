package com.beldano.hznt.adapter;

import android.content.ClipData;
import android.content.Context;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.interfaces.GroupManageList;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动排序的分组列表适配器. 拖动列表通过 exchange / copyList / pastList 等回调改动顺序,
 * 子类(如 GroupManageListAdapter)按自己的数据实现这些回调.
 * 直接使用时管理名片组: 每行是组名, 点右侧切换出"编辑""删除"; 按住拖动把手拖到另一行上放下即调换顺序,
 * 顺序直接改在传入的 list 上(调用方按 list 的顺序提交排序)
 */
public class DragListAdapter extends BaseAdapter {

    private Context context;
    private List<CardGroup.Card> card_group_list;
    private GroupManageList gml;
    private final List<CardGroup.Card> mCopyList = new ArrayList<>();
    private int mInvisiblePosition = -1;
    private boolean mShowItem = false;

    protected DragListAdapter() {
    }

    public DragListAdapter(Context context, List<CardGroup.Card> card_group_list, GroupManageList gml) {
        this.context = context;
        this.card_group_list = card_group_list;
        this.gml = gml;
    }

    /**
     * 拖动中被拖的那一行是否照常显示(false 时留空位)
     */
    public void showDropItem(boolean showItem) {
        mShowItem = showItem;
    }

    public void setInvisiblePosition(int position) {
        mInvisiblePosition = position;
    }

    /**
     * 把 startPosition 的项移到 endPosition
     */
    public void exchange(int startPosition, int endPosition) {
        move(card_group_list, startPosition, endPosition);
    }

    public void exchangeCopy(int startPosition, int endPosition) {
        move(mCopyList, startPosition, endPosition);
    }

    public void addDragItem(int start, Object obj) {
        card_group_list.remove(start);
        card_group_list.add(start, (CardGroup.Card) obj);
    }

    /**
     * 拖动开始前备份当前顺序
     */
    public void copyList() {
        mCopyList.clear();
        mCopyList.addAll(card_group_list);
    }

    /**
     * 用备份的顺序替换当前顺序
     */
    public void pastList() {
        card_group_list.clear();
        card_group_list.addAll(mCopyList);
    }

    public void setIsSameDragDirection(boolean value) {
    }

    public void setLastFlag(int flag) {
    }

    public void setHeight(int value) {
    }

    public void setCurrentDragPosition(int position) {
    }

    private static void move(List<CardGroup.Card> list, int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= list.size() || to >= list.size()) {
            return;
        }
        CardGroup.Card card = list.remove(from);
        list.add(to, card);
    }

    @Override
    public int getCount() {
        return card_group_list == null ? 0 : card_group_list.size();
    }

    @Override
    public Object getItem(int position) {
        return card_group_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.drag_list_item, null);
        final TextView name = (TextView) view.findViewById(R.id.name);
        final TextView delete = (TextView) view.findViewById(R.id.delete_text);
        final TextView update = (TextView) view.findViewById(R.id.update_text);
        final ImageView handle = (ImageView) view.findViewById(R.id.drag_item_image);
        name.setText(card_group_list.get(position).group_name);

        if (position == mInvisiblePosition && !mShowItem) {
            view.setVisibility(View.INVISIBLE);
        }
        // 点右侧在"编辑/删除"和拖动把手之间切换
        view.findViewById(R.id.drag_item_close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean showButtons = delete.getVisibility() != View.VISIBLE;
                delete.setVisibility(showButtons ? View.VISIBLE : View.GONE);
                update.setVisibility(showButtons ? View.VISIBLE : View.GONE);
                handle.setVisibility(showButtons ? View.GONE : View.VISIBLE);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gml.delete(position);
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gml.update(position);
            }
        });
        // 按住把手开始拖动, 放到另一行上时把这一组移过去
        handle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipData data = ClipData.newPlainText("position", String.valueOf(position));
                return view.startDrag(data, new View.DragShadowBuilder(view), position, 0);
            }
        });
        view.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        return event.getLocalState() instanceof Integer;
                    case DragEvent.ACTION_DROP:
                        exchange((Integer) event.getLocalState(), position);
                        notifyDataSetChanged();
                        return true;
                    default:
                        return true;
                }
            }
        });
        return view;
    }
}
