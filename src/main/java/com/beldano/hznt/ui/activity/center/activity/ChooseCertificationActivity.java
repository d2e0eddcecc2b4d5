/*
 * Lists the real-name authentication methods returned by the auth_list endpoint in a RecyclerView.
 * initView sets up the list with a divider and a CommonAdapter over lists, and getAuthList then
 * posts the request with code 351. The shared responses handler appends the returned entries and
 * refreshes the adapter, so the adapter must exist before the fetch. Each row shows a name, a
 * description and an image. Tapping a row opens AddBankCardActivity only when its name is exactly
 * 银行卡认证.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.entity.AuthListEntity;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.JsonManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称: ChooseCertificationActivity
 * 功能: 选择实名认证方式
 *
 */

public class ChooseCertificationActivity extends BaseActivity{

    private ImageView back_iv;
    private LinearLayout back_llyt;
    private TextView left_tv;
    private TextView titile_tv;
    private ImageView right1_iv;
    private ImageView right2_iv;
    private TextView right_tv;
    private RecyclerView recyclerView;

    /**
     * Backing list for the adapter; responses only ever appends to it, and it is fetched once per
     * onCreate.
     */
    private List<AuthListEntity.DataBean.ListBean> lists = new ArrayList<>();
    private CommonAdapter<AuthListEntity.DataBean.ListBean> adapter;
    private RelativeLayout title_llyt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The fetch follows initView because its callback calls notifyDataSetChanged on the
        // adapter created there.
        getAuthList();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_choose_certification;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("选择实名认证方式");
    }

    //获取全部实名认证列表
    private void getAuthList() {
        // Posts with the default parameter map; 351 is the request code the responses handler
        // checks.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/info/auth_list"),
                HttpManager.getMap(), responses, 351);
    }


    private void initView() {
        //toolbar初始化
        back_iv = (ImageView) findViewById(R.id.back_iv);
        left_tv = (TextView) findViewById(R.id.left_tv);
        back_llyt = (LinearLayout) findViewById(R.id.back_llyt);
        titile_tv = (TextView) findViewById(R.id.titile_tv);
        right1_iv = (ImageView) findViewById(R.id.right1_iv);
        right2_iv = (ImageView) findViewById(R.id.right2_iv);
        right_tv = (TextView) findViewById(R.id.right_tv);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The divider colour and thickness come from resources and apply between vertical items.
        CustomDividerItemDecoration mDividerItemDecoration = new CustomDividerItemDecoration(
                getResources().getColor(R.color.c_e8e8e8),
                (int) getResources().getDimension(R.dimen.default_divider_height), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(mDividerItemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is kept in a field so the response handler can notify it after appending to
        // lists.
        recyclerView.setAdapter(adapter = new CommonAdapter<AuthListEntity.DataBean.ListBean>
                (mContext, R.layout.auth_list_item, lists) {
            @Override
            public void convert(ViewHolder holder, final AuthListEntity.DataBean.ListBean listBean) {
                // 设置其他组件的响应事件
                showAllAuthList(holder, listBean);
                // convert runs on each bind, so the listener is replaced with one that holds the
                // row currently bound.
                holder.setOnClickListener(R.id.rel_bank, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The match is on the exact display name, so any other method's row does
                        // nothing when tapped.
                        if(listBean.getAuth_name().equals("银行卡认证")){
                            Intent intent = new Intent(mContext, AddBankCardActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        });

    }

    //展示全部的实名认证方式
    private void showAllAuthList(ViewHolder holder, AuthListEntity.DataBean.ListBean listBean) {
        // Appending "" means a null name shows as the text "null" instead of failing.
        holder.setText(R.id.tv_auth_name, listBean.getAuth_name() + "");
        holder.setText(R.id.tv_auth_describe, listBean.getAuth_describe());
        //设置图片 auth_image
        String auth_imageUrl = ImageUrl.getUrl(listBean.getAuth_image());
        // The image field is passed through ImageUrl.getUrl and then loaded into the round image
        // view at 200 by 200.
        HttpManager.loaderImage((CircleImageView) holder.getView(R.id.civ_auth_image), auth_imageUrl, 200, 200);
    }


    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int requestCode) {
            // hideProgress runs for every successful response, whatever its request code.
            hideProgress();

            if (requestCode == 351) {
                AuthListEntity gson = JsonManager.parseJson(result, AuthListEntity.class);
                if (gson != null) {
                    if (gson.getCode() == 200) {
                        if (gson.getData() != null) {
                            // A null list is treated the same as an empty one.
                            if(gson.getData().getList() != null && gson.getData().getList().size()>0){
                                lists.addAll(gson.getData().getList());
                            }
                            //刷新
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-200 code shows the server's msg as a long toast.
                        Toast.makeText(mContext, gson.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            // Errors only hide the progress indicator; the user sees no message and the list stays
            // empty.
            hideProgress();
        }
    };

}
