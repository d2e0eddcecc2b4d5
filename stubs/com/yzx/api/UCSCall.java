// Stand-in for the yzx VoIP SDK (not served): no call is ever connected here; speaker and mute are real audio settings, ringing and answering do nothing; hanging up ends the call that UCSService placed.
package com.yzx.api;

import android.content.Context;
import android.media.AudioManager;
import android.widget.EditText;

public class UCSCall {

    private static boolean micMute;

    public static void startRinging(Context context, boolean ring) {
    }

    public static void stopRinging(Context context) {
    }

    public static void setSpeakerphone(Context context, boolean on) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
    }

    public static boolean isSpeakerphoneOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.isSpeakerphoneOn();
    }

    public static void setMicMute(boolean mute) {
        micMute = mute;
    }

    public static boolean isMicMute() {
        return micMute;
    }

    public static void answer(String callId) {
    }

    public static void hangUp(String callId) {
        UCSService.hangUp();
    }

    public static void sendDTMF(int code, EditText numberView) {
    }
}
