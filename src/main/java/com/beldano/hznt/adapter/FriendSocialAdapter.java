/*
 * Binds social feed posts into list rows that show the post text, a relative time, an enlarged day
 * label, a media section chosen by post type, the praisers' nicknames and a nested comment list.
 * The adapter itself performs no user actions. Each tap is forwarded to the CommentMembers
 * callback with the row position, plus the inner index for images and comments. getItem sets zan
 * to 1 on posts the current user has praised, and getView uses that flag for the like icon and its
 * toggle. The nested comment and image-grid adapters inflate their rows with the outer context.
 */
package com.beldano.hznt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.Blog;
import com.beldano.hznt.interfaces.CommentMembers;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.date.DateFormatUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FriendSocialAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is kept by reference, and the row positions passed to every CommentMembers
	 * callback index into it.
	 */
	private List<Blog.BlogList> lists;
	/**
	 * Receives every user action from a row; apart from the zan flag, nothing in this adapter
	 * changes post data.
	 */
	private CommentMembers commentMembers;

	public FriendSocialAdapter(Context context, List<Blog.BlogList> lists,
			CommentMembers commentMembers) {
		super();
		this.context = context;
		this.lists = lists;
		this.commentMembers = commentMembers;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem changes the post: if any praise entry's user_id matches the logged-in user's id,
		// zan becomes 1. Nothing in this method sets zan back to 0; an un-praise is recorded only
		// by the click toggle in getView.
		Blog.BlogList blogList = lists.get(position);
		List<Blog.DiscussList> praise_list = blogList.praise_list;
		// 当前用户已点赞则标记
		if (praise_list != null)
		for (Blog.DiscussList dl : praise_list) {
			if (dl.user_id == new Integer(MyApplication.getUserInfo()
					.getUser_id())) {
				blogList.zan = 1;
			}
		}
		return blogList;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Going through getItem rather than lists.get makes zan reflect the current user's praise
		// before the like icon is chosen.
		final Blog.BlogList friend = (Blog.BlogList) getItem(position);
		ViewHolder holder = null;
		// A recycled row carries the ViewHolder that its constructor set as the tag, so
		// findViewById runs only when a row is first inflated.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.friend_social_list_item, null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.content.setText(friend.content);
		// create_time is in seconds; multiplying by 1000L gives milliseconds, formatted to the
		// same pattern that getTime parses.
		holder.time
				.setText(getTime(DateFormatUtil.forString(
						friend.create_time * 1000L,
						"yyyy-MM-dd HH:mm:ss")));
		setDateString(holder.date, friend.create_time);
		// All four media sections are hidden first because a recycled row may still show the
		// section of the post it held before; the switch then reveals at most one.
		holder.share_layout.setVisibility(View.GONE);
		holder.gridView.setVisibility(View.GONE);
		holder.jps.setVisibility(View.GONE);
		holder.card_layout.setVisibility(View.GONE);

		switch (friend.type) {
		case 0:// 文字
			holder.gridView.setVisibility(View.VISIBLE);
			// media_list is a comma-separated string of image URLs, so "a.jpg,b.jpg" gives a
			// two-cell grid; an empty or null string hides the grid again.
			if (!TextUtils.isEmpty(friend.media_list)) {
				String[] split = friend.media_list.split(",");
				holder.gridView.setAdapter(new ChildGridAdpter(split));
			} else {
				holder.gridView.setVisibility(View.GONE);
			}
			break;
		case 1:// 视频
			holder.jps.setVisibility(View.VISIBLE);
			// For video posts, image_list is loaded as the thumbnail inside the jps frame.
			VolleyManager.loaderImage(holder.jps_image, friend.image_list, 400,
					400);
			break;
		case 4:// 分享
			holder.share_layout.setVisibility(View.VISIBLE);
			VolleyManager.loaderImage(holder.share_image, friend.thumb, 400,
					400);
			holder.share_content.setText(friend.title);
			// Share posts replace the main text with desc and show the title beside the thumbnail.
			holder.content.setText(friend.desc);
			holder.share_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					commentMembers.lookSoftWen(position);
				}
			});
			break;
		case 5:// 名片
			holder.card_layout.setVisibility(View.VISIBLE);
			// Card posts use a fixed caption and a 400x300 thumbnail.
			holder.card_explain.setText("我的个人名片");
			VolleyManager.loaderImage(holder.card_image, friend.thumb, 400, 300);
			holder.content.setText(friend.desc);
			break;

		// Any other type value shows no media section.
		default:
			break;
		}
		// Listeners are reattached on every bind, so a recycled row reports its current position
		// and post rather than those of an earlier row.
		holder.card_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commentMembers.lookCard(position);
			}
		});
		holder.jps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commentMembers.lookVideo(position);
			}
		});

		// A tap flips zan and calls addPraise or delPraise. The icon image is chosen only during
		// binding below, so it changes the next time the row is bound.
		holder.zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点赞
				switch (friend.zan) {
				case 0:
					friend.zan = 1;
					commentMembers.addPraise(position);
					break;
				case 1:
					friend.zan = 0;
					commentMembers.delPraise(position);
					break;
				default:
					break;
				}

			}
		});

		// Any zan value other than 0 shows the praised icon.
		if (friend.zan == 0) {
			holder.zan.setImageResource(R.drawable.social_zan_n);
		} else {
			holder.zan.setImageResource(R.drawable.social_zan_t);
		}

		// 设置点赞的人
		setGoodMembers(friend, holder);

		if (friend.discuss_list != null) {
			// 设置点评
			holder.discuss_list.setAdapter(new DiscussListAdapter(
					friend.discuss_list));

			holder.discuss_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int itemPosition, long id) {

							// Tapping a comment written by the current user asks to delete it, and
							// tapping any other comment opens a reply; both calls get the post
							// position plus the comment's index.
							Blog.DiscussList dl = friend.discuss_list
									.get(itemPosition);
							if (dl.user_id == new Integer(MyApplication
									.getUserInfo().getUser_id())) {
								commentMembers.delReply(position, itemPosition);
							} else {
								commentMembers.replyReply(position,
										itemPosition);
							}
						}
					});
		} else {
			// Clearing the adapter and the listener stops a recycled row from showing, or acting
			// on, the previous post's comments.
			holder.discuss_list.setAdapter(null);
			holder.discuss_list.setOnItemClickListener(null);
		}
		// The praise and comment area is shown only when at least one of the two lists has
		// entries.
		if ((friend.praise_list == null || friend.praise_list.size() == 0)
				&& (friend.discuss_list == null || friend.discuss_list.size() == 0)) {
			holder.view_pop.setVisibility(View.GONE);
		} else {
			holder.view_pop.setVisibility(View.VISIBLE);
		}
		

		// 评论
		holder.comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentMembers.addReply(position);
			}
		});
		
		// Grid taps pass the post position and the tapped image's index within media_list.
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int itemPosition, long id) {
				commentMembers.lookImage(position,itemPosition);
			}
		});

		// 举报
		holder.report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				commentMembers.report(position);
			}
		});
		// 删除
		if (new Integer(MyApplication.getUserInfo().getUser_id()) == friend.user_id) {
			holder.delete.setVisibility(View.VISIBLE);
		} else {
			holder.delete.setVisibility(View.GONE);
		}

		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commentMembers.delBlog(position);
			}
		});
		
		return convertView;
	}

	/**
	 * Joins the praisers' nicknames with commas. For "Li" and "Wang" the loop builds "Li,Wang,"
	 * and substring drops the last character to give "Li,Wang". The size check keeps substring
	 * from running on an empty string.
	 */
	private void setGoodMembers(Blog.BlogList friend, ViewHolder holder) {
		List<Blog.DiscussList> praise_list = friend.praise_list;
		if (praise_list != null && praise_list.size() != 0) {

			holder.all_layout.setVisibility(View.VISIBLE);
			holder.ll_good_members.setVisibility(View.VISIBLE);
			String good_members = "";

			for (Blog.DiscussList dl : praise_list) {
				good_members += dl.nickname + ",";
			}
			holder.good_members.setText(good_members.substring(0,
					good_members.length() - 1));
		} else {
			// Only the nickname row is hidden here; all_layout keeps whatever visibility it
			// already had.
			holder.ll_good_members.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up every child view of a post row once and stores itself as the row's tag, which
	 * getView reads back when convertView is reused.
	 */
	public class ViewHolder {
		TextView content, time, good_members, comment_members, share_content,
				card_explain, date,delete;
		GridView gridView;
		ImageView share_image, jps_image, zan, comment, card_image,report;
		LinearLayout ll_good_members, all_layout, share_layout,card_layout;
		ListView discuss_list;
		FrameLayout jps;
		View view_pop;

		public ViewHolder(View view) {
			content = (TextView) view.findViewById(R.id.content);
			gridView = (GridView) view.findViewById(R.id.gridView);
			share_image = (ImageView) view.findViewById(R.id.share_image);
			share_content = (TextView) view.findViewById(R.id.share_content);
			share_layout = (LinearLayout) view.findViewById(R.id.share_layout);
			jps = (FrameLayout) view.findViewById(R.id.jps);
			jps_image = (ImageView) view.findViewById(R.id.jps_image);
			zan = (ImageView) view.findViewById(R.id.zan);
			time = (TextView) view.findViewById(R.id.time);
			ll_good_members = (LinearLayout) view
					.findViewById(R.id.ll_good_members);
			good_members = (TextView) view.findViewById(R.id.good_members);
			comment_members = (TextView) view
					.findViewById(R.id.comment_members);
			all_layout = (LinearLayout) view.findViewById(R.id.all_layout);
			view_pop = view.findViewById(R.id.view_pop);
			comment = (ImageView) view.findViewById(R.id.comment);
			date = (TextView) view.findViewById(R.id.date);
			discuss_list = (ListView) view.findViewById(R.id.discuss_list);
			card_layout = (LinearLayout) view.findViewById(R.id.card_layout);
			card_explain = (TextView) view.findViewById(R.id.card_explain);
			card_image = (ImageView) view.findViewById(R.id.card_image);
			report = (ImageView) view.findViewById(R.id.report);
			delete = (TextView) view.findViewById(R.id.delete);
			view.setTag(this);
		}

	}

	/**
	 * Holds the single text view of a comment row and tags itself on that row for reuse.
	 */
	private class DiscussListHolder {
		TextView comment_members;

		public DiscussListHolder(View view) {
			comment_members = (TextView) view
					.findViewById(R.id.comment_members);
			view.setTag(this);
		}

	}

	/**
	 * Lists one post's comments as coloured text; its positions are the itemPosition values passed
	 * to delReply and replyReply.
	 */
	public class DiscussListAdapter extends BaseAdapter {

		List<Blog.DiscussList> lists;

		public DiscussListAdapter(List<Blog.DiscussList> lists) {
			this.lists = lists;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Blog.DiscussList dl = (Blog.DiscussList) getItem(position);

			DiscussListHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.discuss_list_item, null);
				holder = new DiscussListHolder(convertView);
			} else {
				holder = (DiscussListHolder) convertView.getTag();
			}
			// Comment text is "nickname：content", or "nickname回复reply_user_nickname：content" when
			// the comment answers someone.
			String conten = dl.nickname + "：" + dl.content;
			if (!TextUtils.isEmpty(dl.reply_user_nickname)) {
				conten = dl.nickname + "回复" + dl.reply_user_nickname + "：" + dl.content;
			}
			SpannableStringBuilder builder = new SpannableStringBuilder(conten);

			// 昵称显示为蓝色
			ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xFF3B69BE);
			// Only the first nickname.length() characters are coloured, and both text forms start
			// with the commenter's nickname; for nickname "Li" the span covers characters 0 to 2.
			builder.setSpan(blueSpan, 0, dl.nickname.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.comment_members.setText(builder);

			return convertView;
		}

	}

	/**
	 * grid
	 * 
	 */
	private class ChildHodler {
		/**
		 * Holds the single image view of a grid cell.
		 */
		ImageView imageView;

		public ChildHodler(View view) {
			imageView = (ImageView) view.findViewById(R.id.imageView);
			view.setTag(this);
		}

	}

	/**
	 * Shows one cell per URL from the split media_list, each loaded at 400x400.
	 */
	public class ChildGridAdpter extends BaseAdapter {
		private String[] list;

		public ChildGridAdpter(String[] strings) {
			this.list = strings;

		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			return list[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			String s = (String) getItem(position);
			ChildHodler hodler = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.social_child, null);
				hodler = new ChildHodler(convertView);
			} else {
				hodler = (ChildHodler) convertView.getTag();
			}
			VolleyManager.loaderImage(hodler.imageView, s, 400, 400);
			return convertView;
		}

	}
	
	/**
	 * 将时间转换为相对当前时间的描述
	 * 
	 */
	@SuppressLint("SimpleDateFormat")
	private String getTime(String rel_time) {
		// Stays empty and is returned as "" if either parse throws.
		String backStr = "";
		// Formatting the current time and parsing it back with the same pattern drops its
		// milliseconds, so both dates compare at whole-second precision.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String now_time = format.format(curDate);

		Date d1;
		try {
			d1 = format.parse(rel_time);
			Date d2 = format.parse(now_time);

			// 毫秒ms
			long diff = d2.getTime() - d1.getTime();

			// Minutes and hours are remainders within the next larger unit, while days is the full
			// count; the checks below use the largest non-zero unit. For a 26-hour gap diffDays is
			// 1 and the result is "昨天"; for 90 minutes diffDays is 0, diffHours is 1 and the
			// result is "1小时前".
			long diffMinutes = diff / (60 * 1000) % 60;
			long diffHours = diff / (60 * 60 * 1000) % 24;
			long diffDays = diff / (24 * 60 * 60 * 1000);
			if (diffDays != 0) {
				// Gaps of 3 to 29 days read "N天前"; 30 days or more read "很久以前".
				if (diffDays < 30) {
					// 昨天
					if (diffDays == 1) {
						backStr = "昨天";
					} else if (diffDays == 2) {
						backStr = "前天";
					} else {
						backStr = diffDays + "天前";
					}
				} else {
					backStr = "很久以前";
				}
			} else if (diffHours != 0) {
				backStr = diffHours + "小时前";
			} else if (diffMinutes != 0) {
				backStr = diffMinutes + "分钟前";
			} else {
				// 刚刚
				backStr = "刚刚";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return backStr;
	}

	/**
	 * 设置日期
	 * 
	 */
	private void setDateString(TextView text, long create_time) {
		// The post date as yyyy-MM-dd is compared with the string that DateFormatUtil builds from
		// the current time; on a match the label reads "今天".
		String date = DateFormatUtil.forString(create_time * 1000,
				"yyyy-MM-dd");
		String s = DateFormatUtil.forString(DateFormatUtil.getTime());
		String f = "";
		if (s.equals(date)) {
			f = String
					.format("<font <big><big><big><big>今天</big></big></big></big></font>");
		} else {
			// Otherwise the day part split[2] is enlarged and followed by the month split[1] and
			// "月"; if the split gives fewer than three parts, the label is empty.
			String[] split = date.split("-");
			if (split != null && split.length >= 3) {
				f = String
						.format("<font <big><big><big><big>%s</big></big></big></big></font>%s月",
								split[2], split[1]);
			}
		}
		text.setText(Html.fromHtml(f));
	}

	// 判断汉字
	private static boolean isChinese(char c) {
		// Returns true for the CJK ideograph blocks listed and also for the CJK, general and
		// full-width punctuation blocks, so punctuation counts as well.
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
			return true;
		}
		return false;
	}

	// 检测URL链接是否有效（针对于Http协议访问得网络地址）
	public static boolean checkURL(String url) {
		boolean value = false;
		try {
			// Opens a connection and blocks the calling thread on getResponseCode. Only status 200
			// returns true; a malformed URL or an I/O failure returns false.
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			if (conn.getResponseCode() != 200) {
				value = false;
			} else {
				value = true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}
}
