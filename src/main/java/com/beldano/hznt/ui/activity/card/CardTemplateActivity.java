/*
 * Template picker with three tabs, each a CardTemplateFragment created with index 0, 1 or 2. The
 * tabs are shown in a ViewPager and mirrored by three radio buttons, and each side moves the
 * other, so swiping and tapping stay in step. When the preview screen returns its use result, the
 * chosen model is passed back to the caller under "card_model" with result code 210 and this
 * screen closes.
 */
package com.beldano.hznt.ui.activity.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ViewPagerFragmentAdapter;
import com.beldano.hznt.domain.CardModel;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.fragment.CardTemplateFragment;
import com.beldano.hznt.ui.activity.center.activity.CardTempPreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择模板界面
 */
public class CardTemplateActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private ViewPager viewPager;
    private List<Fragment> fragments;
    private TabLayout tab;
    private ImageView back_iv;
    private RadioButton left_btn;
    private RadioButton right_btn;
    private RadioButton gif_btn;

    /**
     * Order must match the fragment order, because onPageSelected indexes this list by pager
     * position.
     */
    private List<RadioButton> radioButtons;
    private RadioGroup radioGroup;
    private CardTemplateFragment freeTemp;
    private CardTemplateFragment chargeTemp;
    private CardTemplateFragment gifTemp;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_card_template;
    }

    @Override
    protected boolean isHasTitleLayout() {
        // No shared title layout is used; the screen closes through back_iv instead.
        return false;
    }

    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.find_card_template_title);
    }

    public static void start(Activity activity, int requestCode){
        Intent intent = new Intent(activity,CardTemplateActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData and setListener use the views it finds.
        initView();
        initData();
        setListener();
    }

    private void setListener() {
        back_iv.setOnClickListener(this);
    }

    private void initView(){
        viewPager = (ViewPager)findViewById(R.id.fragmentViewPager);
        tab = (TabLayout)findViewById(R.id.tab);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        left_btn = (RadioButton) findViewById(R.id.left_btn);
        right_btn = (RadioButton) findViewById(R.id.right_btn);
        gif_btn = (RadioButton) findViewById(R.id.gif_btn);
    }

    private void initData(){
        fragments = new ArrayList<>();

        freeTemp = CardTemplateFragment.newInstance(0);
        fragments.add(freeTemp);

        chargeTemp = CardTemplateFragment.newInstance(1);
        fragments.add(chargeTemp);

        //gif
        gifTemp = CardTemplateFragment.newInstance(2);
        fragments.add(gifTemp);

        // The three tab titles are given in the same order as the fragments list.
        tabAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(),fragments,new String[]{getString(R.string.free_temp),getString(R.string.charge_temp),getString(R.string.gif_temp)});
        viewPager.setAdapter(tabAdapter);
        // The offscreen limit equals the page count, so all three fragments stay created while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(this);


        radioButtons = new ArrayList<>();
        radioButtons.add(left_btn);
        radioButtons.add(right_btn);
        radioButtons.add(gif_btn);
        // The group is looked up here rather than in initView; its listener maps checked ids back
        // to pages.
        radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
    }
    private ViewPagerFragmentAdapter tabAdapter;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The preview's use result carries the chosen model under "bean"; data is assumed
        // non-null then.
        if (requestCode == CardTempPreviewActivity.REQ_CODE_PREVIEW && resultCode == CardTempPreviewActivity.RESULT_CODE_USE){
            CardModel.CardModelList modelList = (CardModel.CardModelList)data.getSerializableExtra("bean");
            onActionSelect(modelList);
        }
    }

    /**
     * Callers must check result code 210 and read the model from the "card_model" extra.
     */
    public void onActionSelect(CardModel.CardModelList modelList) {
        Intent intent = new Intent();
        intent.putExtra("card_model",modelList);
        setResult(210,intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checking the button fires onCheckedChanged, which sets the pager to the page that is
        // already current, so the two listeners do not loop.
        radioButtons.get(position).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Button ids map to pages 0, 1 and 2 in the same order the fragments were added.
        switch (checkedId){
            case R.id.left_btn:
                viewPager.setCurrentItem(0);
                break;
            case R.id.right_btn:
                viewPager.setCurrentItem(1);
                break;
            case R.id.gif_btn:
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
