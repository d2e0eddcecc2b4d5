/*
 * Collects the details for starting a live broadcast (title, description, channel, cover image and
 * agreement consent), asks the server to start it, and then opens the broadcast screen. onCreate
 * reads the room and user ids from the launching intent, binds the views and requests the channel
 * list right away (code 10000); onSuccess then either fills the channel list or shows a refresh
 * link. Tapping the cover area opens a clipping selector, and onActivityResult shows the clipped
 * image, uploads it and keeps the returned id in imageID. A valid start press fills param and
 * shows the password panel; either password choice sends request 10001, and a 200 reply launches
 * LiveShowActivity and closes this screen.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.center.adapter.ArtCatAdapter;
import com.beldano.hznt.ui.activity.web.WebviewActivity;
import com.beldano.liveshow.ui.activity.LiveShowActivity;
import com.beldano.liveshow.ui.activity.LiveShowBaseActivity;
import com.beldano.liveshow.ui.entity.ArtCatResponseEntity;
import com.beldano.liveshow.ui.entity.ArtCatResponseEntity.ResultEntity.ArtCat;
import com.beldano.liveshow.ui.entity.StartLiveResponseEntity;
import com.beldano.liveshow.ui.request.HttpRequest;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.request.parse.ParseJsonEntity;
import com.beldano.myutil.softkeyboardlistener.SoftKey;
import com.beldano.myutil.system.ScreenUtil;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.OssUpload;
import com.yho.image.imp.ImageSelectorUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 开始直播
public class LiveShowDataActivity extends LiveShowBaseActivity {

    /**
     * Request code checked in onActivityResult; only results carrying this code are read as a
     * clipped cover image.
     */
    private static final int UPLOAD_LIVESHOW_PAGE = 2001;

    /**
     * These views are static so that the static setArtCat can update them; they hold the views of
     * whichever instance last ran initView.
     */
    private static TextView tv_select_channel;
    private ImageView iv_select_image, iv_live_known_select;
    private static ImageView iv_select_channel;
    private ImageView iv_liveshow_page, iv_start_liveshow;
    private static LinearLayout ll_back, ll_select_channel, ll_live_info_container,
            ll_live_channel_container, ll_live_known, ll_live_known_select;
    private static TextView tv_refresh_channel, tv_select_image, tv_current_channel_name,
            tv_no_pwd, tv_commit_pwd;
    private EditText et_title, et_info, et_set_pwd;
    private RelativeLayout rl_liveshow_data_upload, rl_dialog, rl_set_pwd;

    /**
     * Channel list from the latest successful 10000 reply; it reaches the list only through the
     * adapter built in showArtCat.
     */
    private List<ArtCat> artCats;
    private ListView lv_channel;

    private Context mContext;
    /**
     * Body of the start request, cleared and refilled on each valid start press; enter_pwd is
     * added only when a password is committed.
     */
    private Map<String, String> param = new HashMap<>();

    /**
     * Chosen channel, copied from ArtCatAdapter.currentArtCat by setArtCat; while it is null, the
     * start button only shows a toast.
     */
    private static ArtCat artCat;

    /**
     * Id of the uploaded cover, taken from the first element of the upload result; while it is
     * empty, the start check fails with the cover message.
     */
    private String imageID = "";

    /**
     * Toggled by the agreement row; start is refused while this is false.
     */
    private boolean isAgree = false;
    /**
     * roomId and my_user_id come from the extras "rong_roomid" and "user_id" and are passed on as
     * "room_id" and "user_id"; pushURL is taken from the start reply.
     */
    private String roomId;
    private String pushURL;
    private String my_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_show_data);

        mContext = this;

        // A missing extra leaves null here, and that null is forwarded unchanged to the broadcast
        // screen.
        roomId = getIntent().getStringExtra("rong_roomid");
        my_user_id = getIntent().getStringExtra("user_id");

        initView();

        addListener();

        // Fetches the channel list at once, so it is ready when the user opens the channel panel.
        request(10000);

    }

    /**
     * Left empty, so this screen does nothing to the status bar.
     */
    @Override
    public void setStatusBar() {

    }

    /**
     * Binds every view that the listeners and callbacks use; it must run before addListener, which
     * reads these fields.
     */
    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_select_image = (TextView) findViewById(R.id.tv_select_image);
        tv_select_channel = (TextView) findViewById(R.id.tv_select_channel);
        iv_select_channel = (ImageView) findViewById(R.id.iv_select_channel);
        iv_liveshow_page = (ImageView) findViewById(R.id.iv_liveshow_page);
        iv_select_image=(ImageView)findViewById(R.id.iv_select_image);
        tv_refresh_channel = (TextView) findViewById(R.id.tv_refresh_channel);
        ll_select_channel = (LinearLayout) findViewById(R.id.ll_select_channel);
        tv_current_channel_name = (TextView) findViewById(R.id.tv_current_channel_name);
        et_title = (EditText) findViewById(R.id.et_live_title);
        et_info = (EditText) findViewById(R.id.et_live_info);
        lv_channel = (ListView) findViewById(R.id.lv_live_channel);
        iv_start_liveshow = (ImageView) findViewById(R.id.iv_start_liveshow);

        ll_live_info_container = (LinearLayout) findViewById(R.id.ll_live_info_container);
        ll_live_channel_container = (LinearLayout) findViewById(R.id.ll_live_channel_container);

        rl_liveshow_data_upload = (RelativeLayout) findViewById(R.id.rl_liveshow_data_upload);
        rl_dialog = (RelativeLayout) findViewById(R.id.rl_dialog);
        iv_live_known_select = (ImageView) findViewById(R.id.iv_live_known_select);
        ll_live_known = (LinearLayout) findViewById(R.id.ll_live_known);
        ll_live_known_select = (LinearLayout) findViewById(R.id.ll_live_known_select);


        rl_set_pwd = (RelativeLayout) findViewById(R.id.rl_set_pwd);
        et_set_pwd = (EditText) findViewById(R.id.et_set_pwd);
        tv_no_pwd = (TextView) findViewById(R.id.tv_no_pwd);
        tv_commit_pwd = (TextView) findViewById(R.id.tv_commit_pwd);


    }

    private void addListener() {
        ll_back.setOnClickListener(mListener);
        ll_select_channel.setOnClickListener(mListener);
        iv_start_liveshow.setOnClickListener(mListener);
        tv_refresh_channel.setOnClickListener(mListener);
        rl_liveshow_data_upload.setOnClickListener(mListener);
        rl_dialog.setOnClickListener(mListener);
        ll_live_known.setOnClickListener(mListener);
        ll_live_known_select.setOnClickListener(mListener);

        rl_set_pwd.setOnClickListener(mListener);
        tv_no_pwd.setOnClickListener(mListener);
        tv_commit_pwd.setOnClickListener(mListener);

        // The commit button is enabled only when the trimmed input is exactly six characters, and
        // the keyboard is hidden at that moment; "12345" keeps it disabled, "123456" enables it.
        et_set_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String setPwd = s.toString().trim();
                if (setPwd.length() == 6) {
                    tv_commit_pwd.setEnabled(true);
                    SoftKey.hideSoftKeyboard(mContext, et_set_pwd);
                } else {
                    tv_commit_pwd.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * One handler for all clickable views, dispatching by identity comparison with the bound
     * fields.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v == ll_back) {
                // When the channel panel is open, back confirms the adapter's current choice
                // through setArtCat and returns to the info panel instead of closing the screen.
                if (ll_live_channel_container.getVisibility() == View.VISIBLE) {
                    setArtCat();
                } else {
                    finish();
                }
            } else if (v == ll_select_channel) {
                ll_live_info_container.setVisibility(View.INVISIBLE);
                ll_live_channel_container.setVisibility(View.VISIBLE);
            } else if (v == iv_start_liveshow) {
                // Checks run in the order title, cover, description, agreement, and only the first
                // failing message is shown; the values are trimmed, so whitespace-only input
                // counts as empty.
                if (artCat != null) {
                    String title = et_title.getText().toString().trim();
                    String channal_id = artCat.getCat_id();
                    String info = et_info.getText().toString().trim();
                    if (title.length() <= 0) {
                        ToastUtils.makeLongMessage("请填写直播标题");
                    } else if (imageID.length() <= 0) {
                        ToastUtils.makeLongMessage("请上传直播封面");
                    } else if (info.length() <= 0) {
                        ToastUtils.makeLongMessage("请填写直播简介");
                    } else if (!isAgree) {
                        ToastUtils.makeLongMessage("请阅读并同意《汇智能通直播协议》");
                    } else {
                        // Clearing first drops any enter_pwd left from an earlier attempt.
                        param.clear();
                        param.put("title", title);
                        param.put("cat_id", channal_id);
                        param.put("desc", info);
                        param.put("image", imageID);

                        // Nothing is sent yet; the request waits for a choice on the password
                        // panel.
                        showSetPwd();
                    }
                } else {
                    ToastUtils.makeShortMessage(getResources().getString(R.string.live_channel_no_select_toast));
                }


            } else if (v == tv_refresh_channel) {
                request(10000);

            } else if (v == rl_liveshow_data_upload) {
                // 封面裁剪比例 800:494
                int clipWidth = ScreenUtil.screenWidth - 100;
                // Height keeps the 800:494 ratio with integer division; a screen width of 1180
                // gives a clip width of 1080 and a height of 1080*494/800 = 666.
                int clipHeight = clipWidth * 494 / 800;
                ImageSelectorUtils.showClip(mContext, clipWidth, clipHeight);

            } else if (v == rl_dialog) {
                // Tapping the upload overlay only hides it; nothing here stops the upload callback
                // from setting imageID later.
                rl_dialog.setVisibility(View.GONE);
            } else if (v == ll_live_known) {
                Intent live_known_intent = new Intent(mContext, WebviewActivity.class);
                live_known_intent.putExtra("path", WebviewActivity.LIVE_PACT);
                startActivity(live_known_intent);

            } else if (v == ll_live_known_select) {
                // Consent and the checkbox image are flipped together, so the icon always matches
                // isAgree.
                if (isAgree) {
                    iv_live_known_select.setImageResource(R.drawable.live_no_select);
                    isAgree = false;
                } else {
                    iv_live_known_select.setImageResource(R.drawable.live_select);
                    isAgree = true;
                }
            } else if (v == rl_set_pwd) {
                // Tapping the panel background dismisses it; param keeps its values until the next
                // start press.
                rl_set_pwd.setVisibility(View.GONE);
            } else if (v == tv_no_pwd) {
                // Starts without a password; param holds no enter_pwd, because the start press
                // cleared it.
                startLiveShow();
            } else if (v == tv_commit_pwd) {
                String pwd = et_set_pwd.getText().toString().trim();
                LogUtil.e("devlog", "pwd length:" + pwd.length());
                // Only a trimmed password of six or more characters is added and sent; shorter
                // input does nothing.
                if (pwd.length() >= 6) {
                    param.put("enter_pwd", pwd);
                    startLiveShow();
                }

            }
        }
    };

    private void showSetPwd() {
        rl_set_pwd.setVisibility(View.VISIBLE);
    }

    /**
     * Both password buttons stay disabled until onSuccess or onFailure for code 10001 re-enables
     * them, so a second start request cannot be sent while one is pending.
     */
    private void startLiveShow() {
        request(10001, param);
        tv_no_pwd.setEnabled(false);
        tv_commit_pwd.setEnabled(false);
    }

    /**
     * Reads the choice from the adapter's static currentArtCat and switches back to the info
     * panel. When a channel is chosen, it shows the channel's name and resets the selector label
     * and icon to grey. A null choice leaves artCat null and the label untouched.
     */
    public static void setArtCat() {

        ll_live_channel_container.setVisibility(View.INVISIBLE);
        ll_live_info_container.setVisibility(View.VISIBLE);
        artCat = ArtCatAdapter.currentArtCat;

        if (artCat != null) {

            tv_current_channel_name.setText(artCat.getCat_name());
            tv_select_channel.setText("选择频道");
            tv_select_channel.setTextColor(0xFFA7A7A7);
            iv_select_channel.setImageResource(R.drawable.more_grey);

        }

    }

    /**
     * Creates the shared AsyncTaskRequest on first use, then routes by code: 10000 fetches
     * channels and 10001 sends param to start the broadcast, with this activity passed as the
     * callback.
     */
    @Override
    public void doInBackground(int requestCode, Map<String, String> param) {
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        if (requestCode == 10000) {
            HttpRequest request = new HttpRequest(mContext);
            request.getArtCat(requestCode, mAsyncTaskRequest, this);
        } else if (requestCode == 10001) {
            HttpRequest request = new HttpRequest(mContext);
            request.startLive(requestCode, param, mAsyncTaskRequest, this);

            LogUtil.e("devlog", "直播标题:" + param.get("title"));
            LogUtil.e("devlog", "直播频道id:" + param.get("cat_id"));
            LogUtil.e("devlog", "直播描述:" + param.get("desc"));
            LogUtil.e("devlog", "直播封面:" + param.get("image"));
        }

    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The result is turned into a string and parsed according to the request code; a failed
        // parse, or a code other than 200 or 400, is ignored without a message.
        String response = String.valueOf(result);
        LogUtil.e("liveshowdataactivity", "response:" + response);
        if (requestCode == 10000) {
            ArtCatResponseEntity entity = ParseJsonEntity.parseJson
                    (response, ArtCatResponseEntity.class);
            if (entity != null) {
                int code = entity.getCode();
                if (code == 200) {
                    artCats = entity.getData().getArtCat();
                    // Shows the list and hides the refresh link; the adapter is created only on
                    // the first successful load.
                    showArtCat();
                } else if (code == 400) {
                    showNoArtCat();
                }
            }
        } else if (requestCode == 10001) {
            StartLiveResponseEntity entity = ParseJsonEntity.parseJson
                    (response, StartLiveResponseEntity.class);
            if (entity != null) {
                int code = entity.getCode();
                if (code == 200) {
                    startLive(entity);
                } else if (code == 400) {
                    ToastUtils.makeShortMessage(entity.getMsg());
                }
            }
            // Re-enabled after any 10001 reply, including one that cannot be parsed, so the user
            // can try again.
            tv_no_pwd.setEnabled(true);
            tv_commit_pwd.setEnabled(true);
        }
    }

    @Override
    public void onFailure(int requestCode, Object response) {
        // Only a failed start re-enables the buttons; a failed channel fetch leaves the screen
        // unchanged.
        if (requestCode == 10001) {
            tv_no_pwd.setEnabled(true);
            tv_commit_pwd.setEnabled(true);
        }
    }

    /**
     * Each visibility is changed only when it differs from the target, and the adapter is built
     * once and attached once.
     */
    private void showArtCat() {
        if (lv_channel.getVisibility() != View.VISIBLE) {
            lv_channel.setVisibility(View.VISIBLE);
        }
        if (tv_refresh_channel.getVisibility() != View.INVISIBLE) {
            tv_refresh_channel.setVisibility(View.INVISIBLE);
        }
        if (artCatAdapter == null) {
            artCatAdapter = new ArtCatAdapter(mContext, artCats, lv_channel);
            lv_channel.setAdapter(artCatAdapter);
        }
    }

    /**
     * Used on a 400 channel reply; the list is hidden and the refresh link lets the user send
     * 10000 again.
     */
    private void showNoArtCat() {
        lv_channel.setVisibility(View.INVISIBLE);
        tv_refresh_channel.setVisibility(View.VISIBLE);
    }

    private ArtCatAdapter artCatAdapter;

    /**
     * A reply without data does nothing, so this screen stays open. Otherwise it launches
     * LiveShowActivity with the room, push URL, user and article id, then finishes, so going back
     * from the broadcast does not return here.
     */
    private void startLive(StartLiveResponseEntity entity) {
        if (entity.getData() != null) {
            pushURL = entity.getData().getPushurl();

            Intent intent = new Intent(mContext, LiveShowActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("room_id", roomId);
            intent.putExtra("push_url", pushURL);
            intent.putExtra("user_id", my_user_id);
            intent.putExtra("article_id", entity.getData().getArticle_id());

            mContext.startActivity(intent);
            LogUtil.e("devlog", "#####article_id:" + entity.getData().getArticle_id());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with this request code and non-null data are handled; a null byte array is
        // skipped silently, while bytes that fail to decode show a toast.
        if (requestCode == UPLOAD_LIVESHOW_PAGE && data != null) {
            Log.e("************", "date");

            byte[] imageBytes = ImageSelectorUtils.getImageClipBitmapBytes(requestCode, resultCode, data);
            if (imageBytes != null) {
                final Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                if (bitmap != null) {
                    iv_liveshow_page.setImageBitmap(bitmap);
                    rl_dialog.setVisibility(View.VISIBLE);

                    // The clipped cover is shown and the overlay raised before the upload starts.
                    // On the result, the first entry becomes imageID, the overlay is hidden, and
                    // the cover row's icon, text colour and text are changed.
                    OssUpload.ossUpload(bitmap, new OssUpload.HeadResult() {
                        @Override
                        public void result(String[] result) {
                            LogUtil.e("devlog", "上传图片成功:" + result[0]);
                            LogUtil.e("devlog", "上传图片成功:" + result[1]);
                            imageID = result[0];
                            rl_dialog.setVisibility(View.GONE);
                            //更改图片、字体
                            iv_select_image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                                    R.drawable.more_grey));
                            tv_select_image.setTextColor(mContext.getResources().getColor(R.color.color_grey_999999));
                            tv_select_image.setText(mContext.getResources().getString(R.string.live_image_page_select));
                        }

                        // Upload progress is not shown.
                        @Override
                        public void onProgress(long currentSize, long totalSize) {

                        }
                    });
                } else {
                    ToastUtils.makeShortMessage("图片解析出错，请重新上传");
                }
            }
        }
    }
}
