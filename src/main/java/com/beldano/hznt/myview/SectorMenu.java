/*
 * A full-screen, transparent dialog fragment holding three image buttons that fan out in a half
 * circle from an anchor described by a SectorMenuBean. Once layout is done, move jumps every
 * button onto the anchor's centre, records that translation, and then show animates each button to
 * a point on a circle while it grows and fades in. Tapping the empty area or pressing back runs
 * close, which animates the buttons back to the recorded point and dismisses when they arrive.
 * Tapping a button dismisses at once, without that animation, and reports its index 0 to 2 to the
 * listener. Each animation loop reuses the animatorX field, so listeners attach only to the last
 * button's animator.
 */
package com.beldano.hznt.myview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.SectorMenuBean;
import com.beldano.myutil.system.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 扇形菜单
 */
public class SectorMenu extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "SectorMenu";


    private View mContentView;
    /**
     * Screen size in pixels, filled in onCreate and applied to the dialog window so the dialog
     * covers the whole screen.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Translation of the first button after move places it on the anchor; close sends every button
     * back to this point.
     */
    private float initX;
    private float initY;
    /**
     * Anchor position and size on screen, read back from the fragment arguments in onCreate.
     */
    private SectorMenuBean bean;

    /**
     * Reassigned on every loop pass, so after a loop it holds the last button's animator, which
     * the end listeners are attached to.
     */
    private ObjectAnimator animatorX;
    private ObjectAnimator animatorY;
    /**
     * Set to true when the fan-out starts and to false when the close animation starts.
     */
    private boolean isShowing;

    //按钮集合
    private List<ImageView> views = new ArrayList<>();

    //水平方向偏移
    private float marginX = -70;
    //半径
    private int radius = 200;
    //动画时长
    private long duration = 200;


    /**
     * May be null; onClick checks for null before calling it.
     */
    private SectorMenu.OnMenuListener listener;

    public void setOnMenuListener(SectorMenu.OnMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Stored in onAttach, which runs before onCreate, so calWidthAndHeight receives a non-null
     * context.
     */
    private Context context;


    // 创建一个对象，参数是锚点view的位置信息
    public static SectorMenu newInstance(SectorMenuBean sectorMenuBean) {
        // The bean is stored under the key "bean" in the arguments rather than in a field, so it
        // is still available when the system recreates the fragment.
        SectorMenu dialog = new SectorMenu();
        Bundle args = new Bundle();
        args.putSerializable("bean", sectorMenuBean);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for it to take effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
        //参数传递
        bean = (SectorMenuBean) getArguments().getSerializable("bean");
        calWidthAndHeight(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 填充对话框的布局
        Window window = getDialog().getWindow();
        // Passing the content frame as the parent, without attaching, gives the root view proper
        // layout params.
        mContentView = inflater.inflate(R.layout.sector_menu, (ViewGroup) window.findViewById(android.R.id.content), false);
        // A transparent window background leaves only the buttons visible over the screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(mWidth, mHeight);
        // This must come after inflation, because the listeners are attached to views inside
        // mContentView.
        setupDismissListener();
        initView();
        return mContentView;
    }

    // 点击空白处或物理返回键时，执行关闭动画
    private void setupDismissListener() {
        mContentView.findViewById(R.id.space).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closing only on ACTION_UP means one tap starts one close animation; returning
                // true still consumes every touch on the empty area.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    close();
                }
                return true;
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true on the up event takes over the back key, so the close animation
                // plays before dismissal instead of the dialog being cancelled at once.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    close();
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        //获取屏幕相关信息
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The radius is 50 times the density, truncated to int. For example, a density of 2.75 gives
        // 137 px.
        radius = (int) (outMetrics.density * 50);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers move until the view has been laid out, so getLocationOnScreen and
        // getWidth return real values rather than zeros.
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                move();
            }
        });
    }

    /**
     * List order matters: index 0 (menu01) is the reference button in move and gets angle 0 in
     * show.
     */
    private void initView() {
        ImageView menu01 = (ImageView) mContentView.findViewById(R.id.menu01);
        menu01.setOnClickListener(this);
        ImageView menu02 = (ImageView) mContentView.findViewById(R.id.menu02);
        menu02.setOnClickListener(this);
        ImageView menu03 = (ImageView) mContentView.findViewById(R.id.menu03);
        menu03.setOnClickListener(this);

        views.add(menu01);
        views.add(menu02);
        views.add(menu03);
    }

    /**
     * Uses the default display's full metrics, so the dialog window matches the screen size.
     */
    private void calWidthAndHeight(Context context) {
        //获取屏幕相关信息
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels; // 宽度和屏幕相同
        mHeight = outMetrics.heightPixels;
    }

    @Override
    public void onClick(View v) {
        // The index stays -1 for an unknown id, so no callback is made; known buttons dismiss
        // without the close animation.
        int index = -1;
        switch (v.getId()) {
            case R.id.menu01:
                index = 0;
                dismiss();
                break;
            case R.id.menu02:
                index = 1;

                dismiss();
                break;
            case R.id.menu03:
                index = 2;
                dismiss();
                break;
        }
        if (listener != null && index != -1) {
            listener.onclick(index);
        }

    }


    /**
     * Example: with the anchor at x=300 and 100 wide, and the menu at x=50 and 60 wide,
     * translationX = 300 - 50 + 20 - 70 = 200. The Y value is worked out the same way but has no
     * margin.
     */
    private void move() {
        int[] location = new int[2];
        final View menu = views.get(0);
        menu.getLocationOnScreen(location);
        //锚点x坐标减去menu左上角x坐标，再加上两者宽度差的一半（便于居中）和水平偏移
        float translationX = bean.getX() - location[0] + (bean.getWidth() - menu.getWidth()) / 2 + marginX;
        float translationY = bean.getY() - location[1] + (bean.getHeight() - menu.getHeight()) / 2;
        LogUtil.d(TAG, "锚点view: x=" + bean.getX() + "  y=" + bean.getY() + "  width=" + bean.getWidth() + "  height=" + bean.getHeight());
        LogUtil.d(TAG, "menu: x=" + location[0] + "  y=" + location[1] + "  width=" + menu.getWidth() + "  height=" + menu.getHeight());
        // The same two holders are reused for every button, so all buttons receive the same
        // translation.
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("translationX", menu.getTranslationY(), translationX);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("translationY", menu.getTranslationY(), translationY);
        int count = views.size();
        for (int i = 0; i < count; i++) {
            animatorX = ObjectAnimator.ofPropertyValuesHolder(views.get(i), holderX, holderY);
            // A zero duration makes the move immediate, so the buttons start the fan-out from the
            // anchor without a visible slide.
            animatorX.setDuration(0).start();
        }
        animatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //记录menu初始位置
                initX = menu.getTranslationX();
                initY = menu.getTranslationY();
                menu.getLocationOnScreen(location);
                LogUtil.d(TAG, "移动后menu: x=" + location[0] + "  y=" + location[1]);
                show();
            }
        });


    }

    /**
     * 根据角度（转为弧度）和半径算出X、Y方向的偏移：
     * x = -sin(α)*R，y = -cos(α)*R
     */
    private void show() {
        // Needs at least two buttons: with one, count - 1 is zero and the integer division throws.
        isShowing = true;
        int count = views.size();
        for (int i = 0; i < count; i++) {
            PointF mStartPointF = new PointF();
            //当按钮数目为3时，角度为0、90、180,图标数目越多，每个相差的角度越小
            int angle = 180 / (count - 1) * i;
            LogUtil.d(TAG, "angle=" + angle);
            float startX = views.get(i).getTranslationX();
            float startY = views.get(i).getTranslationY();
            double radians = (angle) * (Math.PI / 180);
            mStartPointF.x = (float) -Math.sin(radians) * radius;
            // With radius 137, angle 0 gives (0, -137), which is up; angle 90 gives (-137, 0),
            // which is left; and angle 180 gives (0, 137), which is down.
            mStartPointF.y = (float) -Math.cos(radians) * radius;

            Log.e("------------", mStartPointF.toString());
            LogUtil.d(TAG, mStartPointF.toString());

            animatorX = ObjectAnimator.ofFloat(views.get(i), "translationX", startX, startX + mStartPointF.x);
            animatorY = ObjectAnimator.ofFloat(views.get(i), "translationY",
                    startY, startY + mStartPointF.y);

            //插值器
            animatorX.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorY.setInterpolator(new AccelerateDecelerateInterpolator());
            AnimatorSet set = new AnimatorSet();
            // Scale starts at 0 and alpha at 0, so each button grows and fades in while travelling
            // out from the anchor.
            set.playTogether(animatorX, animatorY, ObjectAnimator.ofFloat(views.get(i), "scaleX", 0f, 1f)
                    , ObjectAnimator.ofFloat(views.get(i), "scaleY", 0f, 1f)
                    , ObjectAnimator.ofFloat(views.get(i), "alpha", 0, 1));
            set.setDuration(duration).start();

        }
    }

    private void close() {
        isShowing = false;
        int count = views.size();
        for (int i = 0; i < count; i++) {
            PointF mStartPointF = new PointF();
            //当按钮数目为3时，角度为0、90、180,图标数目越多，每个相差的角度越小
            int angle = 180 / (count - 1) * i;
            LogUtil.d(TAG, "angle=" + angle);
            float startX = views.get(i).getTranslationX();
            float startY = views.get(i).getTranslationY();
            double radians = (angle) * (Math.PI / 180);
            mStartPointF.x = (float) -Math.sin(radians) * radius;
            mStartPointF.y = (float) -Math.cos(radians) * radius;
            LogUtil.d(TAG, mStartPointF.toString());
            // The target is the recorded anchor point, not the reverse of the offset computed
            // above, so buttons return there even if interrupted mid-fan.
            animatorX = ObjectAnimator.ofFloat(views.get(i), "translationX", startX, initX);
            animatorY = ObjectAnimator.ofFloat(views.get(i), "translationY",
                    startY, initY);
            //插值器
            animatorX.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorY.setInterpolator(new AccelerateDecelerateInterpolator());
            AnimatorSet set = new AnimatorSet();
            // Scale shrinks to 0.1 and alpha drops to 0, so the buttons are hidden by the time
            // dismiss runs.
            set.playTogether(animatorX, animatorY, ObjectAnimator.ofFloat(views.get(i), "scaleX", 1f, 0.1f)
                    , ObjectAnimator.ofFloat(views.get(i), "scaleY", 1f, 0.1f)
                    , ObjectAnimator.ofFloat(views.get(i), "alpha", 1f, 0f));

            set.setDuration(duration).start();

        }
        // Only the last button's animator is observed; every set shares the same duration and
        // starts in the same loop, so all buttons finish together.
        animatorX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Dismissing on cancel as well keeps the dialog from staying open if the animation
                // is interrupted.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 定义按钮被点击事件的回调接口
     */
    public interface OnMenuListener {
        /**
         * Called with 0, 1 or 2 for menu01, menu02 and menu03, after the dialog has been
         * dismissed.
         */
        void onclick(int index);
    }


}
