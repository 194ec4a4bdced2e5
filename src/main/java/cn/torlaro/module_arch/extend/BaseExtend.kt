/*
 * Adds Kotlin extensions: toast helpers that show a short toast through ToastUtils without using
 * the receiving Context, and scheduler helpers that subscribe Observable, Flowable and Single on
 * the io scheduler and deliver results on the Android main thread. subscribeResult applies that
 * threading before subscribing the given observer.
 */
package cn.torlaro.module_arch.extend

import android.content.Context

import com.blankj.utilcode.util.ToastUtils
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *
 * 对 Context进行扩展，使其拥有不需要指明 toast的内容
 */
fun Context.toast(message:String){
    ToastUtils.showShort(message)
}

fun Context.toast(message: CharSequence){
    ToastUtils.showShort(message)
}

/**
 * 直接使用 Observable 或者其子类的对象来调用下游
 */
fun <T:Any> Observable<T>.subscribeResult(observer:Observer<T>){
    this.schedulers()
        .subscribe(observer)
}

/**
 * The extension above and this top-level function would both compile to a static
 * subscribeResult(Observable, Observer), so a distinct JVM name avoids the signature clash.
 */
@JvmName("subscribeSource")
fun <T:Any> subscribeResult(source: Observable<T>, observer: Observer<T>) = source.subscribeResult(observer)

// 在 io 线程订阅，在主线程观察
fun <T:Any> Observable<T>.schedulers():Observable<T>{
    return this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T:Any> Flowable<T>.schedulers():Flowable<T>{
    return this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T:Any> Single<T>.schedulers():Single<T>{
    return this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
