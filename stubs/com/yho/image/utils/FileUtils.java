// Stand-in for the com.yho.image picker utils (not served): the folder of images made for rich text, and its clean-up.
package com.yho.image.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    private final File richTextDir;

    public FileUtils(Context context) {
        richTextDir = new File(context.getCacheDir(), "richText");
    }

    /** Deletes the images generated for rich text. */
    public void deleteRichTextImage() {
        File[] files = richTextDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
