package me.belranex.utillibrary.toast

import android.widget.Toast

/**
 * HOOK Toast监听器
 */
interface BadTokenListener {

    /**
     * BadToken异常回调
     */
    fun onBadTokenCaught(toast: Toast)

}
