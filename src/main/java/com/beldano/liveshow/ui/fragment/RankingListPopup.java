/*
 * Full-screen popup that shows the reward ranking for one article. showPopup sets the content
 * panel to three quarters of the screen height, posts a request tagged 332 and shows the window at
 * the bottom, or dismisses it if it is already showing. A response that arrives while the popup is
 * showing goes to updateUI. It puts the first three contributors into top3List for the three fixed
 * header slots and the rest into resultList, which the RecyclerView displays. The back key or a
 * click on the root view closes it.
 */
package com.beldano.liveshow.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.liveshow.R;
import com.beldano.liveshow.ui.entity.RankingListObj;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.OnItemClickListener;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Describe:排行榜弹框
 */
public class RankingListPopup extends PopupWindow implements View.OnClickListener, OnItemClickListener<RankingListObj.Contributor> {
    private static final String TAG = "RankingListPopup";
    /**
     * Inflated root, used as the window content and as the click target that dismisses the popup.
     */
    private View mContentView;

    /**
     * Kept as an Activity because showPopup reads the screen size through its window.
     */
    private Activity mContext;
    private LinearLayout lly_content;

    private RecyclerView recyclerView;
    /**
     * Built over resultList. updateUI refills that list in place instead of replacing it, then
     * calls notifyDataSetChanged.
     */
    private CommonAdapter<RankingListObj.Contributor> mAdapter;

    /**
     * Header slots one, two and three show ranks 1 to 3 and are filled from indexes 0, 1 and 2 of
     * top3List.
     */
    private RelativeLayout one_contributor_container;
    private CircleImageView one_portrait_iv;
    private TextView one_contributor_tv;
    private TextView one_contribute_num_tv;

    private RelativeLayout two_contributor_container;
    private CircleImageView two_portrait_iv;
    private TextView two_contributor_tv;
    private TextView two_contribute_num_tv;

    private RelativeLayout three_contributor_container;
    private CircleImageView three_portrait_iv;
    private TextView three_contributor_tv;
    private TextView three_contribute_num_tv;

    private List<RankingListObj.Contributor> resultList = new ArrayList<>();//只包含第4到N名
    private List<RankingListObj.Contributor> top3List = new ArrayList<>();//只包含第1到3名

    public RankingListPopup(Activity context) {
        super(context);
        this.mContext = context;
        // Field initializers, including responses and both lists, run after super(context) and
        // before this call, so initAdapter receives a non-null resultList.
        init();
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int action) {
            try {
                switch (action) {
                    case 332:

                        // A reply that arrives after the popup is dismissed is dropped, and the
                        // lists and views keep their previous content.
                        if (isShowing()) {
                            updateUI(result);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtil.e("**********", e.getMessage() + "出异常了");
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int action) {

        }
    };

    private void init() {
        // 设置视图
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.Animation);

        // With clipping off, the window may extend past the screen edges, for example under the
        // status bar.
        this.setClippingEnabled(false);

        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        this.setBackgroundDrawable(null);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        mContentView = inflater.inflate(R.layout.ranking_list_poppup, null);
        this.setContentView(mContentView);

        lly_content = (LinearLayout) mContentView.findViewById(R.id.lly_content);

        two_contributor_container = (RelativeLayout) mContentView.findViewById(R.id.two_contributor_container);
        two_contribute_num_tv = (TextView) mContentView.findViewById(R.id.two_contribute_num_tv);
        two_contributor_tv = (TextView) mContentView.findViewById(R.id.two_contributor_tv);
        two_portrait_iv = (CircleImageView) mContentView.findViewById(R.id.two_portrait_iv);

        one_contributor_container = (RelativeLayout) mContentView.findViewById(R.id.one_contributor_container);
        one_contribute_num_tv = (TextView) mContentView.findViewById(R.id.one_contribute_num_tv);
        one_contributor_tv = (TextView) mContentView.findViewById(R.id.one_contributor_tv);
        one_portrait_iv = (CircleImageView) mContentView.findViewById(R.id.one_portrait_iv);

        three_contributor_container = (RelativeLayout) mContentView.findViewById(R.id.three_contributor_container);
        three_contribute_num_tv = (TextView) mContentView.findViewById(R.id.three_contribute_num_tv);
        three_contributor_tv = (TextView) mContentView.findViewById(R.id.three_contributor_tv);
        three_portrait_iv = (CircleImageView) mContentView.findViewById(R.id.three_portrait_iv);

        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Runs after the RecyclerView is found, because it attaches the adapter to it.
        initAdapter();

        // Must come after setContentView, since it reads getContentView().
        setupOutsideDisMiss();
    }

    private void initAdapter() {
        mAdapter = new CommonAdapter<RankingListObj.Contributor>(mContext, R.layout.ranking_list_recycle_item, resultList) {
            @Override
            public void convert(ViewHolder holder, RankingListObj.Contributor data) {
                //头像
                ImageView portrait_iv = (ImageView) holder.getView(R.id.portrait_iv);
                HttpManager.loaderImage(portrait_iv, data.getPath(), 150, 150);
                holder.setText(R.id.contributor_tv, data.getNickname());
                // The amount goes through getHuiDou before formatting; for example, a total_amt of
                // 125 is shown as 12.
                holder.setText(R.id.contribute_num_tv, mContext.getResources().getString(R.string.contribute_format_str, getHuiDou(data.getTotal_amt())));
                //列表从第4名开始编号
                holder.setText(R.id.order_tv, String.valueOf(holder.getAdapterPosition() + 4));
            }
        };

        recyclerView.setAdapter(mAdapter);
    }


    /**
     * 获取数据
     */
    private void get(String articleId) {
        // When offline, no request is sent, but showPopup still shows the window with whatever the
        // last successful update left.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // Asks for up to 100 entries, which would fill 3 header slots and at most 97 list rows.
        Map<String, String> params = HttpManager.getMap("article_id", String.valueOf(articleId),
                "pagesize", String.valueOf(100));
        // Tag 332 routes the reply to updateUI through responses.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/reward_rank"), params, responses,
                332);
    }

    /**
     * Changes nothing unless code is 200 and data is non-null, so a failed reply leaves the
     * previous ranking on screen; a parse exception shows a long toast instead.
     */
    private void updateUI(String result) {
        try {
            RankingListObj rankingListObj = JsonManager.parseJson(result, RankingListObj.class);
            if (rankingListObj != null && rankingListObj.getCode() == 200 && rankingListObj.getData() != null) {
                resultList.clear();
                top3List.clear();
                //只展示前3名
                for (int i = 0; i < rankingListObj.getData().size(); i++) {
                    // The break after index 2 caps the header at three entries. With 2 entries,
                    // indexes 0 and 1 are added and the loop ends; with 5 entries, indexes 0 to 2
                    // are added.
                    top3List.add(rankingListObj.getData().get(i));
                    if (i == 2) {
                        break;
                    }
                }
                updateHeader();
                //第4名以下加到列表中展示
                if (rankingListObj.getData().size() > 3) {
                    // addAll copies the elements out of the subList view. With 5 entries,
                    // resultList gets the 4th and 5th, which the adapter numbers 4 and 5.
                    resultList.addAll(rankingListObj.getData().subList(3, rankingListObj.getData().size()));
                }
                // The header has already been updated; only the list needs this notification.
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            ToastUtils.makeLongMessage("请求数据失败");
        }
    }


    /**
     * Resetting all three slots first means a ranking with fewer than three entries shows the
     * empty tip in the unused slots instead of a contributor from an earlier load.
     */
    private void updateHeader() {
        //先将前3名重置为空状态
        one_portrait_iv.setImageResource(R.drawable.not_show_bg);
        one_contributor_tv.setText(mContext.getResources().getString(R.string.contributor_ranking_empty_tip));
        one_contribute_num_tv.setText("");

        two_portrait_iv.setImageResource(R.drawable.not_show_bg);
        two_contributor_tv.setText(mContext.getResources().getString(R.string.contributor_ranking_empty_tip));
        two_contribute_num_tv.setText("");

        three_portrait_iv.setImageResource(R.drawable.not_show_bg);
        three_contributor_tv.setText(mContext.getResources().getString(R.string.contributor_ranking_empty_tip));
        three_contribute_num_tv.setText("");

        // Header avatars load at 200x200, larger than the 150x150 used for list rows.
        for (int p = 0; p < top3List.size(); p++) {
            RankingListObj.Contributor contributor = top3List.get(p);
            if (p == 0) {
                HttpManager.loaderImage(one_portrait_iv, contributor.getPath(), 200, 200);
                one_contributor_tv.setText(contributor.getNickname());
                one_contribute_num_tv.setText(mContext.getResources().getString(R.string.contribute_format_str, getHuiDou(contributor.getTotal_amt())));
            } else if (p == 1) {
                HttpManager.loaderImage(two_portrait_iv, contributor.getPath(), 200, 200);
                two_contributor_tv.setText(contributor.getNickname());
                two_contribute_num_tv.setText(mContext.getResources().getString(R.string.contribute_format_str, getHuiDou(contributor.getTotal_amt())));
            } else if(p==2){
                HttpManager.loaderImage(three_portrait_iv, contributor.getPath(), 200, 200);
                three_contributor_tv.setText(contributor.getNickname());
                three_contribute_num_tv.setText(mContext.getResources().getString(R.string.contribute_format_str, getHuiDou(contributor.getTotal_amt())));
            }
        }
    }

    /**
     * Integer division truncates toward zero: 125 gives "12", 9 gives "0", and -15 gives "-1".
     */
    private String getHuiDou(int total_amt) {
        return String.valueOf(total_amt / 10);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.two_portrait_iv) {

        } else if (i == R.id.one_portrait_iv) {

        } else if (i == R.id.three_portrait_iv) {

        }
    }

    private void setupOutsideDisMiss() {
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 外部区域不响应触摸
        this.setOutsideTouchable(false);
        // 注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        this.setBackgroundDrawable(null);
        // 内容视图可获取焦点以接收按键
        this.getContentView().setFocusable(true);
        // Focus in touch mode lets the content view hold focus on touch devices, which the key
        // listener needs in order to receive the back key.
        this.getContentView().setFocusableInTouchMode(true);
        // 菜单响应返回键
        this.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //退出
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    // Returning true consumes the back key, so it closes only the popup.
                    return true;
                }
                return false;
            }
        });
        // 点击内容区域关闭弹框
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is MATCH_PARENT in both directions, so this root covers the screen,
                // and a click on it that no child handles closes the popup.
                dismiss();
            }
        });

    }

    public void showPopup(View parent, String articleId) {
        // Delegates with isJustShowContributorList set to false.
        showPopup(parent, articleId, false);
    }

    public void showPopup(View parent, String articleId, boolean isJustShowContributorList) {
        if (!isShowing()) {
            get(articleId);

            // The cast requires lly_content to sit inside a RelativeLayout in ranking_list_poppup;
            // any other parent throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lly_content.getLayoutParams();

            DisplayMetrics dm = new DisplayMetrics();
            mContext.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels;
            // Multiplying before dividing keeps the integer result: a 1920-pixel-high screen gives
            // 1920*3/4 = 1440, whereas 3/4 alone would be 0.
            params.height = height * 3 / 4;
            lly_content.setLayoutParams(params);
            // Anchored to the bottom center with no offset, so the three-quarter panel rises from
            // the bottom edge.
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            // Calling showPopup while the popup is showing closes it, so the same trigger toggles
            // it.
            this.dismiss();
        }
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, RankingListObj.Contributor item, int position) {
        return false;
    }

    /**
     * 第4名以后列表项 点击事件
     */
    @Override
    public void onItemClick(ViewGroup parent, View view, RankingListObj.Contributor item, int position) {

    }

}
