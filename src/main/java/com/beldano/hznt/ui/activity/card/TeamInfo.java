/*
 * Shows one team's picture, name, id, member count, QR code and remaining valid time, taken from
 * the "team" and "count" extras of the starting intent. The user can rename the team, change its
 * picture and save its QR code. A rename goes from the update_team_name row through
 * UpateNameDialog to the updateName callback. A picture change goes from the image selector
 * through onActivityResult, the OSS upload and the result callback. Both requests use
 * undoneIfRefused, so the screen shows the change first and rolls it back on refusal, while saving
 * the QR code runs on its own thread and reports back on the main thread.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardTeam.Team;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.interfaces.UpdateTeamName;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.utils.ImageUrl;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.bitmap.PhotoBitmapUtils;
import com.beldano.myutil.system.date.DateFormatUtil;
import com.yho.image.imp.ImageSelectorUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 群信息
 */

public class TeamInfo extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    private LinearLayout rt;
    private ImageView head_pic, qrcode;
    private TextView team_name, team_id, count_text, team_name_02, time;
    private RelativeLayout update_head_pic, update_team_name;
    /**
     * Team read from the "team" extra, null when the extra is missing; each use checks for null
     * first, so without it no request is sent and nothing is saved.
     */
    private Team team;
    /**
     * Member count from the caller, 0 when the extra is missing; it is only shown and this screen
     * never changes it.
     */
    private int count;
    /**
     * Progress overlay for the picture upload, null until showDialgo first creates it.
     */
    private ProgressLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_info);
        initViews();
        initDatas();
        rt.setOnClickListener(this);
        qrcode.setOnLongClickListener(this);
        update_head_pic.setOnClickListener(this);
        update_team_name.setOnClickListener(this);
        // A rename dialog that the system recreated with this screen (after a rotation) gets its
        // callback back, as it keeps none of its own.
        UpateNameDialog nameDialog = (UpateNameDialog) getSupportFragmentManager().findFragmentByTag("AddGroupDialog");
        if (nameDialog != null) nameDialog.updateTeamName = updateName;
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        head_pic = (ImageView) findViewById(R.id.head_pic);
        qrcode = (ImageView) findViewById(R.id.qrcode);
        team_name = (TextView) findViewById(R.id.team_name);
        team_id = (TextView) findViewById(R.id.team_id);
        count_text = (TextView) findViewById(R.id.count_text);
        team_name_02 = (TextView) findViewById(R.id.team_name_02);
        time = (TextView) findViewById(R.id.time);
        update_head_pic = (RelativeLayout) findViewById(R.id.update_head_pic);
        update_team_name = (RelativeLayout) findViewById(R.id.update_team_name);
    }

    /**
     * Loads the head picture at 300 by 300 and the QR code at 720 by 720 through VolleyManager;
     * without a team extra the views keep what the layout gives them.
     */
    private void initDatas() {
        Intent intent = getIntent();
        team = (Team) intent.getSerializableExtra("team");
        count = intent.getIntExtra("count", 0);

        if (team != null) {
            VolleyManager.loaderImage(head_pic, team.head_pic, 300, 300);
            team_name.setText(team.team_name);
            team_id.setText("群号：" + team.team_id);
            count_text.setText("群人数：" + count);
            team_name_02.setText(team.team_name);
            VolleyManager.loaderImage(qrcode, team.qrcode, 720, 720);
            time.setText(getTimeStrint(team.expire_time));
        }
    }

    /**
     * Splits the time left until expire_time into whole days, hours and minutes. expire_time is
     * multiplied by 1000 before DateFormatUtil.getTime() is taken from it, so it is read as
     * seconds and the difference as milliseconds. Example: 90,061,000 ms left gives 90,061 s,
     * 1,501 min and about 25.02 h, so 1 day, 25 % 24 = 1 hour and 1,501 % 60 = 1 minute.
     */
    private String getTimeStrint(long expire_time) {
        float now = DateFormatUtil.getTime();
        float expireMillis = expire_time * 1000;
        int days, hours, minutes;
        float remaining = expireMillis - now;
        days = (int) (remaining / 1000 / 60 / 60 / 24);
        if (days < 0) {
            days = 0;
        }
        hours = (int) (remaining / 1000 / 60 / 60 % 24);
        minutes = (int) (remaining / 1000 / 60 % 60);
        return "群剩余有效期 " + days + " 天 " + hours + " 时 " + minutes + " 分";
    }

    /**
     * update_head_pic opens the image selector, whose pick comes back in onActivityResult;
     * update_team_name opens the rename dialog.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.update_head_pic:
                ImageSelectorUtils.showSimple(this);
                break;
            case R.id.update_team_name:
                updateTeamName();
                break;
        }
    }

    /**
     * The tag must stay the same as the one onCreate looks up, or a recreated dialog keeps a null
     * callback.
     */
    private void updateTeamName() {
        UpateNameDialog dialog = UpateNameDialog.getInstance(updateName);
        dialog.show(getSupportFragmentManager(), "AddGroupDialog");
    }

    // The callback updates both name views before sending the request; a rename that the server
    // refuses or that fails puts the old name back and tells the user.
    private UpdateTeamName updateName = new UpdateTeamName() {
        public void updateName(String name) {
            if (team != null) {
                // The name on screen is kept before the change so the undo can put it back.
                final CharSequence old = team_name.getText();
                team_name.setText(name);
                team_name_02.setText(name);
                // undoneIfRefused ignores the request code, so 0 is passed here.
                VolleyManager.volleyGet(UrlEntity.UPDATE_TEAM_NAME, VolleyManager.getMap("team_id", String.valueOf(team.team_id), "team_name", name), undoneIfRefused(new Runnable() {
                    public void run() {
                        team_name.setText(old);
                        team_name_02.setText(old);
                    }
                }), 0);
            }

        }
    };

    /**
     * The answer to a change that the screen already shows: one that the server refuses or that fails runs undo and
     * tells the user.
     */
    private VolleyManager.Responses undoneIfRefused(final Runnable undo) {
        return new VolleyManager.Responses() {
            public void onResponse(String response, int requestCode) {
                // onErrorResponse reuses this method with a null body so that network errors reach
                // the same undo and message.
                ParentDoamin answer = JsonManager.parseJson(response, ParentDoamin.class);
                if (answer == null || answer.getCode() != 200) {
                    undo.run();
                    Toast.makeText(TeamInfo.this, answer == null ? getString(R.string.server_fail) : answer.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            public void onErrorResponse(VolleyError error, int requestCode) {
                onResponse(null, requestCode);
            }
        };
    }

    /**
     * Dialog for entering a new team name. The callback is held in a public field and is not saved
     * in the fragment's arguments, so a dialog recreated by the system has it null until
     * TeamInfo's onCreate sets it again.
     */
    public static class UpateNameDialog extends DialogFragment implements View.OnClickListener {
        private View view;
        private EditText name;

        public UpdateTeamName updateTeamName;
        private Button cancel, post;

        public static UpateNameDialog getInstance(UpdateTeamName updateTeamName) {
            UpateNameDialog dialog = new UpateNameDialog();
            dialog.updateTeamName = updateTeamName;
            return dialog;
        }

        /**
         * The no-title feature is requested before the layout is inflated, since a window feature
         * must be requested before content is added.
         */
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            view = inflater.inflate(R.layout.dialog_update_team_name, container);
            name = (EditText) view.findViewById(R.id.name);
            cancel = (Button) view.findViewById(R.id.cancel);
            post = (Button) view.findViewById(R.id.post);
            return view;
        }

        @Override
        public void onStart() {
            super.onStart();
            cancel.setOnClickListener(this);
            post.setOnClickListener(this);
        }

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    this.dismiss();
                    break;
                case R.id.post:
                    // Only an empty entry is skipped, and the dialog closes either way; a name
                    // made of spaces is passed on as typed.
                    String gName = name.getText().toString();
                    if (!TextUtils.isEmpty(gName)) {
                        updateTeamName.updateName(gName);
                    }
                    this.dismiss();
                    break;
            }
        }

        /**
         * Overrides DialogFragment.show with a transaction committed by commitAllowingStateLoss,
         * so showing the dialog after the activity has saved its state does not throw, though such
         * a dialog may not be restored.
         */
        public void show(FragmentManager manager, String tag) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Root for saved pictures: the external storage directory when it is mounted, else the fixed
     * /mnt/sdcard path.
     */
    private static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard"; // 保存到SD卡
    private static final String SAVE_REAL_PATH = SAVE_PIC_PATH + "/good/savePic";// 保存的确切路径

    @Override
    public boolean onLongClick(View v) {
        if (team != null) {
            saveFile(team.qrcode);
        }
        return true;
    }

    /**
     * Downloads the image on a background thread and writes it under SAVE_REAL_PATH + ".jpg", a
     * directory named with that suffix. The file name is the part of the URL after the last slash.
     * Once the thread is done, the main thread says whether the picture was saved.
     */
    private void saveFile(final String paht) {
        new Thread() {
            public void run() {
                super.run();
                InputStream is = null;
                FileOutputStream fos = null;
                HttpURLConnection conn = null;
                boolean saved = false;
                // The download URL comes from ImageUrl.getUrl on the stored QR path, and the same
                // string supplies the file name below.
                String urlString = ImageUrl.getUrl(paht);
                try {
                    URL url = new URL(urlString);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    // Only an HTTP 200 response is saved. Other codes and IO errors save nothing
                    // and are told as a failure.
                    if (conn.getResponseCode() == 200) {
                        is = conn.getInputStream();
                        File fileDir = new File(SAVE_REAL_PATH + ".jpg");
                        // mkdirs also creates missing parent folders; if the folder still cannot
                        // be made, opening the file throws an IOException and the failure text is
                        // shown.
                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }
                        // Example: a URL ending in /codes/qr.png gives qr.png, and a URL with no
                        // slash is used whole. An existing file of that name is overwritten.
                        String fileName = urlString.substring(urlString.lastIndexOf("/") + 1);
                        File file = new File(fileDir, fileName);
                        fos = new FileOutputStream(file);
                        int len;
                        byte[] buffer = new byte[1024];
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                        // saved turns true only after the whole body is written and flushed, so a
                        // read or write error part way leaves it false.
                        saved = true;
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        sendBroadcast(intent);// 这个广播的目的就是更新相冊
                    }
                } catch (IOException e) {
                } finally {
                    // Closes the output before the input and then drops the connection; errors
                    // while closing are ignored and do not change saved.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    } catch (IOException e) {
                    }
                }
                // The result text is chosen on this thread and shown through runOnUiThread, since
                // a Toast must be made on the main thread.
                final String message = saved ? "二维码已保存到手机相册" : "保存失败";
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(TeamInfo.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first selected image is used. Its path goes through
        // PhotoBitmapUtils.amendRotatePhoto, and the path that returns is what gets uploaded.
        ArrayList<String> imageSelectorList = ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);
        if (imageSelectorList != null && imageSelectorList.size() > 0) {
            String path = PhotoBitmapUtils.amendRotatePhoto(imageSelectorList.get(0), MyApplication.getInstance());
            showDialgo();
            OssUpload.uploadFiles(path, result);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The first call adds one overlay the size of the display on top of the content; later calls
     * only make that same view visible again, so repeated uploads never stack overlays.
     */
    private void showDialgo() {
        if (progressLayout == null) {
            progressLayout = new ProgressLayout(MyApplication.getInstance());
            this.addContentView(progressLayout, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));
        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    private OssUpload.HeadResult result = new OssUpload.HeadResult() {
        @Override
        public void result(String[] values) {//0图片的id  1url
            // values[0] is sent to the server as the image id, and values[1] is the URL shown
            // locally. progressLayout must already exist here, which holds because showDialgo runs
            // before the upload starts. A change that the server refuses or that fails shows the
            // team's picture again and tells the user.
            progressLayout.setVisibility(View.GONE);
            if (team != null) {
                // The new picture shows before the server answers. The undo reloads team.head_pic,
                // which this screen never changes, so it brings back the picture the screen opened
                // with.
                VolleyManager.loaderImage(head_pic, values[1], 300, 300);
                VolleyManager.volleyGet(UrlEntity.UPDATE_TEAM_HEAD_PIC, VolleyManager.getMap("team_id", String.valueOf(team.team_id), "head_pic", String.valueOf(values[0])), undoneIfRefused(new Runnable() {
                    public void run() {
                        VolleyManager.loaderImage(head_pic, team.head_pic, 300, 300);
                    }
                }), 0);
            }
        }

        @Override
        public void onProgress(long currentSize, long totalSize) {

        }
    };
}
