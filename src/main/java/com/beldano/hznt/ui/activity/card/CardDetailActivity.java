/*
 * Shows one business card in detail and offers actions on it: contact, messaging, navigation,
 * sharing, friend requests, collecting and following up. onCreate reads the card passed in the
 * intent through initDatas, which sends the card request, and onResume sends that request again.
 * Both network calls report to the shared responses callback, told apart by flag: flag 10 parses
 * the card, fills the views through initUI and then requests the card's article list, and flag 51
 * hands that list to updateUI for the video preview. initUI works out whether the card is the
 * user's own, a friend's or a stranger's (is_my_card), and updateButtomUI uses that to choose the
 * bottom buttons and the title action. Every click goes through onClick, and most actions first
 * check hasCard or the loaded getCardInfo.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ImageGrivdViewAdapter;
import com.beldano.hznt.domain.Blog;
import com.beldano.hznt.domain.ChatSearchFriend;
import com.beldano.hznt.domain.Videos;
import com.beldano.hznt.myview.cardModule.CardModule;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.CardShareActivity;
import com.beldano.hznt.ui.activity.amap.AMapNaviActivity;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.ui.video.JCVideoPlayer;
import com.beldano.hznt.utils.CallPhoneHelp;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.myutil.MyAPP;
import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.db.domain.CardInfo;
import com.beldano.myutil.db.domain.ProductSelect;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.date.DateFormatUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
* 名片详情
*
*/
public class CardDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_card_contact, tv_card_business,
            tv_card_location, tv_card_transpond,
            company_name, tv_address, tv_wechat, tv_mailbox,
            tv_unit_scale, tv_year_turnover, tv_unit_desc;
    private TextView tv_more_pic;
    private LinearLayout layout_desc, layout_address, layout_wechat, layout_mailbox,
            layout_turnover, layout_unit,layout_website;
    private ImageView img_logo, jps_image;
    private Button btn_add_friend, btn_save_card, btn_is_collect;
    private GridView imageGridView;
    private LinearLayout video_item, lin_friend, lin_other;
    private FrameLayout jps;
    private List<Videos.ArtList> videoses;
    /**
     * The card passed in under the "user" extra. After each successful card response its card_id
     * is overwritten with the server value, so Get, getVideo and the follow-up action read the id
     * the server returned.
     */
    public CardGroup.CardInfo cardInfo;
    private TextView tv_more_video, video_title,tv_website,create_time;
    private Button send_chat;
    private ScrollView scrollView;
    private ImageGrivdViewAdapter igAdapter;
    private ArrayList<String> imageUrls;
    /**
     * 0：陌生人；1：好友; 2：自己;
     */
    public int is_my_card = 0;
    /**
     * The last parsed card response. It is null until the first flag-10 response arrives, and it
     * is replaced even when that response has a non-200 code, which is why cardInfoLoaded also
     * checks getData() and card_info.
     */
    private CardInfo getCardInfo;
    /**
     * Contact overlay, inflated on the first contact tap and then only shown or hidden.
     */
    private View shareView;
    private CardModule cardModule;
    private RelativeLayout rel_pic, rel_video;
    /**
     * Set to true only after a card response whose data and card_info were read without an
     * exception, and nothing here sets it back to false.
     */
    private boolean hasCard = false;
    /**
     * Product entries from the last card response, passed to the image viewer together with the
     * image URLs.
     */
    private List<ProductSelect> productSelectList = new ArrayList<>();
    /**
     * One callback serves both requests: flag 10 is the card info request from Get and flag 51 is
     * the article list request from getVideo.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int flag) {
            // The progress layout is hidden for every response, whatever its flag or content.
            hideProgress();
            switch (flag) {
                case 10:
                    try {
                        LogUtil.e("========CardDetailActivity===CARD_INFO=======", result.toString());
                        getCardInfo = JsonManager.parseJson(result, CardInfo.class);
                        // A failure is either a response that did not parse (null) or one whose
                        // code is not 200. Only the second kind has a message to show, so the
                        // toast depends on the object existing.
                        if (getCardInfo == null || getCardInfo.getCode() != 200) {
                            if (getCardInfo != null)
                                Toast.makeText(CardDetailActivity.this, getCardInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // If card_info is null this line throws, the catch below logs it, and
                        // hasCard stays false. The card_id written here makes Get choose the
                        // card_id endpoint on the next resume.
                        cardInfo.card_id = getCardInfo.getData().card_info.card_id;
                        productSelectList = getCardInfo.getData().card_info.corp_product_array;
                        initUI(getCardInfo.getData().card_info);
                        // getVideo reads cardInfo.card_id, so it must run after the assignment
                        // above. It runs before hasCard is set, so the video list can come back
                        // either way.
                        getVideo();
                        if (getCardInfo.getData().card_info != null)
                            hasCard = true;
                    } catch (Exception e) {
                        // Any exception while parsing or filling views is only logged, and the
                        // views keep what they showed before.
                        LogUtil.e("**************", getPackageName() + "出异常了！");
                    }
                    break;
                case 51:
                    try {
                        LogUtil.e("=======CARD_INFO_LIST==============", result);
                        updateUI(result);
                    } catch (Exception e) {
                        LogUtil.e("**************", getPackageName() + "出异常了！");
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError arg0, int flag) {
            // A network error only hides the progress layout. No message is shown and the earlier
            // data stays in place.
            hideProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("===========User_id===========", MyApplication.getUserInfo().getUser_id() + "");
        // initViews must run first, because setListener and the adapter below use the views it
        // looks up. initDatas must come before the adapter is created, because the adapter is
        // built on the imageUrls list that initDatas creates.
        initViews();
        initDatas();
        setListener();

        // The adapter is given the same imageUrls list that initUI clears and refills. The grid
        // therefore picks up new images only through notifyDataSetChanged, never through a new
        // list.
        igAdapter = new ImageGrivdViewAdapter(MyApplication.getInstance(), imageUrls);
        imageGridView.setAdapter(igAdapter);
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid items exist only after initUI has filled imageUrls from a successful card
                // response, so getCardInfo and its card_info are set whenever this runs.
                Intent intent = new Intent(MyApplication.getInstance(), ImagePagerActivity.class);
                intent.putExtra("image_urls", imageUrls);
                intent.putExtra("image_index", position);
                LogUtil.e("============productSelectList.size()===11========", productSelectList.size() + "==hh==" + getCardInfo.getData().card_info.card_id);
                intent.putExtra("image_list", (Serializable) productSelectList);
                intent.putExtra("user_id", getCardInfo.getData().card_info.user_id + "");
                intent.putExtra("card_id", getCardInfo.getData().card_info.card_id + "");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the card each time the screen returns to the foreground, so collect and friend
        // state and the card fields are refreshed after screens started from here close. On first
        // launch this follows the request already sent from initDatas, so two card requests go
        // out.
        Get();


    }
    /**
     * mContext, inherited from the base class, is cast back to this activity to read
     * cardInfo.card_id, which the card response has just set.
     */
    public void getVideo() {
        int card_id = ((CardDetailActivity) mContext).cardInfo.card_id;
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/card_art_list"), HttpManager.getMap
                ("card_id", String.valueOf(card_id)), responses, 51);

    }

    private void setListener() {
        tv_card_contact.setOnClickListener(this);
        tv_card_business.setOnClickListener(this);
        tv_card_location.setOnClickListener(this);
        tv_card_transpond.setOnClickListener(this);
        send_chat.setOnClickListener(this);
        // This listener is replaced in updateUI once a video exists. Until then a tap on jps
        // reaches onClick, which has no case for it, so nothing happens.
        jps.setOnClickListener(this);
        tv_more_video.setOnClickListener(this);
        tv_more_pic.setOnClickListener(this);
        btn_add_friend.setOnClickListener(this);
        btn_save_card.setOnClickListener(this);
        btn_is_collect.setOnClickListener(this);
        cardModule.setOnClickListener(this);
        tv_website.setOnClickListener(this);

    }

    /**
     * The is_my_card extra arrives as a string and is parsed with Integer.parseInt, so a
     * non-numeric value throws. initUI later overwrites the parsed value from the card data.
     */
    private void initDatas() {
        Intent intent = getIntent();
        if (intent.getStringExtra("is_my_card") != null) {
            is_my_card = Integer.parseInt(intent.getStringExtra("is_my_card"));
        }
        // The "user" extra is required: if it is missing, cardInfo is null and the next line
        // throws.
        cardInfo = (CardGroup.CardInfo) intent.getSerializableExtra("user");
        // A card without a nickname falls back to the username.
        if (TextUtils.isEmpty(cardInfo.nickname)) {
            cardInfo.nickname = cardInfo.username;
        }

        // Both lists are created before Get and before the adapter, and later updates clear and
        // refill them in place.
        imageUrls = new ArrayList<>();
        videoses = new ArrayList<>();
        Get();
    }

    /**
     * Chooses the endpoint by what is known. A positive card_id asks by card id, while zero or
     * less asks by the owner's user_id. For example, a card passed in with card_id 0 is looked up
     * by user_id first, and once the response sets card_id, the next resume asks by card id.
     */
    private void Get() {
        showProgressLayout();
        if (cardInfo.card_id > 0) {
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/card_info"), HttpManager.getMap("card_id", String.valueOf(cardInfo.card_id)), responses, 10);
        } else {
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/card_info"), HttpManager.getMap("user_id", String.valueOf(cardInfo.user_id)), responses, 10);
        }
    }


    /**
     * Only the first entry of the article list is shown, as a thumbnail, a title and a time. The
     * full list is reached through the "more video" link.
     */
    private void updateUI(String result) {
        try {
            Videos videos = JsonManager.parseJson(result, Videos.class);

            videoses.clear();
            // A non-200 code or missing data leaves the cleared list empty, which hides the video
            // section below.
            if (videos != null && videos.getCode() == 200 && videos.getData() != null) {
                videoses.addAll(videos.getData().art_list);
            }
            if (videoses.size() > 0) {
                video_item.setVisibility(View.VISIBLE);
                rel_video.setVisibility(View.VISIBLE);

                // The preview uses the thumb URL when there is one. Otherwise it requests a
                // snapshot image by appending a processing query to the media URL. If both are
                // empty, jps_image keeps whatever it showed before.
                if (!TextUtils.isEmpty(videoses.get(0).thumb)) {
                    HttpManager.loaderImage(jps_image, videoses.get(0).thumb, 500, 400);
                } else {
                    if (!TextUtils.isEmpty(videoses.get(0).media_list)){
                        HttpManager.loaderImage(jps_image, videoses.get(0).media_list+"?x-oss-process=video/snapshot,t_1000,f_png,w_0,h_0",500,400);
                    }
                }
                // This replaces the onClick listener set in setListener. It reads the first video
                // each time it is tapped, so it follows the latest list.
                jps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, JCVideoPlayer.class);
                        intent.putExtra("user_id", videoses.get(0).user_id);
                        intent.putExtra("url", videoses.get(0).media_list);
                        intent.putExtra("name", videoses.get(0).title);
                        // article_id is sent only when the video belongs to another user. The
                        // logged-in id is a string, so the video's user_id is turned into a string
                        // before the two are compared.
                        if (!MyApplication.getUserInfo().getUser_id().equals(videoses.get(0).user_id + "")) {
                            intent.putExtra("article_id", String.valueOf(videoses.get(0).art_id));
                        }
                        mContext.startActivity(intent);
                    }
                });
                video_title.setText(videoses.get(0).title);
                // create_time is in seconds. Multiplying by 1000L makes the product a long: for
                // example, 1,500,000,000 × 1000 would overflow an int but fits in a long as
                // milliseconds.
                create_time.setText("时间："+ DateFormatUtil.forString(videoses.get(0).create_time * 1000L));

            } else {
                video_item.setVisibility(View.GONE);
                rel_video.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            LogUtil.e("**************", "名片详细资料中：视频的碎片中的碎片出异常了！");
        }
    }


    /**
     * Reads the is_my_card value that initUI sets just before calling it. On your own card both
     * button bars are hidden. On a friend's card lin_friend shows with btn_is_collect. On a
     * stranger's card lin_other shows with btn_save_card, which turns grey once the card is
     * collected.
     */
    private void updateButtomUI() {
        if (is_my_card == 2) {
            lin_other.setVisibility(View.GONE);
            lin_friend.setVisibility(View.GONE);
        } else {
            if (getCardInfo.getData().card_info.is_friend) {
                lin_other.setVisibility(View.GONE);
                lin_friend.setVisibility(View.VISIBLE);
                if (getCardInfo.getData().card_info.is_collect) {
                    btn_is_collect.setText("已加入名片夹");
                } else {
                    btn_is_collect.setText("放入名片夹");
                }
            } else {
                lin_other.setVisibility(View.VISIBLE);
                lin_friend.setVisibility(View.GONE);
                if (getCardInfo.getData().card_info.is_collect) {
                    btn_save_card.setText("已加入名片夹");
                    btn_save_card.setTextColor(Color.parseColor("#b1b1b1"));

                } else {
                    btn_save_card.setText("放入名片夹");
                    btn_save_card.setTextColor(getResources().getColor(R.color.actionbar_bg_color));
                }
            }
        }
        // The title action depends on the same state: your own card gets an edit entry, and any
        // other card gets the follow-up notes list.
        if (is_my_card == 2) {
            setRightTv("编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CardDetailActivity.this, CompileCardActivity.class);
                    // card_id goes in here as an int extra, while most other screens started from
                    // this activity receive it as a string.
                    intent.putExtra("card_id", getCardInfo.getData().card_info.card_id);
                    intent.putExtra("is_my_card", is_my_card);
                    intent.putExtra("video_size", videoses.size()+"");
                    intent.putExtra("isCreate", "2");
                    startActivity(intent);
                }
            });
        } else {
            setRightTv("跟进", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cardInfo.card_id is read at tap time, so it is the value written by the last
                    // successful card response.
                    CardNoteListActivity.start(CardDetailActivity.this, cardInfo.card_id);
                }
            });
        }
    }

    /**
     * Fills the card fields, the logo and the product images, hides rows for empty fields, then
     * works out is_my_card and refreshes the buttons.
     */
    private void initUI(CardInfo.Card card) {
        company_name.setText(card.corp_name);
        tv_address.setText(card.corp_address);
        tv_wechat.setText(card.wechat);
        tv_mailbox.setText(card.email);
        // Concatenating with "" turns a null size into the text "null", but the empty check below
        // hides that row in the same case.
        tv_unit_scale.setText(card.corp_size + "");
        tv_year_turnover.setText(card.corp_turnover);
        tv_unit_desc.setText(card.corp_desc);
        tv_website.setText(card.website);
        HttpManager.loaderImage(img_logo, card.corp_logo_path, 200, 200, R.drawable.loading1, R.drawable.loading1);
        // The product images arrive as one comma-separated string. Entries are added when the
        // split gives at least one non-empty first piece. An empty value leaves imageUrls empty, and
        // the picture section is hidden.
        String[] s = card.corp_product_list.split(",");
        imageUrls.clear();
        if (s != null && s.length > 0 && !TextUtils.isEmpty(s[0])) {
            for (String s1 : s) {
                imageUrls.add(s1);
            }
        }

        if (imageUrls.size() > 0) {
            rel_pic.setVisibility(View.VISIBLE);
            // The "more pictures" link appears only when there are more than three images: 4 URLs
            // show it, and 3 hide it.
            if (imageUrls.size() > 3) {
                tv_more_pic.setVisibility(View.VISIBLE);
            } else {
                tv_more_pic.setVisibility(View.GONE);
            }
        } else {
            rel_pic.setVisibility(View.GONE);
        }
        igAdapter.notifyDataSetChanged();
        //未填写的项隐藏对应布局
        if (TextUtils.isEmpty(card.corp_address)) {
            layout_address.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(card.wechat)) {
            layout_wechat.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(card.email)) {
            layout_mailbox.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(card.corp_size)) {
            layout_unit.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(card.corp_turnover)) {
            layout_turnover.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(card.corp_desc)) {
            layout_desc.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(card.website)) {
            layout_website.setVisibility(View.GONE);
        }
        // The card's numeric user_id is compared as a string with the logged-in user's id. A match
        // marks the card as your own and hides the contact action. Otherwise is_friend decides
        // between 1 and 0, overriding any value from the intent.
        if (String.valueOf(card.user_id).equals(MyAPP.getUserInfo().getUser_id())) {
            tv_card_contact.setVisibility(View.GONE);

            is_my_card = 2;
        } else {
            if (getCardInfo.getData().card_info.is_friend) {
                is_my_card = 1;
            } else if (!getCardInfo.getData().card_info.is_friend) {
                is_my_card = 0;
            }
        }

        // updateButtomUI must run after is_my_card has been set above.
        updateButtomUI();
        cardModule.setData(card.card_id);
    }

    @Override
    protected void setupTitleLayout() {
        setTitle("名片详情");
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_card_detail;
    }

    /**
     * Looks up every view used by this activity. It must run before setListener and before the
     * adapter is attached.
     */
    private void initViews() {
        rel_video = (RelativeLayout) findViewById(R.id.rel_video);
        rel_pic = (RelativeLayout) findViewById(R.id.rel_pic);
        btn_add_friend = (Button) findViewById(R.id.btn_add_friend);
        btn_save_card = (Button) findViewById(R.id.btn_save_card);
        btn_is_collect = (Button) findViewById(R.id.btn_is_collect);
        layout_desc = (LinearLayout) findViewById(R.id.layout_desc);
        layout_turnover = (LinearLayout) findViewById(R.id.layout_turnover);
        layout_unit = (LinearLayout) findViewById(R.id.layout_unit);
        layout_unit = (LinearLayout) findViewById(R.id.layout_unit);
        layout_mailbox = (LinearLayout) findViewById(R.id.layout_mailbox);
        layout_wechat = (LinearLayout) findViewById(R.id.layout_wechat);
        layout_address = (LinearLayout) findViewById(R.id.layout_address);
        tv_card_contact = (TextView) findViewById(R.id.tv_card_contact);
        tv_card_business = (TextView) findViewById(R.id.tv_card_business);
        tv_card_location = (TextView) findViewById(R.id.tv_card_location);
        tv_card_transpond = (TextView) findViewById(R.id.tv_card_transpond);
        company_name = (TextView) findViewById(R.id.company_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_wechat = (TextView) findViewById(R.id.tv_wechat);
        tv_mailbox = (TextView) findViewById(R.id.tv_mailbox);
        tv_unit_scale = (TextView) findViewById(R.id.tv_unit_scale);
        tv_year_turnover = (TextView) findViewById(R.id.tv_year_turnover);
        tv_unit_desc = (TextView) findViewById(R.id.tv_unit_desc);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        lin_friend = (LinearLayout) findViewById(R.id.lin_friend);
        lin_other = (LinearLayout) findViewById(R.id.lin_other);
        send_chat = (Button) findViewById(R.id.send_chat);
        imageGridView = (GridView) findViewById(R.id.imageGridView);
        video_item = (LinearLayout) findViewById(R.id.video_item);
        // The video section starts hidden and only appears when updateUI finds at least one video.
        video_item.setVisibility(View.GONE);
        jps = (FrameLayout) findViewById(R.id.jps);
        jps_image = (ImageView) findViewById(R.id.jps_image);
        video_title = (TextView) findViewById(R.id.text);
        tv_more_video = (TextView) findViewById(R.id.tv_more_video);
        tv_more_pic = (TextView) findViewById(R.id.tv_more_pic);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        cardModule = (CardModule) findViewById(R.id.card_module);
        layout_website= (LinearLayout) findViewById(R.id.layout_website);
        tv_website= (TextView) findViewById(R.id.tv_website);
        create_time= (TextView) findViewById(R.id.create_time);
    }

    /**
     * Whether the card data has loaded; without it only the "no card info" toast is shown.
     */
    private boolean cardInfoLoaded() {
        if (getCardInfo == null || getCardInfo.getData() == null || getCardInfo.getData().card_info == null) {
            ToastUtils.makeLongMessage("暂无名片信息");
            return false;
        }
        return true;
    }

    /**
     * Dispatches every click registered through setListener and the contact overlay. Most actions
     * need hasCard. The friend and collect buttons use cardInfoLoaded instead, and the overlay
     * items (mail, message, call, close) only check getCardInfo itself.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_card_contact://联系
                if (hasCard) {
                    // Opens the contact overlay, whose mail, message, call and close items report
                    // back to this same method.
                    initShareLayout();

                } else {
                    ToastUtils.makeLongMessage("暂无名片信息");
                }

                break;
            case R.id.send_chat:
                if (hasCard) {
                } else {
                    ToastUtils.makeLongMessage("暂无名片信息");
                }
                break;
            case R.id.tv_card_business://商务
                if (hasCard) {
                    shareCircle();
                } else {
                    ToastUtils.makeLongMessage("暂无名片信息");
                }

                break;
            case R.id.tv_card_location://位置
                if (hasCard) {
                    startAMapNaviActivity();
                } else {
                    ToastUtils.makeLongMessage("暂无名片信息");
                }

                break;
            case R.id.tv_card_transpond://转发
                if (hasCard) {
                    // The logged-in user's id is parsed to an int and compared with the card
                    // owner. The flag passed to the share screen is true when sharing your own
                    // card.
                    if(getCardInfo.getData().card_info.user_id==Integer.parseInt(MyAPP.getUserInfo().getUser_id())){
                        CardShareActivity.start(mContext,getCardInfo.getData().card_info,true);
                    }else{
                        CardShareActivity.start(mContext,getCardInfo.getData().card_info,false);
                    }

                } else {
                    ToastUtils.makeLongMessage("暂无名片信息");
                }

                break;
            case R.id.btn_add_friend://添加对方为好友
                if (!cardInfoLoaded()) {
                    break;
                }
                if (getCardInfo.getData().card_info.is_friend) {
                    Toast.makeText(mContext, "你们已经是好友了", Toast.LENGTH_SHORT).show();
                } else {
                    CardInfo getCardInfo1 = getCardInfo;
                    ChatSearchFriend.SearchFriendInfo searchFriendInfo = new ChatSearchFriend.SearchFriendInfo();
                    searchFriendInfo.user_id = String.valueOf(getCardInfo1.getData().card_info.user_id);
                    searchFriendInfo.source = 4;
                    Intent intent_add=new Intent(mContext, ActChaAddFriendVerification.class);
                    intent_add.putExtra("searchFriendInfo", searchFriendInfo);
                    startActivity(intent_add);
                }
                break;
            // The collect button in the friend bar and the save button in the stranger bar act the
            // same way. Which one can be seen depends on is_friend in updateButtomUI.
            case R.id.btn_is_collect://是否收藏
                if (!cardInfoLoaded()) {
                    break;
                }
                if (getCardInfo.getData().card_info.is_collect) {
                    Toast.makeText(mContext, "你已经收藏了该名片", Toast.LENGTH_SHORT).show();
                } else {
                    selectGroup();
                }
                break;
            case R.id.btn_save_card://放入名片夹
                if (!cardInfoLoaded()) {
                    break;
                }
                if (getCardInfo.getData().card_info.is_collect) {
                    Toast.makeText(mContext, "你已经收藏了该名片", Toast.LENGTH_SHORT).show();
                } else {
                    selectGroup();
                }
                break;
            case R.id.tv_more_video:
                if (hasCard) {
                    Intent intent_videoList = new Intent(mContext, CardVideoListActivity.class);
                    intent_videoList.putExtra("card_id", getCardInfo.getData().card_info.card_id + "");
                    intent_videoList.putExtra("is_my_card", is_my_card + "");
                    startActivity(intent_videoList);
                } else {
                    ToastUtils.makeLongMessage("暂无名片信息");
                }
                break;
            case R.id.tv_more_pic:
                if (hasCard) {
                    Intent intent1 = new Intent(mContext, CardPictureListActivity.class);
                    intent1.putExtra("card_id", getCardInfo.getData().card_info.card_id + "");
                    intent1.putExtra("user_id", getCardInfo.getData().card_info.user_id + "");
                    startActivity(intent1);
                } else {
                    ToastUtils.makeLongMessage("暂无名片信息");
                }

                break;

            case R.id.card_module:
                if (hasCard) {
                    Intent intentMy_card = new Intent(this, MyCardActivity.class);
                    intentMy_card.putExtra("qrcode_url", getCardInfo.getData().card_info.qrcode_url);
                    intentMy_card.putExtra("is_my_card", is_my_card + "");
                    intentMy_card.putExtra("card_info",getCardInfo.getData().card_info);
                    startActivity(intentMy_card);

                } else {
                    ToastUtils.makeLongMessage("暂无名片信息");
                }

                break;
            case R.id.tv_call:
                LogUtil.e("=========拨打电话==============", MyApplication.getInstance().isConnectVoip() + "");
                // callPhone applies the same checks as the message item: no mobile number means
                // nothing happens, and privacy above zero means only a toast is shown.
                callPhone();

                break;
            case R.id.tv_mail:
                CardInfo getCardInfo1 = getCardInfo;
                if (getCardInfo1 != null) {
                    // The address starts empty, so a null email on the card falls through to the
                    // "no email" toast.
                    String emailAddress = "";
                    if(getCardInfo1.getData().card_info.email!=null){
                        emailAddress=getCardInfo1.getData().card_info.email;
                    }
                    if (!TextUtils.isEmpty(emailAddress)) {
                        Uri uri = Uri.parse("mailto:"+emailAddress);
                        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                        // A chooser lets the user pick which mail app receives the mailto address.
                        startActivity(Intent.createChooser(it, "请选择邮件类应用"));
                    } else {
                        Toast.makeText(mContext, "该名片未填写email", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.tv_messamge:
                CardInfo getCardInfo2 = getCardInfo;
                // Nothing happens when no card is loaded or the card has no mobile number. A
                // privacy value above zero blocks the SMS and only shows a toast.
                if (getCardInfo2 != null && getCardInfo2.getData().card_info.mobile != null) {
                    if (getCardInfo2.getData().card_info.privacy > 0) {
                        Toast.makeText(mContext, "该名片已设置保密", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent_message = new Intent(Intent.ACTION_SENDTO);
                        intent_message.setData(Uri.parse("smsto:" + getCardInfo2.getData().card_info.mobile));
                        startActivity(intent_message);

                    }

                }

                break;
            case R.id.tv_website://跳转到网站
                String update= tv_website.getText().toString();
                if(!TextUtils.isEmpty(update)){
                    if(!update.startsWith("http")&&!update.startsWith("https")){
                        update="http://"+update;
                    }
                    Intent intent_web=new Intent(this,WebActivity.class);
                    intent_web.putExtra("url",update);
                    startActivity(intent_web);
                }
                break;

            case R.id.clear:
                // The overlay is only hidden, not removed, so initShareLayout can show it again.
                shareView.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * 拨打电话
     */
    private void callPhone() {
        // A private card (privacy above zero) cannot be called from here. Otherwise the call
        // helper gets the real name along with the number.
        CardInfo getCardInfo2 = getCardInfo;
        if (getCardInfo2 != null && getCardInfo2.getData().card_info.mobile != null) {
            if (getCardInfo2.getData().card_info.privacy > 0) {
                Toast.makeText(mContext, "该名片已设置保密", Toast.LENGTH_SHORT).show();
            } else {
                new CallPhoneHelp().callPhone(mContext, getCardInfo2.getData().card_info.realname, getCardInfo2.getData().card_info.mobile,null);
            }
        }
    }

    /**
     * Opens MoveCard in "add" mode with the card id as an int extra, so the card can be put into a
     * group.
     */
    private void selectGroup() {
        Intent intent = new Intent(MyApplication.getInstance(), MoveCard.class);
        intent.putExtra("type", "add");
        intent.putExtra("card_id", getCardInfo.getData().card_info.card_id);
        startActivity(intent);
    }

    /**
     * 开启导航
     */
    private void startAMapNaviActivity() {
        // The card needs a non-empty company address. That address is geocoded, and the navigation
        // screen opens with the resulting latitude and longitude from inside the callback, only
        // once the lookup returns.
        if (getCardInfo != null
                && getCardInfo.getData() != null
                && !TextUtils.isEmpty(getCardInfo.getData().card_info.corp_address)) {
            //由单位地址解析经纬度
            LocationUtils.getLocationString(MyApplication.getInstance(),
                    getCardInfo.getData().card_info.corp_address, new LocationUtils.GeocodeSearched() {
                        @Override
                        public void getLocationString(double latitude, double longitude) {
                            Intent intent_map = new Intent(MyApplication.getInstance(),
                                    AMapNaviActivity.class);
                            intent_map.putExtra("latitude", latitude);
                            intent_map.putExtra("longitude", longitude);
                            startActivity(intent_map);
                        }
                    });
        } else {
            Toast.makeText(mContext, "该名片没有填写单位地址!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds a minimal BlogList from the card owner's real name, user id and head picture, and
     * passes it as the "user" extra to open that user's social page.
     */
    private void shareCircle() {
        Blog.BlogList blogList = new Blog.BlogList();
        blogList.nickname = getCardInfo.getData().card_info.realname;
        blogList.user_id = getCardInfo.getData().card_info.user_id;
        blogList.head_pic = getCardInfo.getData().card_info.head_pic_path;

        Intent intent = new Intent(MyApplication.getInstance(), FriendSocial.class);
        intent.putExtra("user", blogList);
        startActivity(intent);
    }


    @Override
    public void setStatusBar() {
    }

    /**
     * The first call inflates the overlay and adds it on top of the content at the display's full
     * size. Later calls only make it visible again. The entry animation is loaded and attached to
     * the share_layout panel on every call.
     */
    private void initShareLayout() {
        if (shareView == null) {

            shareView = View.inflate(this, R.layout.share_common_view, null);
            addContentView(shareView, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height
            ));
            // Taps on this view reach onClick, which has no case for its id, so they are taken by
            // it and do nothing.
            shareView.findViewById(R.id.linearLayout).setOnClickListener(this);
            shareView.findViewById(R.id.tv_mail).setOnClickListener(this);
            shareView.findViewById(R.id.tv_messamge).setOnClickListener(this);
            shareView.findViewById(R.id.tv_call).setOnClickListener(this);
            shareView.findViewById(R.id.clear).setOnClickListener(this);
        } else {
            shareView.setVisibility(View.VISIBLE);
        }
        //Animation一共有4种，分别是AlphaAnimation（透明度渐变）、RotateAnimaion（旋转动画）、ScaleAnimation（缩放大小）和TranslateAnimation（平移动画）
        Animation animation= AnimationUtils.loadAnimation(this,R.anim.anim_share_layout);
        View dialog=shareView.findViewById(R.id.share_layout);
        dialog.setAnimation(animation);

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

}
