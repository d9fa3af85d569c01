/*
 * Subscribes the observable on the IO scheduler and delivers every emission, error and completion
 * to the observer on the Android main thread.
 */
package com.velvidex.base.library.net.base

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxUtil {

    /**
     * 在 IO 线程发起请求，结果交回主线程的 observer。
     */
    fun <T : Any> rx(observable: Observable<T>, observer: Observer<T>) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
