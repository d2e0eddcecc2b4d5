// Stand-in for mediapicker (not served): there is no picker screen here; opening it asks the system for a video (nothing comes back unless a picker app answers) and the picked item is read from the result.
package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

public class MediaPickerActivity {

    public static void open(Activity activity, int requestCode, MediaOptions options) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(options.canSelectVideo() ? "video/*" : "image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No picker on this device: nothing is picked.
        }
    }

    /** The picked items, or null when the result carries none. */
    public static List<MediaItem> getMediaItemSelected(Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        List<MediaItem> items = new ArrayList<MediaItem>();
        items.add(new MediaItem(data.getData()));
        return items;
    }
}
