// Stand-in for the DataDome bot-protection SDK (co.datadome.sdk), which no registry here serves:
// only the members the app calls. The builder holds the configuration it was made with; it
// protects no request and shows no captcha.
package co.datadome.sdk

import android.app.Application

class DataDomeSDK private constructor() {

    /**
     * The SDK's configuration: the application, the client key and the app's version.
     */
    class Builder internal constructor(
        val application: Application,
        val dataDomeSDKKey: String,
        val appVersion: String,
    )

    companion object {

        @JvmStatic
        fun with(application: Application, dataDomeSDKKey: String, appVersion: String): Builder =
            Builder(application, dataDomeSDKKey, appVersion)
    }
}
