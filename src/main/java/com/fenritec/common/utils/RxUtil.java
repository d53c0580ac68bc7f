package com.fenritec.common.utils;

import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {
    /** Subscribes on the IO scheduler and delivers on the main thread. */
    public static <T> Observable<T> backgroundToMain(Observable<T> observable) {
        // observeOn comes last, so every operator the caller adds after this runs on the main
        // thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Disposes the subscription when the owner's lifecycle ends. */
    public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner owner) {
        // Disposes at the event matching the one subscribed in, e.g. subscribed in onResume,
        // disposed in onPause.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner));
    }
}
