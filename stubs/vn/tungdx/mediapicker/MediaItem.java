// Stand-in for mediapicker (not served): one picked media file (its uri).
package vn.tungdx.mediapicker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaItem {

    private final Uri uriOrigin;

    public MediaItem(Uri uriOrigin) {
        this.uriOrigin = uriOrigin;
    }

    /** The file path of the picked item: the uri's path for a file uri, else the media store's data column. */
    public String getPathOrigin(Context context) {
        if (uriOrigin == null) {
            return null;
        }
        if ("file".equals(uriOrigin.getScheme())) {
            return uriOrigin.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uriOrigin, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // Not a media store uri.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
