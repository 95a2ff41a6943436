package modules

import android.content.pm.ApplicationInfo
import com.zenderex.app.di.apiKeyModule
import com.zenderex.app.di.httpModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The app module's defaults: the modules of the app-wide values that the app module's
 * definitions read but that no feature module includes (the API key of the job platform's API,
 * the HTTP client with its interceptors), and whether the installed app is debuggable.
 */
object ModuleDefaults {

    /**
     * Whether the installed app is debuggable (`android:debuggable` of the manifest), as the
     * network logging and the environment's settings read it.
     */
    private val buildModule = module {
        single<Boolean>(named("isDebuggableBuild")) {
            (androidContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        }
    }

    fun defaultModules(): List<Module> = listOf(buildModule, apiKeyModule, httpModule)
}
