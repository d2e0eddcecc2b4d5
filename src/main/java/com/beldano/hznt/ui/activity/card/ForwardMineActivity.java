/*
 * Sets up the shared paged list for people who forwarded the user's card. It supplies the title,
 * the CARD_FORWARD endpoint and the plain HandCardListAdapter, while MineCardListActivity does the
 * requests, paging and refresh.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Context;

import com.beldano.hznt.adapter.HandCardListAdapter;
import com.beldano.hznt.domain.HandCard;
import com.beldano.myutil.http.UrlEntity;

import java.util.List;

/**
 * 转发了我名片的人：分页列表，下拉刷新第1页，上拉加载下一页；每行可递名片/发起聊天(同递名片列表)。
 */
public class ForwardMineActivity extends MineCardListActivity {

    @Override
    protected String getListTitle() {
        return "转发我的";
    }

    @Override
    protected String getListUrl() {
        return UrlEntity.CARD_FORWARD;
    }

    @Override
    protected HandCardListAdapter newAdapter(Context context, List<HandCard.DataBean.ListBean> list) {
        // The base class writes every later page into this same list, so the adapter needs no
        // further calls.
        return new HandCardListAdapter(context, list);
    }
}
