/*
 * Converts objects to and from bytes with Java serialization, logging and returning null on any
 * failure. Each method builds its stream over an in-memory buffer and closes it in finally,
 * ignoring errors on close.
 */
package com.beldano.myutil.system.common.file;

import com.beldano.myutil.system.common.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象（须实现 Serializable）与字节数组互转，用于把对象存进数据库或文件
 */
public class ByteUtil {

    /**
     * 序列化失败时返回 null
     */
    public static byte[] objectToByteArray(Object obj) {
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            // Any object in the graph that is not Serializable makes writeObject throw, so the
            // whole call returns null.
            oos.writeObject(obj);
            // ObjectOutputStream buffers data internally; flushing before toByteArray makes sure
            // every written byte has reached the buffer.
            oos.flush();
            return bos.toByteArray();
        } catch (Exception e) {
            LogUtil.e("ByteUtil", "对象序列化失败:" + e.getMessage());
            return null;
        } finally {
            try {
                if (oos != null) oos.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 反序列化失败或输入为 null 时返回 null
     */
    public static Object byteArrayToObject(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // Throws, and so returns null, if the bytes are not a serialization stream or a class
            // they name is not on the classpath.
            return ois.readObject();
        } catch (Exception e) {
            LogUtil.e("ByteUtil", "对象反序列化失败:" + e.getMessage());
            return null;
        } finally {
            try {
                if (ois != null) ois.close();
            } catch (Exception ignored) {
            }
        }
    }
}
