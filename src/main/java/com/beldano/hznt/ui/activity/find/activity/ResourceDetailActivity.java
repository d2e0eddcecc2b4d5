/*
 * Shows one resource loaded by the id in the "Resource_id" extra. The detail reply fills the owner
 * header, the text fields and a picture list that does not scroll by itself. It also sets the
 * favourite state and the caption of the relation-dependent send button. A title-bar popup toggles
 * the favourite through the add and delete endpoints, or opens ReportActivity with type "2". data,
 * is_favorite and fav_id are written by the network callbacks and read by the click handlers, and
 * sending a card reloads the details so the button caption follows the server's new relation code.
 */
package com.beldano.hznt.ui.activity.find.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ChatSearchFriend;
import com.beldano.hznt.domain.MenuItem;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.ActChaFriendInfo;
import com.beldano.hznt.ui.activity.center.activity.VIPActivity;
import com.beldano.hznt.ui.activity.find.adapter.RlvShowPictureAdapter;
import com.beldano.hznt.ui.activity.find.entity.CancleCollectEntity;
import com.beldano.hznt.ui.activity.resource.entity.ResourceDetailsInfoEntity;
import com.beldano.hznt.utils.CallPhoneHelp;
import com.beldano.hznt.utils.PopWindowUtils;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.entity.LoginUserEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.Print;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资源详情
 */
public class ResourceDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView nickname, tv_company_name, tv_detailed_description, tv_resource_industry,
            tv_resource_city, tv_resource_belong, tv_send_msg, tv_chat;
    private TextView title, resource_belong_title;
    private RecyclerView recyclerView_resource;
    private ScrollView scrollview;
    private RelativeLayout activity_soft_wen_info;
    private ResourceDetailsInfoEntity.DataBean data;

    /**
     * Set to the activity itself in onCreate; onClick casts it back to Activity for the phone call
     * and uses it for the card toast.
     */
    private Context context;
    /**
     * resource_id comes from the launch extra, and fav_id is refreshed from both the detail reply
     * and a successful add-favourite reply; the delete request needs it.
     */
    private String resource_id, lever,fav_id;
    private CircleImageView head_pic;
    private LinearLayout lin_comment;

    private RlvShowPictureAdapter rlvUploadPictureAdapter;

    private CommonAdapter adapter;
    List<String> imgList = new ArrayList<>();

    private PopWindowUtils mPopWindowUtils;//popupwindow菜单
    /**
     * Rebuilt on every popup open; entry 0 is the favourite toggle and entry 1 the report action,
     * matching the positions handled in onItemClick.
     */
    private List<MenuItem> items = new ArrayList<>();
    /**
     * Mirrors the server's self_favorite flag after each detail load, then flips locally on add or
     * delete replies.
     */
    private boolean is_favorite = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_resource_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A missing extra leaves resource_id null, and then the detail load, the add-favourite
        // request and the report both skip or send an empty id.
        resource_id = this.getIntent().getStringExtra("Resource_id");
        setTitle("资源详情");
        // Order matters: views are looked up first, initAdapter needs recyclerView_resource, the
        // detail request must come after the adapter exists because showResourcePicture notifies
        // it, and listeners need the button references.
        initView();
        initAdapter();
        getResourceDetail();
        setListener();
    }

    private void initAdapter() {
        recyclerView_resource.setItemAnimator(new DefaultItemAnimator());
        // Separates pictures with a white gap whose height comes from the margin_10 dimension.
        CustomDividerItemDecoration customDividerItemDecoration = new CustomDividerItemDecoration(this.getResources().getColor(R.color.white), (int) this.getResources().getDimension(R.dimen.margin_10), CustomDividerItemDecoration.VERTICAL);
        recyclerView_resource.addItemDecoration(customDividerItemDecoration);
        // With vertical scrolling disabled, the list does not scroll on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayout.VERTICAL, false) {
            //禁止滑动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView_resource.setLayoutManager(layoutManager);
        // The adapter holds the imgList instance itself, so showResourcePicture() refills that
        // same list before notifying.
        adapter = new CommonAdapter<String>(mContext, R.layout.resource_img_item, imgList) {
            @Override
            public void convert(ViewHolder holder, String str) {
                ImageView resource_imgs = (ImageView) holder.getView(R.id.img);
                // Each picture is requested at 300 by 300.
                HttpManager.loaderImage(resource_imgs, str, 300, 300);
            }
        };
        recyclerView_resource.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setupTitleLayout() {
        setTitle("资源详情");
        setRightIv2(R.drawable.details_button_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹框
                if (mPopWindowUtils != null && mPopWindowUtils.isShowing()) {
                    mPopWindowUtils.dismiss();
                } else {
                    initPopupWindowView();
                }
            }
        });
    }

    /*
     * popupwindow初始化
     * */
    private void initPopupWindowView() {
        // The list is cleared and refilled so the first title reflects the current is_favorite.
        // The same list instance goes to PopWindowUtils, which is created only on the first open
        // and reused afterwards.
        items.clear();
        if (is_favorite) {
           items.add(new MenuItem("已收藏",0));
        } else {
            items.add(new MenuItem("收藏资源",0));
        }
        items.add(new MenuItem("我要举报",0));
        if (mPopWindowUtils == null) {
            LogUtil.d("===========is_favorite=======",is_favorite+"");
            mPopWindowUtils = new PopWindowUtils(mContext, items,5, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    switch (position) {
                        case 0:
                            //收藏
                            if (is_favorite){
                                // Deleting uses the fav_id field; if it is empty,
                                // cancelCollectResource returns without a request.
                                cancelCollectResource(fav_id);
                            }else {
                                collectResource();
                            }
                            break;
                        case 1:
                            //举报
                            Intent intent = new Intent(MyApplication.getInstance(), ReportActivity.class);
                            intent.putExtra("obj_id", resource_id);
                            // Type "2" is the code this screen sends to ReportActivity for a
                            // resource; the tv_report click branch sends the same pair.
                            intent.putExtra("type", "2");
                            startActivity(intent);
                            break;
                    }
                    // Runs after any tapped position, so the popup always closes after a
                    // selection.
                    mPopWindowUtils.dismiss();
                }
            });
        }
        mPopWindowUtils.show();
    }

    /**
     * Only tv_chat and tv_send_msg are registered here; the other ids in onClick reach it only if
     * their views are wired to this listener some other way.
     */
    private void setListener() {
        tv_chat.setOnClickListener(this);
        tv_send_msg.setOnClickListener(this);
    }


    private void initView() {
        title = (TextView) findViewById(R.id.title);
        head_pic = (CircleImageView) findViewById(R.id.head_pic);
        nickname = (TextView) findViewById(R.id.nickname);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_detailed_description = (TextView) findViewById(R.id.tv_detailed_description);
        tv_resource_industry = (TextView) findViewById(R.id.tv_resource_industry);
        tv_resource_city = (TextView) findViewById(R.id.tv_resource_city);
        resource_belong_title = (TextView) findViewById(R.id.resource_belong_title);
        tv_resource_belong = (TextView) findViewById(R.id.tv_resource_belong);
        recyclerView_resource = (RecyclerView) findViewById(R.id.recyclerView_resource);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        lin_comment = (LinearLayout) findViewById(R.id.lin_comment);
        activity_soft_wen_info = (RelativeLayout) findViewById(R.id.activity_soft_wen_info);
        tv_chat = (TextView) findViewById(R.id.tv_chat);
        tv_send_msg = (TextView) findViewById(R.id.tv_send_msg);
    }


    /*
     * 收藏资源（type 8）
     */
    private void collectResource() {
        if (TextUtils.isEmpty(resource_id)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("obj_id", resource_id);
        // The favourite endpoint takes the object id plus a type code, and "8" is what this screen
        // sends for a resource.
        map.put("type", "8");
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/favorite/add"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int tag) {
                LogUtil.e("ResourceDetailActivity3", "添加收藏：" + response);
                CancleCollectEntity collectEntity = JsonManager.parseJson(response, CancleCollectEntity.class);
                if (collectEntity != null) {
                    int code = collectEntity.getCode();
                    if (code == 200) {
                        ToastUtils.makeShortMessage(collectEntity.getMsg());
                        // The new favourite id is kept so a later cancel from the menu can name
                        // it.
                        fav_id=collectEntity.getData().getFav_id();
                        is_favorite = true;
                        changCollectStatus(true);
                    } else if (code == 400) {
                        // A 400 reply shows the server message and forces the local state to
                        // not-favourite.
                        ToastUtils.makeShortMessage(collectEntity.getMsg());
                        is_favorite = false;
                        changCollectStatus(false);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int tag) {
                LogUtil.e("======onErrorResponse====", error.getMessage());
            }
        }, 502);
    }
    /*
     * 取消收藏资源
     *fav_id: 收藏id
     *
     */
    private void cancelCollectResource( String fav_id) {
        // The parameter shadows the field, so the check is on the value passed in, which the menu
        // takes from the field.
        if (TextUtils.isEmpty(fav_id)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("fav_id", fav_id);
        Print.printUrl(map, UrlEntity.hostUrl("v2/member/favorite/del"));
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/favorite/del"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int tag) {
                LogUtil.e("ResourceDetailActivity3", "取消收藏：" + response);
                NormalResponseEntity cancelEntity = JsonManager.parseJson(response, NormalResponseEntity.class);
                if (cancelEntity != null) {
                    int code = cancelEntity.getCode();
                    if (code == 200) {
                        ToastUtils.makeShortMessage(cancelEntity.getMsg());
                        is_favorite = false;
                        // Passes the freshly updated flag, so the menu title follows the server's
                        // answer; a 400 reply restores the favourite state.
                        changCollectStatus(is_favorite);
                    } else if (code == 400) {
                        ToastUtils.makeShortMessage(cancelEntity.getMsg());
                        is_favorite = true;
                        changCollectStatus(is_favorite);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int tag) {
            }
        }, 503);
    }
    /**
     * Rewrites only the title of items[0] in place. It is reached from the favourite callbacks,
     * which start from the popup, so initPopupWindowView has already filled the list by then. The
     * next popup open rebuilds the title from is_favorite anyway.
     */
    private void changCollectStatus(boolean b) {
        if (b) {
            items.get(0).setTitle("收藏资源");
        } else {
            items.get(0).setTitle("已收藏");
        }
    }

    private void showResourcePicture(List<String> list) {
        // A null or empty list leaves any previously shown pictures in place instead of clearing
        // them.
        if (list != null && list.size() > 0) {//显示资源图
            imgList.clear();
            for (String image_url : list) {
                imgList.add(image_url);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void getResourceDetail() {
        // Without an id no request is made, so the screen keeps its empty layout.
        if (TextUtils.isEmpty(resource_id)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("resource_id", resource_id);
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/resources/info"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int tag) {
                LogUtil.e("=============ResourceDetailActivity3", "资源详情：" + response);
                ResourceDetailsInfoEntity resourceDetailsInfoEntity = JsonManager.parseJson(response, ResourceDetailsInfoEntity.class);
                if (resourceDetailsInfoEntity != null) {
                    int code = resourceDetailsInfoEntity.getCode();
                    if (code == 200) {
                        // data stays null until a 200 reply arrives; the click handlers read it,
                        // and sendCard() does not check it for null.
                        data = resourceDetailsInfoEntity.getData();
                        if (data != null) {
                            // The favourite state is reset from the server on every load,
                            // including the reload after sending a card.
                            if (data.getInfo().isSelf_favorite()){
                                is_favorite = true;
                            }else {
                                is_favorite = false;
                            }
                            // Taken from the detail reply so a cancel works even when the
                            // favourite was created earlier from another screen.
                            fav_id =String.valueOf(data.getInfo().getFav_id());
                            showDetailInfo(data.getInfo());
                        }
                    } else if (code == 400) {
                        ToastUtils.makeShortMessage(resourceDetailsInfoEntity.getMsg());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int tag) {

            }
        }, 504);
    }

    private void showDetailInfo(ResourceDetailsInfoEntity.DataBean.InfoBean info) {
        // The owner's avatar is requested at 200 by 200.
        HttpManager.loaderImage(head_pic, info.getUser().getHead_pic(), 200, 200);
        nickname.setText(info.getUser().getRealname());
        tv_company_name.setText(info.getUser().getCorp_name());
        tv_resource_industry.setText(info.getTrade_name());
        tv_resource_city.setText(info.getCity());
        // Only 0 maps to the personal label; any other value, such as 1 or 2, shows the company
        // label.
        tv_resource_belong.setText(info.getIs_corp() == 0 ? "个人" : "企业");
        showResourcePicture(info.getImage_list());
        title.setText(info.getKeywords() == null ? "" : info.getKeywords());
        tv_detailed_description.setText(info.getRemark() != null ? info.getRemark() : "");
        // Relation codes 0 to 3 are handled; any other value leaves the button's text and
        // background as they were before.
        switch (info.getRelation()) {
            case 0:
                //未建立关系
                tv_send_msg.setText("递名片");
                tv_send_msg.setBackgroundResource(R.drawable.btn_20_blue);

                break;
            case 1:
                //已经发送请求
                tv_send_msg.setText("已发送");
                tv_send_msg.setBackgroundResource(R.drawable.btv_20dp_cacfd8);

                break;
            case 2:
                //对方请求我
                tv_send_msg.setText("回递名片");
                tv_send_msg.setBackgroundResource(R.drawable.btn_20_blue);

                break;
            case 3:
                //好友
                tv_send_msg.setText("发消息");
                tv_send_msg.setBackgroundResource(R.drawable.btn_20_blue);

                break;
        }
    }


    private void sendCard() {
        // The card goes to the resource owner's user id, sent as to_user_id.
        Map<String, String> params = HttpManager.getMap("to_user_id", String.valueOf(data.getInfo().getUser().getUser_id()));
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/friend/send"), params, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int tag) {
                ParentDoamin doamin = JsonManager.parseJson(response, ParentDoamin.class);
                Toast.makeText(context, doamin.getMsg(), Toast.LENGTH_SHORT).show();
                // Reloading the details lets showDetailInfo redraw the send button from the
                // relation code the server now reports.
                getResourceDetail();
            }

            @Override
            public void onErrorResponse(VolleyError error, int tag) {

            }
        }, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_chat:
                //打电话
                if (data == null || data.getInfo() == null) {
                    break;
                }
                CallPhoneHelp callPhoneHelp = new CallPhoneHelp();
                // Calls the resource's mobile number, showing the owner's real name.
                callPhoneHelp.callPhone((Activity) context, data.getInfo().getUser().getRealname(), data.getInfo().getMobile(), null);
                break;
            case R.id.tv_send_msg:
                //0未建立关联，1我发送请求，2对方请求我，3建立关联
                if (data == null || data.getInfo() == null) {
                    break;
                }
                // Relation 0 (no link) and 2 (they asked me) send a card, and relation 1 (request
                // already sent) falls through with no action.
                if (data.getInfo().getRelation() == 0 || data.getInfo().getRelation() == 2) {
                    sendCard();
                }
                if (data.getInfo().getRelation() == 3) {
                    contactHim();
                }
                break;
            case R.id.riv_pic:
                if (data != null && data.getInfo() != null) {
                    // Builds a SearchFriendInfo from the owner's id, name and avatar so the
                    // profile screen can open without another lookup.
                    ChatSearchFriend.SearchFriendInfo searchFriendInfo = new ChatSearchFriend.SearchFriendInfo();
                    searchFriendInfo.user_id = String.valueOf(data.getInfo().getUser().getUser_id());
                    searchFriendInfo.username = data.getInfo().getUser().getRealname();
                    searchFriendInfo.head_pic = data.getInfo().getUser().getHead_pic();
                    Intent intent = new Intent(this, ActChaFriendInfo.class);
                    intent.putExtra("searchFriendInfo", searchFriendInfo);
                    startActivity(intent);
                }
                break;
            case R.id.tv_report:
                Intent intent = new Intent(MyApplication.getInstance(), ReportActivity.class);
                intent.putExtra("obj_id", resource_id);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
        }
    }

    private void contactHim() {
        if (data != null) {
            data.getInfo();
        }
    }

    //进入VIP页面
    public void joinVipActivity() {
        // The user's level is passed as the "level" extra. Nothing opens when no user info is
        // stored, and any exception is caught and printed.
        try {
            LoginUserEntity userInfo = MyApplication.getUserInfo();
            if (userInfo != null) {
                Intent intent = new Intent(mContext, VIPActivity.class);
                intent.putExtra("level", userInfo.getLevel());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }
}
