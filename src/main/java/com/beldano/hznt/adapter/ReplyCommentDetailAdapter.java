/*
 * Binds each reply into a ViewHoder and wires four taps. Row click and long click go to the
 * OnItemClickListener with the reply id, the avatar opens the author's card, and the like icon
 * calls praise or praise_cancel. The icon's view tag holds the like state set during bind, and the
 * click handler reads it to choose which request to send. When the reply code is 200, the request
 * callback updates the reply object and calls notifyDataSetChanged so that rows are bound again.
 * Other codes show the server message.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.contacts.ReplyListObj;
import com.beldano.hznt.myview.RoundImageView;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.util.GlideUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Replies under a comment, each with avatar, author, like count and content; like and unlike
 * results change the reply itself and show when the rows are bound again.
 */
public class ReplyCommentDetailAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ReplyListObj.ReplyData.ReplyList> mData;
    /**
     * The row click handlers use this without a null check, so setOnItemClickListener must be
     * called before rows can be tapped.
     */
    private OnItemClickListener listener;

    public ReplyCommentDetailAdapter(Context mContext, List<ReplyListObj.ReplyData.ReplyList> mData) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mData = mData;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setmData(List<ReplyListObj.ReplyData.ReplyList> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.adapter_reply_comment_detail, parent, false);
        return new ViewHoder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ViewHoder viewHoder = (ViewHoder) holder;

        final ReplyListObj.ReplyData.ReplyList data = mData.get(position);

        GlideUtils.load(mContext, viewHoder.iv_head, data.getUser().getHead_pic());
        // Shows the name, then " · ", then company and position with no separator: realname "A",
        // corp "B" and position "C" show as "A · BC".
        viewHoder.tv_user.setText(data.getUser().getRealname() + " · " + data.getUser().getCorp_name() + data.getUser().getPosition());
        viewHoder.tv_zan.setText("" + data.getTotal_praise());

        //点赞状态
        if (data.isSelf_praise()) {//已经点赞
            viewHoder.iv_zan.setImageResource(R.drawable.comment_list_praise);
            // The like click handler reads this boolean tag back. Both branches set it, so every
            // bound row carries one.
            viewHoder.iv_zan.setTag(true);
            viewHoder.tv_zan.setTextColor(Color.parseColor("#2881ff"));
        } else {//没有点赞
            viewHoder.iv_zan.setImageResource(R.drawable.comment_list_like);
            viewHoder.iv_zan.setTag(false);
            viewHoder.tv_zan.setTextColor(Color.parseColor("#686B70"));
        }

        // When the reply target has a name, the text becomes HTML: "回复" in dark text, the target's
        // name in blue, then ":" and the content in dark text. When the name is null, the plain
        // content is shown.
        if (data.getReply_user().getRealname() != null) {
            viewHoder.tv_content.setText(Html.fromHtml("<font color='#202021'>回复</font><font color='#446CA3'>" + data.getReply_user().getRealname() + "</font><font color='#202021'>:" + data.getContent() + "</font>"));
        } else {
            viewHoder.tv_content.setText(data.getContent());
        }

        viewHoder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click("" + data.getReply_id(), data.getUser().getRealname());
            }
        });

        viewHoder.ll_all.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the normal click does not fire as
                // well.
                listener.longClick("" + data.getReply_id(), "" + data.getUser().getUser_id());
                return true;
            }
        });

        viewHoder.iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag decides which request is sent, not data.isSelf_praise(). The two agree
                // again once the row has been rebound after a request.
                if ((boolean) viewHoder.iv_zan.getTag()) {
                    //已经点赞
                    praise_cancel("" + data.getReply_id(), data);
                } else {
                    //未点赞
                    praise("" + data.getReply_id(), data);
                }
            }
        });

        viewHoder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardInfoActivity.start(mContext,""+data.getUser().getUser_id());
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHoder extends RecyclerView.ViewHolder {

        RoundImageView iv_head;
        TextView tv_user;
        TextView tv_zan;
        TextView tv_content;
        TextView tv_reply;
        LinearLayout ll_zan;
        LinearLayout ll_all;
        ImageView iv_zan;

        public ViewHoder(View itemView) {
            super(itemView);
            iv_head = (RoundImageView) itemView.findViewById(R.id.iv_head);
            tv_user = (TextView) itemView.findViewById(R.id.tv_user);
            tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
            ll_zan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
            iv_zan = (ImageView) itemView.findViewById(R.id.iv_zan);
        }
    }

    //对回复列表的评论点赞
    private void praise(String replyId, final ReplyListObj.ReplyData.ReplyList data) {
        // Sends type "reply" and the reply id with request tag 354. A response body that is not
        // JSON lands in the catch and changes nothing.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/dynamic/praise"), HttpManager.getMap("type", "reply", "reply_id", replyId), new HttpManager.Responses() {
            @Override
            public void onResponse(String s, int tag) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("code") == 200) {
                        Toast.makeText(mContext, "已点赞", Toast.LENGTH_SHORT).show();
                        // The reply's own state and count change, and the next bind of
                        // whichever row shows it draws them.
                        data.setSelf_praise(true);
                        data.setTotal_praise(data.getTotal_praise() + 1);
                        // Rebinds the visible rows, which redraws this reply's icon, colour and
                        // count from the updated object.
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network failure leaves the row unchanged and shows nothing.
            @Override
            public void onErrorResponse(VolleyError volleyError, int tag) {

            }
        }, 354);
    }


    //对回复列表的评论取消点赞
    private void praise_cancel(String replyId, final ReplyListObj.ReplyData.ReplyList data) {
        // Mirrors praise against cancel_praise with tag 369: on code 200 the like state is cleared
        // and the count drops by one, so 3 becomes 2.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/dynamic/cancel_praise"), HttpManager.getMap("type", "reply", "reply_id", replyId), new HttpManager.Responses() {
            @Override
            public void onResponse(String s, int tag) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("code") == 200) {
                        Toast.makeText(mContext, "已取消点赞", Toast.LENGTH_SHORT).show();
                        data.setSelf_praise(false);
                        data.setTotal_praise(data.getTotal_praise() - 1);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int tag) {

            }
        }, 369);
    }

    /**
     * The host implements this to handle a tap, which passes the reply id and author name, or a
     * long press, which passes the reply id and author user id.
     */
    public interface OnItemClickListener {
        void click(String replyId, String user);

        void longClick(String replyId, String userId);
    }
}
