/*
 * Static registry through which live-show code shares one context, recorder, text editor, Volley
 * request queue, video type and background layout. Each value is set and read through plain
 * accessors, except the queue, which is created lazily on first request and then reused by later
 * getmQueue calls.
 */
package com.beldano.liveshow;

import android.content.Context;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.livecloud.live.AlivcMediaRecorder;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class SMGLiveConst {

    /**
     * Held statically for the life of the process; the no-argument getmQueue builds from it.
     */
    private static Context context;

    private static AlivcMediaRecorder liveRecorder;

    private static EditText textEditor;

    private static RequestQueue mQueue;

    private static String videoType;

    private static RelativeLayout rlBackGround;

    public static void setContext(Context context) {
        SMGLiveConst.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static AlivcMediaRecorder getLiveRecorder() {
        return liveRecorder;
    }

    public static void setLiveRecorder(AlivcMediaRecorder liveRecorder) {
        SMGLiveConst.liveRecorder = liveRecorder;
    }

    public static EditText getTextEditor() {
        return textEditor;
    }

    public static void setTextEditor(EditText textEditor) {
        SMGLiveConst.textEditor = textEditor;
    }

    /**
     * Builds the queue from the stored context, so setContext must run first when no queue exists
     * yet; after that the stored queue is returned and the context is not consulted.
     */
    public static RequestQueue getmQueue() {
        if(mQueue == null)
            mQueue = Volley.newRequestQueue(context);

        return mQueue;
    }

    /**
     * Builds the queue from the argument's application context rather than the context itself; if
     * a queue already exists, the argument is ignored and the existing queue is returned.
     */
    public static RequestQueue getmQueue(Context context) {
        if(mQueue == null)
            mQueue = Volley.newRequestQueue(context.getApplicationContext());

        return mQueue;
    }

    /**
     * Replaces the shared queue; setting null makes the next getmQueue call create a new one.
     */
    public static void setmQueue(RequestQueue mQueue) {
        SMGLiveConst.mQueue = mQueue;
    }

    public static String getVideoType() {
        return videoType;
    }

    public static void setVideoType(String videoType) {
        SMGLiveConst.videoType = videoType;
    }


    public static RelativeLayout getRlBackGround() {
        return rlBackGround;
    }

    public static void setRlBackGround(RelativeLayout rlBackGround) {
        SMGLiveConst.rlBackGround = rlBackGround;
    }
}
