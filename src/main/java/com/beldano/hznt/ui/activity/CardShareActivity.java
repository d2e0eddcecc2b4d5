/*
 * Lets the user share a business card: it shows a rendered card preview, a grid of share channels,
 * a contact picker with recent and search lists, and a post button that forwards the card to
 * chosen recipients. onCreate reads the intent extras, builds views and lists, then requests the
 * friend list and, when needed, the card's QR code. Every network reply comes back through the
 * single responses callback, which dispatches on the request code. The selection lives in
 * selectedContactList and selectedGroupList; item clicks, the delete key and onActivityResult
 * change it, then call updateRecentList, updateSearchUI and updatePostBtn to refresh the views.
 * Posting and circle sharing snapshot card_layout into a bitmap, upload it, and act on the path
 * the upload returns.
 */
package com.beldano.hznt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.StartGroupChatFriendsAdapter;
import com.beldano.hznt.domain.BusinessCardMsg;
import com.beldano.hznt.domain.CardQrcode;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.myview.WiseEditText;
import com.beldano.hznt.myview.cardModule.CardModule;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.card.MyFriendList;
import com.beldano.hznt.ui.activity.card.QrcodeShareDialog;
import com.beldano.hznt.ui.activity.card.ShareBlog;
import com.beldano.hznt.ui.activity.center.entity.CountEvent;
import com.beldano.hznt.ui.rong.SealUserInfoManager;
import com.beldano.hznt.utils.ossutils.HeadResult;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.myutil.Constant.Constant;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.db.domain.CardInfo;
import com.beldano.myutil.db.entity.Contacts;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.string.DataUtils;
import com.beldano.myutil.system.common.string.StringUtil;
import com.beldano.myutil.system.img.loader.BitmapUtil;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;
import com.beldano.myutil.util.TaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own listener for three things: clicks on the more-chat row and the title's right
 * button, text changes in the search field, and key events on that same field.
 */
public class CardShareActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnKeyListener {

    /**
     * Passed to MyFriendList.start and checked again in onActivityResult, so the two uses must
     * stay equal.
     */
    public static final int REQ_CODE_SELECT_FRIEND = 1000;
    private static final String TAG = "CardShareActivity";
    /**
     * Combined cap on contacts plus groups, checked before adding in both list click handlers; for
     * example, 7 contacts and 3 groups give 10, so an eleventh pick only shows the limit toast.
     */
    public static final int SELECT_LIMIT = 10;
    ProgressLayout layout;
    /**
     * Filled only from onActivityResult and shrunk by the delete key; it is cast to ArrayList in
     * onClick, so it must stay an ArrayList.
     */
    List<MyBook.Group> selectedGroupList = new ArrayList<>();
    private RecyclerView recyclerView;
    private View share_view;
    private View card_layout;
    private View search_result;
    private TextView search_empty_text;
    private WiseEditText edit;
    private ImageView search_iv;
    private ListView recent_list_view, search_list_view;
    private CardInfo.Card card_info;
    private View lly_more_chat, tv_recent;
    private LinearLayout contentLlyt;
    /**
     * searchList is the backing list of searchAdapter, so it is cleared and refilled in place
     * rather than replaced, or the adapter would keep showing a stale list.
     */
    private List<MyBookAll.MyBookAllInfo> recentList, searchList;
    /**
     * Ordered by selection; onKey removes the last entry, and onClick casts it to ArrayList.
     */
    private List<MyBookAll.MyBookAllInfo> selectedContactList;
    private StartGroupChatFriendsAdapter recentAdapter;
    private StartGroupChatFriendsAdapter searchAdapter;
    private boolean isMyCard;
    Loading loading;
    private List<Contacts> mCacheContactsList;
    /**
     * Flattened friends of every group, used as the search source; initDatas fills it from the
     * local cache and updateSearchData replaces it with the server list.
     */
    private List<MyBookAll.MyBookAllInfo> data = new ArrayList<>();
    /**
     * Set in get() from card_info when the card already has a QR url, otherwise from the reply to
     * request 58; the QR code tile reads it.
     */
    private String qrcodeUrl;
    /**
     * Becomes true as soon as either recipient loop in post() runs once.
     */
    boolean is_select = false;
    private String card_name;
    private String shareTitle = "的电子名片，请惠存";

    /**
     * One callback for every request this screen makes; the int passed to volleyPost decides which
     * case handles the reply.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            switch (requestCode) {
                // Friend list requested in get().
                case 13:
                    updateSearchData(response);
                    break;
                // QR code requested in get() when the card has no qrcode_url.
                case 58:
                    updateCardQrcodeUI(response);
                    break;
                case 59://发布
                    ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                    if (parentDoamin != null && parentDoamin.getCode() == 200) {
                        Toast.makeText(CardShareActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(CardShareActivity.this, parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Reply to addCount; a 200 code posts CountEvent(1) on the default EventBus so
                // subscribers learn that a share was counted.
                case 377:
                    ParentDoamin p = JsonManager.parseJson(response, ParentDoamin.class);
                    if (p.getCode() == 200) {
                        EventBus.getDefault().post(new CountEvent(1));
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_card_share;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void setupTitleLayout() {
        // The right text button starts disabled and is enabled by updatePostBtn once at least one
        // recipient is chosen.
        setTitle(R.string.share_card_title);
        setRightTv(R.string.share_post_str, this);
        rightTv.setEnabled(false);
    }

    /**
     * The card travels as a Serializable under "card_info" with the flag under "isMyCard";
     * getExtras reads the same keys back.
     */
    public static void start(Context context, CardInfo.Card item, boolean isMyCard) {
        Intent intent = new Intent(context, CardShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("card_info", item);
        bundle.putBoolean("isMyCard", isMyCard);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void getExtras() {
        if (getIntent() != null) {
            Bundle mBundle = getIntent().getExtras();
            card_info = (CardInfo.Card) mBundle.get("card_info");
            isMyCard = mBundle.getBoolean("isMyCard");
        }
    }

    /**
     * Order matters: getExtras sets isMyCard, which initViews needs to choose the grid tiles;
     * initDatas creates recentList and searchList before the adapters wrap them; addShareView uses
     * card_info.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
        initViews();
        initDatas();
        recentAdapter = new StartGroupChatFriendsAdapter(MyApplication.getInstance(), recentList);
        searchAdapter = new StartGroupChatFriendsAdapter(MyApplication.getInstance(), searchList);
        recent_list_view.setAdapter(recentAdapter);
        search_list_view.setAdapter(searchAdapter);
        initEvent();
        get();
        addShareView();
    }


    /**
     * Inflates the card thumbnail and adds it over the content at full size, so that card_layout
     * is laid out and can be snapshotted later by getCacheBitmapFromView.
     */
    private void addShareView() {
        View view = View.inflate(MyApplication.getInstance(), R.layout.card_share_thumb, null);
        share_view = view.findViewById(R.id.share_view);
        card_layout = view.findViewById(R.id.card_layout);

        CardModule card_module = (CardModule) view.findViewById(R.id.card_module);
        addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // With a positive card id the module loads the card by id; otherwise a copy is built from
        // the local fields.
        if (card_info.card_id > 0) {
            card_module.setData(card_info.card_id);
        } else if (card_info != null) {
            // 无名片ID时用本地名片信息构建
            CardInfo.Card info = new CardInfo.Card();
            // Backslashes are doubled, so a position of a\b becomes a\\b.
            if (card_info.position != null && card_info.position.contains("\\")) {
                info.position = card_info.position.trim().replace("\\", "\\\\");
            }

            // Real line breaks become the two characters backslash and n.
            if (card_info.position != null && card_info.position.contains("\n")) {
                info.position = card_info.position.trim().replace("\n", "\\n");
            }

            // Plain text with neither character is only trimmed.
            if (card_info.position != null && !card_info.position.contains("\\") && !card_info.position.contains("\n")) {
                info.position = card_info.position.trim();
            }

            // Every field is null-checked before trim, so a missing field stays at the new Card's
            // default.
            if (card_info.wechat != null)
                info.wechat = card_info.wechat.trim();
            if (card_info.corp_name != null)
                info.corp_name = card_info.corp_name.trim();
            if (card_info.corp_address != null)
                info.corp_address = card_info.corp_address.trim();
            if (card_info.phone != null)
                info.phone = card_info.phone.trim();
            if (card_info.mobile != null)
                info.mobile = card_info.mobile.trim();
            if (card_info.email != null)
                info.email = card_info.email.trim();
            if (card_info.website != null)
                info.website = card_info.website.trim();
            if (card_info.corp_logo_path != null)
                info.corp_logo_path = card_info.corp_logo_path.trim();
            if (card_info.temp_id != null)
                info.temp_id = card_info.temp_id.trim();
            if (card_info.head_pic_path != null)
                info.head_pic_path = card_info.head_pic_path.trim();
            if (card_info.qrcode_url != null)
                info.qrcode_url = card_info.qrcode_url.trim();
            if (card_info.realname != null)
                info.realname = card_info.realname.trim();

            card_module.setData(info);
        }
        // INVISIBLE rather than GONE keeps the view measured and laid out, which the drawing-cache
        // snapshot of card_layout depends on.
        share_view.setVisibility(View.INVISIBLE);
    }

    private void initEvent() {
        edit.addTextChangedListener(this);
        edit.setSoftKeyListener(this);
        lly_more_chat.setOnClickListener(this);
        recent_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // select_tag works as a flag: 0 is unselected and 1 is selected, and the recent
                // adapter draws its checkmark state from it.
                MyBookAll.MyBookAllInfo info = recentList.get(position);
                if (info.select_tag == 0) {
                    // The limit is checked only on the select path; deselecting is always allowed.
                    if (selectedContactList.size() + selectedGroupList.size() >= SELECT_LIMIT) {
                        showSelectLimit();
                        return;
                    }
                    info.select_tag = 1;
                    // The contains guard keeps duplicates out; matching uses MyBookAllInfo's
                    // equals.
                    if (!selectedContactList.contains(info))
                        selectedContactList.add(info);
                } else {
                    info.select_tag = 0;
                    if (selectedContactList.contains(info))
                        selectedContactList.remove(info);
                }
                recentAdapter.notifyDataSetChanged();
                // The chip row and the post button count are rebuilt from the lists after each
                // change.
                updateSearchUI();
                updatePostBtn();
            }
        });
        search_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read before hideSearch because hideSearch clears searchList, which
                // would invalidate the position afterwards.
                MyBookAll.MyBookAllInfo info = searchList.get(position);
                hideSearch();
                // A search tap toggles: an already chosen contact is removed, otherwise it is
                // added subject to the limit.
                if (selectedContactList.contains(info)) {
                    selectedContactList.remove(info);
                } else {
                    if (selectedContactList.size() + selectedGroupList.size() >= SELECT_LIMIT) {
                        showSelectLimit();
                        return;
                    }
                    selectedContactList.add(info);
                }
                // Search results can be separate objects from the recent rows, so select_tag on
                // the recent list is recomputed from selectedContactList.
                updateRecentList();
                updateSearchUI();
                updatePostBtn();
            }
        });
    }

    /**
     * Static so other screens can show the same limit toast, which is built from SELECT_LIMIT.
     */
    public static void showSelectLimit() {
        ToastUtils.makeShortMessage("最多选择" + SELECT_LIMIT + "个");
    }

    private void initViews() {
        recent_list_view = (ListView) findViewById(R.id.recent_list);
        contentLlyt = (LinearLayout) findViewById(R.id.content_llyt);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        edit = (WiseEditText) findViewById(R.id.edit);
        lly_more_chat = findViewById(R.id.lly_more_chat);
        tv_recent = findViewById(R.id.tv_recent);

        search_result = findViewById(R.id.search_result);
        search_empty_text = (TextView) findViewById(R.id.search_empty_text);
        search_list_view = (ListView) findViewById(R.id.search_list);
        // Grid of share channels; each tile's click action is chosen by its icon resource.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        /*分享方式以四列网格显示*/
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        int[] icons;
        int[] titles;
        // Only the owner's card gets the QR code tile, giving six tiles instead of five; icons and
        // titles are paired by index, so both arrays must keep the same length and order.
        if (isMyCard) {
            icons = new int[]{
                    R.drawable.icon_contacts_shangyouquan,
                    R.drawable.icon_contacts_qq,
                    R.drawable.icon_contacts_wechat,
                    R.drawable.icon_contacts_quanzi,
                    R.drawable.icon_contacts_erweima,
                    R.drawable.icon_contacts_note
            };
            titles = new int[]{
                    R.string.share_hznt_circle,
                    R.string.share_qq,
                    R.string.share_wechat,
                    R.string.share_wechat_circle,
                    R.string.share_qrcode,
                    R.string.share_sms
            };
        } else {
            icons = new int[]{
                    R.drawable.icon_contacts_shangyouquan,
                    R.drawable.icon_contacts_qq,
                    R.drawable.icon_contacts_wechat,
                    R.drawable.icon_contacts_quanzi,
                    R.drawable.icon_contacts_note
            };
            titles = new int[]{
                    R.string.share_hznt_circle,
                    R.string.share_qq,
                    R.string.share_wechat,
                    R.string.share_wechat_circle,
                    R.string.share_sms
            };
        }

        // Each tile becomes a map holding an icon under "image" and a string resource under
        // "text".
        List<Map<String, Integer>> datas = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            Map<String, Integer> dataItem = new HashMap<>();
            dataItem.put("image", icons[i]);
            dataItem.put("text", titles[i]);
            datas.add(dataItem);
        }

        recyclerView.setAdapter(new CommonAdapter<Map<String, Integer>>(this, R.layout.share_image_item, datas) {
            @Override
            public void convert(ViewHolder holder, Map<String, Integer> item) {
                // The icon id is captured and the click switch branches on it, so each action is
                // tied to the drawable and not to the tile's position.
                final Integer imageId = item.get("image");
                holder.setImageResource(R.id.image, imageId);
                holder.setText(R.id.text, getString(item.get("text")));
                holder.setOnClickListener(R.id.image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each share branch starts the share and then records it through addCount,
                        // each branch with its own type code; the QR code branch records nothing.
                        switch (imageId) {
                            case R.drawable.icon_contacts_wechat: {//微信
                                shareWX(1);

                                addCount(4, card_info.card_id);
                            }
                            break;
                            case R.drawable.icon_contacts_quanzi: {//朋友圈
                                shareWX(2);

                                addCount(5, card_info.card_id);
                            }
                            break;
                            case R.drawable.icon_contacts_note: {//短信
                                sharwSMS();

                                addCount(7, card_info.card_id);
                            }
                            break;
                            case R.drawable.icon_contacts_qq: {//QQ
                                shareQQ();

                                addCount(6, card_info.card_id);
                            }
                            break;
                            case R.drawable.icon_contacts_shangyouquan: {//商友圈
                                shareCircle();

                                addCount(2, card_info.card_id);
                            }
                            break;
                            case R.drawable.icon_contacts_erweima: { //二维码

                                // The dialog is given qrcodeUrl and card_name as they stand at tap
                                // time; get() or the reply to request 58 sets them.
                                QrcodeShareDialog dialog = new QrcodeShareDialog(getApplicationContext(), qrcodeUrl, card_name);
                                dialog.setClippingEnabled(false);
                                // Anchored at the bottom centre of the view with id rel.
                                dialog.showAtLocation((View) findViewById(R.id.rel), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the type code and card id as strings; the reply arrives as request 377.
     */
    private void addCount(int type, int card_id) {
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_rank/add_like"), HttpManager.getMap("type", String.valueOf(type), "card_id", String.valueOf(card_id)), responses, 377);
    }

    /**
     * 显示搜索内容。
     */
    private void showSearch() {
        // The result panel replaces the more-chat row, the recent label and the share grid while a
        // query is typed.
        search_result.setVisibility(View.VISIBLE);
        lly_more_chat.setVisibility(View.GONE);
        tv_recent.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 隐藏搜索内容
     */
    private void hideSearch() {
        // Also empties the search results, so reopening the search starts from an empty list.
        search_result.setVisibility(View.GONE);
        lly_more_chat.setVisibility(View.VISIBLE);
        tv_recent.setVisibility(View.VISIBLE);
        searchList.clear();
        searchAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the list instances the adapters will wrap, then loads the current user's cached
     * contacts so search works before the network reply.
     */
    private void initDatas() {
        recentList = new ArrayList<>();
        searchList = new ArrayList<>();
        selectedContactList = new ArrayList<>();

        if (SealUserInfoManager.getInstance() != null)
            mCacheContactsList = SealUserInfoManager.getInstance().getContacts(SharePreferenceUtil.getMyUserId(this));

        if (mCacheContactsList != null) {
            LogUtil.i(TAG, "mCacheContactsList:" + mCacheContactsList.size());
            getCacheContactsData(mCacheContactsList);
        }

    }

    /**
     * Each cached Contacts row holds one group's friends as a JSON string; the rows are parsed and
     * joined into data, and a null or empty list leaves data as it was.
     */
    private void getCacheContactsData(List<Contacts> list) {
        if (list != null && list.size() > 0) {
            data.clear();
            for (Contacts item : list) {
                List<MyBookAll.MyBookAllInfo> l = JSON.parseArray(item.getFriend_list(), MyBookAll.MyBookAllInfo.class);
                if (l != null)
                    data.addAll(l);
            }
        }
    }

    /**
     * 获取我的好友通讯录
     */
    private void get() {
        // Sends 0 when no user info manager exists; a reply with code 304 then tells
        // updateSearchData that the cached data is still current.
        long cache_time = 0;
        if (SealUserInfoManager.getInstance() != null)
            cache_time = SealUserInfoManager.getInstance().getContactsCacheTime(Constant.CacheTimeType.CONTACTS.ordinal());
        LogUtil.i(TAG, "cache_time:" + cache_time);
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_friend/my_friend/"), HttpManager.getMap(
                "cache_time", String.valueOf(cache_time)), responses, 13);

        // The QR code is fetched only when the card carries no qrcode_url; otherwise the card's
        // own url and realname are used.
        if (TextUtils.isEmpty(card_info.qrcode_url)) {
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/my_card_qrcode"), HttpManager.getMap(), responses, 58);
        } else {
            qrcodeUrl = card_info.qrcode_url;
            card_name = card_info.realname;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_more_chat: {
                // Opens the full friend picker with the current selection; the result returns
                // through onActivityResult.
                MyFriendList.start(this, ((ArrayList<MyBookAll.MyBookAllInfo>) selectedContactList), ((ArrayList<MyBook.Group>) selectedGroupList), REQ_CODE_SELECT_FRIEND);
            }
            break;
            case R.id.right_tv: //确认转发
                // Posting the card to the chosen recipients.
                post();
                break;
        }
    }

    /**
     * 截取View为Bitmap
     */
    private Bitmap getCacheBitmapFromView(View v) {
        // createBitmap copies the drawing cache, so the copy stays usable after the cache is
        // switched off; the result is then resized to 390 by 312.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap drawingCache = v.getDrawingCache();
        Bitmap bitmap =null;
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            //close cache window
            v.setDrawingCacheEnabled(false);
        }
        return BitmapUtil.resizeBitmap(bitmap,390,312);
    }

    /**
     * 分享名片图片到商友圈
     */
    private void shareCircle() {
        // Shows a progress layout, uploads the card snapshot, then opens ShareBlog with type "5",
        // the card id and the uploaded path taken from results[1].
        layout = new ProgressLayout(MyApplication.getInstance());
        layout.addProgress(this);
        layout.show();
        OssUpload.ossUpload(getCacheBitmapFromView(card_layout), new HeadResult() {
            @Override
            public void result(String[] results) {
                layout.dismiss();
                LogUtil.e("-------","上传图片返回："+results[1]);
                Intent intent = new Intent(CardShareActivity.this, ShareBlog.class);
                intent.putExtra("type", "5");
                intent.putExtra("share_id", String.valueOf(card_info.card_id)); // 分享名片ID
                intent.putExtra("card_imagepath", results[1]);
                startActivity(intent);
            }

            @Override
            public void onFailed(int failCount, String failMsg) {
                layout.dismiss();
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }
        });
    }

    /**
     * Opens the SMS composer with no recipient and a body that links to the card by its id.
     */
    private void sharwSMS() {
        Uri uri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        sendIntent.putExtra("sms_body", "https://api.cardshare.example/public/mobi/rm/view/website/look_compy.html?card_id=" + card_info.card_id);
        startActivity(sendIntent);
    }

    private void shareQQ() {
    }

    private void shareWX(final int selectType) {//1好友，2朋友圈
    }

    /**
     * 转发
     */
    private void post() {
        // With nothing selected the method returns before any upload.
        if (selectedContactList.size() == 0 && selectedGroupList.size() == 0) {
            return;
        }

        layout = new ProgressLayout(MyApplication.getInstance());
        layout.addProgress(this);
        layout.show();
        OssUpload.ossUpload(getCacheBitmapFromView(card_layout), new HeadResult() {
            @Override
            public void result(String[] results) {
                // The fallback constructor is used when results is null or has no second entry.
                LogUtil.e("-------","上传图片返回："+(results != null && results.length > 1 ? results[1] : null));
                BusinessCardMsg businessCardMsg;
                if (results != null && results.length > 1) {
                    businessCardMsg = new BusinessCardMsg(card_info.card_id, StringUtil.getName(card_info.realname, card_info.username, card_info.remark), card_info.cardmodel_path, results[1]);
                } else {
                    businessCardMsg = new BusinessCardMsg(card_info.card_id, StringUtil.getName(card_info.realname, card_info.username, card_info.remark), card_info.cardmodel_path);
                }
                LogUtil.e("*******json", JsonManager.toJson(businessCardMsg));
                // Each contact gets a task posted on the background handler, spaced i*300 ms
                // apart; with 3 contacts the delays are 0, 300 and 600 ms.
                for (int i = 0; i < selectedContactList.size(); i++) {
                    final MyBookAll.MyBookAllInfo item = selectedContactList.get(i);

                    TaskManager.getInstance().getBackgroudHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }

                    }, i*300);

                    is_select = true;
                }
                // Groups use their own index, so the first group is also scheduled at 0 ms,
                // alongside the first contact.
                for (int i = 0; i < selectedGroupList.size(); i++) {
                    final MyBook.Group item = selectedGroupList.get(i);
                    TaskManager.getInstance().getBackgroudHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, i*300);
                    is_select = true;
                }
                // The progress layout is dismissed after the tasks are scheduled, without waiting
                // for them to run.
                layout.dismiss();
                if (is_select == false) {
                    Toast.makeText(CardShareActivity.this, "请选择转发人", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(CardShareActivity.this, "消息已转发", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailed(int failCount, String failMsg) {
                layout.dismiss();
                Toast.makeText(CardShareActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }
        });
    }

    /**
     * The raw qrcode value is turned into a full url with ImageUrl.getUrl; a null reply or a code
     * other than 200 leaves the earlier values.
     */
    private void updateCardQrcodeUI(String response) {
        CardQrcode data = JsonManager.parseJson(response, CardQrcode.class);
        if (data != null && data.getCode() == 200) {
            qrcodeUrl = ImageUrl.getUrl(data.getData().qrcode);
            card_name = data.getData().realname;
        }
    }

    /**
     * On 200 the search source is rebuilt: the cache time and groups are saved locally, each
     * group's friends are appended to data, and friends already chosen get select_tag 1 so the UI
     * keeps their state.
     */
    private void updateSearchData(String response) {
        MyBook data = JsonManager.parseJson(response, MyBook.class);
        if (data != null) {
            if (data.getCode() == 200) {
                this.data.clear();

                saveContactsCacheTime(data.getData().cache_time);
                List<MyBook.Group> gList = data.getData().friend_group_list;
                if (gList != null) {
                    saveContactsList(gList);
                    for (MyBook.Group item : gList) {
                        List<MyBookAll.MyBookAllInfo> list = item.friend_list;
                        for (MyBookAll.MyBookAllInfo friend : list) {
                            if (selectedContactList.contains(friend))
                                friend.select_tag = 1;
                        }
                        this.data.addAll(list);
                    }
                }
            } else if (data.getCode() == 304) {
                LogUtil.i(TAG, "好友没有数据更新");
            }

        }
    }

    /**
     * 保存通讯录到本地数据库
     */
    private void saveContactsList(List<MyBook.Group> list) {
        List<Contacts> contactsList = new ArrayList<>();
        if (list != null) {
            for (MyBook.Group item : list) {
                contactsList.add(new Contacts(Long.parseLong(SharePreferenceUtil.getMyUserId(this)), item.friendgroup_id, item.group_name, item.count, JsonManager.toJson(item.friend_list)));
            }
            if (SealUserInfoManager.getInstance() != null)
                SealUserInfoManager.getInstance().addContacts(contactsList);
        }
    }

    /**
     * 保存通讯录缓存时间
     */
    private void saveContactsCacheTime(long cacheTime) {
        // Stored under the CONTACTS cache type so get() can send it on the next request.
        if (SealUserInfoManager.getInstance() != null)
            SealUserInfoManager.getInstance().addContactsCacheTime(Constant.CacheTimeType.CONTACTS.ordinal(), cacheTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isUpdate = false;
        // MyFriendList must answer with result code 200 for the selection to be applied.
        if (requestCode == REQ_CODE_SELECT_FRIEND & resultCode == 200) {
            if (data != null) {
                // Each extra replaces its own list; a missing extra leaves that part of the
                // selection unchanged.
                ArrayList<MyBookAll.MyBookAllInfo> selectedList = ((ArrayList<MyBookAll.MyBookAllInfo>) data.getSerializableExtra("selectedList"));
                ArrayList<MyBook.Group> selectedGroupList = ((ArrayList<MyBook.Group>) data.getSerializableExtra("selectedGroup"));
                if (selectedList != null) {
                    selectedContactList.clear();
                    selectedContactList.addAll(selectedList);
                    isUpdate = true;
                }
                if (selectedGroupList != null) {
                    this.selectedGroupList.clear();
                    this.selectedGroupList.addAll(selectedGroupList);
                    isUpdate = true;
                }
                // The views are refreshed only when at least one list was replaced.
                if (isUpdate) {
                    updateRecentList();
                    updateSearchUI();
                    updatePostBtn();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Recomputes every recent row's flag from the selection, so rows chosen elsewhere show as
     * selected and removed ones are cleared.
     */
    private void updateRecentList() {
        for (MyBookAll.MyBookAllInfo item : recentList) {
            if (selectedContactList.contains(item)) {
                item.select_tag = 1;
            } else {
                item.select_tag = 0;
            }
        }
        recentAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Any non-empty text opens the result panel, then filters data by a case-sensitive substring
     * of the nickname; for example, Li matches Lily but not lily.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            LogUtil.e("**************输入的文字", s.toString());
            showSearch();
            // With no contacts loaded, the panel stays open with its previous contents.
            if (data == null || data.size() == 0)
                return;
            List<MyBookAll.MyBookAllInfo> resultList = new ArrayList<>();
            for (MyBookAll.MyBookAllInfo item : data) {
                if (item.nickname.contains(s.toString()))
                    resultList.add(item);
            }
            updateSearchResult(resultList, s);
        } else {
            hideSearch();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Shows the empty message with the query, gives each hit a one-letter header from
     * DataUtils.getLetter, and sorts by that letter.
     */
    private void updateSearchResult(List<MyBookAll.MyBookAllInfo> list, CharSequence s) {
        if (list.size() == 0) {
            search_empty_text.setVisibility(View.VISIBLE);
            search_empty_text.setText("没有找到\"" + s + "\"相关结果");
        } else {
            search_empty_text.setVisibility(View.GONE);
        }
        for (MyBookAll.MyBookAllInfo item : list) {
            item.header = DataUtils.getLetter(item.nickname, 1);
        }
        // Collections.sort is stable, so contacts that share a first letter keep the order they
        // had in data.
        Collections.sort(list, new Comparator<MyBookAll.MyBookAllInfo>() {
            @Override
            public int compare(MyBookAll.MyBookAllInfo lhs, MyBookAll.MyBookAllInfo rhs) {
                char c1 = lhs.header.charAt(0);
                char c2 = rhs.header.charAt(0);
                if (c1 > c2) {
                    return 1;
                } else if (c1 == c2) {
                    return 0;
                }
                return -1;
            }
        });
        // Refills the adapter's list in place and notifies it of the change.
        searchList.clear();
        searchList.addAll(list);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * 监听删除按钮
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
            if (!TextUtils.isEmpty(edit.getText().toString())) {
                return true;
            } else {
                // With an empty field, delete removes the most recently chosen contact first, then
                // groups from the end, and once both are empty it clears the chip row and shows
                // the search icon again.
                if (selectedContactList.size() > 0) {
                    MyBookAll.MyBookAllInfo info = selectedContactList.remove(selectedContactList.size() - 1);
                    for (MyBookAll.MyBookAllInfo item : recentList) {
                        // Only the matching recent row is unflagged; the loop stops at the first
                        // match.
                        if (item.equals(info)) {
                            item.select_tag = 0;
                            break;
                        }
                    }
                    updateSearchUI();
                    updatePostBtn();
                } else if (selectedGroupList.size() > 0) {
                    selectedGroupList.remove(selectedGroupList.size() - 1);
                    updateSearchUI();
                    updatePostBtn();
                } else {
                    if (contentLlyt.getChildCount() > 0)
                        contentLlyt.removeAllViews();
                    search_iv.setVisibility(View.VISIBLE);
                }
                // Returns false so the key event still reaches the default handling.
                return false;
            }
        }
        return false;
    }

    /**
     * Rebuilds the chip row from scratch: group avatars first, falling back to the group drawable
     * when there is no picture, then contact avatars, each 130 px square with 5 px padding.
     */
    private void updateSearchUI() {
        if (selectedContactList.size() > 0 || selectedGroupList.size() > 0) {
            search_iv.setVisibility(View.GONE);
            contentLlyt.removeAllViews();
            for (int i = 0; i < selectedGroupList.size(); i++) {
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(new LinearLayout.LayoutParams(130, 130));
                iv.setPadding(5, 5, 5, 5);
                if (!TextUtils.isEmpty(selectedGroupList.get(i).head_pic_path)) {
                    GlideUtils.load(mContext, iv, selectedGroupList.get(i).head_pic_path);
                } else {
                    iv.setImageResource(R.drawable.group_conversation);
                }
                contentLlyt.addView(iv);
            }
            for (int i = 0; i < selectedContactList.size(); i++) {
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(new LinearLayout.LayoutParams(130, 130));
                iv.setPadding(5, 5, 5, 5);
                GlideUtils.load(mContext, iv, selectedContactList.get(i).head_pic_path);
                contentLlyt.addView(iv);
            }

        } else {
            contentLlyt.removeAllViews();
            search_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables the post button and shows the total count; for example, 2 contacts and 1 group give
     * 3 in share_post_format, and zero restores the plain label and disables it.
     */
    private void updatePostBtn() {
        if (selectedContactList.size() + selectedGroupList.size() > 0) {
            rightTv.setEnabled(true);
            rightTv.setText(String.format(getString(R.string.share_post_format), selectedContactList.size() + selectedGroupList.size()));
        } else {
            rightTv.setEnabled(false);
            rightTv.setText(R.string.share_post_str);
        }
    }
}
