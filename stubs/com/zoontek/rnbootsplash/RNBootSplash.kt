// Stand-in for react-native-bootsplash's RNBootSplash (the boot-splash library of React Native
// apps; it ships only as source inside its npm package, built by React Native's Gradle codegen, and
// no Maven registry serves it). Only what MainActivity calls: init(activity, theme) puts the boot
// theme on the activity before its content is attached, so the theme's window background is what
// shows while the app starts.
package com.zoontek.rnbootsplash

import android.app.Activity
import androidx.annotation.StyleRes

object RNBootSplash {

    @JvmStatic
    fun init(activity: Activity, @StyleRes themeResId: Int) {
        activity.setTheme(themeResId)
    }
}
