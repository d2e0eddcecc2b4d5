// Stand-in for the video compression JNI (not served; no native encoder here): "compressing" copies the video unchanged to the output path on a worker thread, then reports progress and completion (or failure) on the main thread.
package com.example.yongdaxing.videocompressionjni;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class compressionJNI {

    public enum XVideoHandleType {
        COMPRESS
    }

    public interface XVideoHandleCallBack {
        void onProgress(double percent, String message);

        void onComplete(XVideoHandleType type);

        void onFailed(XVideoHandleType type);
    }

    private static compressionJNI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private compressionJNI() {
    }

    public static synchronized compressionJNI getInstance() {
        if (instance == null) {
            instance = new compressionJNI();
        }
        return instance;
    }

    /**
     * This stub re-encodes nothing: it copies the input file byte for byte, so the output keeps
     * the input's size, and it reports progress only once, at 100, just before onComplete.
     */
    public void startCompress(final String inputPath, final String outputPath, final XVideoHandleCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    InputStream in = new FileInputStream(inputPath);
                    try {
                        OutputStream out = new FileOutputStream(outputPath);
                        try {
                            byte[] buffer = new byte[64 * 1024];
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    ok = true;
                } catch (IOException e) {
                    ok = false;
                }
                final boolean done = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            callBack.onProgress(100, "100%");
                            callBack.onComplete(XVideoHandleType.COMPRESS);
                        } else {
                            callBack.onFailed(XVideoHandleType.COMPRESS);
                        }
                    }
                });
            }
        }).start();
    }
}
