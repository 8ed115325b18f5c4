package me.belranex.utillibrary.context

import android.annotation.SuppressLint
import android.content.Context

/**
 * The running application's Context, read from the framework's ActivityThread, so callers need no
 * init call.
 */
@SuppressLint("PrivateApi", "DiscouragedPrivateApi")
fun getAppContext(): Context = Class.forName("android.app.ActivityThread")
    .getMethod("currentApplication")
    .invoke(null) as Context
