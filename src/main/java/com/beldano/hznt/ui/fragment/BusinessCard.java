/*
 * Shows one person's business card inside a card-detail host. updateUI receives a CardInfo, fills
 * the name, title, avatar and background views, and loads the card's web page into a WebView. The
 * stored card then drives the click handlers in onClick, which dial, text, email, start a chat,
 * open the social feed, navigation or sharing, mostly behind null checks and the card's privacy
 * flag. Views are bound in onActivityCreated, so updateUI and every handler rely on that having
 * run first. A background change runs from updateCardBg to an image picker, then uploadCardBg,
 * then the mResult upload callback that shows and saves the new picture.
 */
package com.beldano.hznt.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.Blog;
import com.beldano.hznt.domain.CardInfo;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.amap.AMapNaviActivity;
import com.beldano.hznt.ui.activity.card.CardAllInfo;
import com.beldano.hznt.ui.activity.card.CardWebActivity;
import com.beldano.hznt.ui.activity.card.FriendSocial;
import com.beldano.hznt.ui.activity.card.MyFriendList;
import com.beldano.hznt.ui.activity.voip.VOIPTopUp;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.utils.ImageUrl;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.renroza.tool.PhoneUtils;
import com.yho.image.imp.ImageSelectorUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class BusinessCard extends BaseFragment implements  ViewPager.OnPageChangeListener,View.OnClickListener, View.OnTouchListener{

    private TextView realname;
    private TextView position;
    private ImageView head_pic_path;
    private List<String> split;
    private List<RadioButton> radioButtons;
    private ImageView test_image;
    private WebView webView;
    private TextView call_mobile;
    private TextView send_msg;
    private TextView send_email;
    /**
     * Last card given to updateUI; null until then, and every click handler reads it, so clicks
     * before loading fall into the guard branches.
     */
    private CardInfo card;
    private TextView send_card;
    private TextView send_chat;
    private LinearLayout navigation;
    private ImageView bg_pic_path;
    private LinearLayout blog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_business_card, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is only non-null after onCreateView has returned, which is why views are
        // looked up here rather than in onCreate.
        initViews();
        initDatas();
        call_mobile.setOnClickListener(this);
        send_msg.setOnClickListener(this);
        send_email.setOnClickListener(this);
        send_card.setOnClickListener(this);
        send_chat.setOnClickListener(this);
        navigation.setOnClickListener(this);
        blog.setOnClickListener(this);
        // Touches on the web page go to onTouch, which consumes them and opens the full card page
        // when the finger lifts.
        webView.setOnTouchListener(this);
        bg_pic_path.setOnClickListener(this);
    }

    private void initViews() {
        realname = (TextView) getView().findViewById(R.id.realname);
        position = (TextView) getView().findViewById(R.id.position);
        head_pic_path = (ImageView) getView().findViewById(R.id.head_pic_path);
        call_mobile = (TextView) getView().findViewById(R.id.call_mobile);
        send_msg = (TextView) getView().findViewById(R.id.send_msg);
        send_email = (TextView) getView().findViewById(R.id.send_email);
        send_card = (TextView) getView().findViewById(R.id.send_card);
        send_chat = (TextView) getView().findViewById(R.id.send_chat);
        webView = (WebView) getView().findViewById(R.id.webView);
        test_image = (ImageView) getView().findViewById(R.id.test_image);
        navigation = (LinearLayout) getView().findViewById(R.id.navigation);
        blog = (LinearLayout) getView().findViewById(R.id.blog);
        bg_pic_path = (ImageView) getView().findViewById(R.id.bg_pic_path);
    }

    private void initDatas() {
        split = new ArrayList<String>();
        radioButtons = new ArrayList<RadioButton>();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator in step with the pager; the page position indexes radioButtons
        // directly, so the list needs one button per page.
        radioButtons.get(position).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * The card is stored before any view work so that click handlers see it even if a later step
     * throws. The whole body sits in a try whose catch discards every exception, so the views keep
     * whatever was set before the failing step.
     */
    public void updateUI(final CardInfo card){
    try{
        this.card=card;
        final CardInfo.Card card_info = card.getData().card_info;
        if (card_info!=null) {

            // Both the view and the value are checked, so a null field leaves the previous text in
            // place.
            if (card_info.realname!=null&&realname!=null) {
                realname.setText(card_info.realname);
            }
            if (position!=null&&card_info.position!=null) {
                position.setText(card_info.position);
            }
            if (head_pic_path!=null&&card_info.head_pic_path!=null) {
                VolleyManager.loaderImage(head_pic_path, card_info.head_pic_path, 400, 400);
                // Tapping the avatar opens the image pager with a one-item list, starting at index
                // 0.
                head_pic_path.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(card_info.head_pic_path);
                        Intent intent = new Intent(MyApplication.getInstance(), ImagePagerActivity.class);
                        intent.putExtra("image_urls",arrayList);
                        intent.putExtra("image_index",0);
                        startActivity(intent);
                    }
                });
            }
            // Unlike the avatar, the background is loaded even when its path is null, with
            // my_data_title_bg passed for both drawable arguments.
            VolleyManager.loaderImage(bg_pic_path, card_info.bg_pic_path, 600,500,R.drawable.my_data_title_bg,R.drawable.my_data_title_bg);
            WebSettings mWebSettings = webView.getSettings();
            mWebSettings.setJavaScriptEnabled(true);
            // 不支持缩放
            mWebSettings.setSupportZoom(false);
            // 是否可以访问本地文件，默认值 true
            mWebSettings.setAllowFileAccess(true);
            // 设置出现缩放工具
            mWebSettings.setBuiltInZoomControls(true);
            // DOM storage and an application cache of 1024*1024*8 = 8,388,608 bytes (8 MB) are
            // enabled, with the cache kept in the app's cache directory.
            mWebSettings.setDomStorageEnabled(true);
            mWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);
            String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
            webView.getSettings().setAppCachePath(appCachePath);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(true);
            // MIXED_CONTENT_ALWAYS_ALLOW exists only from API 21 (Lollipop), so the guard keeps
            // older devices from calling it; it lets an https page load http resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            // The page address is CARD_URL with the card id appended, then passed through
            // ImageUrl.getUrl; for card_id 42 the input is CARD_URL + "42".
            webView.loadUrl(ImageUrl.getUrl(UrlEntity.CARD_URL+ card_info.card_id));

        }
        }catch(Exception e){

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the avatar is not handled here because updateUI
        // gives it its own listener.
        switch (v.getId()){
            case R.id.send_card:
                shareRM();
                break;
            case R.id.bg_pic_path:
                updateCardBg();
                break;
            case R.id.call_mobile:
                if (card!=null&&card.getData()!=null&&card.getData().card_info!=null&&card.getData().card_info.mobile!=null) {
                    // A privacy value above zero blocks the call, shows a privacy toast and leaves
                    // the switch early.
                    if(card.getData().card_info.privacy>0){
                            Toast.makeText(getActivity(), "该名片已设置保密", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    // A voip_end of "0" sends the user to the VOIPTopUp screen instead of placing
                    // the call.
                    if (MyApplication.getUserInfo().getVoip_end().equals("0")) {
                        startActivity(new Intent(MyApplication.getInstance(), VOIPTopUp.class));
                        break;
                    }
                    PhoneUtils phoneUtils = new PhoneUtils();
                    phoneUtils.callPhone(getActivity(),card.getData().nickname,card.getData().card_info.mobile);
                }
                break;
            case R.id.send_msg:
                if (card!=null&&card.getData()!=null&&card.getData().card_info!=null&&card.getData().card_info.mobile!=null) {
                    if(card.getData().card_info.privacy>0){
                        Toast.makeText(getActivity(), "该名片已设置保密", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // ACTION_SENDTO with an "smsto:" URI opens a messaging app already addressed
                    // to the card's mobile number.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("smsto:" + card.getData().card_info.mobile));
                    startActivity(intent);
                }
                break;
            case R.id.send_chat:
                // Chat starts only when RongIM is available and the card is marked as a friend.
                // Any other case, including an unloaded card, shows a dialog offering a friend
                // request.
                if (RongIM.getInstance()!=null&&card != null && card.getData() != null && card.getData().card_info != null && card.getData().card_info.is_friend){
                    CardInfo.Card card_info = card.getData().card_info;
                    String user_name;
                    // The chat title prefers realname and falls back to card_name when realname is
                    // null or empty.
                    if (!TextUtils.isEmpty(card_info.realname)){
                        user_name = card_info.realname;
                    }else{
                        user_name = card_info.card_name;
                    }

                    RongIM.getInstance().startPrivateChat(getActivity(), String.valueOf(card_info.user_id), user_name);
                }else {
                    new AlertDialog.Builder(getActivity()).setTitle("非好友关系不能发起汇聊").setMessage("是否申请好友")
                            .setNegativeButton("拒绝", null)
                            .setPositiveButton("申请", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // This cast needs the host activity to be a CardAllInfo;
                                    // selectFriendGroup there carries on with the friend request.
                                    CardAllInfo cardAllInfo = (CardAllInfo) getActivity();

                                    cardAllInfo.selectFriendGroup();
                                }
                            }
                            ).show();
                }

                break;
            case R.id.send_email:
                if(card!=null&&card.getData()!=null&&card.getData().card_info!=null){
                      // A null email becomes an empty string, so the chooser still opens with a
                      // blank recipient.
                      Uri uri = Uri.parse("mailto:"+(card.getData().card_info.email!=null?card.getData().card_info.email:""));
                      startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, uri), "请选择邮件类应用"));
                }
                break;
            case R.id.blog:
                // Defaults (user 0, empty name and picture) are what FriendSocial receives when
                // neither the card nor the host has data.
                int user_id = 0;
                String name = "";
                String head_pic = "";

                if (card != null && card.getData() != null && card.getData().card_info != null) {
                    user_id = card.getData().card_info.user_id;
                    if (!TextUtils.isEmpty(card.getData().card_info.realname)){
                        name = card.getData().card_info.realname;
                    }else{
                        name = card.getData().card_info.card_name;
                    }
                    head_pic = card.getData().card_info.head_pic_path;
                } else if (getActivity() instanceof CardAllInfo && ((CardAllInfo)getActivity()).cardInfo.user_id != 0){
                    CardAllInfo cardAllInfo = (CardAllInfo)getActivity();
                    user_id = cardAllInfo.cardInfo.user_id;

                    if (!TextUtils.isEmpty(cardAllInfo.cardInfo.realname)) {
                        name = cardAllInfo.cardInfo.realname;
                    } else {
                        name = cardAllInfo.cardInfo.username;
                    }
                }
                // The chosen values are packed into a Blog.BlogList and passed to FriendSocial as
                // the "user" extra.
                Blog.BlogList blogList = new Blog.BlogList();
                blogList.nickname = name;
                blogList.user_id = user_id;
                blogList.head_pic = head_pic;
                Intent intent = new Intent(MyApplication.getInstance(), FriendSocial.class);
                intent.putExtra("user",blogList);
                startActivity(intent);
                break;
            case R.id.navigation:
                startAMapNaviActivity();
                break;
        }
    }

    /**
     * 更换背景
     */
    private void updateCardBg() {
        // Only a CardAllInfo host whose is_my_card equals 2 gets the one-item "change background"
        // menu; choosing it opens the image selector with the activity, so the picked image is
        // returned to that activity.
        if (!(getActivity() instanceof CardAllInfo)) return;
        CardAllInfo cardAllInfo = (CardAllInfo) getActivity();
        if (cardAllInfo.is_my_card==2){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setItems(
                    new String[]{"更换背景"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ImageSelectorUtils.showSimple(getActivity());
                        }
                    }
            ).show();
        }
    }

    /**
     * 上传
     * @param result
     */

    public void uploadCardBg(String result) {
        // A null or empty path is ignored; otherwise the file is uploaded and the outcome arrives
        // in mResult.
        if(!TextUtils.isEmpty(result)){
            OssUpload.uploadFiles(result, mResult);
        }
    }
    /**
     * The callback reads result[1] as the address to display and result[0] as the bg_pic value
     * sent to the server, so it needs at least two entries. The new picture is shown first; the
     * server update runs only when a card is loaded, with a null listener, so its response is not
     * read.
     */
    private OssUpload.HeadResult mResult = new OssUpload.HeadResult() {

        @Override
        public void result(String[] result) {
            VolleyManager.loaderImage(bg_pic_path, result[1],300,300,R.drawable.my_data_title_bg,R.drawable.my_data_title_bg);
            if (card != null){
                VolleyManager.volleyGet(UrlEntity.UPDATE_CARD_BG,VolleyManager.getMap("card_id",String.valueOf(card.getData().card_info.card_id),"bg_pic",result[0]),null,0);
            }
        }

        @Override
        public void onProgress(long uploadBytes, long totalLength) {

        }
    };

    private void startAMapNaviActivity() {
        // The company address is required; an empty one only shows a toast, and a private card
        // shows the privacy toast instead of navigating.
        if( card !=null && card.getData() !=null && card.getData().card_info !=null && !TextUtils.isEmpty( card.getData().card_info.corp_address )){
            if(card.getData().card_info.privacy>0){
                Toast.makeText(getActivity(), "该名片已设置保密", Toast.LENGTH_SHORT).show();
            }else{
                // The address is geocoded asynchronously, and the navigation screen starts from
                // the callback with the resulting latitude and longitude as extras.
                LocationUtils.getLocationString(MyApplication.getInstance(), card.getData().card_info.corp_address,
                        new LocationUtils.GeocodeSearched(){

                            @Override
                            public void getLocationString(double latitude, double longitude) {
                                Intent gotoAMapNaviActivity = new Intent(MyApplication.getInstance(), AMapNaviActivity.class);
                                gotoAMapNaviActivity.putExtra("latitude", latitude);
                                gotoAMapNaviActivity.putExtra("longitude", longitude);
                                startActivity(gotoAMapNaviActivity);
                            }
                        });
            
            }
        }else{
            Toast.makeText(getActivity(), "该名片没有填写公司地址!", Toast.LENGTH_SHORT).show();
        }
        
    }

    private void shareRM() {
        // Sharing needs a loaded card; otherwise a "not loaded yet" toast is shown and nothing
        // starts.
        if( card == null || card.getData() ==null || card.getData().card_info ==null ){
            Toast.makeText(getActivity(), "名片尚未加载出来...", Toast.LENGTH_SHORT).show();
            return;
        }
        
        
        Intent intent = new Intent(getActivity(),MyFriendList.class);
        // MyFriendList receives only the card id and picks the recipients itself.
        intent.putExtra("card_id",card.getData().card_info.card_id);
        startActivity(intent);
    }

   
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for every event consumes all touches, so the embedded page gets no
        // scrolling or link taps of its own; only ACTION_UP opens CardWebActivity for the loaded
        // card.
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
               if (card!=null && card.getData() != null && card.getData().card_info != null){
                   Intent intent = new Intent(MyApplication.getInstance(), CardWebActivity.class);
                   intent.putExtra("card_id",card.getData().card_info.card_id);
                   startActivity(intent);
               }
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down before the fragment's own destroy runs.
        destroyWebView();
        super.onDestroy();
    }
    public void destroyWebView() {
        if(webView!=null){
            // The WebView is detached from its parent before being stopped, stripped of
            // JavaScript, cleared and destroyed; destroy is wrapped so that any Throwable it
            // raises is swallowed.
            ViewParent parent = webView.getParent();
            if ( parent != null ) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {

            }
        }
    }
}
