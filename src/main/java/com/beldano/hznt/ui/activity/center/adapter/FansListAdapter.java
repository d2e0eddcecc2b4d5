/*
 * Shows the current user's fans with portrait, name, bio, gender icon and a follow button whose
 * text and background follow the entry's rela value. One shared listener handles button taps and
 * finds the row through listView.getPositionForView at click time. concern then posts a follow or
 * unfollow request chosen from the button's current text. On a 200 reply the server's answer is
 * written back into both the list entry and the tapped TextView, so later binds match the button.
 */
package com.beldano.hznt.ui.activity.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.CircleImageView;
import com.beldano.hznt.ui.activity.center.entity.FansEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.parse.ParseJsonEntity;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *粉丝列表适配器
 */

public class FansListAdapter extends BaseAdapter {
    private Context context= null;
    private LayoutInflater layoutInflater = null;
    /**
     * Held by reference and read on every getCount and getView call; concern also writes rela back
     * into these entries.
     */
    private List<FansEntity.Data.My_follow> my_fans = null;
    /**
     * Used only to map a tapped button back to its row position.
     */
    private ListView listView = null;
    public FansListAdapter(Context context,ListView listView,List<FansEntity.Data.My_follow> my_fans){
        this.context=context;
        this.listView = listView;
        this.my_fans = my_fans;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return my_fans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FansEntity.Data.My_follow my_fan =  my_fans.get(position);
        ViewHolder viewHolder = null;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.fans_item_container,null);
            viewHolder = new ViewHolder();
            viewHolder.civ_fans_or_follow_portrait = (CircleImageView)convertView.findViewById(R.id.civ_fans_or_follow_portrait);
            viewHolder.iv_fans_or_follow_sex = (ImageView)convertView.findViewById(R.id.iv_fans_or_follow_sex);
            viewHolder.iv_fans_or_follow_user_type = (ImageView)convertView.findViewById(R.id.iv_fans_or_follow_user_type);
            viewHolder.tv_fans_or_follow_name = (TextView)convertView.findViewById(R.id.tv_fans_or_follow_name);
            viewHolder.tv_fans_or_follow_desc = (TextView)convertView.findViewById(R.id.tv_fans_or_follow_desc);
            viewHolder.tv_fans_list_concern = (TextView)convertView.findViewById(R.id.tv_fans_list_concern);
            // Attached once, when the row is inflated. That is enough because the listener derives
            // the position from the view at click time rather than from the bind.
            viewHolder.tv_fans_list_concern.setOnClickListener(listener);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so every shown field is overwritten on each bind.
        showInfo(viewHolder,my_fan);
        return convertView;
    }
    class ViewHolder{
        TextView tv_fans_list_concern;//关注
        CircleImageView civ_fans_or_follow_portrait;//用户头像
        ImageView iv_fans_or_follow_sex;//用户的性别
        ImageView iv_fans_or_follow_user_type;//用户身份
        TextView tv_fans_or_follow_name;//用户昵称
        TextView tv_fans_or_follow_desc;//用户的简介
    }

    /**
     * 展示数据
     */
    private void showInfo(ViewHolder viewHolder,FansEntity.Data.My_follow my_fan){
        viewHolder.tv_fans_or_follow_name.setText(my_fan.getNickname());
        // getDesc must not be null, since trim is called on it. A bio of only spaces trims to
        // empty and shows the fans_default_desc text.
        String desc = my_fan.getDesc().trim();
        if(!desc.equals("")){
            viewHolder.tv_fans_or_follow_desc.setText("简介：" + desc);
        }else{
            viewHolder.tv_fans_or_follow_desc.setText(context.getResources().getString(R.string.fans_default_desc));
        }
        // Only sex 1 picks the male icon; any other value, such as 0 or 2, shows the female one.
        if(my_fan.getSex()==1){
            viewHolder.iv_fans_or_follow_sex.setImageResource(R.mipmap.gender_man);
        }else{
            viewHolder.iv_fans_or_follow_sex.setImageResource(R.mipmap.gender_women);
        }
        // rela 1 shows the concern text on the un_concern background, and any other value shows
        // no_concern. concern reads this text back to decide which request to send, so the strings
        // set here and the one compared there must stay in step.
        if(my_fan.getRela() == 1){
            viewHolder.tv_fans_list_concern.setText(context.getResources().getString(R.string.concern));
            viewHolder.tv_fans_list_concern.setBackground(context.getResources().getDrawable(R.drawable.live_user_un_concern_bg));
        }else{
            viewHolder.tv_fans_list_concern.setText(context.getResources().getString(R.string.no_concern));
            viewHolder.tv_fans_list_concern.setBackground(context.getResources().getDrawable(R.drawable.live_user_concern_bg));
        }
        String path = my_fan.getPath();
        path = ImageUrl.getUrl(path);
        // The portrait is loaded at 120 by 120 from whatever ImageUrl.getUrl returns for the
        // stored path.
        VolleyManager.loaderImage(context,viewHolder.civ_fans_or_follow_portrait,path,120,120);
    }
/************************************点击事件**************************************************/
    /**
     * 列表中点击事件监听器
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resolved at click time, so the position matches the entry the recycled view is
            // showing now.
            int position = listView.getPositionForView(v);
            switch (v.getId()){
                case R.id.tv_fans_list_concern://点击了关注
                    TextView textView = (TextView) v;
                    concern(textView,position);
                    break;
            }
        }
    };
    /**
     * 取消关注或者关注
     */
    private void concern(final TextView textView,final int position){
        // A null entry or missing user info sends nothing.
        final FansEntity.Data.My_follow my_fan = my_fans.get(position);
        if(my_fan!=null){
            if(MyApplication.getUserInfo()==null){
                return ;
            }
            String url = MyRequest.getReqeustUrl("rm/api_fans/follow");
            Map<String,String> params = new HashMap<String,String>();
            params.put("user_id_b",String.valueOf(my_fan.getUser_id()));
            params.put("smg_token",MyApplication.getUserInfo().getSmg_token());
            // The direction comes from the label, not from rela. A button showing no_concern sends
            // rela 1, and any other label sends rela 0. Only the label is trimmed before
            // comparing; the resource string is not.
            if(textView.getText().toString().trim().equals(context.getResources().getString(R.string.no_concern))) {
                params.put("rela", "1");
            }else{
                params.put("rela", "0");
            }
            VolleyManager.volleyPost(context,url, params, new VolleyManager.Responses() {
                @Override
                public void onResponse(String response, int requestCode) {
                    LogUtil.e("FansListAdapter","response:"+response);
                    // Only code 10003, the one passed with this request, is handled.
                    switch (requestCode){
                        case 10003:
                            NormalResponseEntity normalResponseEntity = ParseJsonEntity.parseJson(response,NormalResponseEntity.class);
                            if(normalResponseEntity != null){
                                if(normalResponseEntity.getCode() == 200){
                                    // The stored state follows the reply's data, not the requested
                                    // value. "1" stores rela 1 and shows concern, while null or
                                    // any other string stores rela 0 and shows no_concern. Because
                                    // the entry is updated too, a later rebind shows the same
                                    // state.
                                    String flag = normalResponseEntity.getData();
                                    if(flag!=null && flag.equals("1")){
                                        my_fans.get(position).setRela(Integer.valueOf("1"));
                                        textView.setText(context.getResources().getString(R.string.concern));
                                        textView.setBackground(context.getResources().getDrawable(R.drawable.live_user_un_concern_bg));
                                    }else{
                                        my_fans.get(position).setRela(Integer.valueOf("0"));
                                        textView.setText(context.getResources().getString(R.string.no_concern));
                                        textView.setBackground(context.getResources().getDrawable(R.drawable.live_user_concern_bg));
                                    }
                                }else{
                                    // A non-200 reply leaves the button as it was and shows the
                                    // server's msg.
                                    ToastUtils.makeCanCloseShortMessage(normalResponseEntity.getMsg());
                                }
                            }
                            break;
                    }
                }
                // A network error leaves the button and entry unchanged and shows nothing.
                @Override
                public void onErrorResponse(VolleyError volleyError, int requestCode) {

                }
            },10003);
        }
    }

}
