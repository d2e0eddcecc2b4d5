// Stand-in for the RongCloud IM SDK (not served): the "+" panel's picture entry; it opens the system's picker and sends the picked picture as an image message of the conversation.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class ImagePlugin implements IPluginModule {
    private static final int REQUEST_PICTURE = 23;
    private RongExtension mExtension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(0xFF999999);
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        mExtension = extension;
        // This stub picks one picture through the system's content picker, unlike the SDK's
        // plugin, which opens the library's own picture gallery.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        currentFragment.startActivityForResult(pick, REQUEST_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICTURE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null
                || mExtension == null) {
            return;
        }
        Uri picture = data.getData();
        Message message = Message.obtain(mExtension.getTargetId(), mExtension.getConversationType(), ImageMessage.obtain(picture, picture));
        RongIM.getInstance().sendMessage(message, "[图片]", null, null);
    }
}
