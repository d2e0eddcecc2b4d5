/*
 * Shows the user's own card in a list header and their card groups in an expandable list, with a
 * footer of activity counters. When the activity is created, both parts are first filled from
 * responses cached in shared preferences, and then fresh copies are requested. The shared
 * `responses` callback routes each reply by request code (185 for the own card, 25 for groups, 70
 * after a delete, which triggers a reload), caches it and updates the UI. Group JSON is parsed on
 * a worker thread and posted to `handler`, which copies it into the list the adapter holds.
 * EventBus events bump footer counters or trigger reloads, and scrolling fades a top bar and
 * recolours the title and scan icon.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.SimpleExpandableListAdapter;
import com.beldano.hznt.adapter.SimpleExpandableListAdapter20;
import com.beldano.hznt.dialog.CardShareDialog;
import com.beldano.hznt.domain.CardGroup20;
import com.beldano.hznt.domain.CardInfo20;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.home.SearchContactsActivity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.utils.storage.DataStorage;
import com.beldano.hznt.zbar.ZbarActivity;
import com.beldano.myutil.Constant.Constant;
import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.statusutils.StatusBarUtils;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.file.ByteUtil;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class CardFragment extends BaseFragment implements SimpleExpandableListAdapter.IDelete, View.OnClickListener, ExpandableListView.OnGroupClickListener, AbsListView.OnScrollListener {
    /**
     * Most of these views are assigned in getHeaderView or getFooterView rather than initView, so
     * they stay null until onActivityCreated has added the header and footer.
     */
    private View find, compile, group_manager, tel, conversation_layout, card_layout, share, mView, hand_card_layout;
    private ImageView head_pic, card_code, scanning, background, email_img, corp_img, card_bg;
    private ImageView addr_img;
    private TextView corp_address, msg_num, corp_name, email, name, position;
    private ExpandableListView list;
    private SimpleExpandableListAdapter20 adapter;
    private SmartRefreshLayout srl;
    /**
     * Static, so it is shared by every instance; onScroll sets it to true when the card's top is
     * under 100 px and passes it to StatusBarUtils.setStatusTextColor on every scroll.
     */
    public static boolean status = false;
    /**
     * This is the very list instance handed to the adapter; the handler refills it in place with
     * clear and addAll, so it must not be reassigned or the adapter would keep showing the old
     * list.
     */
    private List<CardGroup20.DataBean.ListBean> card_group = new ArrayList<>();
    /**
     * Written by the worker thread in updateUI and read on the main thread by the handler once
     * message 1 arrives.
     */
    private List<CardGroup20.DataBean.ListBean> card_group_list;
    /**
     * Preference file name; the two keys below hold the raw JSON of the last group-list and
     * own-card replies.
     */
    final String MY_CARD = "MY_CARD";
    final String MY_CARD_LIST = "MY_CARD_LIST";
    final String USER_DEFAULT_CARD_INFO = "USER_DEFAULT_CARD_INFO";
    private CardInfo20.DataBean.InfoBean my_card;
    private CardInfo20.DataBean.ShareBean share_info;
    private Loading loading;
    /**
     * Stays 0 until an own-card reply is parsed; onClick uses it to choose between showing the
     * card and opening AddCardActivity, and with 0 those clicks do nothing.
     */
    public static int have_card = 0;//1 有名片， 2 没名片
    private TextView card_tv;
    private View background2;
    private View find_mine_layout, forward_mine_layout;
    private TextView dynamic_tv, find_tv, card_num_tv;
    /**
     * Footer counters, shown as "+n"; each is raised by its EventBus event and reset to 0 when its
     * page is opened.
     */
    private int dynamic = 0;
    private int card_find;
    private int card_num;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView looks its views up in this root.
        mView = inflater.inflate(R.layout.fragment_card, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the header and footer are added, because it assigns `list`.
        initView();
        // Headers and footers are added before setAdapter, which older platform versions of
        // ListView require; getHeaderView also assigns the fields that updateMyData writes.
        list.addHeaderView(getHeaderView());
        list.addFooterView(getFooterView());
        // The adapter gets the same callback, so any request it sends with it is dispatched by
        // request code below.
        adapter = new SimpleExpandableListAdapter20(getActivity(), card_group, responses);
        list.setAdapter(adapter);
        // Pull-to-refresh and load-more are both switched off.
        srl.setEnableRefresh(false);
        srl.setEnableLoadmore(false);

        conversation_layout.setOnClickListener(this);
        tel.setOnClickListener(this);
        group_manager.setOnClickListener(this);
        compile.setOnClickListener(this);
        find.setOnClickListener(this);
        scanning.setOnClickListener(this);
        share.setOnClickListener(this);
        card_layout.setOnClickListener(this);
        hand_card_layout.setOnClickListener(this);
        find_mine_layout.setOnClickListener(this);
        forward_mine_layout.setOnClickListener(this);
        card_code.setOnClickListener(this);
        head_pic.setOnClickListener(this);

        // Cached replies are shown at once, then the two network requests overwrite them when they
        // arrive.
        getSharePreference();
        getMyCardInfo();
        getCardList();

        list.setOnGroupClickListener(this);
        list.setOnScrollListener(this);
    }

    private void getSharePreference() {
        try {
            // Raw group JSON saved by the code-25 branch of the response callback.
            String data = SharePreferenceUtil.getSharePreferenceData(getContext(), MY_CARD, MY_CARD_LIST);
            if (!TextUtils.isEmpty(data)) {
                updateUI(data);
            }
            String data2 = SharePreferenceUtil.getSharePreferenceData(getContext(), MY_CARD, USER_DEFAULT_CARD_INFO);
            if (!TextUtils.isEmpty(data2)) {
                updateMyData(data2);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取MY_CARD信息
     */
    private void getMyCardInfo() {
        // Request code 185 routes the reply to updateMyData; the id sent is the logged-in user's
        // own id.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/base/info"), HttpManager.getMap("view_user_id", SharePreferenceUtil.getMyUserId(getActivity())), responses, 185);
    }

    /**
     * 获取集合
     */
    private void getCardList() {
        // Only this request creates the loading object, but both callbacks dismiss it for any
        // request code, so whichever reply arrives first closes it.
        loading = Loading.newLoading(getContext());
        // Request code 25 routes the reply to updateUI.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/group/user"), HttpManager.getMap(), responses, 25);
    }

    @Subscribe
    public void onEventMainThread(Constant.EventBusType s) {
        switch (s) {
            case MSG_NEW:
                msgNum();
                break;
            case DYNAMIC:
                dynamic++;
                dynamic_tv.setText("+" + String.valueOf(dynamic));
                break;
            case CARD_FIND:
                card_find++;
                find_tv.setText("+" + String.valueOf(card_find));
                break;
            case CARD_NUM_HAND:
                card_num++;
                card_num_tv.setText("+" + String.valueOf(card_num));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, not just the first.
        msgNum();
    }

    @Subscribe
    public void onEventMainThread(CardGroup.Card s) {
        // Any card event simply reloads the whole group list.
        getCardList();
    }

    @Subscribe
    public void onEventMainThread(CardInfo20.DataBean.InfoBean s) {
        // An own-card info event triggers a fresh own-card request rather than using the posted
        // object.
        getMyCardInfo();
    }

    private void initView() {
        // The expandable list uses the platform id android.R.id.list.
        list = mView.findViewById(android.R.id.list);
        list.setVerticalScrollBarEnabled(false);
        find = mView.findViewById(R.id.find);
        scanning = mView.findViewById(R.id.scanning);
        srl = mView.findViewById(R.id.srl);
        card_tv = mView.findViewById(R.id.card_tv);
        background2 = mView.findViewById(R.id.background2);
    }

    // 请求响应
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            LogUtil.e("smg", "请求响应S:" + response);
            try {
                // Dismissed before dispatch so an exception in a branch cannot leave it showing.
                if (loading != null) {
                    loading.dismiss();
                }
                switch (requestCode) {
                    case 25:
                        // The reply is cached before parsing, so the next launch replays it
                        // through getSharePreference even if parsing fails now.
                        SharePreferenceUtil.saveSharePreferenceFile(getContext(), MY_CARD, MY_CARD_LIST, response);
                        updateUI(response);
                        break;
                    case 70:
                        // Code 70 is the delete reply; its body is ignored and the list is
                        // reloaded.
                        getCardList();
                        break;
                    case 185:
                        // Cached the same way under its own key for getSharePreference.
                        SharePreferenceUtil.saveSharePreferenceFile(getContext(), MY_CARD, USER_DEFAULT_CARD_INFO, response);
                        updateMyData(response);
                        break;
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onErrorResponse(VolleyError xUtilsException, int requestCode) {
            // On failure only the dialog is closed; whatever the cache already showed stays on
            // screen.
            if (loading != null) {
                loading.dismiss();
            }
        }
    };

    /**
     * 集合更新
     *
     * @param json
     */
    private void updateUI(final String json) {
        // Parsing and storage run off the main thread; views are touched only through the handler
        // message.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!TextUtils.isEmpty(json)) {
                    CardGroup20 entity = JsonManager.parseJson(json, CardGroup20.class);
                    // Only a reply whose code is 200 changes anything; any other code leaves the
                    // shown list as it was.
                    if (entity != null && entity.getCode() == 200) {
                        card_group_list = entity.getData().getList();
                        // The parsed data is serialized to bytes and saved through DataStorage in
                        // addition to the raw preference cache.
                        DataStorage.saveCard(MyApplication.getInstance(), ByteUtil.objectToByteArray(entity.getData()));
                        // onDestroy sets handler to null, so a thread finishing after that skips
                        // the post.
                        if (handler != null) {
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        }.start();
    }

    private void updateMyData(String json) {
        try {
            CardInfo20 entity = ParseJsonEntity.parseJson(json, CardInfo20.class);
            // Both data and info must be present; otherwise the user counts as having no card.
            if (entity != null && entity.data != null && entity.data.info != null) {
                my_card = entity.getData().getInfo();
                share_info = entity.getData().getShare();
                name.setText(my_card.realname);
                position.setText(my_card.position);
                // Shows position and mobile joined by " | ", e.g. "Manager | 555".
                position.setText(my_card.position + " | " + my_card.mobile);
                corp_address.setText(my_card.address);
                corp_name.setText(my_card.corp_name);
                email.setText(my_card.email);
                // Avatar is loaded at 300x300 and the QR code at 100x100.
                HttpManager.loaderImage(head_pic, my_card.head_pic, 300, 300);
                HttpManager.loaderImage(card_code, my_card.qrcode_url, 100, 100);
                // The template icons are optional; a missing template_info skips these three
                // images and the template part below.
                try {
                    HttpManager.loaderImage(corp_img, my_card.getTemplate_info().corp_icon, 100, 100);
                    HttpManager.loaderImage(email_img, my_card.getTemplate_info().email_icon, 100, 100);
                    HttpManager.loaderImage(addr_img, my_card.getTemplate_info().address_icon, 100, 100);
                } catch (Exception e) {
                }
                //模板部分设置
                CardInfo20.DataBean.InfoBean.TemplatInfoBean templatInfo = entity.getData().getInfo().getTemplate_info();
                // Color.parseColor throws on a null or unknown colour string; the outer catch then
                // ends the method before have_card is set.
                if (templatInfo != null) {
                    HttpManager.loaderImage(background, templatInfo.getBackground_image(), 400, 200);
                    my_card.getTemplate_info().getTemplate_id();
                    HttpManager.loaderImage(card_bg, templatInfo.getCard_background_image(), 0, 0);
                    name.setTextColor(Color.parseColor(templatInfo.getCard_realname_font_color()));
                    position.setTextColor(Color.parseColor(templatInfo.getCard_position_font_color()));
                    // The address, company name and email all take the company-name font colour.
                    corp_address.setTextColor(Color.parseColor(templatInfo.getCard_corp_name_font_color()));
                    corp_name.setTextColor(Color.parseColor(templatInfo.getCard_corp_name_font_color()));
                    email.setTextColor(Color.parseColor(templatInfo.getCard_corp_name_font_color()));
                }
                have_card = 1;
            } else {
                have_card = 2;
                // This also runs for the cached replay, so a cached reply without info opens
                // AddCardActivity as well.
                startActivity(new Intent(mContext, AddCardActivity.class));
            }
        } catch (Exception e) {
        }
    }

    // 删除名片
    @Override
    public void onDeleteCard(CardGroup.Card group, CardGroup.CardInfo child, int gPosition, int cPosition) {
        // Sends the child's collect_id; the reply comes back with code 70 and reloads the list.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/del_card_collect"), HttpManager.getMap("collect_id", String.valueOf(child.collect_id)), responses, 70);
    }

    @Override
    public void onDestroy() {
        // Clearing the field is what makes updateUI threads that finish later skip their post.
        if (handler != null) {
            handler.removeCallbacks(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Message 1 is the only one handled, and only once card_group_list has been set by updateUI.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (card_group_list != null && msg.what == 1) {
                // Refilled in place so the adapter keeps its reference to the same list object.
                card_group.clear();
                card_group.addAll(card_group_list);
                adapter.notifyDataSetChanged();
            }
        }
    };

    public View getHeaderView() {
        // Inflated with the application context, and assigns every header field that updateMyData
        // fills.
        View view = View.inflate(MyApplication.getInstance(), R.layout.card_list_header, null);
        name = (TextView) view.findViewById(R.id.name);
        position = (TextView) view.findViewById(R.id.position);
        head_pic = (ImageView) view.findViewById(R.id.head_pic);
        corp_address = (TextView) view.findViewById(R.id.corp_address);
        msg_num = (TextView) view.findViewById(R.id.msg_num);
        conversation_layout = view.findViewById(R.id.conversation_layout);
        tel = view.findViewById(R.id.tel);
        group_manager = view.findViewById(R.id.group_manager);
        compile = view.findViewById(R.id.compile);
        share = view.findViewById(R.id.share);
        card_layout = view.findViewById(R.id.card_layout);
        card_code = (ImageView) view.findViewById(R.id.card_code);
        card_bg = (ImageView) view.findViewById(R.id.card_bg);
        background = (ImageView) view.findViewById(R.id.background);
        corp_name = (TextView) view.findViewById(R.id.corp_name);
        email = (TextView) view.findViewById(R.id.email);
        corp_img = (ImageView) view.findViewById(R.id.corp_img);
        email_img = (ImageView) view.findViewById(R.id.email_img);
        addr_img = (ImageView) view.findViewById(R.id.addr_img);
        return view;
    }

    public View getFooterView() {
        // Assigns the footer counter views that the EventBus handler and onClick update.
        View view = View.inflate(getContext(), R.layout.card_fragment_list_footer, null);
        hand_card_layout = view.findViewById(R.id.hand_card_layout);
        find_mine_layout = view.findViewById(R.id.find_mine_layout);
        forward_mine_layout = view.findViewById(R.id.forward_mine_layout);
        dynamic_tv = view.findViewById(R.id.dynamic_tv);
        find_tv = view.findViewById(R.id.find_tv);
        card_num_tv = view.findViewById(R.id.card_num_tv);
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // This local shadows the field of the same name, so the share case below reaches the field
        // through this.list.
        ArrayList<String> list;
        switch (v.getId()) {
            case R.id.find:
                startActivity(new Intent(getActivity(), SearchContactsActivity.class));
                break;
            case R.id.conversation_layout:
                startActivity(new Intent(getContext(), ConversationListActivity.class));
                break;
            case R.id.tel:
                startActivity(new Intent(getActivity(), MyBookActivity.class));
                break;
            case R.id.group_manager:
                startActivity(new Intent(getActivity(), CardGroupManage20.class));
                break;
            case R.id.compile:
                try {
                    intent = new Intent(mContext, AddCardActivity.class);
                    // With a loaded card, its data is passed so AddCardActivity can edit it; with
                    // have_card 2 the page opens empty; with 0 nothing happens.
                    if (my_card != null && have_card == 1) {
                        intent.putExtra("my_card", my_card);
                        startActivity(intent);
                    } else if (have_card == 2) {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.card_layout:
                try {
                    if (my_card != null && have_card == 1) {
                        // Opens the card page by the logged-in user's id, not by my_card.
                        CardInfoActivity.start(getContext(), MyApplication.getUserInfo().getUser_id());
                    } else if (have_card == 2) {
                        startActivity(new Intent(mContext, AddCardActivity.class));
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.find_mine_layout://名片推荐
                startActivity(new Intent(mContext, FindMineActivity.class));
                // The counter is reset only after its page has been opened.
                card_find = 0;
                find_tv.setText("");
                break;
            case R.id.forward_mine_layout://转发我的
                startActivity(new Intent(mContext, ForwardMineActivity.class));
                dynamic = 0;
                dynamic_tv.setText("");
                break;
            case R.id.hand_card_layout:
                startActivity(new Intent(mContext, HandCardActivity.class));
                card_num = 0;
                card_num_tv.setText("");
                break;
            case R.id.card_code://查看名片二维码
                // Needs both the card and its share block; otherwise the tap is ignored with no
                // message.
                if (my_card != null && share_info != null) {
                    CardCodeActivity.start(getContext(), my_card, share_info);
                }
                break;
            case R.id.share://分享名片
                if (share_info != null) {
                    CardShareDialog dialog = new CardShareDialog(getActivity());
                    dialog.setShareParameter(share_info.getShare_real_name(), share_info.getShare_title(), share_info.getShare_describe(),
                            share_info.getShare_image(), share_info.getShare_url(), share_info.getShare_wx_app_id(), share_info.getShare_wx_url(),
                            share_info.getShare_qr_code_url(), share_info.getShare_wx_image(), MyApplication.getUserInfo().getUser_id());
                    // The dialog is shown against the expandable list field.
                    dialog.show(this.list);
                } else {
                    Toast.makeText(mContext, "未获取到名片信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.scanning://打开扫描
                // The scanner opens only when both camera and storage read are granted; a denial
                // is only logged, after the denial dialog set up here.
                Acp.getInstance(getContext()).request(new AcpOptions.Builder()
                        .setPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
                        .setDeniedDialogState(true).setDeniedMessage("请开启相机和存储权限").build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        startActivity(new Intent(getContext(), ZbarActivity.class));
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtil.e("===onDenied====", "onDenied");
                    }
                });
                break;
            case R.id.head_pic://点击头像显示大图
                if (my_card != null) {
                    // A one-item list opened at index 0, so the pager shows just the avatar.
                    list = new ArrayList<>();
                    list.add(my_card.head_pic);
                    intent = new Intent(MyApplication.getInstance(), ImagePagerActivity.class);
                    intent.putExtra("image_urls", list);
                    intent.putExtra("image_index", 0);
                    startActivity(intent);
                }
                break;
        }
    }

    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        // Expansion is toggled by hand and without animation, because the false argument turns it
        // off.
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition, false);
        }
        // Returning true consumes the click, so the list does not also toggle the group itself.
        return true;// false才会展开
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        int[] location = new int[2];
        // Only the vertical coordinate, location[1], is used below.
        card_layout.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
        int height = location[1];
        // At 100 px or more the template decides the colours; below that, dark text and the dark
        // scan icon are forced.
        if (height >= 100) {
            setIcon();
        } else {
            status = true;
            card_tv.setTextColor(Color.parseColor("#000000"));
            scanning.setImageResource(R.drawable.card_scan_iconhs);
        }
        // Alpha is 175 minus the card's top, clamped to 0..255: top 0 gives 175, top 100 gives 75,
        // top 200 gives -25 and so 0, and top -100 gives 275 and so 255.
        float f = 255 - height - 80;
        int alpha = (int) f;
        LogUtil.e("-----------", "alpha11:" + alpha);
        if (f < 0) {
            alpha = 0;
        } else if (f > 255) {
            alpha = 255;
        }
        LogUtil.e("-----------", "alpha:" + alpha);
        // mutate gives this view its own drawable state, so the alpha change does not spread to
        // other views sharing the same background resource.
        background2.getBackground().mutate().setAlpha(alpha);
        // Called on every scroll event with the current static flag.
        StatusBarUtils.setStatusTextColor(status, getActivity());
        LogUtil.e("---------------", "==location==0==" + location[0]);
        LogUtil.e("---------------", "==location==1==" + location[1]);
        LogUtil.e("---------------", "==height==" + height);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private void setIcon() {
        // Before the card info and its template have loaded, the icons keep whatever state they
        // last had.
        if (my_card != null && my_card.getTemplate_info() != null) {
            // Template 1 gets white title text, the light scan icon and light status-bar text; any
            // other id gets the dark set.
            int template_id = my_card.getTemplate_info().getTemplate_id();
            if (template_id == 1) {
                card_tv.setTextColor(Color.parseColor("#FFFFFF"));
                scanning.setImageResource(R.drawable.icon_saoyisao);
                StatusBarUtils.setStatusTextColor(false, getActivity());
            } else {
                card_tv.setTextColor(Color.parseColor("#000000"));
                scanning.setImageResource(R.drawable.card_scan_iconhs);
                StatusBarUtils.setStatusTextColor(true, getActivity());
            }
        }
    }

    private void msgNum() {
    }
}
