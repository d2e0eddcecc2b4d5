/*
 * Lists the videos attached to one card and routes to the screens that add, edit or delete them.
 * The list is reloaded from CARD_INFO_LIST in every onResume, so changes made in UpLoadVideo,
 * UpLoadVideoUrl or UpdateVideo show up on return. A code 200 DEL_VIDEO reply triggers the same
 * reload. The adapter gets this activity as its VideoManageIf callback and calls update or del
 * with a row position, which indexes the list the adapter was given. The add overlay's choices
 * start the upload screens with card_id.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.VideoManageListAdapter;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.domain.Videos;
import com.beldano.hznt.interfaces.VideoManageIf;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoManage extends BaseActivity implements View.OnClickListener, VideoManageIf {

    private LinearLayout rt;
    private ListView listView;
    /**
     * Created in initDatas and afterwards only cleared and refilled in place, so the instance
     * handed to the adapter is the one updateUI changes.
     */
    private List<Videos.ArtList> videoses;
    private VideoManageListAdapter adapter;
    /**
     * Add-video overlay; null until the first showPhotoDialog, then kept attached and toggled by
     * visibility.
     */
    View photoView;
    /**
     * Defaults to 0 when the launching intent has no "card_id"; it is passed on to every screen
     * started from here.
     */
    private int card_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_manage);
        initViews();
        // initDatas must run before the adapter is built because it creates the list the adapter
        // receives.
        initDatas();
        adapter = new VideoManageListAdapter(this, videoses, this);
        listView.setAdapter(adapter);
        rt.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this call performs the first load as well as each
        // refresh.
        Get();
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
    }

    private void initDatas() {
        videoses = new ArrayList<>();
        Intent intent = getIntent();
        card_id = intent.getIntExtra("card_id", 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.add:
                showPhotoDialog();
                break;
            case R.id.clear:
                // Closing only hides the overlay; it stays in the layout for the next
                // showPhotoDialog.
                photoView.setVisibility(View.GONE);
                break;
            case R.id.linearLayout:
                photoView.setVisibility(View.GONE);
                break;

                case R.id.tv1:
                photoView.setVisibility(View.GONE);
                // The overlay is hidden before the upload screen starts, so it is closed when the
                // user returns.
                Intent intent1 = new Intent(this, UpLoadVideo.class);
                intent1.putExtra("card_id", card_id);
                startActivity(intent1);
                break;
            case R.id.tv3:
                photoView.setVisibility(View.GONE);
                Intent intent2 = new Intent(this, UpLoadVideoUrl.class);
                intent2.putExtra("card_id", card_id);
                startActivity(intent2);
                break;
        }
    }


    /**
     * The first call inflates the overlay, adds it at full display size and wires its listeners;
     * later calls only make it visible again. The animation is assigned again at the end of every
     * call, so the slide-in plays on each show.
     */
    private void showPhotoDialog() {
        if (photoView == null) {
            photoView = View.inflate(this, R.layout.card_add_video_dialog, null);
            addContentView(photoView, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));
            photoView.findViewById(R.id.linearLayout).setOnClickListener(this);
            photoView.findViewById(R.id.clear).setOnClickListener(this);
            photoView.findViewById(R.id.tv1).setOnClickListener(this);
            photoView.findViewById(R.id.tv2).setOnClickListener(this);
            photoView.findViewById(R.id.tv3).setOnClickListener(this);
            photoView.findViewById(R.id.bottom_layout).setAnimation(AnimationUtils
                    .loadAnimation(this, R.anim.anim_share_layout));
        } else {
            photoView.setVisibility(View.VISIBLE);
        }
        photoView.findViewById(R.id.bottom_layout).setAnimation(AnimationUtils
                .loadAnimation(this, R.anim.anim_share_layout));
    }

    private void Get() {
        Map<String, String> map = VolleyManager.getMap("card_id", String.valueOf(card_id));
        VolleyManager.volleyGet(UrlEntity.CARD_INFO_LIST, map, responses, HttpRequestCode.CARD_INFO_LIST);
    }

    /**
     * One handler serves both the list load and deletion, told apart by request code.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            switch (requestCode) {
                case HttpRequestCode.CARD_INFO_LIST:
                    updateUI(response);
                    break;
                case HttpRequestCode.DEL_VIDEO:
                    ParentDoamin doamin = JsonManager.parseJson(response, ParentDoamin.class);
                    if (doamin != null) {
                        if (doamin.getCode() == 200) {
                            // After a delete the whole list is fetched again rather than removing
                            // the row locally, so the rows match the server.
                            Get();
                        } else {
                            Toast.makeText(VideoManage.this, doamin.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };

    @Override
    public void update(int position) {
        Intent intent = new Intent(this, UpdateVideo.class);
        // position comes from the adapter and indexes videoses, the list the adapter displays.
        Videos.ArtList list = videoses.get(position);
        intent.putExtra("artList", list);
        intent.putExtra("card_id", card_id);
        startActivity(intent);
    }

    @Override
    public void del(int position) {
        Videos.ArtList list = videoses.get(position);
        // The entry is identified only by its art_id; the row stays until the reload after a code
        // 200 reply.
        VolleyManager.volleyPost(UrlEntity.DEL_VIDEO, VolleyManager.getMap("art_id", String.valueOf(list.art_id)), responses, HttpRequestCode.DEL_VIDEO);
    }

    /**
     * The list is cleared before the checks, so a reply that parses to null, has a code other than
     * 200, or lacks art_list ends with an empty list. For example, code 200 with three entries
     * shows three rows, while code 500 shows none. Exceptions are swallowed.
     */
    private void updateUI(String response) {
        try {
            Videos videos = JsonManager.parseJson(response, Videos.class);
            videoses.clear();
            if (videos != null) {
                if (videos.getCode() == 200 && videos.getData().art_list != null) {
                    videoses.addAll(videos.getData().art_list);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

}
