/*
 * Shows phone country codes grouped under initials, loaded once from the server, with a search box
 * that filters countries by name. The fetched groups are kept in list_original, while list is what
 * the outer adapter displays. Both the server response and each text change rebuild list from
 * list_original and then call notifyDataSetChanged. Tapping a country returns its code to the
 * caller through setResult with result code 1 and an extra named "code", then finishes.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.CommonExtendAdapter;
import com.beldano.hznt.domain.PhoneCountry;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class PhoneCountryActivity extends BaseActivity implements TextWatcher {

    private RecyclerView recyclerView;
    /**
     * Backing list of the outer adapter, which holds this same reference; it is cleared and
     * refilled in place rather than replaced so the adapter keeps seeing the current contents.
     */
    private List<PhoneCountry.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Full grouped data from the server, never filtered; an empty search restores the display from
     * it.
     */
    private List<PhoneCountry.DataBean.ListBean> list_original = new ArrayList<>();
    private List<PhoneCountry.DataBean.ListBean> list_find = new ArrayList<>();
    private CommonExtendAdapter<PhoneCountry.DataBean.ListBean> adapter;
    private EditText find;
    private Loading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setAdapter and the listener registration, since both use the
        // views it looks up.
        initView();
        setTitle("手机号归属地");
        setAdapter();
        find.addTextChangedListener(this);
        // The request starts after the adapter exists because the response handler calls
        // adapter.notifyDataSetChanged.
        Get();
    }

    private void setAdapter() {
        // Each outer row shows one group's initials and hosts its own nested RecyclerView, whose
        // adapter lists that group's countries.
        adapter = new CommonExtendAdapter<PhoneCountry.DataBean.ListBean>(mContext, R.layout.phone_country_list_item, list) {
            @Override
            public void convert(ViewHolder holder, PhoneCountry.DataBean.ListBean bean) {
                holder.setText(R.id.initials, bean.getInitials());
                RecyclerView rv = (RecyclerView) holder.getView(R.id.recyclerView);
                // A new layout manager and adapter are created every time a row is bound, so a
                // recycled row shows the countries of the group now bound to it.
                rv.setLayoutManager(new LinearLayoutManager(mContext));
                rv.setAdapter(new CommonExtendAdapter<PhoneCountry.DataBean.ListBean.SubBean>(mContext, R.layout.phone_country_list_item_sub_item, bean.getSub()) {
                    @Override
                    public void convert(ViewHolder holder, PhoneCountry.DataBean.ListBean.SubBean subBean) {
                        holder.setText(R.id.country_name,subBean.getCountry_name());
                        holder.setText(R.id.code,subBean.getCode());
                        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("code", subBean.getCode());
                                // The caller must check for result code 1; the code string travels
                                // under the "code" extra.
                                setResult(1, intent);
                                finish();
                            }
                        });
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    private void Get() {
        loading = Loading.newLoading(mContext);
        // Posts with the default parameter map; the loading dialog created just before is
        // dismissed on both success and error.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/auth/country"), HttpManager.getMap(), new HttpManager.Responses() {
            @Override
            public void onResponse(String s, int tag) {
                //数据请求成功
                if (loading != null) loading.dismiss();
                // Any exception while parsing or reading the data, such as a missing data object,
                // is caught and ends the handler with no further update.
                try {
                    PhoneCountry pc = JsonManager.parseJson(s, PhoneCountry.class);
                    // list_original is cleared first so a repeated response does not duplicate
                    // groups, while list is only appended to and so must be empty when the
                    // response arrives.
                    list_original.clear();
                    list_original.addAll(pc.getData().getList());

                    list.addAll(list_original);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {

                }

            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int tag) {
                //数据请求失败
                if (loading != null) loading.dismiss();
            }
        }, 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_phone_country;
    }

    private void initView() {
        find = (EditText) findViewById(R.id.find);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Input is trimmed, so a query of only spaces counts as empty and shows every group again.
        String query = s.toString().trim();

        list.clear();

        if (!TextUtils.isEmpty(query)) {

            // While searching, the display becomes a single group whose header is this fixed label
            // and whose children are the matching countries from all groups, in server order.
            PhoneCountry.DataBean.ListBean lb = new PhoneCountry.DataBean.ListBean();
            lb.setInitials("搜索结果");

            List<PhoneCountry.DataBean.ListBean.SubBean> sub=new ArrayList<>();

            for (PhoneCountry.DataBean.ListBean l : list_original) {

                for (PhoneCountry.DataBean.ListBean.SubBean subBean : l.getSub()) {
                    // This is a case-sensitive substring match on the country name. For example,
                    // with groups [X, Y] and [Z], a query that only Y and Z contain gives one
                    // group [Y, Z]. If nothing matches, the group is still shown with an empty
                    // child list.
                    if (subBean.getCountry_name().contains(query)) {
                        sub.add(subBean);
                    }
                }
            }

            lb.setSub(sub);

            list.add(lb);

            adapter.notifyDataSetChanged();

        } else {
            // An empty query restores every group from list_original.
            list.addAll(list_original);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
