/*
 * Previews font sizes. Each step chosen on the SetTextSizeView resizes three sample text views
 * relative to tv1's size as laid out. The original size is captured once in initView, and every
 * later change is computed from it, so repeated picks don't compound.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.myview.SetTextSizeView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.MyAPP;
import com.beldano.myutil.http.HttpManager;

public class SetTextSizeActivity extends BaseActivity {


    SetTextSizeView set_text_size_view;
    TextView tv1, tv2, tv3;
    ImageView header;

    float old_text_size;
    float max_size = 7;//最大设置尺寸

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        set_text_size_view.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int result) {
                Log.e("--------------", "字体大小：" + result);

                //0 小、1 标准、＞1 大  以此类推；
                setTextSize(tv1, result);
                setTextSize(tv2, result);
                setTextSize(tv3, result);
            }
        });
    }

    private void initView() {
        set_text_size_view = (SetTextSizeView) findViewById(R.id.set_text_size_view);

        tv1 = (TextView) findViewById(R.id.tv1);
        // The second sample is the view with id title, not a tv2 id.
        tv2 = (TextView) findViewById(R.id.title);
        tv3 = (TextView) findViewById(R.id.tv3);
        header = (ImageView) findViewById(R.id.header);
        // Loads the current user's avatar into the preview header, with logo_b given for both
        // drawable arguments.
        HttpManager.loaderImage(header, MyAPP.getUserInfo().getHead_pic(), 200, 200, R.drawable.logo_b, R.drawable.logo_b);

        // Read in pixels before any resizing, so it is the base for all three previews.
        old_text_size = tv1.getTextSize();
        Log.e("-----------", "字体原大小：" + old_text_size);
    }

    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.set_text_size);
    }

    /**
     * Sizes are in pixels: 0 gives the base minus 4, 1 gives the base, and n above 1 gives the
     * base plus 4n. Example: a base of 42 and a result of 3 give 54 px. Negative results leave the
     * view unchanged.
     */
    public void setTextSize(TextView tv, int size) {
        if (size == 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, old_text_size - 4);
        } else if (size == 1) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, old_text_size);
        } else if (size > 1) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, old_text_size + 4 * size);
        }
        Log.e("-----------", "字体现在大小：" + tv.getTextSize());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_text_size;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }
}
