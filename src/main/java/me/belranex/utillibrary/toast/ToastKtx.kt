/*
 * Extension functions that show short and long toasts from a Context, a Fragment, a View or with
 * no receiver. Every variant funnels into one of the two Context.toast functions, one for text and
 * one for a string resource. These use SafeToast with a logging listener on API level 25 only, and
 * a plain Toast on every other level.
 */
package me.belranex.utillibrary.toast

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import me.belranex.utillibrary.context.getAppContext

fun Context.toast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    // Only an SDK_INT exactly equal to N_MR1 (25) takes the reflective path; levels 24 and 26 both
    // use a plain Toast.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
        SafeToast.show(this, message, duration, object : BadTokenListener {
            override fun onBadTokenCaught(toast: Toast) {
                Log.d("BadTokenListener", "Toast：$toast => 抛出BadTokenException异常")
            }
        })
    } else {
        // Unlike SafeToast, which builds from applicationContext, this path passes the receiver
        // itself.
        Toast.makeText(this, message, duration).show()
    }
}

/**
 * Goes through ctx, so a detached fragment still shows its toast through the app context.
 */
fun Fragment.toast(message: CharSequence) = ctx
    .toast(message, Toast.LENGTH_SHORT)
fun View.toast(message: CharSequence) = context.toast(message, Toast.LENGTH_SHORT)
/**
 * Receiver-less variant for callers with no Context at hand; it uses getAppContext().
 */
fun toast(message: CharSequence) = getAppContext()
    .toast(message, Toast.LENGTH_SHORT)

fun Context.toast(@StringRes message: Int, duration: Int = Toast.LENGTH_SHORT) {
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
        SafeToast.show(this, message, duration, object : BadTokenListener {
            override fun onBadTokenCaught(toast: Toast) {
                Log.d("BadTokenListener", "Toast：$toast => 抛出BadTokenException异常")
            }
        })
    } else {
        Toast.makeText(this, message, duration).show()
    }
}

fun Fragment.toast(@StringRes message: Int) = ctx
    .toast(message, Toast.LENGTH_SHORT)

fun View.toast(@StringRes message: Int) = context.toast(message, Toast.LENGTH_SHORT)

fun toast(@StringRes message: Int) = getAppContext()
    .toast(message, Toast.LENGTH_SHORT)

/**
 * The long variants only change the duration passed to the matching Context.toast.
 */
fun Context.longToast(message: CharSequence) = toast(message, Toast.LENGTH_LONG)

fun Fragment.longToast(message: CharSequence) = ctx
    .longToast(message)

fun View.longToast(message: CharSequence) = context
    .longToast(message)

fun longToast(message: CharSequence) = getAppContext()
    .longToast(message)

fun Context.longToast(@StringRes message: Int) = toast(message, Toast.LENGTH_LONG)

fun Fragment.longToast(@StringRes message: Int) = ctx
    .longToast(message)

fun View.longToast(@StringRes message: Int) = context
    .longToast(message)

fun longToast(@StringRes message: Int) = getAppContext()
    .longToast(message)

/**
 * Returns the fragment's context when it is non-null, otherwise getAppContext(). Because it is
 * inline, it is evaluated at each call site.
 */
inline val Fragment.ctx: Context
    get() = context ?: getAppContext()
