/*
 * An abstract activity that runs its base context through a replaceable wrapper before attaching
 * it, then titles the window from a string resource its subclass returns.
 */
package com.alsatro.utils.base

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    companion object {
        /**
         * Identity by default and shared across all subclasses, so a wrapper must be set before an
         * activity attaches for it to apply.
         */
        private var contextWrapper: (Context?) -> Context? = { it }
        fun setContextWrapper(wrapper: (Context?) -> Context?) {
            contextWrapper = wrapper
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getTitleResId()?.also { setTitle(getString(it)) }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(contextWrapper(newBase))
    }

    abstract fun getTitleResId(): Int?
}
