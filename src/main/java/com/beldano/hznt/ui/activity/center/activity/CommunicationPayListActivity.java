/*
 * Lists the user's top-up records grouped by month. onCreate prepares the RecyclerView and posts
 * the user's token to the recharge-list endpoint with request code 322. The response handler
 * parses the reply into PayListEntity and rebuilds teams with one Team per month, each holding a
 * title and its records. It then calls initAdapter, which builds a GroupRecyclerAdapter over teams
 * and adds a decoration with a child divider. ServiceViewHolder draws the month headers,
 * DateViewHolder draws each record, and the no-data label shows when data is null or empty.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.GroupRecyclerAdapter;
import com.beldano.hznt.myview.decoration.GroupItemDecoration;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.entity.PayListEntity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值列表
 */
public class CommunicationPayListActivity extends BaseActivity {

    private RecyclerView recyclerView;

    /**
     * Raw month buckets copied from the last successful reply; cleared before each refill.
     */
    private List<PayListEntity.DataBean> payListEntityList = new ArrayList<>();
    private TextView tv_no_data;
    String title = "充值记录";

    /**
     * Set in onCreate before any request goes out, so it exists whenever the adapter inflates
     * rows.
     */
    LayoutInflater layoutInflater;

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutInflater = LayoutInflater.from(this);

        initView();

        getCommunicationPayList();
    }

    private void initAdapter() {


        // The adapter reads teams directly, so teams must already be filled when this runs.
        GroupRecyclerAdapter groupRecyclerAdapter = new GroupRecyclerAdapter<Team, ServiceViewHolder, DateViewHolder>(teams) {

            @Override
            protected ServiceViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new ServiceViewHolder(layoutInflater.inflate(R.layout.item_team_title, parent, false));
            }

            @Override
            protected DateViewHolder onCreateChildViewHolder(ViewGroup parent) {
                return new DateViewHolder(layoutInflater.inflate(R.layout.item_communication_pay_list, parent, false));
            }

            @Override
            protected void onBindGroupViewHolder(ServiceViewHolder holder, int groupPosition) {
                holder.update(getGroup(groupPosition));
            }

            @Override
            protected void onBindChildViewHolder(DateViewHolder holder, int groupPosition, int childPosition) {
                // The child position indexes into that month's records; for example group 1, child
                // 2 is the third record of the second month.
                holder.update(getGroup(groupPosition).beans.get(childPosition));
            }

            @Override
            protected int getChildCount(Team group) {
                // The number of rows under a month header is the size of that month's record list.
                return group.beans.size();
            }
        };

        recyclerView.setAdapter(groupRecyclerAdapter);

        GroupItemDecoration itemDecoration = new GroupItemDecoration(groupRecyclerAdapter);
        // The child divider comes from divider_child, applied to the decoration through
        // setChildDivider.
        Drawable divider = ResourcesCompat.getDrawable(getResources(), R.drawable.divider_child, null);
        itemDecoration.setChildDivider(divider);
        recyclerView.addItemDecoration(itemDecoration);
    }

    private void initView() {

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows are stacked vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void getCommunicationPayList(){
        // Request code 322 is what the switch in responses matches to handle this reply.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_voip/voip_rechange_list"),
                HttpManager.getMap("smg_token",  String.valueOf(MyApplication.getUserInfo().getSmg_token())),
                responses, 322);
    }

    /**
     * This is a field initializer, so it is assigned when the activity is constructed, before
     * onCreate sends the request that uses it.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            LogUtil.e("CommunicationPayListActivity",   "充值记录结果：" + response);
            switch (requestCode){
                case 322://充值记录
                    LogUtil.e("==============VOIP_RECHANGE_LIST=================",   "充值记录结果：" + response);

                    PayListEntity payListEntity = ParseJsonEntity.parseJson(response, PayListEntity.class);

                    LogUtil.e("==============payListEntity.getCode()=================",   payListEntity.getCode() + "");

                    // Code 200 fills the list, 400 shows the server message as a toast, and any
                    // other code changes nothing on screen.
                    if (payListEntity.getCode() == 200){
                        tv_no_data.setVisibility(View.GONE);

                        if (payListEntity.getData() != null) {
                            if (payListEntity.getData().size() > 0) {
                                tv_no_data.setVisibility(View.GONE);
                                // Both lists are cleared first so a repeated reply does not
                                // duplicate months.
                                teams.clear();
                                payListEntityList.clear();

                                payListEntityList.addAll(payListEntity.getData());
                                for (int i = 0; i < payListEntityList.size(); i++) {
                                    // Each month bucket becomes one Team: its months value is the
                                    // header title, and its list is used as the children without
                                    // copying.
                                    teams.add(new Team(payListEntityList.get(i).getMonths(),payListEntityList.get(i).getList()));
                                }
                                // The adapter is built only after teams is populated.
                                initAdapter();
                            } else {
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    }else if (payListEntity.getCode() == 400){
                        Toast.makeText(mContext, payListEntity.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };


    /**
     * Holder for a month header row.
     */
    class ServiceViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTitleView;

        ServiceViewHolder(View itemView) {
            super(itemView);
            mTitleView = (TextView) itemView.findViewById(R.id.title);
        }

        void update(Team team) {
            mTitleView.setText(team.title);
        }
    }

    /**
     * Holder for one record row, showing its point name and its months value.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {

        private final TextView mServiceType;
        private final TextView mDate;

        DateViewHolder(View itemView) {
            super(itemView);
            mServiceType = (TextView) itemView.findViewById(R.id.tv_service_type);
            mDate = (TextView) itemView.findViewById(R.id.tv_date);
        }

        void update(PayListEntity.DataBean.PayBean payBean) {
            mServiceType.setText(payBean.getPoint_name());
            mDate.setText(payBean.getMonths());
        }
    }


    /**
     * Backing list for the grouped adapter, filled by the response handler.
     */
    List<Team> teams = new ArrayList<>();

    /**
     * One month group: a header title plus the records listed under it.
     */
    public class Team {

        public final String title;
        public final List<PayListEntity.DataBean.PayBean> beans;

        public Team(String title, List<PayListEntity.DataBean.PayBean> beans) {
            this.title = title;
            this.beans = beans;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_communication_pay_list;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }
}
