/*
 * Gives JavaScript read and delete access, through the native module "AppSessionModule", to three
 * values kept in the app's private "jobr" SharedPreferences file. One promise method returns the
 * values as a map and the other removes them. Both methods settle their promise inside a try/catch
 * and reject with code "ERROR" and the exception message on failure.
 */
package com.lorsalin.jobr;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class AppSessionModule extends ReactContextBaseJavaModule {

  public AppSessionModule(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    return "AppSessionModule";
  }

  @ReactMethod
  public void retrieveLegacyAppData(Promise promise) {
    try {
      ReactApplicationContext context = getReactApplicationContext();
      SharedPreferences prefs = context.getSharedPreferences("jobr", Context.MODE_PRIVATE);

      WritableMap result = Arguments.createMap();
      // Keys that were never stored come back as null strings and false, so JavaScript always gets
      // the same three keys.
      result.putString("appInstanceId", prefs.getString("appInstanceId", null));
      result.putString("appInstanceIdProfileId", prefs.getString("appInstanceIdProfileId", null));
      result.putBoolean("authenticatedAppMode", prefs.getBoolean("authenticatedAppMode", false));

      promise.resolve(result);
    } catch (Exception e) {
      promise.reject("ERROR", e.getMessage());
    }
  }

  @ReactMethod
  public void deleteAppInstanceId(Promise promise) {
    try {
      ReactApplicationContext context = getReactApplicationContext();
      SharedPreferences prefs = context.getSharedPreferences("jobr", Context.MODE_PRIVATE);

      // Each key gets its own editor and apply(), which writes asynchronously, so the promise can
      // resolve true before the removals reach disk.
      prefs.edit().remove("appInstanceId").apply();
      prefs.edit().remove("appInstanceIdProfileId").apply();
      prefs.edit().remove("authenticatedAppMode").apply();
      promise.resolve(true);
    } catch (Exception e) {
      promise.reject("ERROR", e.getMessage());
    }
  }
}
