/*
 * Shows one type of card template as a paged two-column grid and lets the user buy a template they
 * don't own or use one they do. Pull-to-refresh and load-more both call get with the page counter.
 * The shared responses callback sends request 52 to updateUI and request 310, a purchase, to the
 * buy-result branch. The page counter is the next page to fetch: refresh resets it to 1, and each
 * successful list response advances it. A purchase stores the chosen template in curChargeRecord
 * before posting, and the 310 handler marks it owned, deducts its price from the cached user money
 * and offers to use it.
 */
package com.beldano.hznt.ui.activity.center.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardModel;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.myview.decoration.DividerGridItemDecoration;
import com.beldano.hznt.ui.activity.card.CardTemplateActivity;
import com.beldano.hznt.ui.activity.center.activity.CardTempPreviewActivity;
import com.beldano.hznt.ui.activity.center.activity.RechargeActivity;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.ui.fragment.BaseFragment2;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class CardTemplateFragment extends BaseFragment2 implements OnLoadmoreListener, OnRefreshListener, LazyFragmentPagerAdapter.Laziable {

    private static final String TAG = "CardTemplateFragment";
    /**
     * Sent as card_type. It is replaced from the "type" argument in onCreateAfter, where a Bundle
     * without that key yields 0 rather than this 1. It also decides price visibility and which
     * recharge message is shown.
     */
    private int tempType = 1;
    /**
     * Progress overlay, created on the first purchase by showProgress and only hidden after that.
     */
    private ProgressLayout layout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list of the adapter; it is changed in place and followed by notifyDataSetChanged, so
     * it must remain the same list object.
     */
    private List<CardModel.CardModelList> resultList = new ArrayList<>();
    private CommonAdapter<CardModel.CardModelList> mAdapter;
    /**
     * Next page to request, starting at 1; onRequestDone also reads it to decide whether a refresh
     * or a load-more is finishing.
     */
    private int page = 1;
    /**
     * Page size sent as pagesize; any response shorter than this ends load-more.
     */
    private int rowsPerPage = 20;
    /**
     * Template of the latest purchase request, set in goActionCharge and read when response 310
     * arrives.
     */
    private CardModel.CardModelList curChargeRecord;


    /**
     * Creates the fragment with its template type stored under the "type" argument, which
     * onCreateAfter reads back.
     */
    public static CardTemplateFragment newInstance(int type) {
        CardTemplateFragment fragment = new CardTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateAfter() {
        // Without arguments the field default of 1 is kept.
        if (getArguments() != null) {
            tempType = getArguments().getInt("type", 0);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_template, container, false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        initAdapter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Listeners are set before autoRefresh so the automatic refresh reaches onRefresh and
        // loads page 1.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.autoRefresh();
    }


    private void initAdapter() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two columns, separated by white dividers as wide as the margin dimension.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(Color.parseColor("#ffffff"), (int) getResources().getDimension(R.dimen.margin));
        recyclerView.addItemDecoration(decoration);

        // The adapter holds resultList itself, so every update goes through that list plus a
        // notify call.
        mAdapter = new CommonAdapter<CardModel.CardModelList>(getActivity(), R.layout.find_template_list_item, resultList) {
            @Override
            public void convert(ViewHolder holder, CardModel.CardModelList bean) {
                showAllResource(holder, bean);
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Posts a list request for the given page with request code 52, whose answer reaches updateUI
     * through responses.
     */
    private void get(int pageNum) {
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/card_model_list")
                , HttpManager.getMap("card_type", String.valueOf(tempType), "page", String.valueOf(pageNum), "pagesize", String.valueOf(rowsPerPage)), responses, 52);
    }

    /**
     * One callback serves both requests, told apart by request code: 52 for the template list, 310
     * for a purchase. Every response first hides the purchase overlay, and any exception that
     * escapes a branch is only logged.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String s, int which) {
            try {
                goneProgress();
                switch (which) {
                    case 52:
                        updateUI(s);
                        break;
                    case 310:
                        try {
                            LogUtil.e("CardTemplateFragment", "-----购买模板: " + s);
                            ParentDoamin bean = JsonManager.parseJson(s, ParentDoamin.class);
                            if (bean != null) {
                                if (bean.getCode() == 200) {
                                    for (CardModel.CardModelList list : resultList) {
                                        // Marks only the first entry with the bought id as owned,
                                        // so its cell switches from the buy dialog to the use
                                        // dialog and hides its price.
                                        if (curChargeRecord.cardmodel_id == list.cardmodel_id) {
                                            list.is_use = 1;
                                            mAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    // The cached balance string is parsed as a long and reduced by
                                    // the raw model_price, not the divided display value; for
                                    // example, money "500" and price 120 leave "380".
                                    long money = Long.parseLong(MyApplication.getUserInfo().getMoney()) - curChargeRecord.model_price;
                                    MyApplication.getUserInfo().setMoney(String.valueOf(money));
                                    showBuySuccessTip(curChargeRecord);
                                } else if (bean.getCode() == 404) {//余额不足
                                    showRechargeTip(curChargeRecord);
                                } else {
                                    ToastUtils.makeLongMessage(bean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.makeLongMessage(getResources().getString(R.string.request_data_fail));
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtil.e("**********", e.getMessage() + "出异常了");
            }

        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int which) {
            goneProgress();
            // Resources are read only while the fragment is attached; a detached fragment skips
            // both the message and the finishing of the refresh indicator.
            if (isAdded()) {
                String msg = getResources().getString(R.string.server_fail);
                notifyFailure(msg);
            }

        }
    };

    /**
     * Dismisses the buy dialog, shows the overlay and remembers the template before posting,
     * because the 310 handler reads curChargeRecord.
     */
    private void goActionCharge(DialogInterface di, CardModel.CardModelList bean) {
        di.dismiss();
        showProgress();
        curChargeRecord = bean;
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/buy_card_model")
                , HttpManager.getMap("cardmodel_id", String.valueOf(bean.cardmodel_id)), responses, 310);
    }

    private void updateUI(String json) {
        // Runs before page changes, so it stops the indicator for the page this response answers.
        onRequestDone();
        try {
            CardModel model = JsonManager.parseJson(json, CardModel.class);
            if (model != null && model.getCode() == 200) {
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    resultList.clear();
                    resultList.addAll(model.getData().cardmodel_list);
                    mAdapter.notifyDataSetChanged();
                    // A full first page, such as 20 of 20 rows, turns load-more on. The finished
                    // flag is then cleared in case an earlier short page had set it.
                    if (model.getData().cardmodel_list.size() >= rowsPerPage) {
                        refreshLayout.setEnableLoadmore(true);
                    }
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    resultList.addAll(model.getData().cardmodel_list);
                    mAdapter.notifyDataSetChanged();
                }
                // A short page on any load, such as 7 rows, marks load-more finished so no further
                // page is requested.
                if (model.getData().cardmodel_list.size() < rowsPerPage) {
                    refreshLayout.setLoadmoreFinished(true);
                }
                // Advanced only on a code-200 response, so a failed load retries with the same
                // page number.
                page++;
            } else {
                ToastUtils.makeLongMessage(model.getMsg());
            }
        } catch (Exception e) {
            ToastUtils.makeLongMessage(getResources().getString(R.string.request_data_fail));
        }
    }

    /**
     * Posts to the UI thread, stops the refresh or load-more indicator, and falls back to the
     * server_fail text when msg is empty.
     */
    private void notifyFailure(final String msg) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                onRequestDone();
                String str = TextUtils.isEmpty(msg) ? getString(R.string.server_fail) : msg;
                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Picks which indicator to stop from page: 1 means the pending call was a refresh.
     */
    private void onRequestDone() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Requests the page after the last loaded one, since the previous success already advanced
     * page.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        get(page);
    }

    /**
     * Resets to the first page so updateUI replaces the list rather than appending.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        get(page);
    }


    /**
     * Binds one grid cell: the name, a 600 by 400 thumbnail, and the price, which is shown only
     * when tempType is positive.
     */
    private void showAllResource(ViewHolder holder, final CardModel.CardModelList bean) {
        holder.setText(R.id.cardmodel_name, bean.cardmodel_name);
        HttpManager.loaderImage((ImageView) holder.getView(R.id.thumb), bean.thumb, 600, 400);
        showPrice((TextView) holder.getView(R.id.model_price), bean, tempType > 0);
        holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An is_use of 1 means owned: owned templates open the use dialog, all others the
                // buy dialog.
                if (bean.is_use != 1) {
                    showBuyDialog(bean);
                } else {
                    showUseDialog(bean);
                }
            }
        });
    }

    /**
     * Shows a template's price on its price view (also the card template list's): only where shown (a positive
     * template type) and for items not yet owned (is_use == 1 means owned).
     */
    public static void showPrice(TextView tev, CardModel.CardModelList bean, boolean shown) {
        // Both branches use integer division of model_price. Type 2 divides by 100 with one icon;
        // other types divide by 10 with another. For example, 1250 shows 12 for type 2 and 125
        // otherwise.
        if (shown && bean.is_use != 1) {
            tev.setVisibility(View.VISIBLE);
            Drawable drawable;
            long value;
            if (bean.type == 2) {
                drawable = tev.getResources().getDrawable(R.drawable.icon_card_temp_huiyuanbao);
                value = bean.model_price / 100;
            } else {
                drawable = tev.getResources().getDrawable(R.drawable.icon_card_temp_huidou);
                value = bean.model_price / 10;
            }
            // Bounds must be set here because setCompoundDrawables draws with the drawable's
            // existing bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tev.setText(String.valueOf(value));
            tev.setCompoundDrawables(null, null, drawable, null);
        } else {
            tev.setVisibility(View.GONE);
        }
    }


    private void onActionSelect(CardModel.CardModelList model) {
        ((CardTemplateActivity) getActivity()).onActionSelect(model);
    }

    private void preview(CardModel.CardModelList model) {
        // Opens the preview screen for a result with REQ_CODE_PREVIEW, passing the template and
        // this fragment's type.
        CardTempPreviewActivity.start(getActivity(), CardTempPreviewActivity.REQ_CODE_PREVIEW, model, tempType);
    }


    /**
     * 用模板dialog
     */
    private void showUseDialog(final CardModel.CardModelList bean) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.dialog_title_tip));
        builder.setLineShow(true);
        builder.setMessage(getResources().getString(R.string.use_card_temp_dialog_msg));
        // Preview and post both dismiss the dialog first; post hands the template to the host
        // activity through onActionSelect.
        builder.setCenterButton2(R.string.card_temp_preview, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                preview(bean);
            }
        });
        builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton(R.string.post, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onActionSelect(bean);
            }
        });

        builder.create().show();
    }


    /**
     * 购买dialog
     */
    private void showBuyDialog(final CardModel.CardModelList bean) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.buy_card_temp_dialog_title));
        builder.setLineShow(true);
        // The amount uses the same division as showPrice, so the dialog and the cell show the same
        // number.
        if (bean.type == 2) {
            long value = bean.model_price / 100;
            builder.setMessage(String.format(getResources().getString(R.string.buy_card_temp_dialog_msg_huiyuanbao), value));
        } else {
            long value = bean.model_price / 10;
            builder.setMessage(String.format(getResources().getString(R.string.buy_card_temp_dialog_msg), value));
        }
        builder.setCenterButton2(R.string.card_temp_preview, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                preview(bean);
            }
        });
        builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton(R.string.post, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                long haveMoney = Long.parseLong(MyApplication.getUserInfo().getMoney());
                // The purchase result, including a 404 for too little balance, comes back through
                // responses as request 310.
                goActionCharge(dialog, bean);
            }
        });

        builder.create().show();
    }

    /**
     * Shown after a successful purchase; its confirm button hands the bought template straight to
     * the host activity.
     */
    private void showBuySuccessTip(final CardModel.CardModelList bean) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.dialog_title_tip));
        builder.setLineShow(true);
        builder.setMessage(getResources().getString(R.string.buy_success));
        builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton(R.string.use_card_temp, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onActionSelect(bean);
            }
        });

        builder.create().show();
    }

    /**
     * 余额不足的提醒
     *
     * @param bean 要购买的模板
     */
    private void showRechargeTip(final CardModel.CardModelList bean) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.dialog_title_tip));
        builder.setLineShow(true);
        // The message is chosen by this fragment's tempType, not by the template's own type.
        if (tempType == 2) {
            builder.setMessage(getResources().getString(R.string.recharge_tip_2));
        } else {
            builder.setMessage(getResources().getString(R.string.recharge_tip));
        }
        builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton(R.string.recharge, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The recharge screen is started plainly, without waiting for a result.
                startActivity(new Intent(mContext, RechargeActivity.class));
            }
        });

        builder.create().show();
    }


    /**
     * Creates the overlay once with the application context and attaches it to the activity; later
     * calls only make it visible again.
     */
    private void showProgress() {
        if (layout == null) {
            layout = new ProgressLayout(MyApplication.getInstance());
            layout.addProgress(getActivity());
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until showProgress has created the overlay, so list responses can call it as
     * well.
     */
    private void goneProgress() {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
