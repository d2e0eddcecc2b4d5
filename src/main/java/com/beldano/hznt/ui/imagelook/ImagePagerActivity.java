/*
 * Full-screen image viewer built in code: a black FrameLayout holds a ViewPager with a page
 * counter near the bottom. The URL list comes from the intent extra as either a String array or a
 * List, and any other value leaves it empty. Each page creates a MyPhotoView, loads its image with
 * Glide and finishes the activity when clicked. The counter is refreshed on every page change.
 */
package com.beldano.hznt.ui.imagelook;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldano.hznt.myview.MyPhotoView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.utils.ImageUrl;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 看大图: intent 的 "image_urls"(ArrayList<String> 或 String[]) 是图片地址, "image_index" 是先显示的一张;
 * 左右滑动翻页, 可缩放, 单击关闭
 */
public class ImagePagerActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    /**
     * Filled once in onCreate before the adapter is set; the adapter reads it directly for its
     * count and items.
     */
    private final List<String> urls = new ArrayList<>();
    private TextView indicator;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        if (extra instanceof String[]) {
            urls.addAll(Arrays.asList((String[]) extra));
        } else if (extra instanceof List) {
            urls.addAll((List<String>) extra);
        }
        // Defaults to 0 when absent; an out-of-range index is ignored further down.
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager);
        indicator = new TextView(this);
        indicator.setTextColor(0xFFFFFFFF);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 24 dp converted to pixels, so at density 3 the counter sits 72 px above the bottom.
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own view, because instantiateItem returns the
                // MyPhotoView it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MyPhotoView photoView = new MyPhotoView(ImagePagerActivity.this);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                String url = urls.get(position);
                // Values starting with /storage load as local files; any other value, including
                // null, is passed through ImageUrl.getUrl first.
                Glide.with(ImagePagerActivity.this).load(url != null && url.startsWith("/storage") ? url : ImageUrl.getUrl(url))
                        .dontAnimate().into(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // With 5 urls, index 3 opens the fourth image, while -1 or 5 stays on the first. The
        // explicit showIndicator call covers the case where no page change fires.
        if (index >= 0 && index < urls.size()) pager.setCurrentItem(index);
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // An empty list shows no text; otherwise the position is shown 1-based, so position 0 of 3
        // shows 1/3.
        indicator.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }
}
