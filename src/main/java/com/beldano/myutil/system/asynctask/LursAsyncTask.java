/*
 * Runs a background thread that drains a shared FIFO list. Callers append items with addAsyncTask,
 * and the worker repeatedly passes the head to a CheckAsyncTask, removing it only once that
 * returns true, so items finish strictly in order. The thread starts in the constructor, and
 * stopThread ends its loop.
 */
package com.beldano.myutil.system.asynctask;

public class LursAsyncTask<T>{
    private CheckAsyncTask<T> checkAsyncTask;
    private LursAsyncTaskData<T> taskData;
    private boolean isTListThreadStart = false;
    private AddTListThread thread;


    public LursAsyncTask(LursAsyncTaskData<T> taskData,CheckAsyncTask<T> checkAsyncTask){
        this.taskData = taskData;
        this.checkAsyncTask = checkAsyncTask;
        if(!isTListThreadStart) {
            startThread();
        }
    }

    public boolean addAsyncTask(T t){
        // Appends under the list's lock, which the worker thread also holds while it reads the list.
        synchronized (taskData.tLinkedList) {
            taskData.tLinkedList.add(t);
        }
        return true;
    }

    private void startThread() {
        if(thread == null){
            isTListThreadStart = true;
            thread = new AddTListThread();
            thread.start();
        }
    }


    private class AddTListThread extends Thread{
        @Override
        public void run() {
            while (isTListThreadStart) {
                try {
                    if (taskData.tLinkedList != null && taskData.tLinkedList.size() > 0) {
                        T t;
                        synchronized (taskData.tLinkedList) {
                            t = taskData.tLinkedList.getFirst();
                        }
                        // A false result leaves the head in place, and the loop retries it at once
                        // with no pause, so later items wait behind it.
                        if (checkAsyncTask.checkAsyncTask(t)) {
                            synchronized (taskData.tLinkedList) {
                                taskData.tLinkedList.removeFirst();
                            }
                        }
                    } else {
                        // An empty list is polled every 500 ms.
                        Thread.sleep(500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clearing the flag lets run exit after its current pass; since startThread is called only
     * from the constructor, a stopped instance does not restart.
     */
    public void stopThread(){
        if(thread != null){
            isTListThreadStart = false;
            thread = null;
        }
    }
}
