/*
 * Binds a list of feed posts to a RecyclerView, one card per post, showing the author, text,
 * relative time, counters and at most one kind of media. Each bind first resets every view a
 * recycled holder may carry over from an earlier post, then fills it from the post and attaches
 * click listeners that open the detail, share, image viewer, video player or card screens. The
 * praise toggle and the card-sending button post to the server; on success they write the new
 * state back into the post object held in the shared list, so later binds show the same state.
 * After layout, toggleEllipsize shortens long text to two lines with a trailing tip, and
 * getTimeLongForStr turns creation times into relative labels.
 */
package com.beldano.hznt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.contacts.DynamicObj;
import com.beldano.hznt.myview.RoundImageView;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.hznt.ui.activity.home.DynamicDetailActivity;
import com.beldano.hznt.ui.activity.home.TranspondActivity;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.ui.video.JCVideoPlayer;
import com.beldano.hznt.utils.FormatStringUtil;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Extends the raw RecyclerView.Adapter type, so onBindViewHolder has to cast each holder; the cast
 * holds because onCreateViewHolder creates only ViewHoder instances.
 */
public class FocusAdapter extends RecyclerView.Adapter {
	protected Context mContext;
	/**
	 * Held by reference, so praise counts and relation values written into its items by the click
	 * handlers are seen by later binds; it must be non-null because getItemCount calls size on it.
	 */
	protected List<DynamicObj.DynamicList.DynamicContent> mData;
	private LayoutInflater mInflater;
	/**
	 * When true, each card shows the post's distance text; when false, the distance view is
	 * hidden.
	 */
	private boolean isLocal=false;

	public FocusAdapter(Context context, List<DynamicObj.DynamicList.DynamicContent> data) {
		this.mContext = context;
		this.mData = data;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the whole list and redraws every row, so it also works when the new list has a
	 * different length.
	 */
	public void setmData(List<DynamicObj.DynamicList.DynamicContent> data) {
		this.mData = data;
		notifyData();
	}
	/**
	 * Does not refresh by itself; rows already on screen change only when they are bound again,
	 * for example after setmData or notifyData.
	 */
	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 将xml加载为View
		View view = mInflater.inflate(R.layout.adapter_focus, parent, false);
		// Every row uses the same layout and viewType is ignored; passing false for attach lets
		// the RecyclerView add the view itself.
		return new ViewHoder(view);
	}

	public void notifyData() {
		notifyDataSetChanged();
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position1) {
		final ViewHoder holder = (ViewHoder) holder1;
		final DynamicObj.DynamicList.DynamicContent dynamicContent = mData.get(position1);
		// Slot i in this array shows image i of a multi-image post, which is why the loops below
		// stop at index 2.
		final XCRoundRectImageView[] iv_multi = new XCRoundRectImageView[]{holder.iv_multi_1, holder.iv_multi_2, holder.iv_multi_3};
		GlideUtils.load(mContext, holder.iv_head, dynamicContent.getUser().getHead_pic());
		holder.tv_nickname.setText(dynamicContent.getUser().getRealname());//真实名字
		holder.tv_title.setText(dynamicContent.getUser().getCorp_name() + dynamicContent.getUser().getPosition());
		holder.tv_comment_count.setText(dynamicContent.getTotal_discuss()+"");
		holder.tv_hot_count.setText(dynamicContent.getTotal_praise()+"");
		holder.tv_share.setText(dynamicContent.getForward_number()+"");
		// The creation time is multiplied by 1000 to get milliseconds; the long literal keeps the
		// product from overflowing int, e.g. 1700000000 * 1000L stays exact.
		holder.tv_date.setText(getTimeLongForStr(dynamicContent.getCreate_time()*1000L));
		// A recycled holder may still show thumbnails from an earlier post, so all three slots are
		// hidden before any are shown again.
		for (int i = 0; i < 3; i++) {
			iv_multi[i].setVisibility(View.GONE);
		}
		if (isLocal){
			holder.tv_distance.setText(dynamicContent.getDistance());
			holder.tv_distance.setVisibility(View.VISIBLE);
		}else {
			holder.tv_distance.setVisibility(View.GONE);
		}


        // Any vip_level above zero puts the badge to the right of the name; the else branch clears
        // a badge left by a recycled holder.
        if (dynamicContent.getUser().getVip_level() > 0) {//是v
			Drawable rightDrawable = mContext.getResources().getDrawable(R.drawable.icon_v);
			holder.tv_nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
		} else {
			holder.tv_nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		// The Boolean tag records the praised state; the tv_hot_count click listener reads it to
		// choose between praise and praise_cancel.
		if (dynamicContent.isSelf_praise()) {//已赞状态显示
			holder.tv_hot_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contacts_list_praised, 0, 0, 0);
			holder.tv_hot_count.setTextColor(Color.parseColor("#2881ff"));
			holder.tv_hot_count.setTag(true);
		} else {
			holder.tv_hot_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dianzan, 0, 0, 0);
			holder.tv_hot_count.setTextColor(Color.parseColor("#A7ABB6"));
			holder.tv_hot_count.setTag(false);

		}
		// A successful card send disables rl_chat, so the button is re-enabled here before a
		// recycled holder is reused for another post.
		holder.rl_chat.setEnabled(true);
		// Relation 1 gets the pressed "sent" look, 3 gets the chat label, and any other value gets
		// the exchange-cards label; only relation 0 actually sends a request when tapped.
		if (dynamicContent.getRelation() == 1) {
			holder.rl_chat.setBackgroundResource(R.drawable.buttonbg_press);
			holder.tv_chat.setText("已发送");
		} else if (dynamicContent.getRelation() == 3) {
			holder.rl_chat.setBackgroundResource(R.drawable.list_but_select);
			holder.tv_chat.setText("聊天");
		} else {
			holder.rl_chat.setBackgroundResource(R.drawable.list_but_select);
			holder.tv_chat.setText("互递名片");
		}

		// All three media containers start hidden, so a post with no video and no images shows no
		// media area.
		holder.rl_video.setVisibility(View.GONE);
		holder.iv_single.setVisibility(View.GONE);
		holder.ll_multi.setVisibility(View.GONE);
		// Release type 2 is a forwarded post: tv_forward holds the forwarder's own text and
		// tv_content the original post's text, and any media comes from the original.
		if (dynamicContent.getRelease_type() == 2) {//转发/
			holder.tv_forward.setVisibility(View.VISIBLE);
			String content=dynamicContent.getContent();
			holder.tv_forward.setText(Html.fromHtml(FormatStringUtil.getHtmlTransString(content)));//内容
			toggleEllipsize(mContext, holder.tv_forward, 2, FormatStringUtil.getHtmlTransString(content), "全部", R.color.c_2881ff, false);
			holder.rl_forward.setBackgroundColor(Color.parseColor("#F2F2F2"));

			// getForward_original() is dereferenced without a check, so a type-2 post needs a
			// non-null original object; only its content may be null, which shows the deleted-post
			// text in grey.
			String content_forward=dynamicContent.getForward_original().getContent();
			if (content_forward != null) {
				holder.tv_content.setText(Html.fromHtml(FormatStringUtil.getHtmlTransString(content_forward)));//原始内容
				holder.tv_content.setTextColor(Color.parseColor("#202021"));
				toggleEllipsize(mContext, holder.tv_content, 2,FormatStringUtil.getHtmlTransString(content_forward) , "全部", R.color.c_2881ff, false);
			} else {
				holder.tv_content.setText("抱歉，此动态已被作者删除");
				holder.tv_content.setTextColor(Color.parseColor("#A7ABB6"));
			}
			final String[] media_list_Forward = dynamicContent.getForward_original().getMedia_list();
			final String[] image_list_Forward = dynamicContent.getForward_original().getImage_list();
			// Media priority is video first, then several images, then one image; a post that has
			// both a video and images shows only the video.
			if (media_list_Forward != null && media_list_Forward.length > 0) {//视频
				holder.rl_video.setVisibility(View.VISIBLE);
				holder.iv_single.setVisibility(View.GONE);
				holder.ll_multi.setVisibility(View.GONE);
				// The first media URL plus a fixed query suffix is loaded as a center-cropped
				// bitmap into the preview, with the same placeholder drawable shown while loading
				// and on error.
				Glide.with(mContext).load(media_list_Forward[0] + "?x-oss-process=video/snapshot,t_1000,f_png,w_0,h_0")
						.asBitmap().centerCrop()
						.placeholder(R.drawable.not_show_bg).error(R.drawable.not_show_bg)
						.into(holder.iv_video);

				// The tag holds the video URL that the rl_video click listener reads; it is set
				// only when this branch runs.
				holder.rl_video.setTag(media_list_Forward[0]);
			} else if (image_list_Forward != null && image_list_Forward.length > 1) {//多张
				holder.rl_video.setVisibility(View.GONE);
				holder.iv_single.setVisibility(View.GONE);
				holder.ll_multi.setVisibility(View.VISIBLE);
				// Only the first three images get a thumbnail, but each tap passes the full list;
				// the content description holds the slot index as text for the click handler.
				for (int i = 0; i < image_list_Forward.length; i++) {
					if (i < 3) {
						iv_multi[i].setVisibility(View.VISIBLE);
						GlideUtils.load(mContext, iv_multi[i], image_list_Forward[i]);
						iv_multi[i].setContentDescription(i + "");
						iv_multi[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ArrayList<String> list = new ArrayList<>();
								list.addAll(Arrays.asList(image_list_Forward));
								Intent intent = new Intent(mContext, ImagePagerActivity.class);
								intent.putExtra("image_urls", list);
								// The index is read back from the tapped view's content
								// description, e.g. tapping the third thumbnail of a five-image
								// post opens the viewer at index 2 with all five URLs.
								intent.putExtra("image_index", Integer.parseInt(view.getContentDescription().toString()));
								mContext.startActivity(intent);
							}
						});
					}
				}
			} else if (image_list_Forward != null && image_list_Forward.length > 0) {//单张
				holder.rl_video.setVisibility(View.GONE);
				holder.iv_single.setVisibility(View.VISIBLE);
				holder.ll_multi.setVisibility(View.GONE);
				GlideUtils.load(mContext, holder.iv_single, image_list_Forward[0]);

				holder.iv_single.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ArrayList<String> list = new ArrayList<>();
						list.addAll(Arrays.asList(image_list_Forward));
						Intent intent = new Intent(mContext, ImagePagerActivity.class);
						intent.putExtra("image_urls", list);
						// A single image always opens the viewer at position 0.
						intent.putExtra("image_index", 0);
						mContext.startActivity(intent);
					}
				});
			}
		} else {
			// An ordinary post hides the forward text, uses a white background instead of the grey
			// forward one, and takes its text and media from the post itself.
			holder.tv_forward.setVisibility(View.GONE);
			holder.rl_forward.setBackgroundColor(Color.parseColor("#ffffff"));
			String content=dynamicContent.getContent();
			holder.tv_content.setText( Html.fromHtml(FormatStringUtil.getHtmlTransString(content)));
			toggleEllipsize(mContext, holder.tv_content, 2, FormatStringUtil.getHtmlTransString(content), "全部", R.color.c_2881ff, false);
			final String[] media_list = dynamicContent.getMedia_list();
			final String[] image_list = dynamicContent.getImage_list();
			// Same video, multi-image and single-image priority as the forward branch, but reading
			// the post's own lists.
			if (media_list != null && media_list.length > 0) {//视频
				holder.rl_video.setVisibility(View.VISIBLE);
				holder.iv_single.setVisibility(View.GONE);
				holder.ll_multi.setVisibility(View.GONE);
				Glide.with(mContext).load(media_list[0] + "?x-oss-process=video/snapshot,t_1000,f_png,w_0,h_0")
						.asBitmap().centerCrop()
						.placeholder(R.drawable.not_show_bg).error(R.drawable.not_show_bg)
						.into(holder.iv_video);
				holder.rl_video.setTag(media_list[0]);
			} else if (image_list != null && image_list.length > 1) {//多张
				holder.rl_video.setVisibility(View.GONE);
				holder.iv_single.setVisibility(View.GONE);
				holder.ll_multi.setVisibility(View.VISIBLE);
				for (int i = 0; i < image_list.length; i++) {
					if (i < 3) {
						iv_multi[i].setVisibility(View.VISIBLE);
						GlideUtils.load(mContext, iv_multi[i], image_list[i]);
						iv_multi[i].setContentDescription(i + "");
						iv_multi[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ArrayList<String> list = new ArrayList<>();
								list.addAll(Arrays.asList(image_list));
								Intent intent = new Intent(mContext, ImagePagerActivity.class);
								intent.putExtra("image_urls", list);
								intent.putExtra("image_index", Integer.parseInt(view.getContentDescription().toString()));
								mContext.startActivity(intent);
							}
						});
					}
				}
			} else if (image_list != null && image_list.length > 0) {//单张
				holder.rl_video.setVisibility(View.GONE);
				holder.iv_single.setVisibility(View.VISIBLE);
				holder.ll_multi.setVisibility(View.GONE);
				GlideUtils.load(mContext, holder.iv_single, image_list[0]);

				holder.iv_single.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ArrayList<String> list = new ArrayList<>();
						list.addAll(Arrays.asList(image_list));
						Intent intent = new Intent(mContext, ImagePagerActivity.class);
						intent.putExtra("image_urls", list);
						intent.putExtra("image_index", 0);
						mContext.startActivity(intent);
					}
				});
			}
		}

		// Set on every bind, but it can only be tapped while rl_video is visible, which is exactly
		// when the tag was just set to a video URL.
		holder.rl_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, JCVideoPlayer.class);
				intent.putExtra("url", view.getTag().toString());
				mContext.startActivity(intent);
			}
		});
		// Tapping anywhere on the card opens the detail screen with a Bundle of author and post
		// fields; numeric ids are sent as strings, vip_level as an int.
		holder.ll_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, DynamicDetailActivity.class);
				Bundle data = new Bundle();
				data.putString("head_pic", dynamicContent.getUser().getHead_pic());
				data.putString("realname", dynamicContent.getUser().getRealname());
				data.putString("corp_name", dynamicContent.getUser().getCorp_name());
				data.putString("position", dynamicContent.getUser().getPosition());
				data.putString("dynamic_id", String.valueOf(dynamicContent.getDynamic_id()));
				data.putString("content", dynamicContent.getContent());
				data.putString("user_id", dynamicContent.getUser().getUser_id() + "");
				data.putInt("vip_level", dynamicContent.getUser().getVip_level());
				intent.putExtra("data", data);
				mContext.startActivity(intent);
			}
		});
		// The listener reads the current tag at tap time rather than the state captured at bind
		// time, so a praise that succeeds after binding is toggled back correctly on the next tap.
		holder.tv_hot_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ((boolean) holder.tv_hot_count.getTag()) {
					praise_cancel(dynamicContent, holder.tv_hot_count);
				} else {
					praise(dynamicContent, holder.tv_hot_count);
				}
			}
		});
        // The post's own id and content are passed, even for a forwarded post.
        holder.tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, TranspondActivity.class);
                intent.putExtra("dynamic_id",dynamicContent.getDynamic_id()+"");
                intent.putExtra("head_pic",dynamicContent.getUser().getHead_pic());
				intent.putExtra("realname",dynamicContent.getUser().getRealname());
				intent.putExtra("content",dynamicContent.getContent());
                mContext.startActivity(intent);
            }
        });
		holder.rl_chat.setOnClickListener(new View.OnClickListener() {//发送名片
			@Override
			public void onClick(View v) {
				// Only relation 0 sends the card request; for any other relation the tap does
				// nothing. The error callback is empty, so a failed request leaves the button
				// unchanged.
				if (dynamicContent.getRelation() == 0) {
					HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/friend/send"), HttpManager.getMap("to_user_id",
							String.valueOf(dynamicContent.getUser().getUser_id())), new HttpManager.Responses() {
						@Override
						public void onErrorResponse(VolleyError error, int requestCode) {
						}

						@Override
						public void onResponse(String result, int requestCode) {
							// On success the button is marked as sent and disabled. The item's
							// relation is set to sent too, so a rebind keeps that look.
							ParentDoamin parentDoamin = JsonManager.parseJson(result, ParentDoamin.class);
							Toast.makeText(mContext, parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();
							dynamicContent.setRelation(1);
							holder.rl_chat.setBackgroundResource(R.drawable.buttonbg_press);
							holder.tv_chat.setText("已发送");
							holder.rl_chat.setEnabled(false);
						}
					}, 0);
				}
			}
		});
		holder.iv_head.setOnClickListener(new View.OnClickListener() {//头像点击
            @Override
            public void onClick(View v) {
				// Records the card opening on the server; the response is ignored and the card
				// screen opens at once without waiting for it.
				HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/base/open"), HttpManager.getMap("open_type",
						"dynamic", "open_user_id", dynamicContent.getUser().getUser_id() + ""), new HttpManager.Responses() {
					@Override
					public void onErrorResponse(VolleyError error, int requestCode) {
					}

					@Override
					public void onResponse(String result, int requestCode) {

					}
				}, 0);
				CardInfoActivity.start(mContext, String.valueOf(dynamicContent.getUser().getUser_id()));
            }
        });
	}


	@Override
	public int getItemCount() {
		// Reads the list's size on every call, so the list must stay non-null after construction
		// and after setmData.
		return mData.size();
	}

	/**
	 * Looks up each child view once when the holder is created, so binds only assign values and
	 * never search the layout.
	 */
	class ViewHoder extends RecyclerView.ViewHolder {
		RoundImageView iv_head;
		TextView tv_nickname, tv_title, tv_content, tv_comment_count, tv_hot_count, tv_share;
		XCRoundRectImageView iv_single,iv_multi_1,iv_multi_2,iv_multi_3;
		LinearLayout ll_multi,ll_all;
		RelativeLayout rl_video,rl_chat,rl_forward;
		XCRoundRectImageView iv_video;
		TextView tv_forward,tv_chat,tv_date,tv_distance;//其他的
		ImageView delete;

		public ViewHoder(View itemView) {
			super(itemView);
			iv_head = (RoundImageView) itemView.findViewById(R.id.iv_head);
			tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
			tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			tv_content = (TextView) itemView.findViewById(R.id.tv_content);
			tv_comment_count = (TextView) itemView.findViewById(R.id.tv_comment_count);
			tv_hot_count = (TextView) itemView.findViewById(R.id.tv_hot_count);
			tv_share = (TextView) itemView.findViewById(R.id.tv_share);
			rl_chat = (RelativeLayout) itemView.findViewById(R.id.rl_chat);
			iv_single = (XCRoundRectImageView) itemView.findViewById(R.id.iv_single);
			iv_multi_1 = (XCRoundRectImageView) itemView.findViewById(R.id.iv_multi_1);
			iv_multi_2 = (XCRoundRectImageView) itemView.findViewById(R.id.iv_multi_2);
			iv_multi_3 = (XCRoundRectImageView) itemView.findViewById(R.id.iv_multi_3);
			ll_multi = (LinearLayout) itemView.findViewById(R.id.ll_multi);
			rl_video = (RelativeLayout) itemView.findViewById(R.id.rl_video);
			iv_video = (XCRoundRectImageView) itemView.findViewById(R.id.iv_video);
			ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
			tv_forward = (TextView) itemView.findViewById(R.id.tv_forward);
			rl_forward = (RelativeLayout) itemView.findViewById(R.id.rl_forward);
			tv_chat = (TextView) itemView.findViewById(R.id.tv_chat);
			delete = (ImageView) itemView.findViewById(R.id.delete);
			tv_date = (TextView) itemView.findViewById(R.id.tv_date);
			tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
		}
	}
	/**
	 * 赞点击操作
	 */
	private void praise(final DynamicObj.DynamicList.DynamicContent dynamicContent, final TextView tv_hot_count) {
		// Sends the praise request; the view changes only when the reply carries code 200. Any
		// other code shows the server's msg, a network error does nothing, and a reply that fails
		// to parse is caught and logged.
		HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/dynamic/praise"), HttpManager.getMap("type",
				"dynamic", "dynamic_id", dynamicContent.getDynamic_id() + ""), new HttpManager.Responses() {
			@Override
			public void onErrorResponse(VolleyError error, int requestCode) {
			}
			@Override
			public void onResponse(String result, int requestCode) {
				try {
					JSONObject object = new JSONObject(result);
					if (object.optInt("code") == 200) {
						Toast.makeText(mContext, "已点赞", Toast.LENGTH_SHORT).show();
						// The model's count and flag are updated too, so a rebind shows the praise.
						dynamicContent.setTotal_praise(dynamicContent.getTotal_praise() + 1);
						dynamicContent.setSelf_praise(true);
						tv_hot_count.setText(String.valueOf(dynamicContent.getTotal_praise()));
						tv_hot_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contacts_list_praised, 0, 0, 0);
						tv_hot_count.setTextColor(Color.parseColor("#2881ff"));
						// Updating the tag keeps the next tap toggling the other way.
						tv_hot_count.setTag(true);
					} else {
						Toast.makeText(mContext, object.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 354);
	}

	/**
	 * 取消赞点击操作
	 */
	private void praise_cancel(final DynamicObj.DynamicList.DynamicContent dynamicContent, final TextView tv_hot_count) {
		// Sends the cancel request for the same dynamic id and type, following the same success,
		// message and error paths as praise().
		HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/dynamic/cancel_praise"), HttpManager.getMap("type",
				"dynamic", "dynamic_id", dynamicContent.getDynamic_id() + ""), new HttpManager.Responses() {
			@Override
			public void onErrorResponse(VolleyError error, int requestCode) {
			}

			@Override
			public void onResponse(String result, int requestCode) {
				try {
					JSONObject object = new JSONObject(result);
					if (object.optInt("code") == 200) {
						Toast.makeText(mContext, "已取消点赞", Toast.LENGTH_SHORT).show();
						// This mirrors praise(). It decrements the count in the model and on screen
						// and resets the flag, icon, color and tag to the un-praised state.
						dynamicContent.setTotal_praise(dynamicContent.getTotal_praise() - 1);
						dynamicContent.setSelf_praise(false);
						tv_hot_count.setText(String.valueOf(dynamicContent.getTotal_praise()));
						tv_hot_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dianzan, 0, 0, 0);
						tv_hot_count.setTextColor(Color.parseColor("#A7ABB6"));
						tv_hot_count.setTag(false);
					} else {
						Toast.makeText(mContext, object.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 369);
	}

	/**
	 * [展开/收起]功能切换
	 *
	 * @param tv
	 * @param maxLine      最大显示行
	 * @param content      内容
	 * @param lastEndTip   展开/收起
	 * @param tipColor     文字颜色
	 * @param isExpand     是否展开
	 */
	private void toggleEllipsize(final Context context, final TextView tv, final int maxLine, final String content,
								 final String lastEndTip, final int tipColor, final boolean isExpand) {
		// Empty or null text adds no listener, so the view keeps whatever text the bind set.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		// Line count and width are only known after layout, so the cut is done in a global layout
		// listener rather than directly during the bind.
		tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				if (isExpand) {
					tv.setText(Html.fromHtml(content));
				} else {
					// 获取TextView显示的行数
					int lineCount = tv.getLineCount();
					// Text of two lines or fewer is shown in full; the cut only applies when the
					// laid-out text runs past two lines.
					if (lineCount > 2) {
						// 获取整个TextView的宽度，减去两边的padding宽度
						int widthPaded = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
						// 获取尾部文字的宽度
						float lastEndTipWidth = tv.getTextSize() * lastEndTip.length();
						TextPaint tp = tv.getPaint();
						// The width budget is maxLine full lines minus room for the tip counted
						// twice, e.g. 600 px of usable width, maxLine 2, text size 40 and a
						// two-character tip give 1200 - 160 = 1040 px.
						CharSequence ellipsize = TextUtils.ellipsize(content, tp, widthPaded * maxLine - lastEndTipWidth * 2,
								TextUtils.TruncateAt.END);

						// A shorter result means ellipsize cut the text, so the tip is appended in
						// a colored font tag and the whole string goes through Html.fromHtml.
						if (ellipsize.length() < content.length()) {
							String end = ellipsize + "<font color='#446CA3'>" + lastEndTip + "</font>";
							tv.setText(Html.fromHtml(end));
						} else {
							tv.setText(Html.fromHtml(content));
						}
					} else {
						tv.setText(Html.fromHtml(content));
					}
				}
				// The listener removes itself after its first run, so later layouts do not cut the
				// text again; releases before Jelly Bean only have the older method name.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
	}
	//TextView显示指定文字颜色
	public static SpannableString matcherSearchText(int color, String content, String keyword) {
		// Matching runs on lowercased copies while spans go on the original string at the same
		// offsets, so case is ignored but the shown text keeps its case. Both arguments must be
		// non-null.
		String lowerContent = content.toLowerCase();
		String lowerKeyword = keyword.toLowerCase();
		// Pattern.quote treats the keyword literally, so characters such as '.' or '+' match only
		// themselves.
		Pattern pattern = Pattern.compile(Pattern.quote(lowerKeyword));
		Matcher matcher = pattern.matcher(lowerContent);
		SpannableString s = new SpannableString(content);
		// Every non-overlapping match is colored, e.g. content "Hello hello" with keyword "HEL"
		// colors offsets 0 to 3 and 6 to 9.
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			s.setSpan(new ForegroundColorSpan(color), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}
	/**
	 * Turns a millisecond timestamp into a relative label measured against the current time, which
	 * is first formatted to whole seconds and parsed back, so its milliseconds are dropped.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getTimeLongForStr(long time) {
		String time_return = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(new Date(System.currentTimeMillis()));
		try {
			Date d1 = new Date(time);
			Date d2 = sdf.parse(date);

			//毫秒ms
			long diff = d2.getTime() - d1.getTime();

			// Minutes are kept modulo 60 and hours modulo 24, so each is used only when the larger
			// unit is zero, e.g. 125 minutes gives hours 2 and the "2 hours ago" label.
			long diffMinutes = diff / (60 * 1000) % 60;
			long diffHours = diff / (60 * 60 * 1000) % 24;
			long diffDays = diff / (24 * 60 * 60 * 1000);

			// Whole days decide first: 1 gives yesterday, 2 the day before yesterday, 3 to 29 the
			// count of days, and 30 or more a fixed "long ago" label. A time under a minute old,
			// or under a minute ahead, gives the "just now" label.
			if (diffDays != 0) {
				if (diffDays < 30) {
					if (diffDays == 1) {
						time_return = "昨天";
					} else if (diffDays == 2) {
						time_return = "前天";
					} else {
						time_return = String.valueOf(diffDays) + "天前";
					}
				} else {
					time_return = "很久以前";
				}
			} else {
				if (diffHours != 0) {
					time_return = String.valueOf(diffHours) + "小时前";
				} else {
					if (diffMinutes != 0) {
						time_return = String.valueOf(diffMinutes) + "分钟前";
					} else {
						time_return = "刚刚";
					}
				}
			}
		} catch (Exception e) {
			// If parsing fails, the method returns an empty string, so the date view is left
			// blank.
			e.printStackTrace();
		}
		return time_return;
	}
}
