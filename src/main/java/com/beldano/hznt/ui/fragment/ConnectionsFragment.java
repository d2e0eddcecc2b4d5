/*
 * Hosts two tabbed child screens, a phone book page and a card holder page, in a ViewPager, and
 * opens a popup menu from the title's right icon. On each resume, if the number list held in
 * MainActivity is non-empty and no insertion has run or is running, it requests contact, storage
 * and phone permissions. Once they are granted, it writes those numbers into the device contacts
 * on a background thread. Two boolean flags keep that insertion from repeating: isContactAdding is
 * set before the thread starts and hasAddContact once it ends. Back presses are forwarded to the
 * phone book page.
 */
package com.beldano.hznt.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ViewPagerFragmentAdapter;
import com.beldano.hznt.domain.MenuItem;
import com.beldano.hznt.ui.activity.MainActivity;
import com.beldano.hznt.ui.activity.card.PeopleSelect;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.hznt.utils.PopWindowUtils;
import com.beldano.hznt.utils.TabLayoutHelper;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;
import com.renroza.tool.ContactTools;
import com.renroza.tool.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class ConnectionsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * True from the start of addPhone until the background insertion finishes, so a resume during
     * insertion does not start a second run.
     */
    private boolean isContactAdding; //联系人插入中...
    /**
     * Set once the insertion loop ends, even after a caught exception, so later resumes skip the
     * permission request entirely.
     */
    private boolean hasAddContact; //联系人插入完毕
    private ViewPager fragmentViewPager;
    private TabLayout tab;
    private ViewPagerFragmentAdapter tabAdapter;
    private List<Fragment> fragments;
    private TelBookFragment telBookFragment;
    private CardHolderFragment cardHolderFragment;
    private PopWindowUtils mPopWindowUtils;
    /**
     * Created anew in addPhone just before each insertion thread and used only from that thread.
     */
    private PhoneUtils mPhoneUtils;

    public ConnectionsFragment() {
    }

    public static ConnectionsFragment newInstance() {
        return new ConnectionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connections, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when nothing has been added, nothing is in progress and the list is non-empty;
        // e.g. a list of two numbers on first resume triggers the request, while an empty list
        // skips it on every resume until it fills.
        if (!isContactAdding && !hasAddContact && MainActivity.voip_phone_list.size() > 0) {
            AcpOptions.Builder b = new AcpOptions.Builder();
            // Devices reporting the brand "Meizu" get the same permission set without CALL_PHONE.
            if (Build.BRAND.equals("Meizu")) {
                //魅族 不申请拨打电话权限
                b.setPermissions(Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE);
            } else {
                b.setPermissions(Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE);
            }
            b.setDeniedDialogState(true);
            b.setCloseBtnState(false);
            b.setDeniedMessage(getString(R.string.read_voip_state));
            Acp.getInstance(getActivity()).request(b.build(),
                    new AcpListener() {
                        @Override
                        public void onGranted() {
                            // Only a full grant starts insertion; on denial nothing happens and
                            // both flags stay false, so the next onResume asks again.
                            addPhone();
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                        }
                    });
        }
    }

    private void addPhone() {
        try {
            // Set on the UI thread before the thread starts, so a resume in between already sees
            // the insertion as running.
            isContactAdding = true;
            mPhoneUtils = new PhoneUtils();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Loads device contacts before inserting; this call is outside the inner try,
                    // so an exception here ends the thread before either flag is updated.
                    ContactTools.initContacts(getActivity());
                    try {
                        String name = getString(R.string.voip_phone_name);
                        boolean flag = false;
                        // Every number is added under the same display name; flag keeps only the
                        // latest call's result and is used only in the log line.
                        for (int i = 0; i < MainActivity.voip_phone_list.size(); i++) {
                            flag = mPhoneUtils.AddContacts2(getActivity(), name, MainActivity.voip_phone_list.get(i));
                            LogUtil.e("-----增加示例应用回拨号: ", MainActivity.voip_phone_list.get(i) + " 完成:" + flag);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("-----增加示例应用回拨号: ", e.getMessage());
                    }
                    // Reached after success or a caught exception, marking the job done so this
                    // instance never requests again.
                    hasAddContact = true;
                    isContactAdding = false;
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        fragmentViewPager = (ViewPager) getView().findViewById(R.id.fragmentViewPager);
        tab = (TabLayout) getView().findViewById(R.id.tab);
        ImageView right_iv = (ImageView) getView().findViewById(R.id.right_iv);
        right_iv.setOnClickListener(this);
    }

    private void initDatas() {
        // Reuses and clears an existing list so a repeated onActivityCreated does not pile up
        // duplicate pages.
        if (fragments == null) {
            fragments = new ArrayList<>(2);
        } else {
            fragments.clear();
        }
        telBookFragment = new TelBookFragment();
        cardHolderFragment = new CardHolderFragment();

        fragments.add(telBookFragment);
        fragments.add(cardHolderFragment);

        // Title order must match the fragments list: index 0 phone book, index 1 card holder.
        String[] titles = new String[]{
                getString(R.string.contacts_title),
                getString(R.string.business_card_holder_title)};

        tabAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), fragments, titles);

        fragmentViewPager.setAdapter(tabAdapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate them.
        fragmentViewPager.setOffscreenPageLimit(2);
        tab.setupWithViewPager(fragmentViewPager);

        // Deferred to the TabLayout's message queue so the margins apply to the tab views that
        // setupWithViewPager has just created.
        tab.post(new Runnable() {
            @Override
            public void run() {
                //通过自定义的方法，设置标签的左右边距
                TabLayoutHelper.setTabMargin(tab, 45, 45);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.right_iv){
            // The icon toggles the popup: a showing popup is dismissed, otherwise it is built on
            // first use and shown.
            if(mPopWindowUtils!=null && mPopWindowUtils.isShowing()){
                mPopWindowUtils.dismiss();
            }else{
                initPopupWindowView(v);
            }
        }
    }

    /**
     * 初始化 popupwindow
     */
    private void initPopupWindowView(View parent) {
        // The popup and its menu are built once and reused; later taps only call show.
        if(mPopWindowUtils==null){
            List<MenuItem> menuItemList = new ArrayList<>();
            menuItemList.add(new MenuItem("搜索人脉", R.drawable.icon_sourenmai));
            menuItemList.add(new MenuItem(getResources().getString(R.string.mybook_send_help), R.drawable.icon_bangzhu));

            mPopWindowUtils = new PopWindowUtils(getActivity(), menuItemList, 5, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions follow menuItemList order: 0 opens people search for system cards,
                    // 1 opens the help page in WebActivity with the help title.
                    switch (position) {
                        case 0:
                            PeopleSelect.start(getActivity(), PeopleSelect.SearchType.SYSTEM_CARD);
                            break;
                        case 1:
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("url", "https://help.example/public/mobi/cms/html/help/index.html");
                            intent.putExtra("title", getResources().getString(R.string.mybook_send_help));
                            startActivity(intent);
                            break;
                    }
                    // Dismissed after any item tap, including positions with no case.
                    mPopWindowUtils.dismiss();
                }
            });
        }
        mPopWindowUtils.show();
    }

    @Override
    public boolean onBackPressed() {
        if(telBookFragment != null){
            // Back handling is delegated to the phone book page; false is returned when it has not
            // been created, leaving back to the host.
            return telBookFragment.onBackPressed();
        }
        return false;
    }

}
