/*
 * Shows the company side of a card. updateUI copies the corporate fields from a CardInfo into text
 * views, rebuilds the tag chips in a FlexboxLayout, refreshes the tag grid, and refills the
 * product image grid. onActivityCreated binds the views and creates both adapters over the labels
 * and productImageUrls lists; updateUI later clears and refills those lists in place, so it must
 * run first. The show-all row toggles the introduction between 3 and 100 lines and flips an arrow
 * with a rotation animation, and tapping a product image opens the image pager at that position.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.CompanyGridViewAdapter;
import com.beldano.hznt.adapter.ImageGrivdViewAdapter;
import com.beldano.hznt.domain.CardInfo;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

public class Company extends BaseFragment  implements View.OnClickListener {

    /**
     * 0 while the introduction is collapsed and 1 while it is expanded; only the showAll click
     * changes it.
     */
    int expandState=0;
    private GridView gridView;
    private LinearLayout showAll;
    private ImageView arrow;
    private CompanyGridViewAdapter adapter;
    private List<CardInfo.TagList> labels;
    /**
     * 1 means the arrow rests at 0 degrees and 2 means 180 degrees; rotateArrow alone updates it,
     * flipping it in step with expandState.
     */
    private int currentStatus = 1;
    private TextView corp_name;
    private TextView corp_size;
    private TextView corp_shortname;
    private TextView trade_name;
    private TextView corp_introduce;
    private ImageView corp_bgpic;
    private GridView imageGridView;
    private ArrayList<String> productImageUrls;
    private ImageGrivdViewAdapter igAdapter;
    private TextView corp_turnover;
    private FlexboxLayout flex_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_company, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initDatas();
        // The adapter shares the labels list that updateUI refills, so notifyDataSetChanged shows
        // new tags without a new adapter.
        adapter = new CompanyGridViewAdapter(MyApplication.getInstance(), labels);
        gridView.setAdapter(adapter);
        showAll.setOnClickListener(this);

        // The adapter holds the same productImageUrls list that updateUI refills in place, so
        // notifyDataSetChanged picks up the new URLs.
        igAdapter = new ImageGrivdViewAdapter(MyApplication.getInstance(), productImageUrls);
        imageGridView.setAdapter(igAdapter);
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyApplication.getInstance(), ImagePagerActivity.class);
                // The pager gets the whole URL list and starts at the tapped cell's position.
                intent.putExtra("image_urls",productImageUrls);
                intent.putExtra("image_index",position);
                startActivity(intent);
            }
        });

    }

    private void initViews() {
        gridView = (GridView) getView().findViewById(R.id.gridView);
        showAll = (LinearLayout) getView().findViewById(R.id.showAll);
        arrow = (ImageView) getView().findViewById(R.id.arrow);
        imageGridView = (GridView) getView().findViewById(R.id.imageGridView);
        corp_name = (TextView) getView().findViewById(R.id.corp_name);
        corp_size = (TextView) getView().findViewById(R.id.corp_size);
        corp_shortname = (TextView) getView().findViewById(R.id.corp_shortname);
        trade_name = (TextView) getView().findViewById(R.id.trade_name);
        corp_introduce = (TextView) getView().findViewById(R.id.corp_introduce);
        corp_bgpic = (ImageView) getView().findViewById(R.id.corp_bgpic);
        corp_turnover = (TextView) getView().findViewById(R.id.corp_turnover);
        flex_layout = (FlexboxLayout) getView().findViewById(R.id.flex_layout);
    }

    private void initDatas() {
        labels = new ArrayList<>();

        productImageUrls = new ArrayList<>();
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.showAll:
                // Expanding raises the line limit to 100; collapsing returns it to 3 and ends the
                // third line with an ellipsis.
                if (expandState ==0){
                    expandState =1;
                    corp_introduce.setMaxLines(100);
                    rotateArrow();
                }else {
                    expandState =0;
                    corp_introduce.setMaxLines(3);
                    corp_introduce.setEllipsize(TextUtils.TruncateAt.END);
                    rotateArrow();
                }
                break;
        }
    }
    private void rotateArrow() {
        // The pivot is the arrow's centre in pixels; before layout the width and height are 0, so
        // the pivot would be the top-left corner.
        float pivotX = arrow.getWidth() / 2f;
        float pivotY = arrow.getHeight() / 2f;
        float fromDegrees = 0f;
        float toDegrees = 0f;
        // The first call turns 0 to 180 degrees and the next turns 180 to 360, which looks the
        // same as 0. setFillAfter keeps the end angle after the 100 ms animation.
        if (currentStatus == 1) {
            fromDegrees = 0f;
            toDegrees = 180f;
            currentStatus = 2;
        } else if (currentStatus == 2) {
            fromDegrees = 180f;
            toDegrees = 360f;
            currentStatus = 1;
        }
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
        rotate.setDuration(100);
        rotate.setFillAfter(true);
        arrow.startAnimation(rotate);
    }

    //通过数据给view赋值
    public void updateUI(CardInfo card) {
        // Any exception is caught and dropped, so a failure stops the update at that step and the
        // views set before it keep their new values.
        try {
            CardInfo.Card card_info = card.getData().card_info;
            VolleyManager.loaderImage(corp_bgpic, card_info.corp_pic_path,300,300);
            // Only turnover is guarded against null; the other fields are passed to setText
            // directly.
            if (card_info.corp_turnover != null) {
                corp_turnover.setText(card_info.corp_turnover);
            }
            corp_name.setText(card_info.corp_name);
            corp_size.setText(card_info.corp_size);
            corp_shortname.setText(card_info.corp_shortname);
            trade_name.setText(card_info.trade_name);
            corp_introduce.setText(card_info.corp_desc);
            List<CardInfo.TagList> tag_list = card_info.tag_list;
            // Old chips are removed first, so repeated updates do not stack them; each tag
            // inflates one company_grid_item with its tag_name.
            flex_layout.removeAllViews();
            if (tag_list!=null) {
                for (CardInfo.TagList tag : tag_list) {
                    View view = View.inflate(MyApplication.getInstance(), R.layout.company_grid_item, null);
                    TextView text = (TextView) view.findViewById(R.id.text);
                    text.setText(tag.tag_name);
                    flex_layout.addView(view);
                }
            }
            // labels is cleared and refilled in place because the grid adapter holds this same
            // list.
            labels.clear();
            if (tag_list!=null) {
                labels.addAll(tag_list);
            }
            adapter.notifyDataSetChanged();

            // The product grid is hidden when the product list is null or empty and shown
            // otherwise.
            if (TextUtils.isEmpty(card_info.corp_product_list)){
                imageGridView.setVisibility(View.GONE);
            }else {
                imageGridView.setVisibility(View.VISIBLE);
            }
            // The product list is one comma-separated string; for example "a.jpg,b.jpg" gives two
            // URLs, and String.split drops trailing empty entries.
            String[] split = card_info.corp_product_list.split(",");

            // The list is cleared before refilling because igAdapter and the pager intent both
            // read this same list.
            productImageUrls.clear();
            for (String str : split){
                productImageUrls.add(str);
            }
            igAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }
}
