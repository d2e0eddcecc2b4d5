package com.beldano.hznt.ui.rong;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.beldano.hznt.ui.activity.card.ConversationActivity;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.SelectFile;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * Adds one button to a Rong conversation extension panel. The constructor's drawable and string
 * resources give the button its icon and label, and the tag chooses what a click does. A
 * SEND_VIDEO click asks SelectFile to pick a video, and a SHOOT_VIDEO click asks it to record one,
 * both from the hosting activity.
 */
public class MyPlugin implements IPluginModule {
    /**
     * Values for tag, chosen per button at construction; onClick switches on them.
     */
    public static final int SEND_VIDEO = 1;
    public static final int CHAT_VIDEO = 2;
    public static final int CHAT_VOICE = 3;
    public static final int SHOOT_VIDEO = 4;
    private int tag;
    private int imageId;
    private int titleId;
    /**
     * imageId must be a drawable resource and titleId a string resource, because obtainDrawable
     * and obtainTitle resolve them as such.
     */
    public MyPlugin(int imageId, int titleId, int tag) {
        this.imageId = imageId;
        this.titleId = titleId;
        this.tag = tag;
    }
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, imageId);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(titleId);
    }

    @Override
    public void onClick(final Fragment currentFragment, RongExtension extension) {
        // The cast throws ClassCastException unless the fragment sits in a ConversationActivity,
        // so this plugin may only be registered there.
        ConversationActivity conversationActivity = (ConversationActivity) currentFragment.getActivity();
        switch (tag) {
            case SEND_VIDEO:
                SelectFile.selectVideo(currentFragment.getActivity());
                break;
            case SHOOT_VIDEO:
                SelectFile.startVideo(currentFragment.getActivity());
                break;
            case CHAT_VIDEO:
                break;
            case CHAT_VOICE:
                break;
            default:

        }
    }

    @Override
    public void onActivityResult(int requstCode, int resultCode, Intent data) {
        // Results are only logged; the returned data is not used.
        LogUtil.e("******返回了", requstCode + "  哈哈" + resultCode);
    }
}
