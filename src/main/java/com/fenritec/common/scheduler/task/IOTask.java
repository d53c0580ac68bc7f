package com.fenritec.common.scheduler.task;

/** Work for RxScheduler.doOnIoThread: runs on an IO thread, answers on the main thread. */
public interface IOTask<T> {
    /**
     * Must not return null: a null reaches onFail as a NullPointerException.
     */
    T doOnIoThread();

    void onComplete(T t);

    void onFail(Throwable t);
}
