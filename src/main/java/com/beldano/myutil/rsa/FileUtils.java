/*
 * File and stream helpers for bytes, text and bitmaps. saveDataToFile hands off to write, which
 * creates missing folders and the file through createNewFile before overwriting it, and
 * getDataFromFile reads a whole file via getBytesFromInputStream. saveBitmap and initPath share
 * the static folder name and cached storagePath, so each saveBitmap call resets both before
 * writing a JPEG under external storage.
 */
package com.beldano.myutil.rsa;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    //根目录
    private static final File parentPath = Environment.getExternalStorageDirectory();
    //存放图片的目录
    private static String storagePath = "";
    //图片目录名称
    private static String DST_FOLDER_NAME = "JCamera";


    /**
     * 保存byte[]数据到本地File
     *
     * @param info 需要保存的数据
     * @param file 保存到的文件
     * @return 是否保存成功
     */
    public static boolean saveDataToFile(byte[] info, File file) {
        // Null input is rejected with an exception, while write failures come back only as false.
        if (info == null || file == null)
            throw new IllegalArgumentException("Input data is null or output path is null");
        boolean success = false;
        try {
            success = write(file, info, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }


    /**
     * 从本地文件读取byte[]数据
     *
     * @param file 需要读取的文件
     * @return 读取的byte[]数据
     */
    public static byte[] getDataFromFile(File file) throws FileNotFoundException {
        FileInputStream fin = new FileInputStream(file);
        return getBytesFromInputStream(fin);
    }


    /**
     * convert InputStream to byte[].
     */
    public static byte[] getBytesFromInputStream(InputStream input) {
        // 1000 is just the starting capacity and the most read per pass; the output grows as
        // needed, so a 2500-byte stream takes at least three reads. Any IOException yields null,
        // and the input is closed in every case.
        final int EXPECTED_MAX_SIZE = 1000;
        final int BUFFER_SIZE = 1000;
        ByteArrayOutputStream output = new ByteArrayOutputStream(EXPECTED_MAX_SIZE);
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        try {
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            return output.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                input.close();
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public static String readString(InputStream input) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(input));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            // Lines starting with '-' are dropped and each kept line gets '\r' after it, so "-a",
            // "xy", "z" give "xy\rz\r"; an empty line is kept and adds only '\r'. The reader is
            // not closed here.
            if (line.length() > 0 && line.charAt(0) == '-') {
                continue;
            }
            sb.append(line);
            sb.append('\r');
        }

        return sb.toString();
    }


    /**
     * 获取文件并向文件写内容
     *
     * @param file   目标File文件
     * @param data   写入的数据
     * @param append 文件存在的时候，true追加source到target存在的内容尾部，false覆盖原内容
     * @return 是否写成功
     */
    private static boolean write(File file, byte[] data, boolean append) {
        if (file == null || data == null)
            return false;

        //判断文件是否存在，不存在则创建一个新文件
        if (!file.exists())
            file = createNewFile(file);

        FileOutputStream fos = null;
        try {
            // append false truncates an existing file. If createNewFile returned null, the stream
            // constructor throws and the method returns false.
            fos = new FileOutputStream(file, append);
            fos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 根据输入的file文件参数，创建一个新的file
     *
     * @param file 源文件参数
     * @return 返回参数对应的新的文件
     */
    private static File createNewFile(File file) {
        try {
            if (file.exists())
                return file;
            File parent = file.getParentFile();
            if (!parent.exists()) {
                // mkdirs creates every missing folder on the path, so a/b/c.txt works when neither
                // a nor b exists.
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String initPath() {
        // The folder is built from DST_FOLDER_NAME whenever storagePath is empty.
        if (storagePath.equals("")) {
            storagePath = parentPath.getAbsolutePath() + File.separator + DST_FOLDER_NAME;
            File f = new File(storagePath);
            if (!f.exists()) {
                // mkdir makes only this one folder under the external storage root.
                f.mkdir();
            }
        }
        return storagePath;
    }

    public static String saveBitmap(String folderName, Bitmap bm) {
        // The cached storagePath is cleared so that initPath uses this call's folder name.
        DST_FOLDER_NAME = folderName;
        storagePath = "";
        String path = initPath();
        long dataTake = System.currentTimeMillis();
        // The name is picture_<current millis>.jpg in the chosen folder.
        String jpegName = path + File.separator + "picture_" + dataTake + ".jpg";
        try {
            FileOutputStream fout = new FileOutputStream(jpegName);
            BufferedOutputStream bos = new BufferedOutputStream(fout);
            // Written as JPEG at quality 100; an IOException returns "" instead of a path, and
            // folderName stays in the static fields for later initPath calls.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return jpegName;
    }


}
