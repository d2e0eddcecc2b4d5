/*
 * Sets up the shared paged list for people who viewed or found the user's card. It supplies the
 * title, the FIND_LIST endpoint and HFindMineListAdapter for the rows, while MineCardListActivity
 * does the requests, paging and refresh.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Context;

import com.beldano.hznt.adapter.HFindMineListAdapter;
import com.beldano.hznt.adapter.HandCardListAdapter;
import com.beldano.hznt.domain.HandCard;
import com.beldano.myutil.http.UrlEntity;

import java.util.List;

/**
 * 看过或找到我名片的人(名片推荐)：分页列表，下拉刷新第1页，上拉加载下一页；每行可递名片/发起聊天(同递名片列表)。
 */
public class FindMineActivity extends MineCardListActivity {

    @Override
    protected String getListTitle() {
        return "名片推荐";
    }

    @Override
    protected String getListUrl() {
        return UrlEntity.FIND_LIST;
    }

    @Override
    protected HandCardListAdapter newAdapter(Context context, List<HandCard.DataBean.ListBean> list) {
        // The base class calls this once in onCreate and then fills the given list in place, so
        // the adapter must show that same list.
        return new HFindMineListAdapter(context, list);
    }
}
