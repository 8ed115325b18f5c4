/*
 * Builds an explicit Intent for a reified Activity class, or an implicit one for an action, lets
 * the caller fill it, then starts it.
 */
package me.belranex.utillibrary.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

inline fun <reified A : Activity> Context.start(arguments: Intent.() -> Unit = {}) {
    Intent(this, A::class.java).apply {
        arguments()
        startActivity(this)
    }
}

inline fun Context.startActivity(action: String, arguments: Intent.() -> Unit = {}) {
    Intent(action).apply {
        arguments()
        startActivity(this)
    }
}
