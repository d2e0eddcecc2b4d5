// Stand-in for mediapicker (not served): what the media picker should pick.
package vn.tungdx.mediapicker;

public class MediaOptions {

    private final boolean video;
    private final int minVideoDuration;
    private final boolean showWarningBeforeRecordVideo;

    MediaOptions(Builder builder) {
        this.video = builder.video;
        this.minVideoDuration = builder.minVideoDuration;
        this.showWarningBeforeRecordVideo = builder.showWarningBeforeRecordVideo;
    }

    public boolean canSelectVideo() {
        return video;
    }

    public static class Builder {

        private boolean video;
        private int minVideoDuration;
        private boolean showWarningBeforeRecordVideo;

        public Builder selectVideo() {
            this.video = true;
            return this;
        }

        public Builder setMinVideoDuration(int duration) {
            this.minVideoDuration = duration;
            return this;
        }

        public Builder setShowWarningBeforeRecordVideo(boolean show) {
            this.showWarningBeforeRecordVideo = show;
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(this);
        }
    }
}
