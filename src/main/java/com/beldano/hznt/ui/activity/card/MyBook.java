/*
 * Hosts the address book as two fragments, recent contacts and the book itself, switched by a
 * two-button RadioGroup, plus an add icon whose action depends on the side shown. initDatas either
 * reuses fragments already registered under their tags, as after recreation, or adds both and
 * shows only the first. onCheckedChanged swaps visibility and sets ADD_STATE, which onClick reads
 * to choose between the popup menu and GroupManage. The popup is built anew on each opening and
 * offers starting a group chat or removing every RongIM conversation.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MenuAdapter;
import com.beldano.hznt.domain.MenuItem;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.fragment.MyBookFragment;
import com.beldano.hznt.ui.fragment.RecentContacts;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的通讯录 Activity
 */
public class MyBook extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private LinearLayout rt;
    private RadioGroup radioGroup;
    private RadioButton leftBtn, rightBtn;
    /**
     * Its image follows the tab: plus image with recent contacts, group image with the book, where
     * it is hidden unless the book's pager is on page 0.
     */
    public ImageView add;
    /**
     * Null until the first tap on add in state 0; replaced by a fresh window on each opening.
     */
    private PopupWindow popupWindow;

    private RecentContacts recentContacts;
    private MyBookFragment myBookFragment;
    /**
     * Index 0 is recentContacts and 1 is myBookFragment; onCheckedChanged depends on this order.
     */
    private Fragment[] fragments;

    /**
     * 0 makes the add tap open the popup menu, 1 opens GroupManage; any other value makes the tap
     * do nothing.
     */
    public int ADD_STATE = 0; //更多选项的状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_book);
        initViews();
        initDatas();
        // The listener is attached after initDatas, so fragments is filled before any check change
        // arrives.
        radioGroup.setOnCheckedChangeListener(this);
        rt.setOnClickListener(this);
        add.setOnClickListener(this);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        leftBtn = (RadioButton) findViewById(R.id.left_btn);
        rightBtn = (RadioButton) findViewById(R.id.right_btn);
        add = (ImageView) findViewById(R.id.add);
    }

    private void initDatas(){
        // Looks up fragments by tag so that, when the manager has restored them, they are reused
        // instead of a second pair being stacked in the container.
        Fragment restoredRecent = getSupportFragmentManager().findFragmentByTag("recentContacts");
        Fragment restoredBook = getSupportFragmentManager().findFragmentByTag("myBookFragment");
        // Both must be found with the right types; otherwise new instances are created and added.
        if (restoredRecent instanceof RecentContacts && restoredBook instanceof MyBookFragment) {
            recentContacts = (RecentContacts) restoredRecent;
            myBookFragment = (MyBookFragment) restoredBook;
            fragments = new Fragment[]{
                    recentContacts,
                    myBookFragment
            };
            return;
        }
        recentContacts = new RecentContacts();
        myBookFragment = new MyBookFragment();
        fragments = new Fragment[]{
                recentContacts,
                myBookFragment
        };
        // Both fragments are added in one transaction under the tags looked up above, with the
        // book hidden so only recent contacts shows at first.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragments[0], "recentContacts")
                .add(R.id.fragment_container, fragments[1], "myBookFragment")
                .hide(fragments[1]).show(fragments[0]).commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // One transaction per change, committed at the end whichever button was checked.
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        switch (i) {
            case R.id.left_btn:
                // The checked button gets white text and the other dark grey, as ARGB values.
                leftBtn.setTextColor(0xFFFFFFFF);
                rightBtn.setTextColor(0xFF1B1B1B);
                trx.hide(fragments[1]);
                trx.show(fragments[0]);
                this.ADD_STATE = 0;
                add.setImageResource(R.drawable.my_book_add);
                add.setVisibility(View.VISIBLE);
                break;
            case R.id.right_btn:
                // Reads the book fragment's pager directly: on item 0 the icon stays visible, on
                // item 1 or later it is hidden.
                int currentItem = myBookFragment.viewPager.getCurrentItem();
                if (currentItem==0){
                    add.setVisibility(View.VISIBLE);
                }else {
                    add.setVisibility(View.GONE);
                }
                this.ADD_STATE = 1;
                rightBtn.setTextColor(0xFFFFFFFF);
                leftBtn.setTextColor(0xFF1B1B1B);
                trx.hide(fragments[0]);
                trx.show(fragments[1]);
                add.setImageResource(R.drawable.my_book_grop);
                break;
        }
        trx.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.rt:
                // The back view behaves exactly like the system back key.
                onBackPressed();
                break;

            //更多选项
            case R.id.add:
                switch (ADD_STATE) {
                    case 0:
                        // A second tap on add closes the open popup instead of building another.
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        } else {
                            initPopupWindowView();
                            // Drops the menu 5 pixels below the tapped icon.
                            popupWindow.showAsDropDown(view, 0, 5);
                        }
                        break;
                    case 1:
                        // On the book tab the icon opens group management instead of a menu.
                        startActivity(new Intent(this,GroupManage.class));
                        break;
                }
                break;
        }
    }

    private void initPopupWindowView() {
        List<MenuItem> items = new ArrayList<MenuItem>();
        // The order of items fixes the positions in onItemClick: 0 starts a group chat, 1 clears
        // messages.
        items.add(new MenuItem(getResources().getString(R.string.mybook_send_group_chat), R.drawable.card_p_p));
        items.add(new MenuItem(getResources().getString(R.string.mybook_send_clean), R.drawable.my_book_d));

        View contentView = getLayoutInflater().inflate(R.layout.popwindow_menu, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so a tap outside or the back key
        // dismisses the window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        ListView mLvMenuList = (ListView) contentView.findViewById(R.id.lv_menu);
        MenuAdapter menuAdapter = new MenuAdapter(this, items);
        mLvMenuList.setAdapter(menuAdapter);
        mLvMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:     //发起群聊
                        startActivity(new Intent(MyBook.this, StartGroupChat.class));
                        break;

                    case 1:     //清除消息
                        // Skips the clearing when the RongIM instance or its client is not
                        // available.
                        if (null != RongIM.getInstance() && null !=RongIM.getInstance().getRongIMClient()){
                            List<Conversation> conversationList = RongIM.getInstance().getRongIMClient().getConversationList();
                            if (null != conversationList) {
                                for (Conversation c : conversationList) {
                                    // Removes each conversation by type and target id with no
                                    // callback, so no result is reported back.
                                    RongIM.getInstance().removeConversation(c.getConversationType(), c.getTargetId(), null);
                                }
                            }
                        }
                        break;
                }
                // The popup closes after any item, including positions with no case.
                popupWindow.dismiss();
            }
        });
    }

}
