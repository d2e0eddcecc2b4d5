/*
 * Shows one resource's details. The resource id from the launching intent is sent with request
 * code 129, and when the matching response arrives in onSuccess its resources_info is stored in a
 * field and drawn into the views. That field then drives the contact button, which opens a private
 * RongIM chat, and the picture grid, whose taps open ImagePagerActivity at the tapped image.
 * initView must bind the views before any request goes out, because the response handler writes
 * straight into them.
 */
package com.beldano.hznt.ui.activity.resource.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.resource.adapter.RlvUploadPictureAdapter;
import com.beldano.hznt.ui.activity.resource.entity.ResourceDetailsEntity;
import com.beldano.hznt.ui.activity.resource.entity.UploadPictureEntity;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.string.DensityUtil;
import com.beldano.myutil.system.img.util.ImageUrl;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 资源详情*/
public class ResourceDetailsActivity extends BaseActivity {
    private LinearLayout ll_resource_details_back, ll_resource_picture_container;
    private RelativeLayout rl_resource_details_sumbit;
    private TextView tv_resource_details_area, tv_resource_details_real_name;
    private TextView tv_resource_details_mobile, tv_resource_details_company_and_post;
    private TextView tv_resource_details_trade, tv_resource_details_type, tv_resource_details_desc;
    /**
     * Set only from a successful code-200 response and null until then; the render and contact
     * steps check it before use.
     */
    private ResourceDetailsEntity.Data.Resources_info resources_info;
    private RecyclerView rlv_resource_details_pic_list;
    private XCRoundRectImageView xiv_resource_details_portrait;
    /**
     * Built on the first non-empty image list and kept, so later renders do not replace the grid's
     * data.
     */
    private RlvUploadPictureAdapter rlvUploadPictureAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resourc_details);
        // Views are bound, then listeners set, then the request sent, so every view field is
        // non-null by the time a response is drawn.
        initView();
        setListener();
        getResourceDetails();
    }
    private void initView() {
        ll_resource_details_back = (LinearLayout) findViewById(R.id.ll_resource_details_back);
        ll_resource_picture_container = (LinearLayout) findViewById(R.id.ll_resource_picture_container);
        xiv_resource_details_portrait = (XCRoundRectImageView) findViewById(R.id.xiv_resource_details_portrait);
        tv_resource_details_real_name = (TextView) findViewById(R.id.tv_resource_details_real_name);
        tv_resource_details_mobile = (TextView) findViewById(R.id.tv_resource_details_mobile);
        tv_resource_details_company_and_post = (TextView) findViewById(R.id.tv_resource_details_company_and_post);
        tv_resource_details_trade = (TextView) findViewById(R.id.tv_resource_details_trade);
        tv_resource_details_area = (TextView) findViewById(R.id.tv_resource_details_area);
        tv_resource_details_type = (TextView) findViewById(R.id.tv_resource_details_type);
        tv_resource_details_desc = (TextView) findViewById(R.id.tv_resource_details_desc);
        rl_resource_details_sumbit = (RelativeLayout) findViewById(R.id.rl_resource_details_sumbit);
        rlv_resource_details_pic_list = (RecyclerView) findViewById(R.id.rlv_resource_details_pic_list);
        // Three columns per row; updateGridViewHeight sizes the list with the same count of three.
        rlv_resource_details_pic_list.setLayoutManager(new GridLayoutManager(mContext, 3));
    }

    private void setListener() {
        ll_resource_details_back.setOnClickListener(listener);
        rl_resource_details_sumbit.setOnClickListener(listener);
    }

    private void getResourceDetails() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 0, which the check below treats as no resource, so
            // nothing is requested and the screen stays empty.
            int resource_id = intent.getIntExtra("resource_id", 0);
            if (resource_id > 0) {
                Map<String, String> param = new HashMap<>();
                param.put("resource_id", String.valueOf(resource_id));
                // Code 129 is the value that doInBackground and onSuccess match on for this
                // request.
                request(129, param);
            }
        }
    }

    private void showResourcDetails() {
        if (resources_info != null) {
            // Hides the contact button when the resource's chat id equals the logged-in user's, so
            // no chat is offered for one's own resource.
            if (resources_info.getRong_id().equals(MyApplication.getUserInfo().getRong_id())) {
                rl_resource_details_sumbit.setVisibility(View.GONE);
            }
            String portrait = resources_info.getPath();
            portrait = ImageUrl.getUrl(portrait);
            VolleyManager.loaderImage(mContext, xiv_resource_details_portrait, portrait, 200, 200);
            tv_resource_details_real_name.setText(resources_info.getRealname());
            String mobile = resources_info.getMobile();
            // A null or empty number leaves the text view with whatever the layout gave it.
            if (mobile != null && !mobile.equals("")) {
                tv_resource_details_mobile.setText(mobile);
            }
            StringBuilder crop = new StringBuilder();
            // Company and position are joined by a tab; StringBuilder writes a null value as the
            // text "null".
            crop.append(resources_info.getCorp_name()).append("\t").append(resources_info.getPosition());
            tv_resource_details_company_and_post.setText(crop.toString());
            tv_resource_details_area.setText(resources_info.getShortname());
            tv_resource_details_trade.setText(resources_info.getService_list());
            showResourceType(resources_info.getType_id(), resources_info.getType_list());
            tv_resource_details_desc.setText(resources_info.getRemark());
            showResourcePicture(resources_info.getImage_list());
        }
    }

    private void showResourceType(int resource_type_id, String resource_type_name) {
        if (resource_type_name != null) {
            tv_resource_details_type.setText(resource_type_name);
            // The id picks one of four backgrounds by its remainder mod 4; for example, id 6 gives
            // 2 and the purple background. In Java a negative id gives a negative remainder, so no
            // branch matches and the background stays as it was.
            if (resource_type_id % 4 == 0) {
                tv_resource_details_type.setBackground(getResources().getDrawable(R.drawable.resource_type_item_blue_bg));
            } else if (resource_type_id % 4 == 1) {
                tv_resource_details_type.setBackground(getResources().getDrawable(R.drawable.resource_type_item_yellow_bg));
            } else if (resource_type_id % 4 == 2) {
                tv_resource_details_type.setBackground(getResources().getDrawable(R.drawable.resource_type_item_purple_bg));
            } else if (resource_type_id % 4 == 3) {
                tv_resource_details_type.setBackground(getResources().getDrawable(R.drawable.resource_type_item_red_bg));
            }
        }
    }

    private void showResourcePicture(List<UploadPictureEntity> image_lists) {
        // A null or empty list hides the whole picture section; a non-empty one shows it and
        // builds the grid only on the first call.
        if (image_lists != null && image_lists.size() > 0) {
            if (rlvUploadPictureAdapter == null) {
                ll_resource_picture_container.setVisibility(View.VISIBLE);
                rlvUploadPictureAdapter = new RlvUploadPictureAdapter(mContext, image_lists, false);
                rlvUploadPictureAdapter.setOnItemClickListener(onItemClickListener);
                rlv_resource_details_pic_list.setAdapter(rlvUploadPictureAdapter);
                updateGridViewHeight(image_lists);
            }
        } else {
            ll_resource_picture_container.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the list height to show every row at 110 dp each, so the grid itself does not scroll.
     * The row count is the size divided by 3, rounded up: 7 images give 2 full rows plus a
     * remainder of 1, so 3 rows and 330 dp. Only non-empty lists reach this method.
     */
    private void updateGridViewHeight(List<UploadPictureEntity> image_lists) {
        int size = image_lists.size();
        int remainder = size % 3;
        int line = size / 3;
        int rowCount = 0;
        if (remainder != 0) {
            rowCount = line + 1;
        } else {
            rowCount = line;
        }
        int h = DensityUtil.dip2px(mContext, 110 * rowCount);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        // The margins, like the height, are converted from dp to pixels, so spacing scales with
        // screen density.
        layoutParams.topMargin = DensityUtil.dip2px(mContext, 13);
        layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 15);
        rlv_resource_details_pic_list.setLayoutParams(layoutParams);
    }

    /*
* 联系资源提供者*/
    private void contactHim() {
        if (resources_info != null) {
            // The chat id is turned into a string for RongIM, and the real name is passed as the
            // conversation title.
            RongIM.getInstance().startPrivateChat(mContext, String.valueOf(resources_info.getRong_id()), resources_info.getRealname());
        }
    }

    /**
     * Collects the path of every image in list order, so the grid position points at the same
     * image in the viewer.
     */
    private void onClickPreviewBigImage(int position) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (UploadPictureEntity u : resources_info.getImage_list()) {
            arrayList.add(u.getPath());
        }
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", arrayList);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        // The request helper is created on first use and reused for every later request on this
        // screen.
        if (mAsyncTaskRequest == null)
            mAsyncTaskRequest = new AsyncTaskRequest();
        if (requestCode == 129) {
            // Only code 129 is handled; any other code sends nothing.
            new MyRequest(mContext).resources_info(requestCode, params, mAsyncTaskRequest, this);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e("ResourceDetailsActivity", "response:" + response);
        if (requestCode == 129) {
            ResourceDetailsEntity resourceDetailsEntity = ParseJsonEntity.parseJson(response, ResourceDetailsEntity.class);
            // A response that fails to parse, has a code other than 200 or has no data leaves the
            // screen unchanged, with no message.
            if (resourceDetailsEntity != null && resourceDetailsEntity.getCode() == 200) {
                if (resourceDetailsEntity.getData() != null) {
                    resources_info = resourceDetailsEntity.getData().getResources_info();
                    showResourcDetails();
                }
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        // Failures get only the base class's handling, and the views stay empty.
        super.onFailure(requestCode, result);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are routed by comparing the view instance with the two bound views: back
            // closes the screen and the submit bar starts the chat.
            if (v == ll_resource_details_back) {
                ResourceDetailsActivity.this.finish();
            } else if (v == rl_resource_details_sumbit) {
                contactHim();
            }
        }
    };
    private RlvUploadPictureAdapter.OnItemClickListener  onItemClickListener = new RlvUploadPictureAdapter.OnItemClickListener() {
        @Override
        public void setOnItemClickListener(RecyclerView.ViewHolder viewHolder, int position) {
            // The grid position is used directly as the start index in the full-screen viewer.
            onClickPreviewBigImage(position);
        }
    };

}
