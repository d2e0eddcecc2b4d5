/*
 * Shows the video entries for the card displayed by the host CardAllInfo activity. Every resume
 * reads card_id from that activity, requests the card's video list, and sets the manage row and
 * hint image according to is_my_card. The reply clears and refills the adapter's list, and the
 * hint image is shown only when no entries came back. Tapping the manage row opens VideoManage
 * with the same card_id.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.VideoListAdapter;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.domain.Videos;
import com.beldano.hznt.ui.activity.card.CardAllInfo;
import com.beldano.hznt.ui.activity.card.VideoManage;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片视频界面
 */
public class Video extends BaseFragment implements View.OnClickListener {
    private LinearLayout video_manage;
    /**
     * Hint image. Its drawable depends on is_my_card, and it is visible only while the list is
     * empty.
     */
    private ImageView ts;
    private List<Videos.ArtList> videoses;
    private VideoListAdapter adapter;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initDatas();
        adapter = new VideoListAdapter(getActivity(), videoses);
        listView.setAdapter(adapter);
        video_manage.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Get();
    }

    /**
     * 获取视频碎片信息
     */
    public void Get() {
        try {
            // The cast and field reads throw if the host is not CardAllInfo or cardInfo is null.
            // The catch below then skips both the request and the visibility setup.
            int card_id = ((CardAllInfo) getActivity()).cardInfo.card_id;
            // card_id is sent as a string query parameter, and the request is tagged
            // CARD_INFO_LIST for the response switch.
            VolleyManager.volleyGet(UrlEntity.CARD_INFO_LIST, VolleyManager.getMap("card_id", String.valueOf(card_id)), responses, HttpRequestCode.CARD_INFO_LIST);
            CardAllInfo info = (CardAllInfo) getActivity();
            // Only the value 2 shows the manage row with the first hint image. Every other value
            // hides the row and uses the second image.
            if (info.is_my_card == 2) {
                video_manage.setVisibility(View.VISIBLE);
                ts.setImageResource(R.drawable.card_info_video_t);
            } else {
                video_manage.setVisibility(View.GONE);
                ts.setImageResource(R.drawable.card_info_video_b);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 请求处理
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String result, int requestCode) {
            // Responses with any other request code are ignored.
            switch (requestCode) {
                case HttpRequestCode.CARD_INFO_LIST:
                    updateUI(result);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };

    private void initViews() {
        listView = (ListView) getView().findViewById(R.id.listView);
        video_manage = (LinearLayout) getView().findViewById(R.id.video_manage);
        ts = (ImageView) getView().findViewById(R.id.ts);
    }


    /**
     * 数据初始化
     */
    private void initDatas() {
        videoses = new ArrayList<>();
    }

    /**
     * 更新视频碎片列表
     */
    private void updateUI(String result) {
        try {
            Videos videos = JsonManager.parseJson(result, Videos.class);
            videoses.clear();
            // The list is cleared before this check, so a null parse, a code other than 200 or a
            // null art_list all end with an empty list and the hint shown.
            if (videos != null && videos.getCode() == 200 && videos.getData().art_list != null) {
                videoses.addAll(videos.getData().art_list);
            }
            // The adapter is notified in every case, including the empty one, so stale rows
            // disappear.
            adapter.notifyDataSetChanged();
            if (videoses.size() == 0) {
                ts.setVisibility(View.VISIBLE);
            } else {
                ts.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Catches exceptions such as a callback after the view is gone, so
            // they never crash the screen.
            LogUtil.e("**************", "名片详细资料中：视频的碎片中的碎片出异常了！");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_manage:
                // Read from the host again at click time. Here the id travels as an int extra,
                // unlike the string used in the request.
                int card_id = ((CardAllInfo) getActivity()).cardInfo.card_id;
                Intent intent = new Intent(getActivity(), VideoManage.class);
                intent.putExtra("card_id", card_id);
                startActivity(intent);
                break;
        }
    }
}
