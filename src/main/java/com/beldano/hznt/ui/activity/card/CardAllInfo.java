/*
 * Shows one business card on three swipeable tabs (card, company, video) and offers a menu to add
 * the card's owner as a friend or to collect the card. onCreate builds the views, reads the
 * CardGroup.CardInfo passed in the "user" extra, wires the ViewPager and tab labels, then calls
 * Get() to fetch the card detail. The shared responses callback parses that detail into
 * getCardInfo, pushes it into the three fragments, and afterwards the popup menu and selectGroup()
 * read getCardInfo and cardInfo. Page-change callbacks move the underline image and swap the
 * title, keeping currentItem and lineX in step for drag tracking.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MenuAdapter;
import com.beldano.hznt.adapter.ViewPagerFragmentAdapter;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.MenuItem;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.fragment.BusinessCard;
import com.beldano.hznt.ui.fragment.Company;
import com.beldano.hznt.ui.fragment.Video;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.bitmap.PhotoBitmapUtils;
import com.yho.image.imp.ImageSelectorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab indices 0, 1 and 2 match the order fragments are added in initDatas, and onClick,
 * onPageSelected and updateTextColor all rely on that order.
 */
public class CardAllInfo extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private LinearLayout rt;
    private TextView title;
    private TextView card, company, video;
    private ImageView line;
    private ViewPager viewPager;

    private List<Fragment> fragments;
    private ImageView add;
    private BusinessCard businessCard;
    private Company companyFragment;
    private Video videoFragment;
    /**
     * Screen width in pixels; each tab and the underline span one third of it.
     */
    private float phoneTotalWidth;
    /**
     * Underline x at the last selected page, the base that onPageScrolled adds its drag offset to.
     */
    private float lineX;
    private int currentItem;
    public int is_my_card;
    /**
     * Passed in through the "user" extra; its card_id is overwritten once the detail response
     * arrives.
     */
    public CardGroup.CardInfo cardInfo;
    /**
     * Parsed detail response; stays null until the request handled in case 10 succeeds in parsing.
     */
    private com.beldano.hznt.domain.CardInfo getCardInfo;
    private String title_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_data_info02);
        initViews();
        initDatas();
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps all three fragments attached while off screen, so
        // the updateUI calls made from the response can reach every page.
        viewPager.setOffscreenPageLimit(fragments.size());

        rt.setOnClickListener(this);
        card.setOnClickListener(this);
        company.setOnClickListener(this);
        video.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        // Runs last because it reads cardInfo, which initDatas fills from the intent.
        Get();
    }

    private ProgressLayout layout;

    /**
     * Shows a progress overlay and requests the card detail, by card_id when it is positive and by
     * user_id otherwise; either response dismisses the overlay.
     */
    private void Get() {
        layout = new ProgressLayout(MyApplication.getInstance());
        layout.addProgress(this);
        if (cardInfo.card_id > 0) {
            VolleyManager.volleyGet(UrlEntity.CARD_INFO,
                    VolleyManager.getMap("card_id", String.valueOf(cardInfo.card_id)),
                    responses,
                    HttpRequestCode.CARD_INFO
            );
        } else {
            // This branch passes request code 10, which the response handler's case 10 parses as
            // the card detail.
            VolleyManager.volleyGet(UrlEntity.CARD_INFO_O,
                    VolleyManager.getMap("user_id", String.valueOf(cardInfo.user_id)),
                    responses,
                    10
            );
        }
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        title = findViewById(R.id.title);
        card = findViewById(R.id.card);
        company = findViewById(R.id.company);
        video = findViewById(R.id.video);
        line = findViewById(R.id.line);
        viewPager = findViewById(R.id.viewPager);
        add = findViewById(R.id.add);
    }

    /**
     * Called after initViews because it writes into the title view.
     */
    private void initDatas() {
        fragments = new ArrayList<>();
        businessCard = new BusinessCard();
        companyFragment = new Company();
        videoFragment = new Video();
        fragments.add(businessCard);
        fragments.add(companyFragment);
        fragments.add(videoFragment);

        phoneTotalWidth = WindowManage.getDispaly(CardAllInfo.this).width;
        Intent intent = getIntent();
        is_my_card = intent.getIntExtra("is_my_card", 0);

        cardInfo = (CardGroup.CardInfo) intent.getSerializableExtra("user");
        // Falls back to the username when no nickname was sent, so the title is not left blank.
        if (TextUtils.isEmpty(cardInfo.nickname)) {
            cardInfo.nickname = cardInfo.username;
        }
        title_name = cardInfo.nickname;

        title.setText(cardInfo.nickname);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // Toggles the menu: a showing popup is dismissed, otherwise a fresh one is built
                // and dropped 5 pixels below the view.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    initPopupWindowView();
                    popupWindow.showAsDropDown(v, 0, 5);
                }
                break;
            case R.id.rt:
                finish();
                break;
            case R.id.card:
                viewPager.setCurrentItem(0);
                break;
            case R.id.company:
                viewPager.setCurrentItem(1);
                break;
            case R.id.video:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    private PopupWindow popupWindow;

    //初始化添加好友、收藏名片的菜单popWindow
    private void initPopupWindowView() {
        try {
            List<MenuItem> items = new ArrayList<>();
            items.add(new MenuItem(getResources().getString(R.string.add_friend), R.drawable.add_friend));
            items.add(new MenuItem(getResources().getString(R.string.add_card), R.drawable.add_card_caid_info));
            View contentView = getLayoutInflater().inflate(R.layout.popwindow_menu, null, false);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // Outside-touchable with a background drawable set lets a touch outside the popup
            // close it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            ListView mLvMenuList = (ListView) contentView.findViewById(R.id.lv_menu);
            MenuAdapter menuAdapter = new MenuAdapter(MyApplication.getInstance(), items);//menu

            mLvMenuList.setAdapter(menuAdapter);
            menuAdapter.notifyDataSetChanged();

            mLvMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            // getCardInfo is null until the detail response has been parsed, and
                            // card_info is null for a user without a card: then nothing is sent.
                            if (getCardInfo == null || getCardInfo.getData() == null || getCardInfo.getData().card_info == null) {
                                break;
                            }
                            if (getCardInfo.getData().card_info.is_friend) {
                                Toast.makeText(CardAllInfo.this, "你们已经是好友了", Toast.LENGTH_SHORT).show();
                            } else {
                                selectFriendGroup();
                            }
                            break;
                        case 1:
                            if (getCardInfo == null || getCardInfo.getData() == null || getCardInfo.getData().card_info == null) {
                                break;
                            }
                            if (getCardInfo.getData().card_info.is_collect) {
                                Toast.makeText(CardAllInfo.this, "你已经收藏了该名片", Toast.LENGTH_SHORT).show();
                            } else {
                                selectGroup();
                            }
                            break;
                    }
                    popupWindow.dismiss();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Opens MoveFriend in "add" mode with the card owner's user_id from the parsed detail; any
     * exception, such as a missing detail, is swallowed and nothing opens.
     */
    public void selectFriendGroup() {
        try {
            Intent intent = new Intent(MyApplication.getInstance(), MoveFriend.class);
            intent.putExtra("type", "add");
            intent.putExtra("user_id", getCardInfo.getData().card_info.user_id);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Uses cardInfo.card_id, which case 10 of the response copies from the detail, so a screen
     * opened by user_id still sends the real card id.
     */
    private void selectGroup() {
        Intent intent = new Intent(MyApplication.getInstance(), MoveCard.class);
        intent.putExtra("type", "add");
        intent.putExtra("card_id", cardInfo.card_id);
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the underline by a third of the drag distance; for example on a 1080-pixel screen,
        // dragging from page 0 halfway to page 1 gives 540 / 3 = 180, so the line sits at 0 + 180.
        float offset = positionOffsetPixels / 3;

        // When dragging back toward a lower page, position is the page on the left, so the offset
        // is shifted back one tab width: from page 1 with 900 pixels offset, 300 - 360 = -60,
        // putting the line at 360 - 60 = 300.
        if (position < currentItem) {
            offset -= phoneTotalWidth / 3;
        }
        line.setX(lineX + offset);
    }

    @Override
    public void onPageSelected(int position) {
        //获得高亮的textView
        updateTextColor(position);

        // currentItem is updated here and read by onPageScrolled to tell the drag direction.
        currentItem = position;
        switch (position) {
            case 0:
                line.setX(0);
                title.setText(title_name);
                break;
            case 1:
                line.setX(phoneTotalWidth / 3);
                title.setText("公司介绍");
                break;
            case 2:
                line.setX(phoneTotalWidth / 3 * 2);
                title.setText("视频");
                break;
        }
        // Stores the snapped position as the base for the next drag.
        lineX = line.getX();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Greys out all three labels first, then highlights only the selected one, so no earlier
     * highlight survives.
     */
    private void updateTextColor(int position) {
        card.setTextColor(0xffa0a0a0);
        company.setTextColor(0xffa0a0a0);
        video.setTextColor(0xffa0a0a0);

        switch (position) {
            case 0:
                card.setTextColor(0xff4b4b4b);
                break;
            case 1:
                company.setTextColor(0xff4b4b4b);
                break;
            case 2:
                video.setTextColor(0xff4b4b4b);
                break;
        }
    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            try {
                if (layout != null) {
                    layout.dismiss();
                }
                switch (requestCode) {
                    //名片用户的详细信息
                    case 10:
                        getCardInfo = JsonManager.parseJson(response, com.beldano.hznt.domain.CardInfo.class);
                        // On code 200 the detail fills the title with the real name, the first two
                        // fragments, and the card id; any other code shows the server message
                        // instead.
                        if (card != null && getCardInfo != null && getCardInfo.getCode() == 200) {
                            title_name = getCardInfo.getData().card_info.realname;
                            title.setText(title_name);
                            businessCard.updateUI(getCardInfo);
                            companyFragment.updateUI(getCardInfo);

                            cardInfo.card_id = getCardInfo.getData().card_info.card_id;
                            //请求视频列表
                            videoFragment.Get();

                            // Hides the menu and sets is_my_card to 2 when the card belongs to the
                            // logged-in user, otherwise shows it and sets 0.
                            if (getCardInfo.getData().card_info.user_id == new Integer(MyApplication.getUserInfo().getUser_id())) {
                                add.setVisibility(View.GONE);
                                is_my_card = 2;
                            } else {
                                add.setVisibility(View.VISIBLE);
                                is_my_card = 0;
                            }
                        } else {
                            if (getCardInfo != null) {
                                Toast.makeText(CardAllInfo.this, getCardInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 27:
                        ParentDoamin dm = JsonManager.parseJson(response, ParentDoamin.class);
                        if (dm != null) {
                            Toast.makeText(CardAllInfo.this, dm.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 66:
                        ParentDoamin doamin = JsonManager.parseJson(response, ParentDoamin.class);
                        if (doamin != null) {
                            if (doamin.getCode() == 200) {
                                Toast.makeText(CardAllInfo.this, "添加成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CardAllInfo.this, doamin.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                // Any parse or null failure in the branches above ends here and is only logged.
                LogUtil.e("**************", getPackageName() + "出异常了！");
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            if (layout != null) {
                layout.dismiss();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Takes the first image returned by the image selector, corrects its rotation, and hands
        // the new path to the card fragment for upload as the card background; empty results or an
        // empty corrected path are ignored.
        ArrayList<String> result = ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);
        if (result != null && result.size() > 0) {
            String path = result.get(0);
            //修复拍照旋转一定的角度
            String modifyPath = PhotoBitmapUtils.amendRotatePhoto(path, MyApplication.getInstance());
            if (!TextUtils.isEmpty(modifyPath)) {
                businessCard.uploadCardBg(modifyPath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
