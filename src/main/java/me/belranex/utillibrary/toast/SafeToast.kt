/*
 * Shows toasts whose internal handler is swapped, through reflection, for a wrapper that catches
 * BadTokenException. The object's init resolves Toast's mTN field and then the mHandler field on
 * that field's type, once for the whole process. Each show builds a toast from the application
 * context, hooks it and then shows it. SafeHandler stands between the main looper and the original
 * handler: it forwards every message and reports a caught exception to an optional listener.
 */
package me.belranex.utillibrary.toast

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.WindowManager.BadTokenException
import android.widget.Toast
import androidx.annotation.StringRes
import java.lang.reflect.Field

/**
 * Android7.1.1 Toast BadTokenException解决方案
 *
 * 核心思路是拦截Handler，捕获dispatchMessage的异常。
 */
@SuppressLint("SoonBlockedPrivateApi")
object SafeToast {

    private lateinit var sField_TN: Field
    private lateinit var sField_TN_Handler: Field

    /**
     * If either lookup fails, the exception is only printed and one or both lateinit fields stay
     * unset. hook then throws UninitializedPropertyAccessException, which its Throwable catch
     * absorbs, so the toast is shown without the wrapper.
     */
    init {
        try {
            sField_TN = Toast::class.java.getDeclaredField("mTN")
            sField_TN.isAccessible = true
            // mHandler is looked up on the declared type of mTN, so this lookup can only succeed
            // after mTN was found.
            sField_TN_Handler = sField_TN.type.getDeclaredField("mHandler")
            sField_TN_Handler.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun show(context: Context, message: CharSequence, duration: Int) {
        show(context, message, duration, null)
    }

    fun show(context: Context, message: CharSequence, duration: Int, mBadTokenListener: BadTokenListener?) {
        val toast = Toast.makeText(context.applicationContext, message, duration)
        // The hook runs before show() so the wrapper is already in place when any message for this
        // toast reaches the handler.
        hook(toast, mBadTokenListener)
        toast.duration = duration
        toast.setText(message)
        toast.show()
    }

    fun show(context: Context, @StringRes resId: Int, duration: Int) {
        show(context, resId, duration, null)
    }

    fun show(context: Context, @StringRes resId: Int, duration: Int, mBadTokenListener: BadTokenListener?) {
        val toast = Toast.makeText(context.applicationContext, resId, duration)
        hook(toast, mBadTokenListener)
        toast.duration = duration
        toast.setText(context.getString(resId))
        toast.show()
    }

    private fun hook(toast: Toast, badTokenListener: BadTokenListener?) {
        try {
            val tn = sField_TN.get(toast)
            val originHandler = sField_TN_Handler.get(tn) as Handler
            // The replacement keeps the original handler and is bound to the main looper, so later
            // messages enter SafeHandler.dispatchMessage first.
            sField_TN_Handler.set(tn, SafeHandler(toast, originHandler, badTokenListener))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private class SafeHandler(private val mToast: Toast,
                              private val mOriginImpl: Handler,
                              private val mBadTokenListener: BadTokenListener?)
        : Handler(Looper.getMainLooper()) {

        /**
         * Handler's default dispatch either runs the message's callback or calls handleMessage, so
         * the try covers both paths. Only BadTokenException is caught; any other exception still
         * propagates.
         */
        override fun dispatchMessage(msg:Message) {
            try {
                super.dispatchMessage(msg)
            } catch (e: BadTokenException) {
                e.printStackTrace()
                // The listener is optional; when it is null, the exception is only printed.
                mBadTokenListener?.onBadTokenCaught(mToast)
            }
        }

        /**
         * Messages reach the original through handleMessage rather than its dispatchMessage, so
         * the original handler's own Callback is not consulted.
         */
        override fun handleMessage(msg: Message) {
            //交给通过反射获取的原始Handler处理
            mOriginImpl.handleMessage(msg)
        }
    }
}
