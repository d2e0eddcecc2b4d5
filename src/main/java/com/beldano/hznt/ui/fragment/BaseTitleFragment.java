/*
 * Base for fragments whose layout carries a title bar. Subclasses supply the layout id, and once
 * the activity is created the bar's views are looked up, the back area is hidden, and taps on the
 * right-hand icons and text are routed to the subclass's abstract methods. The title and
 * right-side setters only take effect after those views have been found.
 */
package com.beldano.hznt.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;

public abstract class BaseTitleFragment extends Fragment implements View.OnClickListener {
    private LinearLayout titleLlyt;
    private TextView titleTv;
    private ImageView rightIv1;
    private ImageView rightIv2;
    private TextView rightTv;

    //设置标题
    public void setTitle(String title) {
        // Before onActivityCreated the view fields are still null, so calls made earlier are
        // silently ignored.
        if (titleTv != null) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
    }

    //设置标题
    public void setTitle(int id) {
        if (titleTv != null) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(id);
        }
    }

    //设置右边图标1
    public void setRightIv1(int id) {
        if (rightIv1 != null) {
            rightIv1.setVisibility(View.VISIBLE);
            rightIv1.setBackgroundResource(id);
        }
    }

    //设置右边图标2
    public void setRightIv2(int id) {
        if (rightIv2 != null) {
            rightIv2.setVisibility(View.VISIBLE);
            rightIv2.setBackgroundResource(id);
        }
    }

    //设置右边text
    public void setRightTv(String text) {
        if (rightTv != null) {
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText(text);
        }
    }

    //设置右边text
    public void setRightTv(int id) {
        if (rightTv != null) {
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText(id);
        }
    }

    public abstract int getRightIv1();

    public abstract int getRightIv2();

    public abstract int getRightTv();

    public abstract int getContentViewId();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the title bar ids looked up in onActivityCreated, or those
        // lookups return null and the listener calls fail.
        return inflater.inflate(getContentViewId(),container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the view built in onCreateView, so these ids are searched inside the
        // subclass layout.
        titleLlyt = (LinearLayout) getView().findViewById(R.id.back_llyt);
        titleLlyt.setVisibility(View.GONE);
        titleTv = (TextView) getView().findViewById(R.id.titile_tv);
        rightIv1 = (ImageView) getView().findViewById(R.id.right1_iv);
        rightIv2 = (ImageView) getView().findViewById(R.id.right2_iv);
        rightTv = (TextView) getView().findViewById(R.id.right_tv);
        //设置监听
        rightIv1.setOnClickListener(this);
        rightIv2.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right1_iv) {
            // The abstract getters act as click handlers here, and their int results are ignored.
            getRightIv1();
        } else if (v.getId() == R.id.right2_iv) {
            getRightIv2();
        } else if (v.getId() == R.id.right_tv) {
            getRightTv();
        }
    }
}
