/*
 * Form for publishing a recorded live video: the user picks a channel from a dialog, picks a cover
 * through ActLiveCover, enters a title and description, then posts them to live_record_publish.
 * Channels are fetched from the server on the first tap of the channel row, kept in artCats, and
 * shown in a grid dialog that is built once and reused. Requests go through HttpManager with an
 * int request type, and the shared responses callback switches on that type: 21 for the channel
 * list, 342 for publishing. A successful publish closes the activity. Which id is sent depends on
 * the rec_id and article_id intent extras.
 */
package com.beldano.hznt.ui.activity.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.LiveCoverBeen;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.activity.ActLiveCover;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.liveshow.view.RecordLiveDialog;
import com.beldano.myutil.db.domain.Broadcast;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActPublishRecordLive extends BaseActivity implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener, TextWatcher, RecordLiveDialog.onYesOnclickListener {
    private final String TAG = this.getClass().getSimpleName();
    private EditText et_title;
    private EditText et_info;
    private Context mContext;
    private Button iv_start_liveshow;
    /**
     * Reused for every publish attempt and cleared before it is filled.
     */
    private Map<String, String> param = new HashMap<>();
    private static LinearLayout ll_select_channel;
    private XCRoundRectImageView iv_liveshow_page;


    private TextView ll_live_known;

    /**
     * Cover id from ActLiveCover's result; while empty, publishing is refused with a toast.
     */
    private String imageID = "";

    /**
     * When greater than 0 it is sent as rec_id, and article_id is then left out.
     */
    private int mIntRec_id;//录播id
    private int article_id;
    private TextView tv_current_channel_name;
    private List<Broadcast.ArticleCat> artCats;

    /**
     * Built on the first showArtCat call with a loaded list, then only shown again.
     */
    private AlertDialog liveThemeDialog;
    /**
     * Channel names in the same order as artCats, so a grid position is also an index into
     * artCats.
     */
    private List<String> themeList = new ArrayList<>();
    /**
     * Null until a channel is tapped in the dialog; the publish button only shows a toast while it
     * is null.
     */
    private Broadcast.ArticleCat selectedArtCat;

    private LinearLayout upload_llyt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Both ids default to 0 when the extra is missing.
        mIntRec_id = getIntent().getIntExtra("rec_id",0);
        article_id = getIntent().getIntExtra("article_id",0);
        LogUtil.e("==========mIntRec_id=================",mIntRec_id+"==========article_id============"+article_id);
        initView();
        addListener();

    }

    private void initView() {
        iv_liveshow_page = (XCRoundRectImageView) findViewById(R.id.iv_liveshow_page);
        ll_select_channel = (LinearLayout) findViewById(R.id.ll_select_channel);
        tv_current_channel_name = (TextView) findViewById(R.id.tv_current_channel_name);
        titleTv = (TextView) findViewById(R.id.titile_tv);
        et_title = (EditText) findViewById(R.id.et_live_title);
        et_info = (EditText) findViewById(R.id.et_live_info);
        // The activity is its own TextWatcher; beforeTextChanged and onTextChanged have empty
        // bodies.
        et_info.addTextChangedListener(this);
        iv_start_liveshow = (Button) findViewById(R.id.iv_start_liveshow);

        upload_llyt = (LinearLayout) findViewById(R.id.upload_llyt);

        ll_live_known = (TextView) findViewById(R.id.ll_live_known);

        titleTv.setText(R.string.publish_record_live_video);
    }


    private void addListener() {

        ll_select_channel.setOnClickListener(mListener);
        iv_start_liveshow.setOnClickListener(mListener);
        upload_llyt.setOnClickListener(mListener);
        ll_live_known.setOnClickListener(mListener);
    }

    /**
     * One listener for all four clickable views; it tells them apart by comparing the view with
     * each field.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == iv_start_liveshow) {
                // The channel is checked before anything else, so without one only the channel
                // toast appears and the fields aren't validated.
                if (selectedArtCat != null) {
                    String title = et_title.getText().toString().trim();
                    String cat_id = String.valueOf(selectedArtCat.cat_id);
                    String info = et_info.getText().toString().trim();
                    // Checks run title, then cover, then description, and the first failure toasts
                    // and returns, so each tap shows at most one message; the text is trimmed, so
                    // input of only spaces counts as empty.
                    if (title.length() <= 0) {
                        ToastUtils.makeLongMessage("请填写视频标题");
                        return;
                    }
                    if (imageID.length() <= 0) {
                        ToastUtils.makeLongMessage("请上传视频封面");
                        return;
                    }
                    if (info.length() <= 0) {
                        ToastUtils.makeLongMessage("请填写视频简介");
                        return;
                    }
                    // Emptied so that each publish sends only the keys put below.
                    param.clear();

                    // Example: rec_id=5 and article_id=9 send only rec_id=5; rec_id=0 sends
                    // article_id=9, and article_id=0 is still sent when that extra was missing.
                    if (mIntRec_id>0) {
                        param.put("rec_id", String.valueOf(mIntRec_id));
                    } else {
                        param.put("article_id", String.valueOf(article_id));
                    }
                    param.put("title", title);
                    param.put("cat_id", cat_id);
                    param.put("desc", info);

                    param.put("thumb",imageID);

                    // Request type 342 routes the reply to the publish branch of responses.
                    HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live_other/live_record_publish"), param, responses, 342);


                } else {
                    ToastUtils.makeShortMessage(getResources().getString(R.string.live_video_channel_no_select_toast));
                }
            } else if (view == ll_select_channel) {
                // The channel list is fetched only while artCats is null; its reply (type 21)
                // stores the list and opens the dialog, and later taps open the dialog straight
                // away.
                if (artCats == null) {
                    HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/video_cat"), HttpManager.getMap("type", "1", "add_all", "0"), responses, 21);
                } else {

                    showArtCat();
                }


            } else if (view == upload_llyt) {
                // Request code 100 is matched in onActivityResult to take the chosen cover.
                Intent intent = new Intent(mContext, ActLiveCover.class);
                startActivityForResult(intent, 100);
            } else if (view == ll_live_known) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", UrlEntity.getImagehost("mobi/rm/view/pact/pact_live.html"));//视频粉丝协议
                startActivity(intent);
            }

        }
    };
    
    ///==================处理回调=====================

    private HttpManager.Responses responses = new HttpManager.Responses() {


        @Override
        public void onResponse(String response, int requestType) {
            // requestType is the int that was passed to volleyPost, so it tells which request this
            // reply belongs to.
            switch (requestType) {
                case 21:
                    LogUtil.i(TAG, "ARTICLE_CAT_LIST:" + response);
                    Broadcast mBroadcast = JsonManager.parseJson(response, Broadcast.class);
                    if (mBroadcast != null) {
                        // The list is stored and the dialog opened only for code 200; for any
                        // other code or an unparsable reply nothing is shown and artCats stays
                        // null, so the next tap requests again.
                        if (mBroadcast.getCode() == 200) {
                            Broadcast.BroadcastInfo mData = mBroadcast.getData();
                            artCats = mData.articleCat;
                            showArtCat();
                        }

                    }
                    break;
                case 342: //发布视频
                    LogUtil.e("===========================response==========", "" + response);
                    ParentDoamin mParentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                    if (mParentDoamin != null) {
                        // Either way the server's message is toasted; only code 200 also closes
                        // the form.
                        if (mParentDoamin.getCode()==200) {
                            ToastUtils.makeShortMessage(mParentDoamin.getMsg());
                            finish();
                        }else{
                            ToastUtils.makeShortMessage(mParentDoamin.getMsg());
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestType) {
        }
    };



    /**
     * Does nothing until artCats is loaded; the first call builds the dialog and every call shows
     * it.
     */
    private void showArtCat(){
        if (artCats!=null){
            if (liveThemeDialog == null) {
                // Runs only while the dialog is unbuilt, so reopening the dialog doesn't add the
                // names to themeList a second time.
                for (int i = 0; i < artCats.size(); i++) {
                    Broadcast.ArticleCat articleCat = artCats.get(i);
                    LogUtil.i(TAG, "artCat:" + String.valueOf(articleCat));
                    themeList.add(articleCat.cat_name);//添加其他栏目
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialog_layout = View.inflate(this, R.layout.select_live_theme, null);
                builder.setView(dialog_layout);
                GridView gridView = (GridView) dialog_layout.findViewById(R.id.gridView);
                //dismiss---------------------------------------------------------
                ImageView dismiss_iv = (ImageView) dialog_layout.findViewById(R.id.dismiss_iv);
                // The close icon dismisses the dialog without changing the selection.
                dismiss_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (liveThemeDialog != null) {
                            liveThemeDialog.dismiss();
                        }
                    }
                });


                gridView.setAdapter(new ChildGridAdpter());
                liveThemeDialog = builder.create();
            }

            liveThemeDialog.show();

        }


    }

    /**
     * Grid adapter with one text cell per name in themeList; tapping a cell selects the channel at
     * the same index in artCats.
     */
    public class ChildGridAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return themeList.size();
        }

        @Override
        public Object getItem(int position) {
            return themeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            String theme = (String) getItem(position);
            // A new cell gets a ViewHolder, which stores itself as the view's tag; a recycled cell
            // gets its holder back from that tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_select_live_theme, null);
                viewHolder = new ViewHolder(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.textView.setText(themeList.get(position));
            // The listener is set on every bind with this position, so a recycled cell selects the
            // channel it now shows, not the one it showed before.
            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    liveThemeDialog.dismiss();
                    // The position is valid for artCats because themeList was filled from artCats
                    // in the same order.
                    selectedArtCat = artCats.get(position);
                    tv_current_channel_name.setText(selectedArtCat.cat_name);
                    LogUtil.i(TAG, "selectedArtCat:" + String.valueOf(selectedArtCat));
                }
            });

            return convertView;
        }


        private class ViewHolder {
            TextView textView;

            public ViewHolder(View view) {
                textView = (TextView) view.findViewById(R.id.tv);
                view.setTag(this);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cover returned with RESULT_OK for request 100 is used; if that cover is null,
        // imageID keeps its previous value.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            LiveCoverBeen.LiveCoverDeatil liveCoverDeatil = (LiveCoverBeen.LiveCoverDeatil)data.getSerializableExtra("liveCoverDeatil");
            LogUtil.i(TAG,"liveCoverDeatil:"+liveCoverDeatil);
            if (liveCoverDeatil!=null){
                // The cover id is stored as text for the thumb parameter, and the preview is
                // loaded from cover_pic_path.
                imageID =String.valueOf(liveCoverDeatil.cover_pic);
                iv_liveshow_page.setVisibility(ImageView.VISIBLE);
                GlideUtils.load(mContext,iv_liveshow_page,liveCoverDeatil.cover_pic_path);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        editable.length();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_publish_record_live;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    public void onYesClick() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
