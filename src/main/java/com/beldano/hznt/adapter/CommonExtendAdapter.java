/*
 * Base RecyclerView adapter that can place extra rows around a list of items: a head row at
 * position 0, a foot row at the end, and an empty row when the list is null or empty. getItemCount
 * and getItemViewType decide which kind of row sits at each position, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder hands data rows (shifted by one when the head is
 * on) and the head row (with a null item) to the subclass's convert. Click and long-click
 * listeners are attached only to data rows. The setUse… flags trigger no refresh themselves, so
 * set them before the list is shown or follow them with a notify call.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.listener.OnItemClickListener;

import java.util.List;

public abstract class CommonExtendAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Replaced with the parent's context every time a holder is created.
     */
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas;
    protected int mLayoutId;
    /**
     * Receives clicks and long clicks on data rows only; while null, taps are not reported.
     */
    private OnItemClickListener<T> mOnItemClickListener;

    private static final String TAG = "CommonExtendAdapter";
    private boolean useFootView  = false;//是否使用底部提示栏
    private boolean useEmptyView = false;//是否使用空界面，如果true且mDatas为空或长度为0则使用
    private boolean useHeadView  = false;
    /**
     * These view type codes come from getItemViewType and are tested in onCreateViewHolder;
     * isEnabled allows listeners only for code 1.
     */
    private static final int TYPE_DATA_VIEW  = 1;
    private static final int TYPE_FOOT_VIEW  = 2;
    private static final int TYPE_EMPTY_VIEW = 3;
    private static final int TYPE_HEAD_VIEW = 4;

    /**
     * Inflated as-is for the head row, so it must hold a valid layout before a head row is
     * created.
     */
    private int headLayoutId;

    /**
     * The default -1 keeps the empty layout's own image; only a positive id replaces it.
     */
    private int mEmptyImgId = -1;
    private String mEmptyTip = "这里空空如也~";

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public CommonExtendAdapter(Context context, final int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;
    }
    @Override
    public int getItemCount() {

        // Worked counts: 3 items with head and foot on gives 3+1+1=5. An empty list with all three
        // rows on gives 1+1+1=3 (head, empty, foot), and an empty list with none of them on gives
        // 0.
        int emptyCount=0;
        if (useEmptyView&&(mDatas==null||mDatas.size()==0)){
            emptyCount = 1;
        }
        int footCount=0,headCount=0;
        if (useFootView){
            footCount=1;
        }

        if (useHeadView){
            headCount=1;
        }

        Log.e(TAG, "getItemCount: "+ (mDatas==null||mDatas.size()<=0?(emptyCount+footCount)+headCount:(mDatas.size()+footCount)+headCount));
        return mDatas==null||mDatas.size()<=0?(emptyCount+footCount)+headCount:(mDatas.size()+footCount)+headCount;
    }

    @Override
    public int getItemViewType(int position) {
        // When the head is on, it always takes position 0.
        if (useHeadView&&position==0){
            Log.e(TAG, "getItemViewType: position "+position+" type: 4");
            return TYPE_HEAD_VIEW;
        }

        // With no data, the position right after the head (0 or 1) is the empty row when enabled
        // and anything else is the foot.
        if (mDatas==null||mDatas.size()==0){
            int emptyPosition=0;
            if (useHeadView){
                emptyPosition=1;
            }

            Log.e(TAG, "getItemViewType: position "+position+" type: "+(useEmptyView && position == emptyPosition ? TYPE_EMPTY_VIEW : TYPE_FOOT_VIEW ));
            // For example, with no data and head, empty and foot all on, positions 0, 1 and 2 give
            // types 4, 3 and 2.
            return useEmptyView && position == emptyPosition ? TYPE_EMPTY_VIEW : TYPE_FOOT_VIEW ;
        }

        // The foot is the last position; with the head on and 3 items the count is 5, so position
        // 4 is the foot and positions 1–3 are data.
        if (useFootView && (position == getItemCount()-1)){
            Log.e(TAG, "getItemViewType: position "+position+" type: 2");
            return TYPE_FOOT_VIEW;
        }

        Log.e(TAG, "getItemViewType: position "+position+" type: "+TYPE_DATA_VIEW);

        return TYPE_DATA_VIEW;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e(TAG, "onCreateViewHolder: viewType "+viewType+" ");
        mContext = parent.getContext();
        if(viewType == TYPE_FOOT_VIEW){
            // Foot and empty rows come from fixed layouts and never get click listeners.
            View mFootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_footview,parent,false);
            return  new FootViewHolder(mContext, mFootView, parent, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if(viewType == TYPE_EMPTY_VIEW){
            View mEmptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_data_empty,parent,false);
            return  new EmptyViewHolder(mContext, mEmptyView, parent, 0);
        }

        if(viewType == TYPE_HEAD_VIEW){
            View mEmptyView = LayoutInflater.from(parent.getContext()).inflate(headLayoutId,parent,false);
            return  new HeadViewHolder(mContext, mEmptyView, parent, 0);
        }

        // Data rows use the subclass's item layout, and only they pass isEnabled in setListener.
        ViewHolder holder = ViewHolder.get(mContext, null, parent, mLayoutId, -1);
        setListener(parent, holder, viewType);
        return holder;
    }

    /**
     * Subclasses can override this to choose which view types get click listeners; by default only
     * data rows do.
     */
    protected boolean isEnabled(int viewType) {
        return viewType == TYPE_DATA_VIEW;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.updatePosition(position);
        if (holder instanceof EmptyViewHolder){
            Log.e(TAG, "onBindViewHolder: posttion "+position+" EmptyViewHolder");
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder)holder;
            if(mEmptyImgId>0) emptyViewHolder.emptyImg.setImageResource(mEmptyImgId);
            // A null tip keeps the layout's own text.
            if(mEmptyTip!=null)emptyViewHolder.emptyTip.setText(mEmptyTip);
            return;
        }

        if (holder instanceof FootViewHolder){
            Log.e(TAG, "onBindViewHolder: posttion "+position+" FootViewHolder");
            return;
        }

        if (holder instanceof HeadViewHolder){
            Log.e(TAG, "onBindViewHolder: posttion "+position+" HeadViewHolder");
            // The head row goes through convert with a null item, so convert must handle null
            // whenever the head is on.
            convert(holder,null);
            return;
        }
        Log.e(TAG, "onBindViewHolder: posttion "+position+" dataholder");
        // With the head on, the data index is the position minus one, e.g. position 1 binds
        // mDatas.get(0).
        int headOffset=0;
        if (useHeadView){
            headOffset=-1;
        }
        convert(holder, mDatas.get(position+headOffset));
    }

    /**
     * Fills one row; it is called with the item for data rows and with null for the head row.
     */
    public abstract void convert(ViewHolder holder, T item);

    protected int getPosition(RecyclerView.ViewHolder viewHolder)
    {
        // Uses the holder's current adapter position, not the one from bind time, so clicks still
        // map to the right item after rows shift.
        return viewHolder.getAdapterPosition();
    }

    protected void setListener(final ViewGroup parent, final ViewHolder viewHolder, int viewType)
    {
        if (!isEnabled(viewType)) return;
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnItemClickListener != null)
                {
                    int position = getPosition(viewHolder);
                    // NO_POSITION is returned when the holder has no current adapter position, for
                    // instance while it is being removed; such taps are dropped.
                    if (position == RecyclerView.NO_POSITION) return;
                    // 有头部时数据下标比位置少一
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(useHeadView ? position - 1 : position), position);
                }
            }
        });

        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (mOnItemClickListener != null)
                {
                    int position = getPosition(viewHolder);
                    if (position == RecyclerView.NO_POSITION) return false;
                    // The listener's return value decides whether the long press is consumed; with
                    // no listener set it is not consumed.
                    return mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(useHeadView ? position - 1 : position), position);
                }
                return false;
            }
        });
    }

    /**
     * Row at the end of the list; binding leaves it exactly as inflated.
     */
    static class FootViewHolder extends ViewHolder {

        TextView mFootTipTv;
        ImageView mFootIv;

        FootViewHolder(Context mContext, View itemView, ViewGroup parent, int viewType) {
            super(mContext, itemView, parent, viewType);
            mFootIv = (ImageView)itemView.findViewById(R.id.footview_icon_iv);
            mFootTipTv = (TextView)itemView.findViewById(R.id.footview_tip_tv);
            // The empty handler makes the foot row clickable, so taps on it are taken and do
            // nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    /**
     * Plain holder for the inflated head layout; its content is filled in by convert.
     */
    public static class HeadViewHolder extends ViewHolder{
        public HeadViewHolder(Context mContext, View itemView, ViewGroup parent, int viewType) {
            super(mContext, itemView, parent, viewType);
        }
    }

    static class EmptyViewHolder extends ViewHolder{

        ImageView emptyImg;
        TextView emptyTip;

        EmptyViewHolder(Context mContext, View itemView, ViewGroup parent, int viewType) {
            super(mContext, itemView, parent, viewType);

            emptyImg = (ImageView) itemView.findViewById(R.id.view_data_empty_iv);
            emptyTip = (TextView)itemView.findViewById(R.id.view_data_empty_tv);
        }
    }

    /**
     * Both this setter and setEmptyTip redraw the whole list, so a visible empty row picks up the
     * change.
     */
    public void setEmptyImg(int mEmptyImgId) {
        this.mEmptyImgId = mEmptyImgId;
        notifyDataSetChanged();
    }

    public void setEmptyTip(String mEmptyTip) {
        this.mEmptyTip = mEmptyTip;
        notifyDataSetChanged();
    }

    /**
     * Issues no refresh, so call it before the head row is first created.
     */
    public void setHeadLayoutId(int headLayoutId) {
        this.headLayoutId = headLayoutId;
    }

    /**
     * This and the next two flags change the row count and the view types but issue no notify, so
     * set them before the list is shown or refresh afterwards.
     */
    public void setUseFootView(boolean useFootView) {
        this.useFootView = useFootView;
    }

    public void setUseEmptyView(boolean useEmptyView) {
        this.useEmptyView = useEmptyView;
    }

    public void setUseHeadView(boolean useHeadView) {
        this.useHeadView = useHeadView;
    }
}
