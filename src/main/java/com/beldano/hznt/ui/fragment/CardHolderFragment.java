/*
 * Shows the user's own default card in a list header and the collected cards, by group, in an
 * expandable list below it. When the activity is created, the cached groups are read from local
 * storage on a worker thread and posted to the main thread. The server is then asked for changes
 * since the stored cache_time: a 200 reply is saved and replaces the list, while a 304 leaves the
 * list as it is. The own card is read from the database and also fetched from the server while the
 * static isUpdateMyCardInfo flag is set. One Responses object routes every reply by request code:
 * 25 for the card list, 70 for a deletion, 185 for the own card.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.SimpleExpandableListAdapter;
import com.beldano.hznt.domain.ContactCardNumMsg;
import com.beldano.hznt.ui.activity.CardShareActivity;
import com.beldano.hznt.ui.activity.card.CardDetailActivity;
import com.beldano.hznt.ui.activity.card.CardGroupActivity;
import com.beldano.hznt.ui.activity.card.CardGroupManage;
import com.beldano.hznt.ui.activity.card.CardManage;
import com.beldano.hznt.ui.activity.card.CompileCardActivity;
import com.beldano.hznt.ui.activity.card.PeopleNearby;
import com.beldano.hznt.ui.activity.card.SearchMyCardActivity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.utils.db.MyCardGroupManager;
import com.beldano.hznt.utils.db.MyOwnerCardManager;
import com.beldano.hznt.utils.storage.DataStorage;
import com.beldano.myutil.db.BaseCacheManager;
import com.beldano.myutil.db.ContactDataManager;
import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.db.domain.CardInfo;
import com.beldano.myutil.db.entity.DefaultCardInfo;
import com.beldano.myutil.db.entity.MyCardGroup;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.file.ByteUtil;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.system.ossutils.ParentDoamin;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements IDelete so the adapter can report a child card the user wants removed, and implements
 * the scroll listener to drive the scroll-to-top button.
 */
public class CardHolderFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener, SimpleExpandableListAdapter.IDelete {
    private static final String TAG = "CardHolderFragment";
    private TextView userNameTv;
    private TextView positionTv;
    private ImageView my_head;
    private ExpandableListView list;
    private TextView tv_new_connection;
    /**
     * Timestamp sent with the card-list request so the server returns only newer data. It starts
     * at 0, so a first request with no cache sends "0". It is set from the stored data or from a
     * 200 reply.
     */
    private long cache_time;
    private ImageView scroll_top;
    private ImageView animationIV;
    private Animation circle_anim;
    private View progressLayout;
    private SimpleExpandableListAdapter adapter;
    private List<CardGroup.Card> card_group = new ArrayList<>();
    /**
     * Main-looper handler that worker threads use to post UI work. onDestroy sets it to null, and
     * every poster checks for null, so later posts are skipped.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private CardInfo.Card defaultCardBean;
    /**
     * Together with delChildPosition, holds the child that is waiting for the server to confirm
     * its deletion. A value of -1 means no deletion is pending.
     */
    private int delGroupPosition = -1;
    private int delChildPosition = -1;
    /**
     * Static, so it is shared by every instance. It is set when a view is created and cleared only
     * after a successful own-card reply, so each onResume refetches until one fetch succeeds.
     */
    public static boolean isUpdateMyCardInfo = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isUpdateMyCardInfo = true;
        return inflater.inflate(R.layout.fragment_card_holder, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // The header is added before setAdapter, as older ListView versions require. It takes flat
        // position 0, which onItemLongClick skips and offsets.
        list.addHeaderView(getHeaderView());
        adapter = new SimpleExpandableListAdapter(getActivity(), card_group,responses);
        adapter.setmIDelete(this);
        list.setAdapter(adapter);
        list.setOnItemLongClickListener(this);
        list.setOnScrollListener(this);
        scroll_top.setOnClickListener(this);
        // Must run after getHeaderView, which assigns tv_new_connection.
        setNewConnectionNum();
    }


    private void initViews() {
        progressLayout = (View) getView().findViewById(R.id.progress_layout);
        animationIV = (ImageView) getView().findViewById(R.id.animationIV);
        circle_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_round_rotate);  //循环播放的动画
        LinearInterpolator interpolator = new LinearInterpolator();  //匀速
        circle_anim.setInterpolator(interpolator);

        // The views used by showProgress are assigned above, before the loads below call it.
        list = (ExpandableListView) getView().findViewById(android.R.id.list);
        scroll_top = (ImageView) getView().findViewById(R.id.scroll_top);
        list.setVerticalScrollBarEnabled(false);
        getCardDataFromStorage();
        getDefaultCardFromDB();
    }

    private void getDefaultCardFromDB() {
        MyOwnerCardManager manager = MyOwnerCardManager.getInstance();
        long userId = Long.parseLong(SharePreferenceUtil.getMyUserId(getActivity()));
        manager.getDefaultCardByID(userId, new BaseCacheManager.ResultCallback<DefaultCardInfo>() {
            @Override
            public void onSuccess(DefaultCardInfo cardData) {
                // With no cached own card, defaultCardBean stays null, and the header buttons then
                // lead to card creation.
                if (cardData == null || cardData.getCard_info() == null){
                    return;
                }
                defaultCardBean = cardData.getCard_info();
                updateMyData();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if(isUpdateMyCardInfo) {
            getDefaultCardInfoFromNet();
        }
    }

    private void getDefaultCardInfoFromNet() {
        String url = UrlEntity.hostUrl("rm/api_card/card_info");
        // Request code 185 routes the reply to updateMyData(String).
        HttpManager.volleyPost(url, HttpManager.getMap("user_id", SharePreferenceUtil.getMyUserId(getActivity())), responses, 185);

    }

    /**
     * Older loader that reads card groups from the database. Unlike getCardDataFromStorage, the callback
     * replaces the list directly. Cache_time ends up as the last group's value before the network
     * request.
     */
    public void getCardData() {
        showProgress();
        MyCardGroupManager instance = MyCardGroupManager.getInstance();
        long userId = Long.parseLong(SharePreferenceUtil.getMyUserId(getActivity()));
        instance.getMyCardGroupByID(userId, new BaseCacheManager.ResultCallback<List<MyCardGroup>>() {
            @Override
            public void onSuccess(List<MyCardGroup> cardGroupList) {
                // A null or empty result keeps the current list, but the network request still
                // follows.
                if (cardGroupList != null && cardGroupList.size() > 0) {
                    card_group.clear();
                    for (int i = 0; i < cardGroupList.size(); i++) {
                        MyCardGroup myCardGroup = cardGroupList.get(i);
                        cache_time = myCardGroup.getCache_time();
                        CardGroup.Card card = myCardGroup.getData();
                        card_group.add(card);

                    }
                    LogUtil.e(TAG, "取得本地缓存");
                }
                getCardFromNet();
            }
        });
    }

    public void getCardDataFromStorage() {
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Disk read and deserialization happen off the main thread. The result is null
                // when nothing has been stored yet.
                byte[] cardDatas = DataStorage.loadCard(MyApplication.getInstance());
                if (cardDatas != null) {
                    LogUtil.i(TAG,"get card data from local");
                    // Stored bytes are what updateUI saved from a 200 reply, so they deserialize
                    // back to a CardGroupInfo.
                    final CardGroup.CardGroupInfo cardGroupInfo = (CardGroup.CardGroupInfo) ByteUtil.byteArrayToObject(cardDatas);
                    if (cardGroupInfo != null) {
                        // Set on the worker thread before posting, so getCardFromNet below sends
                        // the stored timestamp rather than waiting for the UI update.
                        cache_time = cardGroupInfo.cache_time;

                        // The handler is null once the fragment is destroyed, and then the cached
                        // list is not shown.
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LogUtil.e("*********","本地的名片数据:" + cardGroupInfo.toString());
                                        // The shared list is changed only on the main thread here.
                                        // The server path in updateUI also changes it on the main
                                        // thread.
                                        updateCardListUI(cardGroupInfo);
                                        adapter.notifyDataSetChanged();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }
                }
                LogUtil.i(TAG,"get card data from servre");
                // Runs whether or not local data existed. Without it, cache_time keeps its earlier
                // value, which is 0 the first time.
                getCardFromNet();
            }
        }).start();
    }

    private void getCardFromNet() {
        LogUtil.e(TAG, "请求收集的名片 cache_time " + cache_time );
        showProgress();
        // Request code 25 routes the reply to updateUI, and code 25 errors hide the spinner.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/my_card"), HttpManager.getMap("cache_time", String.valueOf(cache_time)), responses, 25);
    }

    /**
     * ListView添加的头部
     */
    public View getHeaderView() {
        // The search field is made unfocusable and clickable, so tapping it opens the search
        // screen instead of taking input.
        View headView = View.inflate(MyApplication.getInstance(), R.layout.card_holder_header, null);
        headView.findViewById(R.id.my_business_card).setOnClickListener(this);
        my_head = (ImageView) headView.findViewById(R.id.my_head);
        userNameTv = (TextView) headView.findViewById(R.id.user_name);
        positionTv = (TextView) headView.findViewById(R.id.position);
        headView.findViewById(R.id.compile).setOnClickListener(this);
        headView.findViewById(R.id.send_card).setOnClickListener(this);
        headView.findViewById(R.id.lly_new_connection).setOnClickListener(this);
        tv_new_connection = (TextView) headView.findViewById(R.id.tv_new_connection);
        headView.findViewById(R.id.lly_card_group).setOnClickListener(this);
        headView.findViewById(R.id.lly_nearby).setOnClickListener(this);
        EditText edit = (EditText) headView.findViewById(R.id.edit);
        edit.setHint(getActivity().getString(R.string.search_card_edittext_hint));
        edit.setFocusable(false);
        edit.setFocusableInTouchMode(false);
        edit.setOnClickListener(this);
        return headView;
    }

    private void setNewConnectionNum() {
        ContactDataManager manager = ContactDataManager.getInstance();
        long size = manager.getContactCardSize();
        // The label is reset before appending, so repeated calls don't stack counts. For example,
        // 150 gives " (99+)", 5 gives " (5)", and 0 leaves the bare label.
        tv_new_connection.setText(getResources().getString(R.string.new_connection_str));
        if (size > 0) {
            if (size > 99) {
                tv_new_connection.append(" (99+)");
            } else {
                tv_new_connection.append(" (" + size + ")");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The my_business_card, compile and send_card cases share a fallback. When no own card is
        // loaded, each opens CompileCardActivity in create mode with card_id 0, is_my_card 2 and
        // isCreate "1".
        switch (v.getId()) {
            case R.id.edit:
                startActivity(new Intent(getActivity(), SearchMyCardActivity.class));
                break;
            case R.id.lly_card_group:
                startActivity(new Intent(getActivity(), CardGroupActivity.class));
                break;
            case R.id.lly_nearby:
                startActivity(new Intent(getActivity(), PeopleNearby.class));
                break;
            case R.id.lly_new_connection:
                ContactCardActivity.start(getActivity());
                break;
            case R.id.scroll_top:
                list.setSelection(0);
                scroll_top.setVisibility(View.GONE);
                break;
            case R.id.my_business_card:
                if (defaultCardBean != null) {
                    Intent intent = new Intent(getActivity(), CardDetailActivity.class);
                    // The detail screen receives a CardInfo with only card_id filled in, plus
                    // is_my_card 2.
                    CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();
                    cardInfo.card_id = defaultCardBean.card_id;
                    intent.putExtra("user",cardInfo);
                    intent.putExtra("is_my_card", 2);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "您还没有名片", Toast.LENGTH_SHORT).show();
                    Intent intentCompile = new Intent(mContext, CompileCardActivity.class);
                    intentCompile.putExtra("card_id", 0);
                    intentCompile.putExtra("is_my_card", 2);
                    intentCompile.putExtra("video_size", "0");
                    intentCompile.putExtra("isCreate", "1");
                    startActivity(intentCompile);
                }
                break;
            case R.id.compile:
                try {
                    if (defaultCardBean != null) {
                        startActivity(new Intent(getActivity(), CardManage.class));
                    } else {
                        ToastUtils.makeShortMessage("您还没有名片");
                        Intent intentCompile = new Intent(mContext, CompileCardActivity.class);
                        intentCompile.putExtra("card_id", 0);
                        intentCompile.putExtra("is_my_card", 2);
                        intentCompile.putExtra("video_size", "0");
                        intentCompile.putExtra("isCreate", "1");
                        startActivity(intentCompile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.send_card:
                if (defaultCardBean != null) {
                    CardShareActivity.start(getActivity(), defaultCardBean, true);
                } else {
                    Toast.makeText(getActivity(), "您还没有名片", Toast.LENGTH_SHORT).show();
                    Intent intentCompile = new Intent(mContext, CompileCardActivity.class);
                    intentCompile.putExtra("card_id", 0);
                    intentCompile.putExtra("is_my_card", 2);
                    intentCompile.putExtra("video_size", "0");
                    intentCompile.putExtra("isCreate", "1");
                    startActivity(intentCompile);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header. Returning true consumes the long press, so no further handling
        // follows.
        if (position == 0) {
            return true;
        }
        if (id >= 0) {
            try {
                // position - 1 removes the header offset. Any index or null error is swallowed,
                // and the manage screen is then not opened.
                LogUtil.e("******长按的群组",card_group.get(position - 1).group_name);
                startActivity(new Intent(getActivity(), CardGroupManage.class));
            } catch (Exception e) {

            }
        }

        return true;
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            LogUtil.e("smg","请求响应S:" + s);
            switch (requestCode) {
                case 25:
                    try {
                        updateUI(s);
                    } catch (Exception e) {
                        // A failure in updateUI (parsing or threading) still hides the spinner.
                        if (requestCode == 25) {
                            goneProgress();
                        }
                    }
                    break;

                case 70:
                    try {
                        ParentDoamin parentDoamin = JsonManager.parseJson(s, ParentDoamin.class);
                        if(parentDoamin != null) {
                            int code = parentDoamin.getCode();
                            // Only code 200 removes the item locally. Any other code shows the
                            // server message and keeps it.
                            if(code == 200) {
                                deleteCard();
                            }else {
                                ToastUtils.makeShortMessage(parentDoamin.getMsg());
                            }
                        }
                    } catch (Exception e){

                    }
                    break;
                case 185:
                    try {
                        // A parse failure leaves the own card unchanged and the flag set, so the
                        // next onResume retries.
                        updateMyData(s);
                    } catch (Exception e){
                        break;
                    }
                    break;
            }

        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int messageFlag) {
            // Only the card-list request hides the spinner on error. Failed deletions and own-card
            // requests produce no feedback.
            if (messageFlag == 25) {
                goneProgress();
            }
        }
    };

    private void updateMyData(String s) {
        CardInfo cardInfo = ParseJsonEntity.parseJson(s, CardInfo.class);
        // Every level must be non-null and the code must be 200. Otherwise nothing changes,
        // including isUpdateMyCardInfo.
        if (cardInfo != null && cardInfo.getData() != null && cardInfo.getData().card_info != null) {
            if(cardInfo.getCode() == 200){
                defaultCardBean = cardInfo.getData().card_info;
                updateMyData();
                isUpdateMyCardInfo = false;
                MyApplication.have_card = true;
                // Caches the card under the user id, so getDefaultCardFromDB can show it
                // immediately next time.
                MyOwnerCardManager.getInstance().addDefaultCard(new DefaultCardInfo(Long.parseLong(SharePreferenceUtil.getMyUserId(getActivity())), defaultCardBean));
            }
        }
    }

    /**
     * Needs defaultCardBean to be non-null; both callers check this first. An empty position shows
     * a placeholder, and an empty name leaves the previous text in place.
     */
    private void updateMyData() {
        String position_data = defaultCardBean.position;
        if (!TextUtils.isEmpty(position_data)) {
            positionTv.setText("职位: " + position_data);
        } else {
            positionTv.setText("职位暂缺");
        }
        String user_name_data = defaultCardBean.realname;
        if (!TextUtils.isEmpty(user_name_data)) {
            userNameTv.setText(user_name_data);
        }
        // Also copies the head picture path into the global user info before loading the image at
        // 400x400.
        MyApplication.getUserInfo().setHead_pic(defaultCardBean.head_pic_path);
        HttpManager.loaderImage(my_head, defaultCardBean.head_pic_path, 400, 400);
    }

    private void updateUI(final String s) {
        if (!TextUtils.isEmpty(s)) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // JSON parsing runs on a fresh worker thread. goneProgress below then posts
                    // back to the main thread.
                    final CardGroup cardGroup = JsonManager.parseJson(s, CardGroup.class);
                    goneProgress();
                    if (cardGroup != null) {
                        // A 304 returns before anything is posted, so the list keeps what was
                        // loaded from local storage.
                        if(cardGroup.getCode() == 304){
                            LogUtil.e(TAG, "我收集的名片：服务器缓存, 无新数据");
                            return;
                        }else if(cardGroup.getCode() == 200){
                            LogUtil.e(TAG, "我收集的名片：获取最新");
                            // The new cache_time and the saved bytes come from the same reply, so
                            // the next request and the next cold start agree.
                            cache_time = cardGroup.getData().cache_time;
                            // The adapter's list is replaced on the main thread in the
                            // posted runnable below.
                            DataStorage.saveCard(MyApplication.getInstance(), ByteUtil.objectToByteArray(cardGroup.getData()));
                        }
                    }

                    if(handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The list is replaced only on a 200, but the adapter is notified
                                // in every case that reaches here.
                                if (cardGroup != null && cardGroup.getCode() == 200) {
                                    updateCardListUI(cardGroup.getData());
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }).start();

        } else {
            goneProgress();
        }
    }

    /**
     * A null card_group_list makes addAll throw after the clear, which leaves the list empty. The
     * local-cache caller in getCardDataFromStorage catches this silently.
     */
    private void updateCardListUI(CardGroup.CardGroupInfo cardGroup) {
        List<CardGroup.Card> card_group_list = cardGroup.card_group_list;
        card_group.clear();
        card_group.addAll(card_group_list);
    }

    /**
     * A CardGroup.Card event triggers an incremental refresh using the current cache_time.
     */
    @Subscribe
    public void onEventMainThread(CardGroup.Card event) {
        LogUtil.i(TAG,"onEventMainThread card");
        getCardFromNet();
    }

    @Subscribe
    public void onEventMainThread(ContactCardNumMsg event) {
        LogUtil.i(TAG,"onEventMainThread ContactCardNumMsg");
        // Recounts the new-connection badge when a ContactCardNumMsg arrives.
        setNewConnectionNum();
    }

    @Override
    public void onDestroy() {
        if(handler != null) {
            handler.removeCallbacks(null);
            // With the handler set to null, worker threads that are still running skip their UI
            // posts instead of touching destroyed views.
            handler = null;
        }
        super.onDestroy();
        EventBus eventBus = EventBus.getDefault();
        // Checked first so that unregistering a fragment that was never registered does not throw.
        if (eventBus.isRegistered(CardHolderFragment.this)) {
            eventBus.unregister(CardHolderFragment.this);
        }
    }

    private void showProgress() {
        // Runs directly on the main thread. Otherwise it posts through the handler, and does
        // nothing once the handler is null.
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            animationIV.startAnimation(circle_anim);
            progressLayout.setVisibility(View.VISIBLE);
        }else {
            if(handler != null){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        animationIV.startAnimation(circle_anim);
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    private void goneProgress() {
        try{
            // progressLayout is null before initViews. Any exception here is swallowed so a stray
            // call can't crash.
            if(progressLayout != null){
                if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    progressLayout.setVisibility(View.GONE);
                    animationIV.clearAnimation();
                }else {
                    if(handler != null){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressLayout.setVisibility(View.GONE);
                                animationIV.clearAnimation();
                            }
                        });
                    }
                }
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Decided only when the scroll state changes. The button shows once the last visible flat
        // position passes 20, for example 21 shows it and 20 hides it.
        if (view.getLastVisiblePosition() <= 20) {
            scroll_top.setVisibility(View.GONE);
        } else {
            scroll_top.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onDeleteCard(CardGroup.Card card, CardGroup.CardInfo data, int adapterGroupPosition, int adapterChildPosition) {
        // Positions are kept until the request 70 reply arrives. A second delete before that reply
        // overwrites them.
        delGroupPosition = adapterGroupPosition;
        delChildPosition = adapterChildPosition;
        String url = UrlEntity.hostUrl("rm/api_card/del_card_collect");
        HttpManager.volleyPost(url,HttpManager.getMap("collect_id",String.valueOf(data.collect_id)),responses,70);
    }

    private void deleteCard(){
        if(delGroupPosition != -1 && delChildPosition != -1){
            // Removes by index from the group's card_list. Resetting to -1 afterwards stops a
            // repeated reply from removing a second card.
            card_group.get(delGroupPosition).card_list.remove(delChildPosition);
            delGroupPosition = -1;
            delChildPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }
}
