/*
 * Loading overlay that inflates a progress layout into itself, plays its frame animation and shows
 * an optional percentage text. A caller attaches it to an activity with addProgress, then toggles
 * it with show and dismiss and updates the text with setProgress.
 */
package com.beldano.hznt.myview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.myutil.system.WindowManage;

/**进度条布局
 *
 */
public class ProgressLayout extends LinearLayout {

    private  AnimationDrawable animationDrawable;
    private  ImageView animationIV;
    private  TextView progress;
    public ProgressLayout(Context context) {
        super(context);
        initView(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
       View view= inflate(context, R.layout.progress,this);
        animationIV = (ImageView) view.findViewById(R.id.animationIV);
        // Assumes the image's drawable is an AnimationDrawable; the animation starts at
        // construction, before the overlay is attached.
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        animationDrawable.start();
        progress = (TextView) view.findViewById(R.id.progress);
        // The empty click listener makes the overlay clickable, so it consumes taps instead of
        // passing them to views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * 当前进度/总进度
     */
    public void setProgress(float currentSize,float totalSize) {
        if (progress.getVisibility()==GONE){
            progress.setVisibility(VISIBLE);
        }
       // Truncates toward zero: 25 of 200 gives 12, and 199 of 200 gives 99.
       int progressNumber = (int) ((currentSize/totalSize)*100);
        progress.setText(progressNumber+"%");

    }
    public void addProgress(Activity activity){
        // Adds this view to the activity content at display size; a second call throws because the
        // view already has a parent.
        activity.addContentView(ProgressLayout.this,
                new ViewGroup.LayoutParams(WindowManage.getDispaly(activity).width,
                        WindowManage.getDispaly(activity).height));
        setVisibility(VISIBLE);
    }
    public void show(){
        if (getVisibility()==GONE){
            setVisibility(VISIBLE);
            animationDrawable.start();
        }
    }
    public void dismiss(){
        animationDrawable.stop();
        setVisibility(GONE);
    }
}
