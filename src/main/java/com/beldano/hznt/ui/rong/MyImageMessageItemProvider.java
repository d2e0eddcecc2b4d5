/*
 * Renders image messages as one ImageView loaded with Glide. Tapping a row opens
 * MyPicturePagerActivity with the full message. The picture source falls back from the thumbnail
 * to the local file and then to the remote address.
 */
package com.beldano.hznt.ui.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.bumptech.glide.Glide;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.ImageMessage;

/**
 * 图片消息的展示：显示缩略图，点击进入可识别二维码的大图页 MyPicturePagerActivity
 */
@ProviderTag(messageContent = ImageMessage.class)
public class MyImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.ui2_rc_item_image_message, group, false);
    }

    @Override
    public void bindView(View v, int position, ImageMessage content, UIMessage message) {
        ImageView imageView = (ImageView) v.findViewById(R.id.ui2_image_iv);
        // Thumbnail first; only when it is absent does the local file win over the remote address.
        Uri uri = content.getThumUri();
        if (uri == null) {
            uri = content.getLocalUri() != null ? content.getLocalUri() : content.getRemoteUri();
        }
        if (uri != null) {
            Glide.with(v.getContext()).load(uri).into(imageView);
        } else {
            // With no source at all the view is cleared, so a recycled row does not show another
            // message's picture.
            imageView.setImageDrawable(null);
        }
    }

    @Override
    public Spannable getContentSummary(ImageMessage data) {
        // Returns null; the Context overload returns the fixed summary.
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, ImageMessage data) {
        return new SpannableString(context.getString(R.string.ui2_summary_image));
    }

    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        Intent intent = new Intent(view.getContext(), MyPicturePagerActivity.class);
        // Passes the whole Message rather than one URI, so the pager receives every field of it.
        intent.putExtra("message", message.getMessage());
        // Lets the activity start from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }
}
