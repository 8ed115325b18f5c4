/*
 * Reports whether the calling thread's Looper is the main Looper.
 */
package me.belranex.utillibrary.thread

import android.os.Looper

fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()
