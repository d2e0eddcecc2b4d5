/*
 * Hosts the BusinessCard and Company pages in a ViewPager and fills both from one card-info
 * request for the logged-in user. A reload happens when the tab resumes or becomes visible, if
 * nothing has loaded yet or the static upload_card flag is 1, and the flag is reset before the
 * request. loaded is set when the request goes out and cleared on error. Success also records in
 * MyApplication.have_card whether card_info is present.
 */
package com.beldano.hznt.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.adapter.ViewPagerFragmentAdapter;
import com.beldano.hznt.domain.CardInfo;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.login.entity.LoginUserEntity;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页第一个 tab "发名片": 左右两页显示我自己的名片(BusinessCard)和公司(Company)。
 * 别处改了名片后把 upload_card 置 1, 回到这里时重新拉取
 */
public class FragmentSendBusiness extends BaseFragment {

    /** 1 表示名片有改动, 下次显示时重新加载 */
    public static int upload_card = 0;

    private BusinessCard businessCard;
    private Company company;
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager viewPager = new ViewPager(inflater.getContext());
        viewPager.setId(View.generateViewId());
        businessCard = new BusinessCard();
        company = new Company();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(businessCard);
        fragments.add(company);
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getChildFragmentManager(), fragments));
        // Keeps both pages alive off screen, so a response can update the page that is not
        // currently shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        return viewPager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume covers first display and returning from other screens; onHiddenChanged below
        // covers show and hide switching, which does not call onResume.
        if (!loaded || upload_card == 1) {
            upload_card = 0;
            loadMyCard();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && (!loaded || upload_card == 1)) {
            upload_card = 0;
            loadMyCard();
        }
    }

    private void loadMyCard() {
        LoginUserEntity user = MyApplication.getUserInfo();
        // With no logged-in user id no request is sent and loaded keeps its value, so a fragment
        // that never loaded tries again on the next show.
        if (user == null || user.getUser_id() == null) return;
        // Set before the response arrives, so further resumes while the request is pending do not
        // send more requests.
        loaded = true;
        VolleyManager.volleyGet(UrlEntity.CARD_INFO_O, VolleyManager.getMap("user_id", user.getUser_id()), responses, 1);
    }

    private final VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            CardInfo card = JsonManager.parseJson(response, CardInfo.class);
            // Responses that fail to parse, carry a non-200 code or no data, or arrive after the
            // fragment is detached are ignored and leave loaded true.
            if (card == null || card.getCode() != 200 || card.getData() == null || !isAdded()) return;
            MyApplication.have_card = card.getData().card_info != null;
            // an answer that came before the pages were added is asked for again when the tab shows next
            loaded = businessCard != null && businessCard.isAdded() && company != null && company.isAdded();
            if (businessCard != null && businessCard.isAdded()) businessCard.updateUI(card);
            if (company != null && company.isAdded()) company.updateUI(card);
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            loaded = false;
        }
    };
}
