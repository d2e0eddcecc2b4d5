/*
 * Loads images into ImageViews in the background. showBitmapToImageView queues an ImageShowEntity
 * in the shared taskData list, keeping one entry per URL, and an ImageLoaderThread started by the
 * constructor polls that list, takes the head and asks BitmapRequest for its bitmap. Results come
 * back through BitmapLoaderListener and are posted as SUCCESS, LOADING or FAIL messages to
 * mHandler. mHandler then sets the bitmap or a resource on the entity's ImageView, on the thread
 * that built the loader. stopThread ends both the async task and the polling loop.
 */
package com.beldano.myutil.system.bitmap;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.beldano.myutil.system.asynctask.CheckAsyncTask;
import com.beldano.myutil.system.asynctask.LursAsyncTask;
import com.beldano.myutil.system.asynctask.LursAsyncTaskData;

import java.util.Iterator;

public class BitmapLoader {

    /**
     * Message codes that tell handleMessage which image to set; their values only need to differ
     * from each other.
     */
    private static final int SUCCESS = 20001;
    private static final int LOADING = 20002;
    private static final int FAIL = 20003;

    /**
     * Queue shared by the check callback, which appends to it, and ImageLoaderThread, which
     * removes from index 0; both sides synchronize on tList.
     */
    private LursAsyncTaskData<ImageShowEntity> taskData;
    private RequestQueue mQueue;
    private LursAsyncTask<ImageShowEntity> asyncTask;
    /**
     * Loop flag for ImageLoaderThread; stopThread clears it, so run() exits after its current
     * pass, which may include up to 100 ms of sleep.
     */
    private boolean isLoaderThreadStart = false;
    private boolean isLoaderSuccess = true;
    private ImageLoaderThread thread;
    /**
     * Built without a Looper argument, so it binds to the constructing thread's Looper; view
     * updates run there even when callbacks fire on the loader thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            ImageShowEntity entity = (ImageShowEntity) msg.obj;
            if (msg.what == SUCCESS) {
                entity.getImageView().setImageBitmap(entity.getBitmap());
            } else if (msg.what == LOADING) {
                entity.getImageView().setImageResource(entity.getDefaultResID());
            } else if (msg.what == FAIL) {
                entity.getImageView().setImageResource(entity.getFailResID());
            }
            // Returning false leaves the message to the plain Handler's own handleMessage, which
            // does nothing more.
            return false;
        }
    });

    /**
     * The queue is handed to every BitmapRequest fetch; the thread starts before taskData is
     * assigned, which is why run() treats a null taskData as empty.
     */
    public BitmapLoader(RequestQueue mQueue) {
        this.mQueue = mQueue;
        startThread();
        taskData = new LursAsyncTaskData<ImageShowEntity>();
    }

    /**
     * Passes 0 for both resource IDs, which getBitmap treats as none, so no LOADING or FAIL
     * message is sent and the view changes only on success.
     */
    public void showBitmapToImageView(String url, int size, ImageView imageView) {
        showBitmapToImageView(url, size, 0, 0, imageView);
    }

    public void showBitmapToImageView(String url, int size, int defaultResID, int failResID, ImageView imageView) {
        // One LursAsyncTask is built on the first call and reused for later calls; it shares
        // taskData and is kept for stopThread().
        if (asyncTask == null) {
            asyncTask = new LursAsyncTask<ImageShowEntity>(taskData, new CheckAsyncTask<ImageShowEntity>() {

                @Override
                public boolean checkAsyncTask(ImageShowEntity t) {
                    // A URL not already queued is appended; a matching entry is replaced by the
                    // newer request, so a reused view gets the latest ImageView.
                    synchronized (taskData.tList) {
                        if (taskData.tList.size() != 0) {
                            Iterator<ImageShowEntity> iterator = taskData.tList.iterator();
                            while (iterator.hasNext()) {
                                ImageShowEntity entity = iterator.next();
                                // Example: with url1→viewA and url2→viewB queued, a new url1
                                // request for viewC leaves url2→viewB then url1→viewC; returning
                                // right after the remove keeps the iterator from advancing over
                                // the changed list.
                                if (entity.getUrl().equals(t.getUrl())) {
                                    taskData.tList.remove(entity);
                                    taskData.tList.add(t);
                                    return true;
                                }
                            }
                            taskData.tList.add(t);
                            return true;
                        } else {
                            taskData.tList.add(t);
                            return true;
                        }
                    }

                }

            });
        }
        // Only the URL is compared when deduplicating, so the size and resource IDs of a replaced
        // entry are dropped in favour of this one.
        asyncTask.addAsyncTask(new ImageShowEntity(url, size, imageView, defaultResID, failResID));
    }

    private void startThread() {
        if (thread == null) {
            isLoaderThreadStart = true;
            thread = new ImageLoaderThread();
            thread.start();
        }
    }

    public void stopThread() {
        if (asyncTask != null) {
            asyncTask.stopThread();
            asyncTask = null;
        }
        if (thread != null) {
            isLoaderThreadStart = false;
            thread = null;
        }
    }

    private class ImageLoaderThread extends Thread {
        @Override
        public void run() {
            // Polls every 100 ms while idle; any exception thrown during a pass is printed and the
            // loop carries on.
            while (isLoaderThreadStart) {
                try {
                    if (taskData == null || taskData.tList.size() <= 0) {
                        Thread.sleep(100);
                        continue;
                    } else {
                        // isLoaderSuccess is only ever set to true, so this check never blocks;
                        // the head entry is taken off the list before it is fetched.
                        if (isLoaderSuccess) {
                            ImageShowEntity entity;
                            synchronized (taskData.tList) {
                                // Removing index 0 under the lock serves entries oldest first,
                                // matching the append order of the check callback.
                                entity = taskData.tList.remove(0);
                            }
                            getBitmap(entity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cache and file hits call back right away on the loader thread, and network results arrive
     * later; either way the entity travels in the Message so the handler knows which view to
     * update.
     */
    private void getBitmap(final ImageShowEntity imageShowEntity) {
        BitmapRequest.getImageForUrl(imageShowEntity.getUrl(), imageShowEntity.getSize(), mQueue, new BitmapLoaderListener() {

            @Override
            public void onBitmapLoaderSuccess(Bitmap bitmap) {
                isLoaderSuccess = true;
                imageShowEntity.setBitmap(bitmap);
                Message message = Message.obtain();
                message.what = SUCCESS;
                message.obj = imageShowEntity;
                mHandler.sendMessage(message);
            }

            @Override
            public void onBitmapLoading(Object tag) {
                // A resource ID of 0 means no placeholder was given, so nothing is posted.
                if (imageShowEntity.getDefaultResID() != 0) {
                    Message message = Message.obtain();
                    message.what = LOADING;
                    message.obj = imageShowEntity;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onBitmapLoaderFail(Object error) {
                isLoaderSuccess = true;
                if (imageShowEntity.getFailResID() != 0) {
                    Message message = Message.obtain();
                    message.what = FAIL;
                    message.obj = imageShowEntity;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

}
