// Stand-in for the RongCloud IM SDK (not served): its call library; call settings enums.
package io.rong.calllib;

public class RongCallCommon {

    public enum CallVideoProfile {
        VIDEO_PROFILE_240P(20),
        VIDEO_PROFILE_360P(30),
        VIDEO_PROFILE_480P(40),
        VIDEO_PROFILE_720P(50);

        private final int value;

        CallVideoProfile(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
