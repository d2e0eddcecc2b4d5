/*
 * Binds a feed of posts (Blog.BlogList) to list rows. Each row shows the author, text, a relative
 * time, an attachment that depends on the post type, a like toggle, a line of likers and a nested
 * comment list. getView reads each post through getItem, which first marks the post as liked when
 * the signed-in user is in its praise_list, and then fills a recycled ViewHolder. No user action
 * is handled here: each click is passed to the CommentMembers callback given at construction, with
 * the row position and, for comments and grid images, the inner index. Two inner adapters draw the
 * comment list and the image grid, and both inflate with the outer context.
 */
package com.beldano.hznt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.beldano.hznt.utils.imgae.VideoBtimap;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.date.DateFormatUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SocialMainAdapter extends BaseAdapter {
    /**
     * The list is kept by reference, so the count and rows follow whatever the owner puts in it
     * the next time the list is redrawn.
     */
    private List<Blog.BlogList> lists;
    private CommentMembers commentMembers;
    private Context context;

    public SocialMainAdapter(Context context, List<Blog.BlogList> lists, CommentMembers commentMembers) {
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
        // getItem has a side effect: it sets the post's zan flag, and getView reads the post only
        // through this method.
        final Blog.BlogList blogList = lists.get(position);
        List<Blog.DiscussList> praise_list = blogList.praise_list;
        if (praise_list != null) {
            for (Blog.DiscussList dl : praise_list) {
                // The liker's user_id is compared with the signed-in user's id, which is parsed
                // through new Integer from whatever getUser_id returns.
                if (dl.user_id == new Integer(MyApplication.getUserInfo().getUser_id())) {
                    // This only ever raises the flag to 1. A post whose flag is already 1 keeps
                    // it, even when the user is no longer in praise_list.
                    blogList.zan = 1;
                }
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
        final Blog.BlogList friend = (Blog.BlogList) getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            // The ViewHolder constructor stores itself as the view's tag, which is what lets the
            // recycled branch below get it back with getTag.
            convertView = View.inflate(context, R.layout.social_main_list_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VolleyManager.loaderImage(holder.header_image, friend.head_pic, 300, 300);
        holder.name.setText(friend.nickname);
        holder.content.setText(friend.content);
        // create_time is in seconds, so it is multiplied by 1000 to get milliseconds. It is
        // formatted to text, and getTime parses that text again to build the relative label.
        holder.time.setText(getTime(DateFormatUtil.forString(friend.create_time * 1000L, "yyyy-MM-dd HH:mm:ss")));
        // All four optional sections are hidden first, because a recycled row may still show the
        // section of whatever post type it held before. The switch then shows only the one that
        // fits this post.
        holder.share_layout.setVisibility(View.GONE);
        holder.gridView.setVisibility(View.GONE);
        holder.jps.setVisibility(View.GONE);
        holder.card_layout.setVisibility(View.GONE);
        // A final alias of the holder, so the asynchronous frame callback below can reach this
        // row's views.
        final ViewHolder cutHolder = holder;
        // This is set on every bind, whatever the type. A pending callback from an earlier bind of
        // the same row then finds a different URL and does nothing.
        holder.jps_url = friend.image_list;
        // Type 0 is an image grid, 1 is a single image or video thumbnail, 4 is a shared link and
        // 5 is a profile card. Any other type leaves all four sections hidden.
        switch (friend.type) {
            case 0:
                holder.gridView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(friend.media_list)) {
                    // media_list is a comma-separated list of image URLs, one per grid cell. For
                    // example "a.jpg,b.jpg" gives two cells. An empty list hides the grid again.
                    String[] split = friend.media_list.split(",");
                    holder.gridView.setAdapter(new ChildGridAdpter(split));
                } else {
                    holder.gridView.setVisibility(View.GONE);
                }
                break;
            case 1:
                holder.jps.setVisibility(View.VISIBLE);
                // The suffix is taken from the last dot, so "x/clip.mp4" gives ".mp4". The check
                // is case-sensitive, so ".JPG" takes the frame-extraction path below.
                String suffix = friend.image_list.substring(friend.image_list.lastIndexOf("."));
                if (suffix.equals(".jpg") || suffix.equals(".png") || suffix.equals(".jpeg")) {
                    VolleyManager.loaderImage(holder.jps_image, friend.image_list, 400, 400);
                } else {
                    // For anything that is not a listed image suffix, VideoBtimap is asked to
                    // produce a 400x400 frame. The image is loaded only when its cutOk callback
                    // fires.
                    new VideoBtimap(context, 400, 400, friend.image_list, new VideoBtimap.ResultBitmap() {
                        @Override
                        public void cutOk() {
                            // This uses the holder captured at bind time. The image is loaded
                            // only if the row is still bound to this post's media.
                            if (friend.image_list.equals(cutHolder.jps_url)) {
                                VolleyManager.loaderImage(cutHolder.jps_image, friend.image_list, 400, 400);
                            }
                        }
                    });
                }
                break;
            case 4:
                holder.share_layout.setVisibility(View.VISIBLE);
                VolleyManager.loaderImage(holder.share_image, friend.thumb, 400, 400);
                holder.share_content.setText(friend.title);
                // Shared posts replace the main text with desc, and their title goes into the
                // share box.
                holder.content.setText(friend.desc);
                holder.share_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentMembers.lookSoftWen(position);
                    }
                });
                break;
            case 5:
                holder.card_layout.setVisibility(View.VISIBLE);
                // The card label is the nickname followed by a fixed Chinese suffix, "'s personal
                // card".
                holder.card_explain.setText(friend.nickname + " 的个人名片");
                VolleyManager.loaderImage(holder.card_image, friend.thumb, 400, 300);
                holder.content.setText(friend.desc);
                break;
        }
        // Listeners are set again on every bind, even for hidden sections. This replaces the ones
        // from the post the recycled row showed before, so every callback gets this row's
        // position.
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
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the local flag and tells the callback to add or remove the like.
                // The icon is set only during binding, so it changes when the row is bound again.
                switch (friend.zan) {
                    case 0:
                        friend.zan = 1;
                        commentMembers.addPraise(position);
                        break;
                    case 1:
                        friend.zan = 0;
                        commentMembers.delPraise(position);
                        break;
                }
            }
        });
        // 0 shows the not-liked icon. Any other value shows the liked one.
        if (friend.zan == 0) {
            holder.zan.setImageResource(R.drawable.social_zan_n);
        } else {
            holder.zan.setImageResource(R.drawable.social_zan_t);
        }
        setGoodMembers(friend, holder);
        if (friend.discuss_list != null) {
            // A new comment adapter is created on every bind, backed by this post's own
            // discuss_list.
            holder.discuss_list.setAdapter(new DiscussListAdapter(friend.discuss_list));
            holder.discuss_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                    Blog.DiscussList dl = friend.discuss_list.get(itemPosition);
                    // Tapping one of your own comments asks to delete it. Tapping anyone else's
                    // opens a reply to it. Both pass the post position and the comment index.
                    if (dl.user_id == new Integer(MyApplication.getUserInfo().getUser_id())) {
                        commentMembers.delReply(position, itemPosition);
                    } else {
                        commentMembers.replyReply(position, itemPosition);
                    }
                }
            });
        } else {
            // With no comment list, the adapter and listener are cleared so a recycled row does
            // not keep showing another post's comments.
            holder.discuss_list.setAdapter(null);
            holder.discuss_list.setOnItemClickListener(null);
        }
        // view_pop is visible exactly when the post has at least one like.
        if (friend.praise_list != null && friend.praise_list.size() != 0) {
            if (friend.praise_list != null && friend.praise_list.size() != 0) {
                holder.view_pop.setVisibility(View.VISIBLE);
            }
        } else {
            holder.view_pop.setVisibility(View.GONE);
        }
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentMembers.addReply(position);
            }
        });
        holder.header_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentMembers.toFriendBlog(position);
            }
        });
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int imagePosition, long id) {
                commentMembers.lookImage(position, imagePosition);
            }
        });
        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentMembers.report(position);
            }
        });
        holder.good_members.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the liker line does nothing when there are no likes.
                if (friend.praise_list != null && friend.praise_list.size() > 0) {
                    commentMembers.lookGoodMembers(position);
                }
            }
        });
        // The delete button is shown only on the signed-in user's own posts. Its listener is still
        // attached on every row.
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
     * Fills the liker line from praise_list, or hides it when the list is null or empty.
     */
    private void setGoodMembers(Blog.BlogList friend, ViewHolder holder) {
        List<Blog.DiscussList> praise_list = friend.praise_list;
        if (praise_list != null && praise_list.size() != 0) {
            holder.all_layout.setVisibility(View.VISIBLE);
            holder.ll_good_members.setVisibility(View.VISIBLE);
            String good_members = "";
            for (Blog.DiscussList dl : praise_list) {
                // Each nickname gets a trailing comma. The last one is cut off below.
                good_members += dl.nickname + ",";
            }
            // For likers "A" and "B", the loop builds "A,B," and this substring shows "A,B". The
            // list is known to be non-empty here, so length - 1 is never negative.
            holder.good_members.setText(good_members.substring(0, good_members.length() - 1));
        } else {
            holder.ll_good_members.setVisibility(View.GONE);
        }
    }

    // Turns a "yyyy-MM-dd HH:mm:ss" time into a label relative to now
    @SuppressLint("SimpleDateFormat")
    private String getTime(String rel_time) {
        // This stays empty when parsing fails, so the row then shows no time.
        String backStr = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        // The current time goes through the same format and parse, so both dates have whole-second
        // precision before they are subtracted.
        String now_time = format.format(curDate);
        try {
            Date d1 = format.parse(rel_time);
            Date d2 = format.parse(now_time);
            long diff = d2.getTime() - d1.getTime();
            // The three parts are separate units of one difference. For example, a post at 10:00
            // read at 12:30 on the same day gives diff = 9,000,000 ms, so days 0, hours 2 and
            // minutes 30, and the label says 2 hours ago.
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);
            // Days count whole 24-hour periods, not calendar days. A post at 23:00 read at 08:00
            // the next day gives days 0 and hours 9, so it shows 9 hours ago. A post 1 day old
            // shows "yesterday", 2 days shows "the day before yesterday", 3 to 29 shows "N days
            // ago" and 30 or more shows "long ago".
            if (diffDays != 0) {
                if (diffDays < 30) {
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
                backStr = "刚刚";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backStr;
    }

    /**
     * Holds the single text view of a comment row. It stores itself as the view's tag so recycled
     * rows can be reused.
     */
    private class DiscussListHolder {
        private TextView comment_members;

        public DiscussListHolder(View view) {
            comment_members = (TextView) view.findViewById(R.id.comment_members);
            view.setTag(this);
        }
    }

    /**
     * Shows one post's comments inside the feed row, one line of coloured text for each comment.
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
            DiscussListHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.discuss_list_item, null);
                holder = new DiscussListHolder(convertView);
            } else {
                holder = (DiscussListHolder) convertView.getTag();
            }
            // For example, nickname "Li" with content "ok" gives "Li：ok". With a reply target "Wu"
            // it gives "Li回复Wu：ok", where 回复 means "replied to".
            String conten = dl.nickname + "：" + dl.content;
            if (!TextUtils.isEmpty(dl.reply_user_nickname)) {
                conten = dl.nickname + "回复" + dl.reply_user_nickname + "：" + dl.content;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(conten);
            // An opaque blue that covers only the commenter's nickname, the first
            // nickname.length() characters. The reply target stays in the default colour.
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xff3B69BE);
            builder.setSpan(blueSpan, 0, dl.nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.comment_members.setText(builder);
            return convertView;
        }
    }

    private class ChildHodler {
        private ImageView imageView;

        public ChildHodler(View view) {
            imageView = (ImageView) view.findViewById(R.id.imageView);
            view.setTag(this);
        }
    }

    /**
     * Grid adapter for a type-0 post. Each array entry is an image URL, loaded into its cell at
     * 400x400.
     */
    public class ChildGridAdpter extends BaseAdapter {
        private String[] list;

        public ChildGridAdpter(String[] list) {
            this.list = list;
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
            ChildHodler hodler;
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
     * Caches the views of a feed row. The constructor attaches it to the view as its tag.
     */
    public class ViewHolder {
        private ImageView header_image;
        private TextView name;
        private TextView content;
        private GridView gridView;
        private ImageView share_image;
        private TextView share_content;
        private LinearLayout share_layout;
        private FrameLayout jps;
        private ImageView jps_image;
        private ImageView zan;
        private TextView time;
        private LinearLayout ll_good_members;
        private TextView good_members;
        private LinearLayout all_layout;
        private View view_pop;
        private ImageView comment;
        private ListView discuss_list;
        private LinearLayout card_layout;
        private TextView card_explain;
        private ImageView card_image;
        private ImageView report;
        private TextView delete;
        /**
         * The media URL of the post this row was last bound to. Frame callbacks compare against it
         * before they load an image.
         */
        private String jps_url;

        public ViewHolder(View view) {
            header_image = (ImageView) view.findViewById(R.id.header_image);
            name = (TextView) view.findViewById(R.id.name);
            content = (TextView) view.findViewById(R.id.content);
            gridView = (GridView) view.findViewById(R.id.gridView);
            share_image = (ImageView) view.findViewById(R.id.share_image);
            share_content = (TextView) view.findViewById(R.id.share_content);
            share_layout = (LinearLayout) view.findViewById(R.id.share_layout);
            jps = (FrameLayout) view.findViewById(R.id.jps);
            jps_image = (ImageView) view.findViewById(R.id.jps_image);
            zan = (ImageView) view.findViewById(R.id.zan);
            time = (TextView) view.findViewById(R.id.time);
            ll_good_members = (LinearLayout) view.findViewById(R.id.ll_good_members);
            good_members = (TextView) view.findViewById(R.id.good_members);
            all_layout = (LinearLayout) view.findViewById(R.id.all_layout);
            view_pop = view.findViewById(R.id.view_pop);
            comment = (ImageView) view.findViewById(R.id.comment);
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
     * Returns true when the character is in a CJK ideograph block, CJK symbols and punctuation,
     * halfwidth/fullwidth forms or general punctuation.
     */
    private static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when a request to the URL answers with HTTP 200. A malformed URL or an I/O
     * error is printed and gives false.
     */
    public static boolean checkURL(String url) {
        HttpURLConnection conn;
        boolean value = false;
        try {
            // getResponseCode opens the connection and waits for the reply, so this call blocks
            // the calling thread while the network round trip runs.
            conn = (HttpURLConnection) new URL(url).openConnection();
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
