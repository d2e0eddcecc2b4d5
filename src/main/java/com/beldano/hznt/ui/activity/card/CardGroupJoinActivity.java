/*
 * Shows one team's picture, name and card count from the Team passed in the "team" extra, and lets
 * the user join it. The join button stays unclickable until a team is found in the intent. Tapping
 * it posts the team id to the server under request code 35. On a 200 reply the screen posts
 * UPDATE_CARD_GROUP on the default EventBus so the card-folder list reloads, opens TeamMember for
 * the same team and finishes; any other code shows the server's message.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardTeam.Team;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.Constant.Constant;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import org.greenrobot.eventbus.EventBus;

public class CardGroupJoinActivity extends BaseActivity implements View.OnClickListener{
    XCRoundRectImageView group_pic;
    TextView group_name;
    TextView tv_group_count;
    TextView tv_pay_msg;
    TextView tv_join;
    ImageView backIv;
    private String TAG = getClass().getSimpleName();
    private Team team;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        group_name = (TextView) findViewById(R.id.group_name);
        tv_group_count = (TextView) findViewById(R.id.tv_group_count);
        tv_pay_msg = (TextView) findViewById(R.id.tv_pay_msg);
        group_pic = (XCRoundRectImageView) findViewById(R.id.group_pic);
        tv_join = (TextView) findViewById(R.id.tv_join);
        backIv = (ImageView) findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        tv_join.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call has to come after it to keep the
        // button inactive until initUI has a team to show.
        tv_join.setClickable(false);
    }


    @Override
    protected void setupTitleLayout() {
        setTitle("群信息");
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_card_group_join;
    }

    private void initData() {
        // Assigned before initUI runs because the image loader and the failure toast both use
        // mContext.
        mContext = this;
        // With no "team" extra, team stays null, initUI is skipped, and the join button stays
        // disabled over the layout's default content.
        team = (Team) getIntent().getSerializableExtra("team");
        if (team != null) {
            initUI();
        }
    }


    private void initUI() {
        GlideUtils.loadCircleImageView(mContext, group_pic, team.head_pic);
        group_name.setText(team.team_name);
        // For example, a count_mem of 12 reads "(共12张名片)".
        tv_group_count.setText("(共" + team.count_mem + "张名片)");
        tv_join.setClickable(true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_join:
                addMember();
                break;
        }
    }

    private void addMember() {
        // Concatenation with an empty string turns the numeric team_id into the text sent as the
        // team_id parameter.
        String user_id = team.team_id+"";
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/add_to_card_team"),
                 HttpManager.getMap("team_id", user_id),
                 responses,
                 35);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            if (requestCode == 35) {
                ParentDoamin result = JsonManager.parseJson(response, ParentDoamin.class);
                if (result == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    // Posted before leaving so that CardGroupActivity, which re-fetches on this
                    // event type, can show the newly joined team.
                    EventBus.getDefault().post(Constant.EventBusType.UPDATE_CARD_GROUP);
                    Intent intent = new Intent(MyApplication.getInstance(), TeamMember.class);
                    intent.putExtra("team", team);
                    startActivity(intent);
                    // Finishing removes this join screen from the back stack, so Back from
                    // TeamMember does not return here.
                    finish();
                } else {
                    Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };

}
