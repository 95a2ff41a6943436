/*
 * Sets up the application's React Native host and loads native libraries at startup.
 * getReactNativeHost builds the host the first time it is asked for and returns that same instance
 * after that. The host registers the autolinked packages plus a session package and an inline
 * package exposing RemotePushModule, and it is fixed to the "index" entry module, Hermes, no
 * developer support and the old architecture. onCreate initialises SoLoader with the merged
 * library mapping and stops startup if that fails.
 */
package com.lorsalin.jobr;

import android.app.Application;
import android.content.res.Configuration;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;
import com.lorsalin.jobr.notifications.pushes.RemotePushModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private ReactNativeHost mReactNativeHost;

  /**
   * Because of the synchronized lock and the null check, callers on any thread, including the
   * messaging service looking up the current React context, share one host.
   */
  @Override
  public synchronized ReactNativeHost getReactNativeHost() {
    if (mReactNativeHost == null) {
      mReactNativeHost = new DefaultReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
          // Custom packages are added after the autolinked ones returned by PackageList.
          List<ReactPackage> packages = new PackageList(this).getPackages();
          
          // Add custom AppSessionPackage
          packages.add(new AppSessionPackage());
          
          // Add RemotePushModule package
          packages.add(new ReactPackage() {
            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
              // This inline package supplies only the push module and registers no view managers.
              return Arrays.asList(new NativeModule[]{new RemotePushModule(reactContext)});
            }

            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
              return Collections.emptyList();
            }
          });
          
          return packages;
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }

        @Override
        public boolean getUseDeveloperSupport() {
          return false;
        }

        @Override
        protected Boolean isHermesEnabled() {
          return true;
        }

        @Override
        protected boolean isNewArchEnabled() {
          return false;
        }
      };
    }
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    try {
      SoLoader.init(this, OpenSourceMergedSoMapping.INSTANCE);
    } catch (Exception e) {
      // The caught exception is rethrown unchecked so the app fails at launch instead of running
      // without its native libraries.
      throw new RuntimeException("Failed to initialize SoLoader", e);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }
}
