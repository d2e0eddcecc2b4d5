/*
 * Launches a QR scanner as soon as the activity is created, then acts on the scanned text when the
 * result returns. The text is split on '=', and one of three actions is chosen. A "card_team_id"
 * key joins a card team and opens the team screen. A "group_id" key posts a group-join request,
 * and its callback posts a join notice in that group and opens the chat. Otherwise, an all-digit
 * last piece opens a card's details. The groupId and progressLayout fields carry state from the
 * scan handler to the asynchronous join callback.
 */
package com.beldano.hznt.zbar;

import android.content.Intent;
import android.os.Bundle;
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
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.CardAllInfo;
import com.beldano.hznt.ui.activity.card.TeamMember;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;
import com.zbar.lib.CaptureActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import java.util.regex.Pattern;

public class ZbarActivity extends BaseActivity {

    /**
     * Passed to startActivityForResult in onCreate and matched in onActivityResult; a result with
     * any other request code falls through the switch untouched.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private ProgressLayout progressLayout;
    /**
     * Set from the scanned text just before the join POST and read later by the response callback
     * to address the group notice and open the chat, so it must be assigned before the request is
     * sent.
     */
    private String groupId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set here; the scanner is launched at once and the work happens when
        // it returns.
        Intent intent = new Intent();
        intent.setClass(this, CaptureActivity.class);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }
    private void showProgess() {
        // The overlay is built on the first call, sized to the full display and added over the
        // content; later calls only make the same instance visible again.
        if (progressLayout == null) {
            progressLayout = new ProgressLayout(MyApplication.getInstance());
            this.addContentView(progressLayout, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));

        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if(resultCode == RESULT_OK){

                    // Shown before parsing so that the catch block below and the join callback can
                    // hide it; both rely on progressLayout being non-null by then.
                    showProgess();
                    String result= data.getStringExtra("QR_CODE");
                    // Splitting on '=' gives the key first and the value last: "card_team_id=12"
                    // gives ["card_team_id", "12"]. Trailing empty pieces are dropped, so
                    // "group_id=" gives just ["group_id"].
                    String parts[] =result.split("=");
                    if(parts!=null&&parts.length>0) {
                        try{


                            // Team join: the GET is fired with no callback, then the team screen
                            // opens with the id and an empty name. The request goes out before new
                            // Integer parses the id, so a non-numeric id is still sent before the
                            // catch shows its toast.
                            if(parts[0].equals("card_team_id")){
                                VolleyManager.volleyGet(UrlEntity.ADD_TO_CARD_TEAM, VolleyManager.getMap("team_id",parts[parts.length-1]),null,0);
                                Intent intent =new Intent(MyApplication.getInstance(), TeamMember.class);
                                CardTeam.Team team =new CardTeam.Team();
                                team.team_id=new Integer(parts[parts.length-1]);
                                team.team_name="";
                                intent.putExtra("team",team);
                                startActivity(intent);
                                finish();
                            }else if(parts[0].equals("group_id")){
                                // For "group_id" with nothing after '=', parts has one element, so
                                // parts[1] throws and control lands in the catch below.
                                groupId=parts[1];
                                VolleyManager.volleyPost(UrlEntity.ADD_MEMBER,VolleyManager.getMap("user_id_list", MyApplication.getUserInfo().getUser_id(),"group_id",groupId),responses,HttpRequestCode.ADD_MEMBER);
                            }else if(isNumeric(parts[parts.length-1])){
                                int cardId=new Integer(parts[parts.length-1]);
                                Intent intent =new Intent(this, CardAllInfo.class);
                                CardGroup.CardInfo cardInfo=new CardGroup.CardInfo();
                                cardInfo.card_id=cardId;
                                intent.putExtra("user",cardInfo);
                                startActivity(intent);
                                finish();

                            }
                        }catch (Exception e){
                            progressLayout.setVisibility(View.GONE);
                            Toast.makeText(this, "无效的二维码", Toast.LENGTH_SHORT).show();
                        }

                    }
                    // Reached for every RESULT_OK scan, whichever branch ran, including the group
                    // branch whose response arrives later through responses.
                    finish();
                    LogUtil.e("***********二维码内容",result);
                }else{
                    Toast.makeText(this, "无法获取扫码结果", Toast.LENGTH_SHORT).show();
                    finish();

                }

                break;
        }
    }
    /**
     * The pattern must match the whole string and allows only ASCII digits, so "12" passes, "-12"
     * and "1a" fail, and the empty string passes.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
    /**
     * HttpRequestCode.ADD_MEMBER ties this callback to the group-join POST above.
     */
    private VolleyManager.Responses responses=new VolleyManager.Responses(){

        // Dispatches on the request code handed to volleyPost; codes other than ADD_MEMBER are
        // ignored.
        @Override
        public void onResponse(String s, int i) {
            switch (i){
                case HttpRequestCode.ADD_MEMBER:
                    // 加入群组的结果
                    progressLayout.setVisibility(View.GONE);
                    // A null parse result skips both branches below, so the activity stays on
                    // screen with no message.
                    ParentDoamin parentDoamin= JsonManager.parseJson(s, ParentDoamin.class);
                    // Code 200 in the response body marks a successful join; the user's nickname
                    // is then announced in the group conversation and the chat is opened.
                    if(parentDoamin!=null&&parentDoamin.getCode()==200){
                        InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage
                                .obtain(MyApplication.getUserInfo().getNickname() + " 加入群聊");
                        io.rong.imlib.model.Message joinMessage = io.rong.imlib.model.Message.
                                obtain(groupId, Conversation.ConversationType.GROUP, informationNotificationMessage);
                        // The send callbacks are empty, so the chat opens without waiting for the
                        // notice to be delivered.
                        RongIM.getInstance().sendMessage(joinMessage, null,null, new IRongCallback.ISendMessageCallback() {

                            @Override

                            public void onAttached(io.rong.imlib.model.Message message) {

                            }



                            @Override

                            public void onSuccess(io.rong.imlib.model.Message message) {

                            }



                            @Override

                            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                            }

                        });
                        // Opens the conversation for groupId with an empty title, then closes this
                        // activity.
                        RongIM.getInstance().startGroupChat(ZbarActivity.this, groupId, "");
                        ZbarActivity.this.finish();
                    }else if(parentDoamin!=null){
                        Toast.makeText(ZbarActivity.this, parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    break;

            }
        }

        // Volley errors for the join request arrive here and are not acted on.
        @Override
        public void onErrorResponse(VolleyError volleyError, int i) {

        }
    };
}
