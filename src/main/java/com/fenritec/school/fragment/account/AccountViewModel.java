/*
 * Runs the remote register, login and logout requests and reports their progress through one
 * shared status LiveData. Each public method first posts PROCESSING and builds the Retrofit call.
 * It then runs the call on the IO scheduler and delivers the callbacks on the Android main thread.
 * Last, it posts SUCCESS, FAIL or REGISTERIED, depending on whether the response carries data or
 * the call errors. The data string of the latest response is kept in a shared field, and register
 * and login also write it under the "user_token" preference key.
 */
package com.fenritec.school.fragment.account;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.utils.RetrofitImp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 远程登录、注册、登出，并通过 loadStatus 发布加载状态
 */
public class AccountViewModel extends ViewModel {
    /**
     * The register, login and logout requests all post to this one LiveData. postValue can be
     * called from any thread, and if several values are posted before the main thread runs,
     * observers receive only the latest.
     */
    public MutableLiveData<Status> loadStatus = new MutableLiveData<>();
    /**
     * Holds the data of the most recent response. In every success callback, whether it is null
     * decides which outcome state is posted.
     */
    String message = null;

    //枚举是加载状态表示
    public enum Status {
        PROCESSING,
        SUCCESS,
        FAIL,
        REGISTERIED
    }
    public AccountViewModel() {
        Log.i("testViewModel", "init");
    }
    /**
     * 后台运行，主线程回调取得结果
     */
    private Observable backgroundToMain(Observable observable) {
        // subscribeOn moves the network call onto the IO pool. observeOn brings the result and
        // error callbacks back to the main thread.
        Observable backgroundTask = observable.subscribeOn(Schedulers.io());
        return backgroundTask.observeOn(AndroidSchedulers.mainThread());
    }

    public void Register(LuDesignUser user){
        //1、发起加载等待状态
        loadStatus.postValue(Status.PROCESSING);
        // Building the Observable sends nothing; the request starts only when subscribe is called
        // below.
        Observable observable = backgroundToMain(RetrofitImp.getInstance().getService(ILoginService.class).Register(user));
        observable.subscribe(
                //主线程加载状态刷新
                (response -> {
                   Response res = (Response) response;
                   Log.i("testViewModel", ((Response) response).msg);
                    message = res.getData();
                    // The data is written before the null check, so the preference is set whatever
                    // the response holds.
                    SPUtils.getInstance().put("user_token", message);
                   //没有返回凭证表示该号码已注册
                   if (message == null){
                       loadStatus.postValue(Status.REGISTERIED);
                   }else {
                       loadStatus.postValue(Status.SUCCESS);
                   }
                }),
                //加载状态刷新
                (e -> {
                    Log.i("testViewModel", ((Throwable) e).getMessage());
                    // Any network or parsing error ends up here and is reported the same way as a
                    // failed response.
                    loadStatus.postValue(Status.FAIL);
                })
        );
    }
    public void Login(LuDesignUser user){
        //1、发起加载等待状态
        loadStatus.postValue(Status.PROCESSING);
        Observable observable = backgroundToMain(RetrofitImp.getInstance().getService(ILoginService.class).Login(user));
        observable.subscribe(
                //主线程加载状态刷新
                (response -> {
                    // The Login fragment later reads this token back from the same "user_token"
                    // key, to prefill the phone and to unlock purchased books.
                    message = ((Response) response).getData();
                    //保存凭证
                    SPUtils.getInstance().put("user_token", message);
                    Log.i("LoginTest", ((Response) response).msg);
                    // Unlike Register, missing data counts as a failed login.
                    if (message == null){
                        loadStatus.postValue(Status.FAIL);
                    }else {
                        loadStatus.postValue(Status.SUCCESS);
                    }
                }),
                //加载状态刷新
                (e -> {
                    Log.i("testViewModel", ((Throwable) e).getMessage());
                    loadStatus.postValue(Status.FAIL);
                })
        );

    }
    public void Logout(LuDesignUser user){
        //1、发起加载等待状态
        loadStatus.postValue(Status.PROCESSING);
        // Logout only reports status; it does not write the token preference.
        Observable observable = backgroundToMain(RetrofitImp.getInstance().getService(ILoginService.class).Logout(user));
        observable.subscribe(
                //主线程加载状态刷新
                (response -> {
                    message = ((Response) response).getData();
                    Log.i("testViewModel", ((Response) response).msg);
                    // Null data maps to FAIL, and any non-null data maps to SUCCESS.
                    if (message == null){
                        loadStatus.postValue(Status.FAIL);
                    }else {
                        loadStatus.postValue(Status.SUCCESS);
                    }
                }),
                //加载状态刷新
                (e -> {
                    Log.i("testViewModel", ((Throwable) e).getMessage());
                    loadStatus.postValue(Status.FAIL);
                })
        );

    }

}
