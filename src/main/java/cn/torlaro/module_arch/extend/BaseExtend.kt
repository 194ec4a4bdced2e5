package cn.torlaro.module_arch.extend

import android.content.Context

import f.a.d_2
import f.a.g_2
import f.a.i_2
import f.a.k_2
import f.a.m.b.a
import f.a.s.b

/**
 *
 * 对 Context进行扩展，使其拥有不需要指明 toast的内容
 */
fun Context.toast(message:String){
    // The message is passed along with an empty argument array.
    e.c.a.a.i_2.a(message, *arrayOf<Any>())
}

fun Context.toast(message: CharSequence){
    e.c.a.a.i_2.a(message)
}

/**
 * 直接使用 an_Observable 或者其子类的对象来调用下游
 */
fun <T:Any> g_2<T>.subscribeResult(observer:i_2<T>){
    // Applies schedulers() first, so callers subscribe without setting threads themselves.
    this.schedulers()
        .a(observer)
}

// 在 io 线程订阅，在主线程观察
fun <T:Any> g_2<T>.schedulers():g_2<T>{
    return this.b(b.a())
        .a(a.a())
}

fun <T:Any> d_2<T>.schedulers():d_2<T>{
    return this.b(b.a())
        .a(a.a())
}

fun <T:Any> k_2<T>.schedulers():k_2<T>{
    return this.b(b.a())
        .a(a.a())
}
