package com.beldano.myutil.system.img;

import android.app.Activity;

import com.beldano.myutil.system.img.activity.PickImageActivity;

/**
 * 选择图片：打开 PickImageActivity，结果在 onActivityResult(requestCode) 中以 "file_path" 返回一张图片的本地路径。
 */
public class PickImageHelper {

    public static class PickImageOption {
        /**
         * 是否裁剪（按 cropOutputImageWidth x cropOutputImageHeight 居中裁剪）
         */
        public boolean crop = false;
        /**
         * 是否多选
         */
        public boolean multiSelect = true;
        /**
         * 裁剪后的宽高
         */
        public int cropOutputImageWidth = 720;
        public int cropOutputImageHeight = 720;
        /**
         * 图片保存路径，为 null 时保存到应用的缓存目录
         */
        public String outputPath = null;
    }

    /**
     * 从相册选择图片
     *
     * @param isSupportOriginal 是否支持原图
     */
    public static void pickImage(Activity activity, int requestCode, PickImageOption option, boolean isSupportOriginal) {
        if (option.crop) {
            PickImageActivity.start(activity, requestCode, PickImageActivity.FROM_LOCAL, option.outputPath,
                    false, 1, false, true, option.cropOutputImageWidth, option.cropOutputImageHeight);
        } else {
            PickImageActivity.start(activity, requestCode, PickImageActivity.FROM_LOCAL, option.outputPath,
                    option.multiSelect, 1, isSupportOriginal, false, 0, 0);
        }
    }
}
