// Stand-in for the RongCloud IM SDK (not served): its call library; no calls are placed here; it only keeps the chosen video profile.
package io.rong.calllib;

public class RongCallClient {
    private static final RongCallClient sInstance = new RongCallClient();
    private RongCallCommon.CallVideoProfile mVideoProfile = RongCallCommon.CallVideoProfile.VIDEO_PROFILE_480P;

    private RongCallClient() {
    }

    public static RongCallClient getInstance() {
        return sInstance;
    }

    public void setVideoProfile(RongCallCommon.CallVideoProfile profile) {
        mVideoProfile = profile;
    }

    public RongCallCommon.CallVideoProfile getVideoProfile() {
        return mVideoProfile;
    }
}
