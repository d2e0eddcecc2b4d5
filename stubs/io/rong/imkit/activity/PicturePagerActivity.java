// Stand-in for the RongCloud IM SDK (not served): shows the picture of the image message passed in the "message" extra; a long press goes to onPictureLongClick with its thumbnail and large-image addresses.
package io.rong.imkit.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class PicturePagerActivity extends FragmentActivity implements View.OnLongClickListener {
    private ImageView mImageView;
    private ImageMessage mImageMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageView = new ImageView(this);
        setContentView(mImageView);
        Message message = getIntent().getParcelableExtra("message");
        if (message != null && message.getContent() instanceof ImageMessage) {
            mImageMessage = (ImageMessage) message.getContent();
            // Only a local file is drawn, and nothing is downloaded; the SDK viewer also loads
            // remote pictures.
            Uri shown = mImageMessage.getLocalUri() != null ? mImageMessage.getLocalUri() : mImageMessage.getThumUri();
            if (shown != null && "file".equals(shown.getScheme())) {
                mImageView.setImageBitmap(android.graphics.BitmapFactory.decodeFile(shown.getPath()));
            }
        }
        mImageView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        if (mImageMessage == null) {
            return false;
        }
        Uri large = mImageMessage.getRemoteUri() != null ? mImageMessage.getRemoteUri() : mImageMessage.getLocalUri();
        return onPictureLongClick(v, mImageMessage.getThumUri(), large);
    }

    /**
     * 长按图片；返回 true 表示已处理
     */
    public boolean onPictureLongClick(View v, Uri thumbUri, Uri largeImageUri) {
        return false;
    }
}
