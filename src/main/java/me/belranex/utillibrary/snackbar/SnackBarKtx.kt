/*
 * Extension functions on View that build a Snackbar for the view, apply the caller's config block,
 * show it and return it; the long and indefinite variants only fix the duration and forward to the
 * base text or string-resource version.
 */
package me.belranex.utillibrary.snackbar

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

//扩展函数，

fun View.snackbar(message: CharSequence, duration: Int = Snackbar.LENGTH_SHORT, config: Snackbar.() -> Unit = {}): Snackbar{
    return Snackbar.make(this, message, duration).apply {
        // The config block runs before show(), so settings such as an action are in place when the
        // Snackbar appears.
        config()
        show()
    }
}

fun View.snackbar(@StringRes message: Int, duration: Int = Snackbar.LENGTH_SHORT, config: Snackbar.() -> Unit = {}): Snackbar{
    return Snackbar.make(this, message, duration).apply {
        config()
        show()
    }
}

fun View.longSnackbar (message: CharSequence, action: Snackbar.() -> Unit = {}) : Snackbar{
    return snackbar(message, duration = Snackbar.LENGTH_LONG,  config = action)
}

fun View.longSnackbar (@StringRes message: Int, action: Snackbar.() -> Unit = { }) : Snackbar {
    return snackbar(message, duration = Snackbar.LENGTH_LONG,  config = action)
}

fun View.snackbarForever(message: CharSequence, action: Snackbar.() -> Unit = {}): Snackbar{
    // An indefinite Snackbar stays visible until dismissed; the returned Snackbar lets the caller
    // dismiss it.
    return snackbar(message, duration = Snackbar.LENGTH_INDEFINITE,  config = action)
}

fun View.snackbarForever(@StringRes message: Int, action: Snackbar.() -> Unit = {}): Snackbar {
    return snackbar(message,duration = Snackbar.LENGTH_INDEFINITE, config = action)
}
