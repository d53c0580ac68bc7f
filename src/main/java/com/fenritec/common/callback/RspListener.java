package com.fenritec.common.callback;

/** The answer of a server call, delivered on the main thread. */
public interface RspListener<T> {
    /**
     * onFail gets the call's error in place of a result.
     */
    void onComplete(T t);

    void onFail(Throwable t);
}
