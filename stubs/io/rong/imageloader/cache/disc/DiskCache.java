// Stand-in for the RongCloud IM SDK (not served): its bundled image loader; the disk cache of downloaded images.
package io.rong.imageloader.cache.disc;

import java.io.File;

public interface DiskCache {
    File getDirectory();

    /** 已缓存的文件，没有时为 null */
    File get(String imageUri);
}
