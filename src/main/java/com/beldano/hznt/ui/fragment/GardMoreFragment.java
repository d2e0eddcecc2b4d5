/*
 * Shows the extra details of a card (description, phone, email, address, videos and images) for
 * the user id held by the hosting CardInfoActivity. onActivityCreated finds the views and binds
 * two three-column grids to img_list and video_list. Get then loads the card once, fills
 * everything from the reply and keeps the details in info. When the card is the signed-in user's
 * own and has a phone number, a checkbox lets them show or hide that number, and a click updates
 * the screen and posts the new privacy setting. Touches on the scroll view are broadcast as
 * CardInfoTouch events.
 */
package com.beldano.hznt.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.CardInfoImgAdapter;
import com.beldano.hznt.adapter.CardInfoVideoAdapter;
import com.beldano.hznt.domain.CardInfo20;
import com.beldano.hznt.domain.CardInfoTouch;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 名片更多信息：简介、联系方式、视频和图片
 */
public class GardMoreFragment extends BaseFragment implements View.OnClickListener {
    private TextView corp_desc;
    private TextView phone_tv;
    private CheckBox checkbox;
    private TextView email_tv;
    private TextView addr_tv;
    private TextView video_tv;
    private RecyclerView video_recycler_view;
    private TextView img_tv;
    private RecyclerView img_recycler_view;
    private View video_line;
    private NestedScrollView scrollView;
    private View img_line;
    private CardInfoImgAdapter imgAdapter;
    private CardInfoVideoAdapter videoAdapter;

    /**
     * Get fills these lists in place after the adapters are built over them, then calls
     * notifyDataSetChanged. Both lists hold the Video item type.
     */
    private List<CardInfo20.DataBean.InfoBean.Video> img_list = new ArrayList<>();
    private List<CardInfo20.DataBean.InfoBean.Video> video_list = new ArrayList<>();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_more, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

        // Both grids turn off delete controls, so items only display.
        img_recycler_view.setLayoutManager(new GridLayoutManager(mContext, 3));
        imgAdapter = new CardInfoImgAdapter(mContext, img_list,  null);
        imgAdapter.setIs_show_delete(false);
        img_recycler_view.setAdapter(imgAdapter);

        video_recycler_view.setLayoutManager(new GridLayoutManager(mContext, 3));
        videoAdapter = new CardInfoVideoAdapter(mContext, video_list,  null);
        videoAdapter.setIs_show_delete(false);
        video_recycler_view.setAdapter(videoAdapter);
        checkbox.setOnClickListener(this);


        Get();
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.e("-----------", "setOnTouchListenerc");
                // Returning false leaves the touch to the scroll view, so scrolling still works
                // while each touch is reported.
                EventBus.getDefault().post(new CardInfoTouch());
                return false;
            }
        });
    }

    private void initView() {
        corp_desc = (TextView) getView().findViewById(R.id.corp_desc);
        phone_tv = (TextView) getView().findViewById(R.id.phone_tv);
        checkbox = (CheckBox) getView().findViewById(R.id.checkbox);
        email_tv = (TextView) getView().findViewById(R.id.email_tv);
        addr_tv = (TextView) getView().findViewById(R.id.addr_tv);
        video_tv = (TextView) getView().findViewById(R.id.video_tv);
        video_recycler_view = (RecyclerView) getView().findViewById(R.id.video_recycler_view);
        img_tv = (TextView) getView().findViewById(R.id.img_tv);
        img_recycler_view = (RecyclerView) getView().findViewById(R.id.img_recycler_view);
        video_line = getView().findViewById(R.id.video_line);
        scrollView = (NestedScrollView) getView().findViewById(R.id.scrollView);
        img_line = getView().findViewById(R.id.img_line);
    }

    private void Get() {

        // The host activity must be a CardInfoActivity, because its user_id field is read through
        // a cast both here and in the reply.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/base/info"), HttpManager.getMap("view_user_id", ((CardInfoActivity) (getActivity())).user_id), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {

                try {
                    CardInfo20 cardInfo20 = ParseJsonEntity.parseJson(response, CardInfo20.class);
                    // A reply without data or info leaves every view at its layout default and
                    // info null, so checkbox clicks stay ignored.
                    if (cardInfo20 == null || cardInfo20.data == null || cardInfo20.data.info == null) {
                        return;
                    }
                    info = cardInfo20.data.info;
                    // The privacy checkbox shows only when the viewed card is the signed-in user's
                    // own and has a mobile number. For any other card it is hidden.
                    if (MyApplication.getUserInfo().getUser_id().equals (((CardInfoActivity)getActivity()).user_id)&& !TextUtils.isEmpty(info.mobile)){
                        checkbox.setVisibility(View.VISIBLE);
                        phone_tv.setText(info.mobile);
                    }else {
                        checkbox.setVisibility(View.GONE);
                    }
                    // Privacy 0 shows the number, and any other value shows a fixed mask of
                    // asterisks. This also applies to other users' cards, whose checkbox is
                    // hidden.
                    if ( cardInfo20.data.info.privacy==0){
                        phone_tv.setText(info.mobile);
                        checkbox.setChecked(true);

                    }else {
                        phone_tv.setText("***********");
                        checkbox.setChecked(false);
                    }

                    if (!TextUtils.isEmpty(info.corp_desc)) {
                        corp_desc.setText(info.corp_desc);
                    } else {
                        corp_desc.setText("未填写简介");
                    }
                    email_tv.setText(info.email);
                    addr_tv.setText(info.address);
                    // If video_list_obj or image_list_obj is null, addAll throws and the empty
                    // catch below ends the method silently, leaving the later views unfilled.
                    video_list.addAll(info.video_list_obj);
                    videoAdapter.notifyDataSetChanged();
                    // Counts are shown against fixed limits; for example, three videos give
                    // 视频(3/12). An empty list hides the label and its divider line, while the
                    // empty grid stays.
                    video_tv.setText("视频("+video_list.size()+"/12)");
                    if (video_list.size()==0) {
                        video_tv.setVisibility(View.GONE);
                        video_line.setVisibility(View.GONE);
                    }

                    img_list.addAll(info.image_list_obj);
                    imgAdapter.notifyDataSetChanged();
                    img_tv.setText("图片("+img_list.size()+"/60)");
                    if (img_list.size()==0) {
                        img_tv.setVisibility(View.GONE);
                        img_line.setVisibility(View.GONE);
                    }


                } catch (Exception e) {


                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {

            }
        }, 0);
    }
    /**
     * The loaded card details. They stay null until Get succeeds, and onClick relies on that to
     * ignore early clicks.
     */
    CardInfo20.DataBean.InfoBean info;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkbox:
                if (info == null) {
                    return;
                }
                // By the time onClick runs, the CheckBox has already toggled, so isChecked gives
                // the new state. Checked shows the number and sends privacy 0; unchecked masks it
                // and sends 2.
                if (checkbox.isChecked()) {
                    phone_tv.setText(info.mobile);
                    setCardPrivacy("0");
                } else {
                    phone_tv.setText("***********");
                    setCardPrivacy("2");
                }
                break;
        }
    }


    private void setCardPrivacy(String type) {
        // The reply and any error are ignored, so the screen keeps the new state whatever the
        // server answers.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/base/set_privacy"), HttpManager.getMap("privacy", type), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {

            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {

            }
        }, 0);
    }
}
