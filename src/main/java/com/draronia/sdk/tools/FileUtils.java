/*
 * Writes a string to a file and reads it back, both as UTF-8. createFile replaces the old content
 * and creates missing parent directories, printing any IOException rather than throwing it.
 * readFile passes IOExceptions to the caller and joins the lines with '\n'.
 */
package com.draronia.sdk.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 保存、读取接口鉴权 auth_token 的小文件
 */
public class FileUtils {

    /**
     * 把内容写入文件（覆盖），目录不存在时先创建
     */
    public static void createFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is ignored; if it fails, opening the stream throws and the error is
        // only printed.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // false means truncate, so earlier content is replaced rather than appended.
            out = new FileOutputStream(file, false);
            // content must be non-null, since getBytes on null throws NullPointerException, which
            // the IOException catch does not cover.
            out.write(content.getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读出文件的全部内容
     */
    public static String readFile(String path) throws IOException {
        // A missing file throws FileNotFoundException to the caller.
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Newlines go only between lines, so "a\nb\n" reads back as "a\nb" and "\r\n"
                // endings come back as "\n". An empty file gives "".
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
            return sb.toString();
        } finally {
            reader.close();
        }
    }
}
