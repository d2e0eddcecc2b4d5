/*
 * Predicate the LursAsyncTask worker calls to decide whether a queued item is finished.
 */
package com.beldano.myutil.system.asynctask;

public interface CheckAsyncTask<T>{

    /**
     * 某项任务是否执行完毕
     */
    public boolean checkAsyncTask(T t);
}
