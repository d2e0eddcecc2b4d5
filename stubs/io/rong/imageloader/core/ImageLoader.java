// Stand-in for the RongCloud IM SDK (not served): its bundled image loader; nothing is downloaded here; the disk cache is a folder in the app's cache dir where an image is looked up by the hash of its address.
package io.rong.imageloader.core;

import android.content.Context;

import java.io.File;

import io.rong.imageloader.cache.disc.DiskCache;
import io.rong.imlib.RongIMClient;

public class ImageLoader {
    private static volatile ImageLoader instance;

    private final DiskCache diskCache = new DiskCache() {
        @Override
        public File getDirectory() {
            Context context = RongIMClient.getInstance().getContext();
            if (context == null) {
                return null;
            }
            File dir = new File(context.getCacheDir(), "rong_image");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }

        @Override
        public File get(String imageUri) {
            File dir = getDirectory();
            if (dir == null || imageUri == null) {
                return null;
            }
            File file = new File(dir, String.valueOf(imageUri.hashCode()));
            return file.exists() ? file : null;
        }
    };

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * This stub needs no setup, unlike Universal Image Loader's ImageLoader, which throws
     * IllegalStateException until it is configured.
     */
    public DiskCache getDiskCache() {
        return diskCache;
    }
}
