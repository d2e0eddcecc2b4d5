/*
 * Runs a search screen that looks up articles, live streams and videos for one keyword and keeps a
 * history of past keywords in shared preferences under "history_search". onCreate loads that
 * history, then initView builds the history tags and the three result lists, then addListener
 * wires the buttons. A keyword comes from the keyboard's search action or from a tapped history
 * tag, and search posts it. The shared responses callback tells replies apart by request tag: 383
 * sends search results to updateUI, and 369 carries the outcome of buying a paid video. A paid
 * video opens a pay dialog or a recharge dialog depending on the entity's flags.
 */
package com.beldano.hznt.ui.activity.live.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.activity.RechargeActivity;
import com.beldano.hznt.ui.activity.find.activity.AdvertorialDetailActivity;
import com.beldano.hznt.ui.activity.find.myview.FlowLayout;
import com.beldano.hznt.ui.activity.find.myview.ResourceTextView;
import com.beldano.hznt.ui.activity.live.bean.ArticleEntity;
import com.beldano.hznt.ui.activity.live.bean.LiveVideoEntity;
import com.beldano.hznt.ui.activity.live.bean.SearchDiscoveryEntity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.utils.EnterLiveHelper;
import com.beldano.hznt.utils.FormatCurrentData;
import com.beldano.hznt.utils.ScreenUtil;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.date.DateFormatUtil;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索（发现）
 */

public class SearchDiscoveryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_more;
    private ImageView img_delete;
    private TextView tv_cancel;
    private TextView tv_article_more;
    private TextView tv_live_more;
    private TextView tv_video_more;
    private EditText edit_search;
    private TextView tv_no_data;
    private FlowLayout flowlayout_search;

    /**
     * Vertical scrolling is turned off in these three lists in initView, so they do not scroll on
     * their own.
     */
    private RecyclerView recyclerView_article;
    private RecyclerView recyclerView_live;
    private RecyclerView recyclerView_video;

    /**
     * Backing lists for the three adapters. updateUI clears and refills them in place, then
     * notifies the adapters, so the adapters must keep these same list objects.
     */
    List<ArticleEntity> articleList = new ArrayList<>();
    List<LiveVideoEntity> liveList = new ArrayList<>();
    List<LiveVideoEntity> videoList = new ArrayList<>();

    private CommonAdapter adapterArticle, adapterLive, adapterVideo;

    private Context context;
    private int page = 1;
    /**
     * onCreate replaces this list with the stored one. It is the list the search action appends to
     * and the delete button clears, and both write it back under "history_search".
     */
    private List<String> historyStrList = new ArrayList<>(30);
    private LinearLayout lin_content, lin_live, lin_video, lin_article;
    private String keyWord;
    /**
     * Holds the data block of the last successful search reply. updateUI sets it.
     */
    private SearchDiscoveryEntity.Data data;
    /**
     * Set by goActionCharge just before the purchase request. The 369 branch of responses reads it
     * to know which room to enter, so it must be set before that reply arrives.
     */
    private LiveVideoEntity chargeLiveBean;

    @Override
    public int getContentViewId() {
        return R.layout.activity_search_discovery;
    }

    @Override
    protected void setupTitleLayout() {

    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }


    /**
     * The history must be loaded before initView, because initView reads its size to decide
     * whether the delete icon shows. addListener must run after initView, because the views it
     * wires are looked up there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        historyStrList = SharePreferenceUtil.getDataList(this, "history_search");
        initView();
        addListener();
    }

    private void addListener() {
        tv_cancel.setOnClickListener(this);
        tv_article_more.setOnClickListener(this);
        tv_live_more.setOnClickListener(this);
        tv_video_more.setOnClickListener(this);
        img_delete.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        // img_delete is looked up before the history check below, because that check sets its
        // visibility.
        img_delete = (ImageView) findViewById(R.id.img_delete);
        if (historyStrList.size() > 0) {
            img_delete.setVisibility(View.VISIBLE);
        } else {
            img_delete.setVisibility(View.GONE);
        }
        img_more = (ImageView) findViewById(R.id.img_more);
        flowlayout_search = (FlowLayout) findViewById(R.id.flowlayout_search);
        // Caps the history tag area at five rows of tags.
        flowlayout_search.setMaxRows(5);

        lin_content = (LinearLayout) findViewById(R.id.lin_content);
        lin_article = (LinearLayout) findViewById(R.id.lin_article);
        lin_live = (LinearLayout) findViewById(R.id.lin_live);
        lin_video = (LinearLayout) findViewById(R.id.lin_video);
        edit_search = (EditText) findViewById(R.id.edit_search);
        setHistorySearchData(SharePreferenceUtil.getDataList(context, "history_search"));
        // Only the keyboard's search action is handled. Returning true consumes it, and any other
        // action returns false so the default handling still runs.
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // History stores the trimmed text, and a term already in the list is not added
                    // again. The search below still sends the untrimmed text.
                    if (!historyStrList.contains(edit_search.getText().toString().trim())) {
                        // A new term is appended only while the list holds 30 or fewer entries.
                        // The list is saved even when nothing was appended.
                        if (historyStrList.size() <= 30) {
                            historyStrList.add(edit_search.getText().toString().trim());
                        }
                        SharePreferenceUtil.setDataList(context, "history_search", historyStrList);
                    }
                    // The soft keyboard is hidden before the request goes out, so the results are
                    // not covered.
                    InputMethodManager imm = (InputMethodManager) edit_search.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search(String.valueOf(edit_search.getText()));
                    return true;
                }
                return false;
            }
        });
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_article_more = (TextView) findViewById(R.id.tv_article_more);
        tv_live_more = (TextView) findViewById(R.id.tv_live_more);
        tv_video_more = (TextView) findViewById(R.id.tv_video_more);

        recyclerView_article = (RecyclerView) findViewById(R.id.recyclerView_article);
        recyclerView_live = (RecyclerView) findViewById(R.id.recyclerView_live);
        recyclerView_video = (RecyclerView) findViewById(R.id.recyclerView_video);

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        tv_no_data.setText("换换关键字再试试");

        // Each layout manager overrides canScrollVertically to return false. Articles use a single
        // column, and lives and videos use a two-column grid.
        recyclerView_article.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView_live.setLayoutManager(new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView_video.setLayoutManager(new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        recyclerView_article.setItemAnimator(new DefaultItemAnimator());
        recyclerView_live.setItemAnimator(new DefaultItemAnimator());
        recyclerView_video.setItemAnimator(new DefaultItemAnimator());

        // Each article row opens the article detail screen. The row's article_id is passed as a
        // string extra named "article_id".
        adapterArticle = new CommonAdapter<ArticleEntity>(context, R.layout.fragment_article_list_item, articleList) {
            @Override
            public void convert(ViewHolder holder, final ArticleEntity article) {
                showAllArticle(holder, article);
                holder.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AdvertorialDetailActivity.class);
                        intent.putExtra("article_id", String.valueOf(article.article_id));
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView_article.setAdapter(adapterArticle);
        // The live and video adapters use the same row layout. They differ only in the binder each
        // calls: showAllLive or showAllVideo.
        adapterLive = new CommonAdapter<LiveVideoEntity>(context, R.layout.item_live_video_living, liveList) {
            @Override
            public void convert(ViewHolder holder, LiveVideoEntity liveVideoEntity) {
                showAllLive(holder, liveVideoEntity);
            }
        };
        recyclerView_live.setAdapter(adapterLive);
        adapterVideo = new CommonAdapter<LiveVideoEntity>(context, R.layout.item_live_video_living, videoList) {
            @Override
            public void convert(ViewHolder holder, LiveVideoEntity liveVideoEntity) {
                showAllVideo(holder, liveVideoEntity);
            }
        };
        recyclerView_video.setAdapter(adapterVideo);
    }

    /**
     * Rebuilds the tag area from scratch, one tag per stored term, with margins converted from dp
     * to px. finalI keeps each tag's own index for its listener. A tapped tag resets the other
     * tags, writes its term into the search box and searches it, but does not add the term to
     * history again.
     */
    private void setHistorySearchData(final List<String> searchList) {
        flowlayout_search.removeAllViews();
        for (int i = 0; i < searchList.size(); i++) {
            LogUtil.e("======searchList.get(i)==========", searchList.get(i));
            ResourceTextView rtv = new ResourceTextView(context, false);
            final int finalI = i;
            rtv.getReTextView().setText(searchList.get(i));
            rtv.getReTextView().setTextColor(getResources().getColor(R.color.c_303030));
            FlowLayout.MarginLayoutParams fmlp = new ViewGroup.MarginLayoutParams(
                    FlowLayout.MarginLayoutParams.WRAP_CONTENT, FlowLayout.MarginLayoutParams.WRAP_CONTENT);
            fmlp.setMargins(ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 5),
                    ScreenUtil.dip2px(context, 5), ScreenUtil.dip2px(context, 10));
            flowlayout_search.addView(rtv, fmlp);
            rtv.setmOnSelectedListener(new ResourceTextView.OnSelectedListener() {

                @Override
                public void OnSelected(boolean selected) {
                    unselectOtherTags(flowlayout_search, finalI);
                    edit_search.setText(searchList.get(finalI));
                    search(searchList.get(finalI));
                }
            });
        }
        // This method only shows the delete icon. Hiding it for an empty list is left to initView
        // and the delete button.
        if (searchList.size() > 0) {
            img_delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the text color and background of every tag except the one at position, so only the
     * tapped tag keeps its selected look.
     */
    public void unselectOtherTags(FlowLayout flowLayout, int position) {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            ResourceTextView view = (ResourceTextView) flowLayout.getChildAt(i);
            if (i != position) {
                view.getReTextView().setTextColor(context.getResources().getColor(R.color.custom_gray_color));
                view.setBgResource(R.drawable.bg_resource_screen__button);
            }
        }

    }

    /**
     * Binds one live row: cover, title, click count and category name. It also sets the status
     * badges and row margins, and makes a tap enter the room for the row's article_id.
     */
    private void showAllLive(ViewHolder holder, final LiveVideoEntity liveBean) {
        String posterUrl = ImageUrl.getUrl(liveBean.thumb);
        XCRoundRectImageView roundCoverImg = holder.getView(R.id.cover);
        GlideUtils.loadAlSizeCircleImageView(context,roundCoverImg, posterUrl, 300, 200);
        if (!TextUtils.isEmpty(liveBean.title)) {
            holder.setText(R.id.title, liveBean.title);
        }
        holder.setText(R.id.countTv, "" + liveBean.total_click);
        if (!TextUtils.isEmpty(liveBean.cat_name)) {
            holder.setText(R.id.infoTv, liveBean.cat_name);
        }

        // Both status views are set on every path, because rows are reused. With type 4,
        // is_endlive 1 or 3 shows the text status and 4 shows the icon. Any other value, or any
        // other type, hides both.
        if (liveBean.type==4) {
            if (liveBean.is_endlive==1||liveBean.is_endlive==3){
                holder.getView(R.id.live_status_tv).setVisibility(View.VISIBLE);
                holder.getView(R.id.live_status_iv).setVisibility(View.GONE);
            }else if (liveBean.is_endlive==4){
                holder.getView(R.id.live_status_iv).setVisibility(View.VISIBLE);
                holder.getView(R.id.live_status_tv).setVisibility(View.GONE);
            }else {
                holder.getView(R.id.live_status_tv).setVisibility(View.GONE);
                holder.getView(R.id.live_status_iv).setVisibility(View.GONE);
            }
        }else {
            holder.getView(R.id.live_status_tv).setVisibility(View.GONE);
            holder.getView(R.id.live_status_iv).setVisibility(View.GONE);
        }

        // Margins are the default padding on the left and half of it on the other sides. For
        // example, a default of 20 px gives 20, 10, 10, 10.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int defaultSize = context.getResources().getDimensionPixelSize(R.dimen.padding_size_default);
        layoutParams.setMargins(defaultSize, defaultSize / 2, defaultSize / 2, defaultSize / 2);
        holder.itemView.setLayoutParams(layoutParams);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EnterLiveHelper(mContext).enterRoom(liveBean.article_id+"");
            }
        });
    }

    /**
     * Binds one video row with the same fields as a live row, but without status badges or margin
     * changes.
     */
    private void showAllVideo(ViewHolder holder, final LiveVideoEntity liveBean) {
        String posterUrl = ImageUrl.getUrl(liveBean.thumb);
        XCRoundRectImageView roundCoverImg = holder.getView(R.id.cover);
        GlideUtils.loadAlSizeCircleImageView(context,roundCoverImg, posterUrl, 300, 200);
        if (!TextUtils.isEmpty(liveBean.title)) {
            holder.setText(R.id.title, liveBean.title);
        }
        holder.setText(R.id.countTv, "" + liveBean.total_click);
        if (!TextUtils.isEmpty(liveBean.cat_name)) {
            holder.setText(R.id.infoTv, liveBean.cat_name);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A video opens at once when it is free (pay_money of zero or less) or already
                // bought (user_buyed is 1). Otherwise, is_full_money of 1 leads to the pay dialog
                // and any other value leads to the recharge dialog.
                if(liveBean.pay_money<=0||liveBean.user_buyed==1){
                    new EnterLiveHelper(mContext).enterRoom(liveBean.article_id+"");
                }else {
                    if (liveBean.is_full_money == 1) {
                        showChargeDialog(liveBean);
                    } else {
                        showRechargeDialog(liveBean);
                    }
                }
            }
        });
    }

    /**
     * Shows the price and offers to pay. The right button hands the dialog and the video to
     * goActionCharge, which dismisses the dialog itself only when the network is up.
     */
    private void showChargeDialog(final LiveVideoEntity chargeLive) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(getResources().getColor(R.color.c_999999));
        builder.setLineShow(true);

        String formatStr = getResources().getString(R.string.video_charge);
        // The string resource is filled with pay_money divided by 100.
        String fs = String.format(formatStr, chargeLive.pay_money / 100);
        int index = fs.indexOf("付");
        int index2 = fs.indexOf("汇");
        SpannableStringBuilder style = new SpannableStringBuilder(fs);
        // Colors the text strictly after the first 付 and before the first 汇. For example, with 付
        // at index 3 and 汇 at index 8, characters 4 to 7 are colored.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_febc41)), index + 1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(style);

        builder.setLeftButtonColor(getResources().getColor(R.color.c_999999));
        builder.setRightButtonColor(getResources().getColor(R.color.c_0099ff));
        builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton("支付观看", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                goActionCharge(dialog, chargeLive);
            }
        });
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * If the network is down, a toast is shown and the dialog stays open. Otherwise the dialog
     * closes, a progress view shows, and the purchase request goes out under tag 369. responses
     * hides the progress view on both success and error.
     */
    private void goActionCharge(DialogInterface dialog,LiveVideoEntity chargeLive) {
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        showProgressLayout();
        chargeLiveBean = chargeLive;
        String url = UrlEntity.hostUrl("rm/api_live/hyb_buy_video");
        HttpManager.volleyPost(url, HttpManager.getMap("article_id", String.valueOf(chargeLiveBean.article_id)), responses, 369);

    }

    /**
     * Builds the same priced message as showChargeDialog, but the right button closes the dialog
     * and opens the recharge screen instead of buying.
     */
    private void showRechargeDialog(LiveVideoEntity chargeLive) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(getResources().getColor(R.color.c_999999));
        builder.setLineShow(true);

        String formatStr = getResources().getString(R.string.video_charge);
        String fs = String.format(formatStr, chargeLive.pay_money/100);
        int index = fs.indexOf("付");
        int index2 = fs.indexOf("汇");
        SpannableStringBuilder style = new SpannableStringBuilder(fs);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_febc41)), index + 1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(style);


        builder.setLeftButtonColor(getResources().getColor(R.color.c_999999));
        builder.setRightButtonColor(getResources().getColor(R.color.c_febd3f));
        builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton("余额不足请充值", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(SearchDiscoveryActivity.this, RechargeActivity.class);
                startActivity(intent);
            }
        });
        CustomDialog dialog = builder.create();
        dialog.show();

    }


    /**
     * Posts the keyword under request tag 383, and responses passes the reply to updateUI.
     * String.valueOf turns a null key into the text "null".
     */
    private void search(String key) {
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/search_discovery"), HttpManager.getMap("keyword", String.valueOf(key)), responses, 383);
    }


    private void showAllArticle(ViewHolder holder, ArticleEntity article) {
        holder.setText(R.id.title, article.title);
        holder.setText(R.id.type, article.cat_name);
        // create_time is multiplied by a long 1000 to get milliseconds. The long literal keeps the
        // product from overflowing an int: a value of 1,600,000,000 times 1000 is far beyond the
        // int maximum of about 2.1 billion.
        holder.setText(R.id.date, FormatCurrentData.getTimeLongForStr(DateFormatUtil.forString(article.create_time * 1000l, "yyyy-MM-dd HH:mm:ss")));
        String thumbUrl = ImageUrl.getUrl(article.thumb);
        XCRoundRectImageView roundCoverImg = holder.getView(R.id.image);
        HttpManager.loaderImage(roundCoverImg, thumbUrl, 200, 200);
    }

    /**
     * Maps the type strings "0" to "3" to badge drawables v0 to v3. Any other string leaves the
     * image unchanged.
     */
    private void setVIP(View v, String type) {
        ImageView view = (ImageView) v;
        if (type.equals("0")) {
            view.setImageResource(R.drawable.v0);
        } else if (type.equals("1")) {
            view.setImageResource(R.drawable.v1);
        } else if (type.equals("2")) {
            view.setImageResource(R.drawable.v2);
        } else if (type.equals("3")) {
            view.setImageResource(R.drawable.v3);
        }
    }

    /**
     * The lists are cleared before parsing, so old results are dropped whatever the reply holds.
     * If parsing gives null, the views' visibility is left as it was.
     */
    private void updateUI(String message) {
        articleList.clear();
        liveList.clear();
        videoList.clear();

        SearchDiscoveryEntity searchRecordEntity = ParseJsonEntity.parseJson(message, SearchDiscoveryEntity.class);
        if (searchRecordEntity != null) {
            if (searchRecordEntity.getCode() == 200) {
                data = searchRecordEntity.getData();
                if (data != null) {
                    LogUtil.e("===========data.list_article.size()======", data.list_article.size() + " ====data.list_live.size()===" + data.list_live.size() + "===data.list_video.size()===" + data.list_video.size());

                    // Each section is shown only when its list is non-empty, and only then is that
                    // list copied into the adapter's backing list.
                    if (data.list_article.size() == 0) {
                        lin_article.setVisibility(View.GONE);
                    } else {
                        lin_article.setVisibility(View.VISIBLE);
                        articleList.addAll(data.list_article);
                    }

                    if (data.list_live.size() == 0) {
                        lin_live.setVisibility(View.GONE);
                    } else {
                        lin_live.setVisibility(View.VISIBLE);
                        liveList.addAll(data.list_live);
                    }

                    if (data.list_video.size() == 0) {
                        lin_video.setVisibility(View.GONE);
                    } else {
                        lin_video.setVisibility(View.VISIBLE);
                        videoList.addAll(data.list_video);
                    }

                    // When all three lists are empty, the content area is hidden and the "try
                    // another keyword" text is shown. A code other than 200, or a null data block,
                    // leads to the same view.
                    if (data.list_article.size() == 0 && data.list_live.size() == 0 && data.list_video.size() == 0) {
                        lin_content.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    } else {
                        lin_content.setVisibility(View.VISIBLE);
                        tv_no_data.setVisibility(View.GONE);
                    }


                    adapterArticle.notifyDataSetChanged();
                    adapterLive.notifyDataSetChanged();
                    adapterVideo.notifyDataSetChanged();
                } else {
                    lin_content.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                }
            } else {
                lin_content.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            // The "more" buttons pass the current trimmed text, not the last searched term. The
            // live and video pages share one activity, told apart by the type extra "2" or "3".
            case R.id.tv_article_more:
                Intent intent = new Intent(context, FindMoreArticleActivity.class);
                intent.putExtra("keyword", edit_search.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.tv_live_more:
                Intent intent2 = new Intent(context, FindMoreLiveVideoActivity.class);
                intent2.putExtra("type", "2");
                intent2.putExtra("keyword", edit_search.getText().toString().trim());
                startActivity(intent2);
                break;
            case R.id.tv_video_more:
                Intent intent3 = new Intent(context, FindMoreLiveVideoActivity.class);
                intent3.putExtra("type", "3");
                intent3.putExtra("keyword", edit_search.getText().toString().trim());
                startActivity(intent3);
                break;
            // Clears the in-memory list, the tags and the stored copy, so the next launch also
            // starts with an empty history.
            case R.id.img_delete:
                historyStrList.clear();
                flowlayout_search.removeAllViews();
                SharePreferenceUtil.setDataList(context, "history_search", historyStrList);
                img_delete.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * One callback serves both requests, and the int tag picks the branch. 383 refreshes the
     * search results. 369 ends the purchase flow that goActionCharge started.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String responseInfo, int requestType) {
            LogUtil.e("BalanceActivity", "response:" + responseInfo);
            if (requestType == 383) {
                updateUI(responseInfo);
            }else if (requestType==369){
                hideProgress();
                try {
                    ParentDoamin parentDoamin = JsonManager.parseJson(responseInfo, ParentDoamin.class);
                    // On success, the room opened is the one for chargeLiveBean, which
                    // goActionCharge set when it sent the purchase. Any other code shows the
                    // server's message as a toast. An exception during parsing shows the generic
                    // failure text.
                    if (parentDoamin!=null&&parentDoamin.getCode()==200){
                        new EnterLiveHelper(mContext).enterRoom(chargeLiveBean.article_id+"");
                    }else {
                        ToastUtils.makeLongMessage(parentDoamin.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.makeLongMessage(getResources().getString(R.string.request_data_fail));
                }
            }

        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestType) {
            // Only the purchase request shows the progress view, so only tag 369 hides it. Every
            // failed request gets the generic failure toast.
            if (requestType == 369) {
                hideProgress();
            }
            ToastUtils.makeLongMessage(getResources().getString(R.string.request_data_fail));
        }
    };

}
