package com.beldano.hznt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 分组的 RecyclerView 适配器: 每组先是一行组头, 后面是该组的子项。
 * 子类给出组头/子项的 ViewHolder 和每组子项数
 */
public abstract class GroupRecyclerAdapter<G, GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    private final List<G> groups;

    public GroupRecyclerAdapter(List<G> groups) {
        this.groups = groups;
    }

    protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindGroupViewHolder(GVH holder, int groupPosition);

    protected abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition);

    protected abstract int getChildCount(G group);

    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    /** 列表位置 -> {组序号, 子项序号(组头为 -1)} */
    private int[] locate(int position) {
        int pos = position;
        for (int g = 0; g < getGroupCount(); g++) {
            if (pos == 0) return new int[]{g, -1};
            pos--;
            int childCount = getChildCount(groups.get(g));
            if (pos < childCount) return new int[]{g, pos};
            pos -= childCount;
        }
        return new int[]{-1, -1};
    }

    public boolean isGroup(int position) {
        return locate(position)[1] == -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            count += 1 + getChildCount(groups.get(g));
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return isGroup(position) ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] loc = locate(position);
        if (loc[1] == -1) {
            onBindGroupViewHolder((GVH) holder, loc[0]);
        } else {
            onBindChildViewHolder((CVH) holder, loc[0], loc[1]);
        }
    }
}
