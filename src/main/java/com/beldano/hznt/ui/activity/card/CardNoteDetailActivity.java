/*
 * Shows one card note handed in through the launching intent: its date, title, body text and a
 * three-column picture grid built by pairing two comma-separated strings, ids and paths, by index.
 * Tapping a picture opens an image pager on all picture paths, starting at the tapped position.
 * The right title action opens the edit screen with request code 1004. When that screen returns
 * 200, this screen also returns 200 to its caller and closes, so the list that opened it with code
 * 1001 refreshes.
 */
package com.beldano.hznt.ui.activity.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardNoteObj;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.resource.adapter.RlvUploadPictureAdapter;
import com.beldano.hznt.ui.activity.resource.entity.UploadPictureEntity;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.myutil.system.common.string.DensityUtil;
import com.beldano.myutil.util.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
* 日志详情
* */
public class CardNoteDetailActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rlv_pic_list;
    private RlvUploadPictureAdapter rlvUploadPictureAdapter;
    /**
     * Pictures in display order; the preview builds its path list from this list, so the adapter
     * position of a tapped item is also its index here.
     */
    private List<UploadPictureEntity> image_lists ;   //九宫格图片集合
    private TextView tv_date;
    private TextView tv_title;
    private TextView tv_content;
    private LinearLayout ll_picture_container;
    /**
     * The note being shown, read from the "bean" extra in onCreate before any view is filled and
     * passed on unchanged to the edit screen.
     */
    private CardNoteObj.ItemBean bean;

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("详情");
        // This activity handles the right title text click; onClick tells it apart by
        // R.id.right_tv.
        setRightTv(R.string.modify,this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_card_note_detail;
    }

    @Override
    protected boolean isHasTitleLayout(){
        return true;
    }

    /**
     * Sends the note as a Serializable under "bean", the key getExtras reads, and starts for
     * result so the caller learns of an edit through requestCode.
     */
    public static void start(Activity activity, CardNoteObj.ItemBean bean, int requestCode) {
        Intent intent = new Intent(activity, CardNoteDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,requestCode);
    }

    private void getExtras() {
        if(getIntent() != null ){
            bean = (CardNoteObj.ItemBean) getIntent().getExtras().get("bean");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the views are filled, because every setText below reads bean.
        getExtras();

        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);

        ll_picture_container = (LinearLayout) findViewById(R.id.ll_picture_container);

        rlv_pic_list = (RecyclerView) findViewById(R.id.rlv_pic_list);
        rlv_pic_list.setLayoutManager(new GridLayoutManager(mContext, 3));

        // create_time is a string parsed with Long.valueOf, so a non-numeric value throws
        // NumberFormatException here.
        tv_date.setText(TimeUtil.formatTime(Long.valueOf(bean.create_time), "yyyy年MM月dd日"));
        tv_title.setText(bean.title);
        tv_content.setText(bean.content);

        image_lists = new ArrayList<>();

        // media_list 和 media_list_path 相对应,都是多个值用，号分割
        if (!(TextUtils.isEmpty(bean.media_list_path)) && !(TextUtils.isEmpty(bean.media_list))) {
            String[] ids = bean.media_list.split(",");
            String[] paths = bean.media_list_path.split(",");
            // Pairs ids and paths by index and drops the extra entries of the longer list: ids
            // "a,b,c" with paths "p1,p2" gives two entities, (a,p1) and (b,p2).
            int min = (ids.length < paths.length) ? ids.length : paths.length;
            for (int i = 0; i < min; i++) {
                UploadPictureEntity entity = new UploadPictureEntity();
                entity.setId(ids[i]);
                entity.setPath(paths[i]);
                image_lists.add(entity);
            }
        }
        showResourcePicture(image_lists);
    }

    private void showResourcePicture(List<UploadPictureEntity> list) {
        if (list != null && list.size() > 0) {
            // The adapter is built only on the first non-empty call, and a later call with a new
            // list would not rebind it; onCreate is the only caller.
            if (rlvUploadPictureAdapter == null) {
                ll_picture_container.setVisibility(View.VISIBLE);
                rlvUploadPictureAdapter = new RlvUploadPictureAdapter(mContext, list, false);
                rlvUploadPictureAdapter.setOnItemClickListener(onItemClickListener);
                rlv_pic_list.setAdapter(rlvUploadPictureAdapter);
                updateGridViewHeight(list);
            }
        } else {
            ll_picture_container.setVisibility(View.GONE);
        }
    }

    private RlvUploadPictureAdapter.OnItemClickListener onItemClickListener = new RlvUploadPictureAdapter.OnItemClickListener() {
        @Override
        public void setOnItemClickListener(RecyclerView.ViewHolder holder, int position) {
            onClickPreviewBigImage(position);
        }
    };

    // 根据图片数量(每行3张)设置列表高度
    private void updateGridViewHeight(List<UploadPictureEntity> list) {
        // Height is the number of rows times 110dp, rounded up to whole rows: 4 pictures give
        // line_number 1 and remainder 1, so 2 rows and 220dp, converted to pixels below.
        int item_size = list.size();
        int item_width = 110;
        int remainder = item_size % 3;
        int line_number = item_size / 3;
        int item_all_width = 0;
        if (remainder != 0) {
            item_all_width = (line_number + 1) * item_width;
        } else {
            item_all_width = line_number * item_width;
        }
        int gv_height = DensityUtil.dip2px(mContext, item_all_width);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gv_height);
        // Margins are set here because the new LayoutParams replaces any margins the layout gave
        // the list.
        params.topMargin = DensityUtil.dip2px(mContext, 13);
        params.bottomMargin = DensityUtil.dip2px(mContext, 15);
        rlv_pic_list.setLayoutParams(params);
    }

    /**
     * 点击放大图片
     *
     * @param position
     */
    private void onClickPreviewBigImage(int position) {
        List<String> list=new ArrayList<>();
        for(UploadPictureEntity entity:image_lists){
            list.add(entity.getPath());
        }
        Intent pagerIntent = new Intent(mContext, ImagePagerActivity.class);
        pagerIntent.putExtra("image_urls", (Serializable) list);
        // position comes from the adapter and indexes the same order as the path list built above.
        pagerIntent.putExtra("image_index", position);
        startActivity(pagerIntent);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.right_tv){
            AddCardNoteActivity.startForEdit(this,bean,1004);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the code and the result must match; any other result goes only to super.
        if(resultCode == 200 && requestCode == 1004) {
            setResult(200,new Intent());
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
