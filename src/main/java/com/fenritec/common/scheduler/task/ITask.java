/*
 * Callback base whose two hooks do nothing unless a subclass overrides them.
 */
package com.fenritec.common.scheduler.task;

public abstract class ITask<T> {

    /**
     * 任务执行完毕
     */
    public void onComplete(T t){}

    /**
     * 任务异常
     */
    public void onFail(Throwable t){}
}
