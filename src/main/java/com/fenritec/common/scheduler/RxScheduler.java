package com.fenritec.common.scheduler;

import com.fenritec.common.scheduler.task.IOTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxScheduler {
    /** Runs task.doOnIoThread() on the IO scheduler and hands its result or error to the main thread. */
    public static <T> void doOnIoThread(IOTask<T> task) {
        // RxJava2 treats a null from the callable as an error, so onFail gets a
        // NullPointerException instead of onComplete.
        Observable.fromCallable(task::doOnIoThread)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task::onComplete, task::onFail);
    }
}
