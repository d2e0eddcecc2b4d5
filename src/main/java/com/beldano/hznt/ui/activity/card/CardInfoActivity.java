/*
 * Shows one user's business card, loaded from the server by user id or card id, with tabbed
 * sections, contact actions and an overflow menu. onCreate finds the views, reads the launch
 * extras in initData and then calls Get, whose response fills the card, builds three tab
 * fragments, applies template colours and picks which action buttons are visible. Touches on the
 * coordinator layout and CardInfoTouch events both run setBg, which fades the header overlay and
 * swaps icon sets as the card scrolls. Share, send, report and delete all read user_id and
 * card_info, which the response overwrites, so they act on server data only after Get succeeds.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.dialog.CardShareDialog;
import com.beldano.hznt.dialog.DeleteCardDialog;
import com.beldano.hznt.domain.CardInfo20;
import com.beldano.hznt.domain.CardInfoTouch;
import com.beldano.hznt.domain.MenuItem;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.MyTabLayout;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.activity.ReportActivity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.resource.adapter.CustomTabAdapter;
import com.beldano.hznt.ui.fragment.DynamicFragment;
import com.beldano.hznt.ui.fragment.GardMoreFragment;
import com.beldano.hznt.ui.fragment.RMZFragment;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.utils.CallPhoneHelp;
import com.beldano.hznt.utils.ConnectVoipHelp;
import com.beldano.hznt.utils.PopWindowUtils;
import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.statusutils.StatusBarUtils;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 名片详情
 */

public class CardInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView corp_name;
    private TextView email;
    private ImageView corp_img;
    private ImageView email_img;
    private ImageView addr_img;
    private ImageView back_iv;
    private ImageView dgn;
    private ImageView share;
    private TextView name;
    private TextView position;
    private ImageView head_pic;
    private TextView corp_address;
    /**
     * Public, unlike the other views; the tab fragments are attached to it in Get.
     */
    public ViewPager viewPager;
    private LinearLayout ll;
    private MyTabLayout tab;
    private TextView send_card;
    private TextView send_card_already;
    private TextView tel_bt;
    private TextView msg_tv;
    private LinearLayout bottom_layout;
    /**
     * Starts as "", is replaced by the "user_id" extra (null when launched by card id) and is then
     * overwritten with the server's user id in Get.
     */
    public String user_id = "";
    /**
     * Only read from the intent when the "is_card" extra is true; otherwise it stays "".
     */
    public String card_id = "";
    private ImageView background;
    private ImageView card_bg;
    private ImageView card_code;
    private CustomTabAdapter tabAdapter;
    private List<String> titleList;
    private List<Fragment> fragments;
    /**
     * Null until Get succeeds, so share() does nothing before that.
     */
    private CardInfo20.DataBean.ShareBean share_info;
    /**
     * Shared by Get and delete; each assigns a new dialog here before its request and dismisses it
     * in both callbacks.
     */
    private Loading loading;

    /**
     * Null until Get succeeds; click handlers check it before reading the card's name, mobile or
     * picture.
     */
    public CardInfo20.DataBean.InfoBean card_info;
    /**
     * Built lazily on the first menu open and reused afterwards, so its items reflect friend_type
     * at that moment.
     */
    private PopWindowUtils mPopWindowUtils;
    private View background2;
    private View view_touch;
    private View card_layout;


    /**
     * Static flag passed to StatusBarUtils as the status-bar text mode; this class only ever
     * assigns it true, in setBg's scrolled-up branch.
     */
    public static boolean status;

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }


    @Override
    protected boolean isOccupyStatusBar() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_card_info;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the listeners below are attached, and initData before Get,
        // because Get reads user_id and card_id and fills the lists initData creates.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        back_iv.setOnClickListener(this);
        head_pic.setOnClickListener(this);
        share.setOnClickListener(this);
        dgn.setOnClickListener(this);
        tel_bt.setOnClickListener(this);
        msg_tv.setOnClickListener(this);
        send_card.setOnClickListener(this);

        // Early own-card check using the intent's user id; Get repeats it after the response
        // because launches by card id have no user id yet.
        if (!TextUtils.isEmpty(user_id) && user_id.equals(MyApplication.getUserInfo().getUser_id())) {
            dgn.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.INVISIBLE);
            card_code.setVisibility(View.VISIBLE);
        } else {
            dgn.setVisibility(View.VISIBLE);
            card_code.setVisibility(View.GONE);
        }
        Get();
        // The header overlay starts fully transparent; mutate() keeps the alpha change from
        // reaching other views that share the same drawable.
        background2.getBackground().mutate().setAlpha(0);

        // Returns false so the touch still reaches the scrolling children; the header is
        // re-evaluated on every touch event, not just on scroll.
        view_touch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setBg();
                return false;
            }
        });
    }

    /**
     * Reads the card's top y in window pixels; at 100 or more the header counts as expanded and
     * gets white icons (then overridden by template via setIcon), below 100 it gets dark icons and
     * sets status true.
     */
    public void setBg() {
        int[] location = new int[2];
        card_layout.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
        int height = location[1];
        if (height >= 100) {
            title.setTextColor(Color.parseColor("#FFFFFF"));
            share.setImageResource(R.drawable.mycard_share);
            dgn.setImageResource(R.drawable.mycard_more);
            back_iv.setImageResource(R.drawable.tab_btn_back_while);
            setIcon();
        } else {
            status = true;
            title.setTextColor(Color.parseColor("#000000"));
            share.setImageResource(R.drawable.mycard_sharehs);
            dgn.setImageResource(R.drawable.mycard_morehs);
            back_iv.setImageResource(R.drawable.tab_btn_backhs);
        }


        // The overlay alpha is 175 minus the card's y, clamped to 0..255: y 0 gives 175, y 100
        // gives 75, y 200 gives -25 so 0, and y -100 gives 275 so 255, making the header more
        // opaque as the card scrolls up.
        int alpha = 255 - height - 80;
        LogUtil.e("-----------", "alpha11:"+alpha);
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }

        LogUtil.e("-----------", "alpha:"+alpha);
        background2.getBackground().mutate().setAlpha(alpha);
        // Runs after any setIcon call above, so the static status value decides the final
        // status-bar text colour.
        StatusBarUtils.setStatusTextColor(status, mContext);
        LogUtil.e("---------------", "==location==0==" + location[0]);
        LogUtil.e("---------------", "==location==1==" + location[1]);
        LogUtil.e("---------------", "==height==" + height);
    }

    /**
     * Does nothing until card_info and its template are loaded; template id 1 selects white icons
     * with light status-bar text, and every other id selects dark icons with dark status-bar text.
     */
    private void setIcon() {
        if (card_info != null && card_info.getTemplate_info() != null) {
            if (card_info.getTemplate_info().getTemplate_id() == 1) {
                title.setTextColor(Color.parseColor("#FFFFFF"));
                share.setImageResource(R.drawable.mycard_share);
                dgn.setImageResource(R.drawable.mycard_more);
                back_iv.setImageResource(R.drawable.tab_btn_back_while);
                StatusBarUtils.setStatusTextColor(false, mContext);
            } else {
                title.setTextColor(Color.parseColor("#000000"));
                share.setImageResource(R.drawable.mycard_sharehs);
                dgn.setImageResource(R.drawable.mycard_morehs);
                back_iv.setImageResource(R.drawable.tab_btn_backhs);
                StatusBarUtils.setStatusTextColor(true, mContext);
            }
        }
    }

    /**
     * Treats a delivered CardInfoTouch event the same as a direct touch, recomputing the header
     * from the card's current position.
     */
    @Subscribe
    public void onEventMainThread(CardInfoTouch touch) {
        LogUtil.e("--------","touch:"+touch);
        setBg();
    }

    private void initView() {
        corp_name = findViewById(R.id.corp_name);
        email = findViewById(R.id.email);
        corp_img = findViewById(R.id.corp_img);
        email_img = findViewById(R.id.email_img);
        addr_img = findViewById(R.id.addr_img);
        back_iv = findViewById(R.id.back_iv);
        dgn = findViewById(R.id.dgn);
        share = findViewById(R.id.share);
        name = findViewById(R.id.name);
        position = findViewById(R.id.position);
        head_pic = findViewById(R.id.head_pic);
        corp_address = findViewById(R.id.corp_address);
        viewPager = findViewById(R.id.viewPager);
        ll = findViewById(R.id.ll);
        tab = findViewById(R.id.tab);
        tel_bt = findViewById(R.id.tel_bt);
        msg_tv = findViewById(R.id.msg_tv);
        bottom_layout = findViewById(R.id.bottom_layout);
        card_bg = findViewById(R.id.card_bg);
        background = findViewById(R.id.background);
        card_code = findViewById(R.id.card_code);
        background2 = findViewById(R.id.background2);
        // The touch listener sits on the coordinator layout, the view the whole card scrolls
        // within.
        view_touch = findViewById(R.id.coordinator_layout);
        card_layout = findViewById(R.id.card_layout);
        title = findViewById(R.id.title);
        send_card = findViewById(R.id.send_card);
        send_card_already = findViewById(R.id.send_card_already);
    }


    /**
     * Sends exactly one lookup key, view_user_id when a user id is known and view_card_id
     * otherwise; the loading dialog is dismissed on both success and error.
     */
    private void Get() {
        loading = Loading.newLoading(this);
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(user_id)) {
            map.put("view_user_id", user_id);
        } else {
            map.put("view_card_id", card_id);
        }
        com.beldano.myutil.http.HttpManager.volleyPost(com.beldano.myutil.http.UrlEntity.hostUrl("v2/card/base/info"), map, new com.beldano.myutil.http.HttpManager.Responses() {
            @Override
            public void onResponse(String json, int code) {
                if (loading != null) {
                    loading.dismiss();
                }

                // Any exception while parsing or filling the views is swallowed, which can leave
                // the screen partly filled.
                try {
                    CardInfo20 card_info20 = ParseJsonEntity.parseJson(json, CardInfo20.class);
                    if (card_info20 != null && card_info20.data != null && card_info20.data.info != null) {
                        card_info = card_info20.getData().getInfo();
                        setIcon();
                        // From here on user_id holds the server's id, so later send, report, share
                        // and delete requests use it even when the screen was opened by card id.
                        user_id = "" + card_info20.getData().getInfo().getUser_id();
                        share_info = card_info20.getData().getShare();
                        name.setText(card_info.realname);
                        // Position and mobile share one line, joined by " | ".
                        position.setText(card_info.position + " | " + card_info.mobile);
                        com.beldano.myutil.http.HttpManager.loaderImage(head_pic, card_info.head_pic, 300, 300);
                        com.beldano.myutil.http.HttpManager.loaderImage(card_code, card_info.qrcode_url, 100, 100);
                        // The template may be absent; this inner catch keeps a failure loading the
                        // three icons from stopping the rest of the fill.
                        try {
                            com.beldano.myutil.http.HttpManager.loaderImage(corp_img, card_info.getTemplate_info().corp_icon, 100, 100);
                            com.beldano.myutil.http.HttpManager.loaderImage(email_img, card_info.getTemplate_info().email_icon, 100, 100);
                            com.beldano.myutil.http.HttpManager.loaderImage(addr_img, card_info.getTemplate_info().address_icon, 100, 100);
                        } catch (Exception e) {

                        }
                        corp_address.setText(card_info.address);
                        corp_name.setText(card_info.corp_name);
                        email.setText(card_info.email);
                        // Titles and fragments are appended in matching order, so title i names
                        // fragment i in the adapter.
                        titleList.add("动态" + "(" + card_info.total_dynamic + ")");
                        titleList.add("人脉值" + "(" + card_info.relation_number + ")");
                        titleList.add("更多");
                        fragments.add(new DynamicFragment());
                        fragments.add(new RMZFragment());
                        fragments.add(new GardMoreFragment());
                        tabAdapter = new CustomTabAdapter(getSupportFragmentManager(), fragments, titleList);
                        viewPager.setAdapter(tabAdapter);
                        // A limit of 2 keeps all three fragments alive while the user moves
                        // between tabs.
                        viewPager.setOffscreenPageLimit(2);
                        tab.setupWithViewPager(viewPager);
                        tab.setTabMode(0);

                        tab.setTabMargin(23, 23);

                        // 设置默认显示第二个Tab
                        viewPager.setCurrentItem(1);
                        // Color.parseColor throws on a malformed or missing colour string, and the
                        // outer catch then skips the button setup below as well.
                        CardInfo20.DataBean.InfoBean.TemplatInfoBean template_info = card_info20.getData().getInfo().getTemplate_info();
                        if (template_info != null) {
                            com.beldano.myutil.http.HttpManager.loaderImage(background, template_info.getBackground_image(), 400, 200);
                            com.beldano.myutil.http.HttpManager.loaderImage(card_bg, template_info.getCard_background_image(), 0, 0);
                            name.setTextColor(Color.parseColor(template_info.getCard_realname_font_color()));
                            position.setTextColor(Color.parseColor(template_info.getCard_position_font_color()));
                            corp_address.setTextColor(Color.parseColor(template_info.getCard_corp_name_font_color()));
                            corp_name.setTextColor(Color.parseColor(template_info.getCard_corp_name_font_color()));
                            email.setTextColor(Color.parseColor(template_info.getCard_corp_name_font_color()));
                        }


                        // Types 0, 2 and 4 show the send-card button, 1 shows the already-sent
                        // label, 3 shows the bottom call/message bar, and any other value leaves
                        // visibility as set in onCreate.
                        int friend_type = card_info20.getData().getInfo().friend_type;
                        LogUtil.e("----------", "关系：" + friend_type);
                        switch (friend_type) {
                            case 0:
                                bottom_layout.setVisibility(View.INVISIBLE);
                                send_card.setVisibility(View.VISIBLE);
                                send_card_already.setVisibility(View.INVISIBLE);
                                break;
                            case 1:
                                bottom_layout.setVisibility(View.INVISIBLE);
                                send_card.setVisibility(View.INVISIBLE);
                                send_card_already.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                bottom_layout.setVisibility(View.INVISIBLE);
                                send_card.setVisibility(View.VISIBLE);
                                send_card_already.setVisibility(View.INVISIBLE);
                                break;
                            case 3:
                                bottom_layout.setVisibility(View.VISIBLE);
                                send_card.setVisibility(View.INVISIBLE);
                                send_card_already.setVisibility(View.INVISIBLE);
                                break;
                            case 4:
                                bottom_layout.setVisibility(View.INVISIBLE);
                                send_card.setVisibility(View.VISIBLE);
                                send_card_already.setVisibility(View.INVISIBLE);
                                break;
                        }
                        // Runs after the switch so that, on the user's own card, it overrides it:
                        // menu and bottom bar hidden, QR code shown, both send states hidden.
                        if (user_id.equals(MyApplication.getUserInfo().getUser_id())) {
                            dgn.setVisibility(View.GONE);
                            bottom_layout.setVisibility(View.INVISIBLE);
                            card_code.setVisibility(View.VISIBLE);
                            send_card.setVisibility(View.INVISIBLE);
                            send_card_already.setVisibility(View.INVISIBLE);
                        } else {
                            card_code.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {

                }
            }

            // On failure only the dialog is dismissed; the card stays empty and the tabs are never
            // built.
            @Override
            public void onErrorResponse(VolleyError error, int code) {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }, 0);
    }

    /**
     * Launched by user id, card_id stays ""; launched by card id, user_id is null, which onCreate
     * and Get handle through TextUtils.isEmpty.
     */
    private void initData() {
        user_id = getIntent().getStringExtra("user_id");
        boolean is_card = getIntent().getBooleanExtra("is_card", false);
        if (is_card) {
            card_id = getIntent().getStringExtra("card_id");
        }

        titleList = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // The more button toggles the menu: a second tap while it is showing closes it.
            case R.id.dgn:
                if (mPopWindowUtils != null && mPopWindowUtils.isShowing()) {
                    mPopWindowUtils.dismiss();
                } else {
                    initPopupWindowView();
                }
                break;
            case R.id.share:
                share();
                break;
            // Opens the image viewer with a one-item list holding the head picture, starting at
            // index 0.
            case R.id.head_pic:
                if (card_info != null) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(card_info.head_pic);
                    Intent intent = new Intent(MyApplication.getInstance(), ImagePagerActivity.class);
                    intent.putExtra("image_urls", list);
                    intent.putExtra("image_index", 0);
                    startActivity(intent);
                }
                break;
            case R.id.send_card:
                sendCard();
                break;
            case R.id.tel_bt:
                // If VoIP is not connected, the CALL_PHONE permission is requested and VoIP
                // connects on grant, but callPhone below runs right away without waiting for that
                // result.
                if (card_info != null) {
                    if (!MyApplication.getInstance().isConnectVoip()){
                        Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions("android.permission.CALL_PHONE").setDeniedDialogState(false).setDeniedMessage(mContext.getString(R.string.call_phone)).build(),new AcpListener() {
                            @Override
                            public void onGranted() {
                                ConnectVoipHelp.VOIPConnect();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                            }
                        });
                    }
                    new CallPhoneHelp().callPhone(mContext,card_info.realname,card_info.mobile,null);
                }
                break;
            // The message button is wired up in onCreate but takes no action.
            case R.id.msg_tv:
                break;
        }
    }

    /**
     * Posts to_user_id; String.valueOf turns a null user_id into "null". Any response, whatever
     * its body, shows the server message and switches the button to already sent; errors are
     * ignored.
     */
    private void sendCard() {
        com.beldano.myutil.http.HttpManager.volleyPost(com.beldano.myutil.http.UrlEntity.hostUrl("v2/card/friend/send"), com.beldano.myutil.http.HttpManager.getMap("to_user_id", String.valueOf(user_id)), new com.beldano.myutil.http.HttpManager.Responses() {
            @Override
            public void onResponse(String json, int code) {
                // Parses the reply with JsonManager rather than ParseJsonEntity; a null result
                // here would throw on getMsg().
                ParentDoamin parseJson = com.beldano.myutil.system.ossutils.JsonManager.parseJson(json, ParentDoamin.class);
                Toast.makeText(mContext, parseJson.getMsg(), Toast.LENGTH_SHORT).show();
                bottom_layout.setVisibility(View.INVISIBLE);
                send_card.setVisibility(View.INVISIBLE);
                send_card_already.setVisibility(View.VISIBLE);
            }

            @Override
            public void onErrorResponse(VolleyError error, int code) {
            }
        }, 0);
    }

    /**
     * Anchors the share dialog to the root layout and passes user_id along with the server's share
     * fields.
     */
    private void share() {
        if (share_info == null) {
            return;
        }
        CardShareDialog dialog = new CardShareDialog(this);
        dialog.setShareParameter(share_info.getShare_real_name(), share_info.getShare_title(), share_info.getShare_describe(), share_info.getShare_image(), share_info.getShare_url(), share_info.getShare_wx_app_id(), share_info.getShare_wx_url(), share_info.getShare_qr_code_url(), share_info.getShare_wx_image(), user_id);
        dialog.show(findViewById(R.id.layout));
    }

    /**
     * Launches by user id only, so initData leaves card_id as "".
     */
    public static void start(Context context, String user_id) {
        Intent intent = new Intent(context, CardInfoActivity.class);
        intent.putExtra("user_id", user_id);
        context.startActivity(intent);
    }

    /**
     * @param card_id  名片id
     * @param is_card  true 时读取名片id
     */
    public static void start(Context context, String card_id, boolean is_card) {
        Intent intent = new Intent(context, CardInfoActivity.class);
        intent.putExtra("card_id", card_id);
        intent.putExtra("is_card", is_card);
        context.startActivity(intent);
    }

    /**
     * Friends (friend_type 3) get four entries; everyone else, including a card not yet loaded,
     * gets only the report entry.
     */
    private void initPopupWindowView() {
        if (mPopWindowUtils == null) {
            final List<MenuItem> items = new ArrayList<>();
            if (card_info != null && card_info.friend_type == 3) {
                items.add(new MenuItem("设置备注和分组", 0));
                items.add(new MenuItem("解除好友关系", 0));
                items.add(new MenuItem("拉黑/屏蔽", 0));
                items.add(new MenuItem("举报", 0));
            } else {
                items.add(new MenuItem("举报", 0));
            }

            mPopWindowUtils = new PopWindowUtils(this, items, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A one-item menu can only be the report entry, so any click reports;
                    // otherwise the position maps to the four friend entries in the order they
                    // were added.
                    if (items.size() == 1) {
                        Intent intent = new Intent(MyApplication.getInstance(), ReportActivity.class);
                        intent.putExtra("obj_id", user_id);
                        // Report requests carry the viewed user's id as obj_id with type "7", the
                        // same as in the four-item branch.
                        intent.putExtra("type", "7");
                        startActivity(intent);
                    } else {
                        switch (position) {
                            case 0:
                                // Passes the name currently shown on the card and the server user
                                // id.
                                FriendRemarksActivity.star(mContext, name.getText().toString(), user_id);
                                break;
                            case 1:
                                delete();
                                break;
                            case 2:
                                // The block entry opens PersonChatInfo for this user via the
                                // "targetId" extra.
                                Intent i = new Intent(CardInfoActivity.this.mContext, PersonChatInfo.class);
                                i.putExtra("targetId", user_id);
                                startActivity(i);
                                break;
                            case 3:
                                Intent i1 = new Intent(MyApplication.getInstance(), ReportActivity.class);
                                i1.putExtra("obj_id", user_id);
                                i1.putExtra("type", "7");
                                startActivity(i1);
                                break;
                        }

                    }
                    // The menu closes after every selection, whichever branch ran.
                    mPopWindowUtils.dismiss();
                }
            });
        }
        mPopWindowUtils.show();
    }

    /**
     * Asks for confirmation first; only the dialog's post callback sends the delete request, with
     * be_del_party fixed to "1".
     */
    private void delete() {
        DeleteCardDialog deleteCardDialog = new DeleteCardDialog();
        deleteCardDialog.setOnPost(new DeleteCardDialog.OnPost() {
            @Override
            public void post() {
                loading = Loading.newLoading(mContext);
                com.beldano.myutil.http.HttpManager.volleyPost(com.beldano.myutil.http.UrlEntity.hostUrl("rm/api_friend/del_friend"), com.beldano.myutil.http.HttpManager.getMap(
                        "user_id_b", user_id, "be_del_party", "1"), new com.beldano.myutil.http.HttpManager.Responses() {
                    @Override
                    public void onResponse(String json, int code) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        // Any response, without checking its body, broadcasts a CardGroup.Card
                        // event so other listeners can refresh, then closes this screen.
                        EventBus.getDefault().post(new CardGroup.Card());
                        finish();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int code) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                    }
                }, 23);
            }
        });
        // Shown through the support fragment manager, tagged with this activity's name.
        deleteCardDialog.show(getSupportFragmentManager(), "CardInfoActivity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
