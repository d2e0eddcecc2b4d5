/*
 * Hosts two child fragments, call records and contacts, in one container and switches between them
 * with a two-button RadioGroup; contacts are shown first. A bottom bar toggles a DialingLayout,
 * which is created on the first tap. onBackPressed closes the dial pad before anything else, and
 * the back icon finishes the host activity.
 */
package com.beldano.hznt.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.beldano.hznt.R;
import com.beldano.hznt.myview.DialingLayout;

/**
 * 电话簿
 */
public class TelBookFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener,DialingLayout.DialingChangeNumber {

    private RadioGroup radioGroup;
    private RadioButton leftBtn, rightBtn;
    private ImageView back_iv;

    /**
     * Index 0 is the call-record fragment and index 1 the contact fragment, and onCheckedChanged
     * relies on that order.
     */
    private Fragment[] fragments;
    private ContactFragment mContactFrament;
    private TelRecordFragment telRecordFragment;
    private DialingLayout dialingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tel_book,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        initDatas();

        radioGroup.setOnCheckedChangeListener(this);
        back_iv.setOnClickListener(this);
    }

    private void initViews() {
        radioGroup = getView().findViewById(R.id.radioGroup);
        leftBtn = getView().findViewById(R.id.left_btn);
        rightBtn = getView().findViewById(R.id.right_btn);

        back_iv = getView().findViewById(R.id.back_iv);
        getView().findViewById(R.id.lay_bottom_show_call).setOnClickListener(this);
    }

    private void initDatas() {
        // Looking the children up by tag lets a recreated fragment reuse the restored children
        // instead of adding a second pair.
        telRecordFragment = (TelRecordFragment) getChildFragmentManager().findFragmentByTag("telRecord");
        mContactFrament = (ContactFragment) getChildFragmentManager().findFragmentByTag("contact");
        if (telRecordFragment != null && mContactFrament != null) {
            // Children restored by the child fragment manager are reused with their saved visibility.
            fragments = new Fragment[]{telRecordFragment, mContactFrament};
            return;
        }
        telRecordFragment = new TelRecordFragment();
        mContactFrament = new ContactFragment();
        fragments = new Fragment[]{telRecordFragment, mContactFrament};

        // Both children are added at once, contacts visible and records hidden.
        // commitAllowingStateLoss lets the commit run even after state has been saved, at the risk
        // of that change being lost.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragments[0], "telRecord")
                .add(R.id.fragment_container, fragments[1], "contact")
                .show(fragments[1])
                .hide(fragments[0])
                .commitAllowingStateLoss();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        // Two drawables are swapped between the buttons as a bottom indicator; setBounds is
        // required because setCompoundDrawables uses the drawables' existing bounds.
        Drawable topdrawable_left_lift = getResources().getDrawable(R.drawable.tel_book_title_bg_left);
        topdrawable_left_lift.setBounds(0, 0, topdrawable_left_lift.getMinimumWidth(), topdrawable_left_lift.getMinimumHeight());
        Drawable topdrawable_left_right = getResources().getDrawable(R.drawable.tel_book_title_bg_right);
        topdrawable_left_right.setBounds(0, 0, topdrawable_left_right.getMinimumWidth(), topdrawable_left_right.getMinimumHeight());
        switch (checkedId) {
            case R.id.left_btn:
                leftBtn.setTextColor(Color.parseColor("#377fff"));
                rightBtn.setTextColor(Color.parseColor("#999999"));
                // 底部设置指示图
                leftBtn.setCompoundDrawables(null, null, null, topdrawable_left_lift);
                rightBtn.setCompoundDrawables(null, null, null, topdrawable_left_right);

                beginTransaction.hide(fragments[1]);
                beginTransaction.show(fragments[0]);
                break;

            case R.id.right_btn:
                leftBtn.setTextColor(Color.parseColor("#999999"));
                rightBtn.setTextColor(Color.parseColor("#377fff"));
                leftBtn.setCompoundDrawables(null, null, null, topdrawable_left_right);
                rightBtn.setCompoundDrawables(null, null, null, topdrawable_left_lift);

                beginTransaction.hide(fragments[0]);
                // Only this branch adds the contact fragment when it is not yet attached; the left
                // branch assumes the record fragment is already added.
                if (!fragments[1].isAdded()) {
                    beginTransaction.add(R.id.fragment_container, fragments[1]);
                }
                beginTransaction.show(fragments[1]);
                break;

        }
        // For any other checkedId the transaction holds no operations when it is committed.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                getActivity().finish();
                break;

            case R.id.lay_bottom_show_call:
                // The first tap creates and attaches the dial pad; later taps show it when it is
                // GONE and dismiss it otherwise.
                if(dialingLayout==null){
                    dialingLayout =new DialingLayout(getActivity(),this);
                    dialingLayout.addProgress(getActivity());
                }else{
                    if(dialingLayout.getVisibility()== View.GONE){
                        dialingLayout.show();
                    }else{
                        dialingLayout.dismiss();
                    }
                }
                break;
        }
    }

    @Override
    public void ChangeNumber(String number) {
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when a visible dial pad was dismissed; otherwise it returns false.
        if(dialingLayout!=null&&dialingLayout.getVisibility()== View.VISIBLE){
            dialingLayout.dismiss();
            return true;
        }
        return false;
    }
}
