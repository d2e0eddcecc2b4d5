/*
 * Lets the streamer tune three beauty settings (white, buffing, ruddy) on a live pusher and switch
 * beauty on. newInstance packs the beauty and landscape flags into arguments, which onCreate reads
 * back. onCreateView then picks the layout for the orientation and fills the bars from
 * SharedPreferenceUtils, and onResume sizes and places the window. Moving a bar sends the value to
 * the AlivcLivePusher given through setAlivcLivePusher and stores it again. The confirm button
 * enables beauty on the pusher, tells the optional BeautyListener and persists the flag.
 */
package com.beldano.liveshow.ui.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.LogUtil;
import com.beldano.liveshow.R;
import com.beldano.liveshow.ui.fragment.LivePushFragment;
import com.beldano.liveshow.utils.SharedPreferenceUtils;

public class PushBeautyDialog extends DialogFragment implements View.OnClickListener{

    /**
     * Stays true when the fragment has no arguments; otherwise it is replaced by the value from
     * newInstance.
     */
    private boolean mBeautyOn = true;
    private boolean mIsLand;

    private LivePushFragment.BeautyListener mBeautyListener;

    private ImageView tv_back;
    private TextView tv_sure;
    private SeekBar mWhiteBar;
    private SeekBar mSkinBar;
    private SeekBar mRuddyBar;

    private static final String BEAUTY_ON = "beauty_on";
    private static final String IS_LAND = "is_land";
    private AlivcLivePusher mAlivcLivePusher = null;

    /**
     * One listener serves all three bars and tells them apart by view id. A pusher call that
     * throws IllegalArgumentException or IllegalStateException is only printed, and because the
     * preference write sits in the same try block, that value is then not saved.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                int viewId = seekBar.getId();
                if (mWhiteBar.getId() == viewId) {
                    mAlivcLivePusher.setBeautyWhite(mWhiteBar.getProgress());
                    //每次拖动seekbar后都要设置值
                    SharedPreferenceUtils.setWhiteValue(getActivity().getApplicationContext(), progress);
                } else if (mSkinBar.getId() == viewId) {
                    mAlivcLivePusher.setBeautyBuffing(mSkinBar.getProgress());
                    //每次拖动seekbar后都要设置值
                    SharedPreferenceUtils.setBuffing(getActivity().getApplicationContext(), progress);
                } else if (mRuddyBar.getId() == viewId) {
                    mAlivcLivePusher.setBeautyRuddy(mRuddyBar.getProgress());
                    //每次拖动seekbar后都要设置值
                    SharedPreferenceUtils.setRuddy(getActivity().getApplicationContext(), progress);
                }
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            } catch (IllegalStateException exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Flags travel in the arguments Bundle, so onCreate can read them back when the fragment is
     * recreated.
     */
    public static PushBeautyDialog newInstance(boolean beautyOn, boolean isLand) {
        PushBeautyDialog f = new PushBeautyDialog();
        Bundle b = new Bundle();
        b.putBoolean(BEAUTY_ON, beautyOn);
        b.putBoolean(IS_LAND, isLand);
        LogUtil.e("===========beauty==============", beautyOn + "");
        f.setArguments(b);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In landscape the dialog slides in from the right to match the right-hand placement
        // chosen in onResume.
        getDialog().getWindow().setWindowAnimations(mIsLand ? R.style.dialog_animation_from_right : R.style.dialog_animation);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogStyle);

        Bundle bundle = getArguments();
        // Missing arguments leave the defaults: beauty on and portrait.
        if (bundle != null) {
            mBeautyOn = bundle.getBoolean(BEAUTY_ON, true);
            mIsLand = bundle.getBoolean(IS_LAND, false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The landscape flag chooses between two layouts, which must both contain the same view
        // ids looked up below.
        View v = inflater.inflate(mIsLand ? R.layout.push_beauty_land : R.layout.push_beauty, container);
        tv_back = v.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        tv_sure = v.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        // The confirm button shows as selected when beauty is currently off.
        tv_sure.setSelected(!mBeautyOn);

        mWhiteBar = (SeekBar)v.findViewById(R.id.beauty_white_seekbar);
        mSkinBar = (SeekBar)v.findViewById(R.id.beauty_skin_seekbar);
        mRuddyBar = (SeekBar)v.findViewById(R.id.beauty_ruddy_seekbar);
        mWhiteBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        mSkinBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        mRuddyBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // Setting progress here runs the shared listener whenever the stored value differs from
        // the bar's current one. That call sends the value to mAlivcLivePusher and writes it back
        // to preferences.
        mWhiteBar.setProgress(SharedPreferenceUtils.getWhiteValue(getActivity().getApplicationContext()));
        mSkinBar.setProgress(SharedPreferenceUtils.getBuffing(getActivity().getApplicationContext()));
        mRuddyBar.setProgress(SharedPreferenceUtils.getRuddy(getActivity().getApplicationContext()));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // In landscape, a 1080×1920 screen gives a width of (int)(1080 × 0.44) = 475 at full
        // height on the right. In portrait it gives the full width of 1080 and a height of 1920 /
        // 2 = 960 at the bottom.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        if (mIsLand) {
            getDialog().getWindow().setGravity(Gravity.RIGHT);
            lp.width = (int) (dm.widthPixels * 0.44);
            lp.height = dm.heightPixels;
        } else {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels / 2;
        }

        getDialog().getWindow().setAttributes(lp);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_sure) {
            // Without a pusher the dialog just closes: beauty is not enabled, the listener is not
            // called and nothing is persisted.
            if (mAlivcLivePusher != null) {
                try {
                    mAlivcLivePusher.setBeautyOn(true);
                    if (mBeautyListener != null) {
                        mBeautyListener.onBeautySwitch(true);
                    }
                    // The preference is written only after the pusher call succeeds, because a
                    // thrown exception skips the rest of the try block.
                    SharedPreferenceUtils.setBeautyOn(getActivity().getApplicationContext(),true);
                } catch (IllegalArgumentException exception) {
                    exception.printStackTrace();
                } catch (IllegalStateException exception) {
                    exception.printStackTrace();
                }

            }
            dismiss();

        } else if (id == R.id.tv_back) {
            dismiss();

        }
    }

    /**
     * The seekbar listener calls this pusher without checking it for null, so it is set before the
     * view is created.
     */
    public void setAlivcLivePusher(AlivcLivePusher alivcLivePusher) {
        this.mAlivcLivePusher = alivcLivePusher;
    }
    public void setBeautyListener(LivePushFragment.BeautyListener beautyListener) {
        this.mBeautyListener = beautyListener;
    }
}
