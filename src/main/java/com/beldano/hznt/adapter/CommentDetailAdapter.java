/*
 * Shows a list of comments (Discuss objects) in a RecyclerView and lets the user like or unlike
 * each one through the server. onBindViewHolder fills a holder from the Discuss at that position
 * and wires its handlers. Taps and long taps on the row body go to the OnCommentClickListener, and
 * a tap on the avatar opens the author's card page. A tap on the like icon calls praise or
 * praise_cancel, which post to the server. On a success code they change the holder's views and
 * the same Discuss object together, so a later rebind shows the new state.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.contacts.Discuss;
import com.beldano.hznt.myview.RoundImageView;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.util.GlideUtils;

import java.util.List;

import org.json.JSONObject;

public class CommentDetailAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list passed in is kept by reference, not copied; the item count and binding read it
     * directly, so changes to it show only after a notify call.
     */
    private List<Discuss> mData;
    /**
     * The row handlers call this without a null check, so it must be set before any row can be
     * tapped.
     */
    private OnCommentClickListener listener;

    public CommentDetailAdapter(Context context, List<Discuss> data) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mData = data;
    }

    /**
     * Swaps in a new list and redraws every row; from then on only the new list is read.
     */
    public void setmData(List<Discuss> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * allClick receives the reply total as text (e.g. "3"), the comment id, the author's real
     * name, whether the user has liked it, and the adapter position; longClick receives the
     * comment id and the author's user id.
     */
    public interface OnCommentClickListener{
        void allClick(String discuss_reply,String discuss_id,String user_name, boolean self_praise, int position);
        void longClick(String discuss_id,String user_id);
    }
    public void setOnCommentClickListener(OnCommentClickListener li){
        listener=li;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.adapter_comment_detail, viewGroup, false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder vh, final int position) {
        ViewHoder holder=(ViewHoder)vh;
        // The handlers below capture this Discuss, so each of them acts on the item bound here and
        // not on whatever the holder shows later.
        final Discuss discuss = mData.get(position);

        GlideUtils.load(mContext,holder.iv_head,discuss.getUser().getHead_pic());
        // A name longer than six characters is cut to its first six. Then " · ", the company name
        // and the position are appended, with no separator between those last two.
        String realname = discuss.getUser().getRealname();
        holder.tv_user.setText((realname.length()>6?realname.substring(0,6):realname)+" · "+discuss.getUser().getCorp_name()+discuss.getUser().getPosition());

        holder.tv_zan.setText(discuss.getTotal_praise() + "");
        holder.tv_content.setText(discuss.getContent());
        // Zero replies shows the plain reply label; otherwise the count goes into the view-replies
        // label, e.g. 4 gives 查看4条回复.
        holder.tv_reply.setText(discuss.getTotal_reply()==0?"回复":"查看" + discuss.getTotal_reply() + "条回复");
        // Icon, tag and text colour are set on every bind, because a recycled holder may still
        // carry the previous item's liked look and tag.
        if (discuss.isSelf_praise()){
            holder.iv_zan.setImageResource(R.drawable.comment_list_praise);
            holder.iv_zan.setTag(true);
            holder.tv_zan.setTextColor(Color.parseColor("#2881ff"));
        }else {
            holder.iv_zan.setImageResource(R.drawable.comment_list_like);
            holder.iv_zan.setTag(false);
            holder.tv_zan.setTextColor(Color.parseColor("#686B70"));
        }
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.allClick(discuss.getTotal_reply() + "", discuss.getDiscuss_id() + "",discuss.getUser().getRealname(),discuss.isSelf_praise(),position);
            }

        });
        holder.ll_all.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click follows it.
                listener.longClick(discuss.getDiscuss_id() + "",discuss.getUser().getUser_id()+"");
                return true;
            }
        });
        holder.iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read, which every bind sets from discuss.isSelf_praise(); the network
                // callbacks update both these views and the Discuss object.
                if((Boolean)holder.iv_zan.getTag()){
                    praise_cancel(discuss.getDiscuss_id() + "",holder.tv_zan,holder.iv_zan,discuss);
                }else {
                    praise(discuss.getDiscuss_id() + "",holder.tv_zan,holder.iv_zan,discuss);
                }
            }
        });
        //点击头像，查看个人信息
        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardInfoActivity.start(mContext,discuss.getUser().getUser_id()+"");
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the list size; no extra header or footer rows are added.
        return mData.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so later binds need not
     * search the layout again.
     */
    class ViewHoder extends RecyclerView.ViewHolder {
        RoundImageView iv_head;
        TextView tv_user;
        TextView tv_zan;
        TextView tv_content;
        TextView tv_reply;
        LinearLayout ll_all,ll_zan;
        ImageView iv_zan;
        public ViewHoder(View view) {
            super(view);
            iv_head = (RoundImageView) view.findViewById(R.id.iv_head);
            tv_user = (TextView) view.findViewById(R.id.tv_user);
            tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_reply = (TextView) view.findViewById(R.id.tv_reply);
            ll_zan = (LinearLayout) view.findViewById(R.id.ll_zan);
            ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
            iv_zan = (ImageView) view.findViewById(R.id.iv_zan);
        }
    }

    /**
     * 评论点赞
     */
    private void praise(String discuss_id, TextView tv_zan, ImageView iv_zan, Discuss discuss){
        // Posts type=discuss with the comment id; the trailing 354 is passed to HttpManager as the
        // request tag.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/dynamic/praise"), HttpManager.getMap("type","discuss","discuss_id", discuss_id)
                , new HttpManager.Responses() {
                    @Override
                    public void onResponse(String json, int tag) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Only code 200 changes state; any other code shows the server's msg
                            // text and leaves the views and the model as they were.
                            if(jsonObject.optInt("code") == 200){
                                Toast.makeText(mContext, "已点赞", Toast.LENGTH_SHORT).show();
                                // The shown count is read back from the TextView and raised by
                                // one, e.g. "5" becomes "6". The Discuss total is raised
                                // separately, so the two agree after a rebind.
                                tv_zan.setText(String.valueOf(Integer.parseInt(tv_zan.getText().toString()) + 1));
                                discuss.setSelf_praise(true);
                                discuss.setTotal_praise(discuss.getTotal_praise() + 1);
                                iv_zan.setImageResource(R.drawable.comment_list_praise);
                                // With the tag set to true, the next tap on the icon takes the
                                // cancel path.
                                iv_zan.setTag(true);
                                tv_zan.setTextColor(Color.parseColor("#2881ff"));
                            }else{
                                Toast.makeText(mContext, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A JSON or number-parse failure is printed and swallowed, leaving the
                            // row as it was.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onErrorResponse(VolleyError volleyError, int tag) {
                    }
                },354);
    }

    /**
     * 评论取消点赞
     */
    private void praise_cancel(String discuss_id, TextView tv_zan, ImageView iv_zan, Discuss discuss){
        // Uses the same request shape as praise, sent to the cancel endpoint with its own request
        // tag.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/dynamic/cancel_praise"), HttpManager.getMap("type","discuss","discuss_id",discuss_id)
                , new HttpManager.Responses() {
                    @Override
                    public void onResponse(String json, int tag) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if(jsonObject.optInt("code") == 200){
                                Toast.makeText(mContext, "已点赞", Toast.LENGTH_SHORT).show();
                                // The count drops by one in place, e.g. "5" becomes "4", and so
                                // do the Discuss's total and state, which a rebind shows.
                                tv_zan.setText(String.valueOf(Integer.parseInt(tv_zan.getText().toString()) - 1));
                                discuss.setSelf_praise(false);
                                discuss.setTotal_praise(discuss.getTotal_praise() - 1);
                                iv_zan.setImageResource(R.drawable.comment_list_like);
                                // With the tag set to false, the next tap on the icon goes back to
                                // praise.
                                iv_zan.setTag(false);
                                tv_zan.setTextColor(Color.parseColor("#686B70"));
                            }else{
                                Toast.makeText(mContext, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onErrorResponse(VolleyError volleyError, int tag) {
                    }
                },369);
    }
}
