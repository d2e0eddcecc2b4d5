/*
 * Extends the Rong image pager so that a long press on a picture looks for a QR code in it. For
 * web URLs the picture's local file is taken from the image loader's disk cache, and that file is
 * scanned. When a code is found, a one-item menu lets the user act on it. parsingCode reads the
 * text as key=value and acts in one of three ways. It can join a team and open its member screen.
 * It can ask the server to add the user to a group and open that chat once responses sees success.
 * Or it can open a card's details when the last value is numeric.
 */
package com.beldano.hznt.ui.rong;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.CardTeam;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.card.CardAllInfo;
import com.beldano.hznt.ui.activity.card.TeamMember;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.ImageCache;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;

import contacts.zxing.ScanningImage;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imkit.RongIM;
import io.rong.imkit.activity.PicturePagerActivity;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import java.util.regex.Pattern;

public class MyPicturePagerActivity extends PicturePagerActivity {
    private ProgressLayout progressLayout;
    /**
     * Holds the decoded QR code, which the menu's click handler reads.
     */
    private com.google.zxing.Result result;
    /**
     * Group from the scanned code, kept until responses sends the join notice and opens the chat.
     */
    private String groupId;
    @Override
    public boolean onPictureLongClick(View view, Uri thumbUri, Uri largeImageUri) {
        LogUtil.e("*********", "二维码图片的URL:" + largeImageUri);
        try {
            // For web URLs the image loader's disk cache supplies the already-downloaded file,
            // which is scanned by path. Other URIs are scanned by their own path. Any failure is
            // swallowed, and returning true consumes the long press either way.
            if (largeImageUri.getScheme().startsWith("http") || largeImageUri.getScheme().startsWith("https")) {
                String path = ImageLoader.getInstance().getDiskCache().get(largeImageUri.toString()).getPath();
                identifyCode(path);
            } else {
                identifyCode(largeImageUri.getPath());
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * 识别二维码
     * @param mImageUrl
     */
    private void identifyCode(String mImageUrl) {
        try {
            AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
            // Paths from onPictureLongClick are file paths, so the image is decoded from that file
            // unless the string starts with http. An http string would instead need a 720 by 1280
            // entry in the Volley cache.
            if (!TextUtils.isEmpty(mImageUrl) && mImageUrl.length() > 4) {
                if ("http".equals(mImageUrl.substring(0, 4))) {
                    Bitmap bitmap = ImageCache.getImageCache(
                            MyApplication.getInstance()).getBitmap(
                            "#W720#H1280" + mImageUrl);

                    if (bitmap != null) {
                        result = ScanningImage.scanningImage(bitmap);
                    }
                } else {
                    result = ScanningImage.scanningImage(mImageUrl);
                }
            }
            // The one-item menu appears only if a code was decoded.
            if (result != null) {
                mDialog.setItems(new String[] { "识别图中二维码" },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                parsingCode(result.getText());
                                LogUtil.e("*********二维码的内容", result.getText());
                            }
                        }).show();
            }

        } catch (Exception e) {
        }
    }

    private void parsingCode(String codeUrl) {
        // The overlay is shown first because each branch below hides it.
        showProgess();
        // Code text is split on "=". For example, "card_team_id=15" joins team 15, "group_id=42"
        // requests membership of group 42, and "…?id=7" opens card 7.
        String[] split = codeUrl.split("=");
        if(split != null) {
            try{
                if(split.length > 0) {
                    if(split[0].equals("card_team_id")) {
                        //加入团队
                        VolleyManager.volleyGet(UrlEntity.ADD_TO_CARD_TEAM, VolleyManager.getMap("team_id", split[split.length - 1]), null, 0);

                        Intent intent = new Intent(MyApplication.getInstance(), TeamMember.class);
                        CardTeam.Team team = new CardTeam.Team();
                        // A non-numeric id such as "card_team_id=abc" throws here; the catch then
                        // hides the overlay and shows the invalid-code toast.
                        team.team_id = new Integer(split[split.length - 1]);
                        team.team_name = "";
                        intent.putExtra("team", team);
                        startActivity(intent);
                        progressLayout.setVisibility(View.GONE);
                    }else if (split[0].equals("group_id")) {
                        //群聊二维码
                        groupId = split[1];
                        // The overlay stays up until responses hides it.
                        VolleyManager.volleyPost(UrlEntity.ADD_MEMBER,
                                VolleyManager.getMap("user_id_list", MyApplication.getUserInfo().getUser_id(), "group_id", groupId), responses, HttpRequestCode.ADD_MEMBER);
                    }else {
                        String s = split[split.length - 1];
                        // The empty string also counts as numeric, so empty code text fails in the
                        // Integer parse and is reported by the catch.
                        boolean isCardId = isNumeric(s);
                        if(isCardId) {
                            int card_id = new Integer(s);
                            //查看详情
                            Intent intent = new Intent(MyApplication.getInstance(), CardAllInfo.class);
                            CardGroup.CardInfo info = new CardGroup.CardInfo();
                            info.card_id = card_id;
                            intent.putExtra("user", info);
                            startActivity(intent);
                            progressLayout.setVisibility(View.GONE);
                        }else {
                            // A last part that is not numeric, such as "hello", ends with the
                            // invalid-code toast.
                            progressLayout.setVisibility(View.GONE);
                            Toast.makeText(this, "无效的二维码", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }catch (Exception e) {
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(this, "无效的二维码", Toast.LENGTH_SHORT).show();
            }


        }

    }

    /**
     * Handles only request ADD_MEMBER. A successful join posts the user's join notice to the group, then
     * opens the group chat.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {


        @Override
        public void onResponse(String s, int requestCode) {
            // Hides the overlay for every reply, whatever its request code.
            if(progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
            switch (requestCode) {
                case HttpRequestCode.ADD_MEMBER:
                    ParentDoamin parentDoamin = JsonManager.parseJson(s, ParentDoamin.class);
                    // Only code 200 counts as joined. Another code shows the server's msg, and a
                    // body that fails to parse shows nothing.
                    if(parentDoamin != null && parentDoamin.getCode() == 200) {
                        InformationNotificationMessage contactNotificationMessage = InformationNotificationMessage.obtain(MyApplication.getUserInfo().getNickname() + " 加入群聊");
                        Message message = Message.obtain(groupId, Conversation.ConversationType.GROUP, contactNotificationMessage);
                        // The send callbacks ignore the outcome, and the chat opens right away
                        // without waiting for the notice to be delivered.
                        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onSuccess(Message message) {

                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                            }
                        });
                        RongIM.getInstance().startGroupChat(MyPicturePagerActivity.this, groupId, "");
                    }else {
                        if(parentDoamin != null) {
                            Toast.makeText(MyPicturePagerActivity.this, parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int i) {
            // Any network failure hides the overlay and shows a retry toast.
            if(progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
            Toast.makeText(MyPicturePagerActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
        }
    };

    //显示进度条
    private void showProgess() {
        if(progressLayout == null) {
            // Created lazily with the application context and added over this activity's content
            // at full display size; later calls only show it again.
            progressLayout = new ProgressLayout(MyApplication.getInstance());
            addContentView(progressLayout, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));
        }else {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when every character is an ASCII digit, and also for an empty string.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
}
