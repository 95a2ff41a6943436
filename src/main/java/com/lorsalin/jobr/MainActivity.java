package com.lorsalin.jobr;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactActivityDelegate;
import com.lorsalin.jobr.notifications.pushes.RemotePushStore;
import com.zoontek.rnbootsplash.RNBootSplash;

public class MainActivity extends ReactActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Both window setup calls come before super.onCreate, so they apply before React content is
    // attached.
    EdgeToEdge.enable(this);

    // Show the boot splash screen
    RNBootSplash.init(this, R.style.BootTheme);
    
    // Saved instance state is deliberately discarded
    super.onCreate(null);

    // Verifica si la actividad fue iniciada desde un deep link
    Intent intent = getIntent();
    // When launched from a link, its data URI stays on the intent for React Native to read.
    if (intent != null && intent.getData() != null) {
        setIntent(intent);
    }

    // Handle push
    Bundle pushData = intent.getExtras();
    // Stores the launch extras, possibly null, for one-time pickup by getInitialPushPayload. Each
    // new activity creation overwrites any earlier payload.
    RemotePushStore.setPushPayload(pushData);

  }

  /**
   * Returns the name of the main component registered from JavaScript. This is
   * used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    // Must equal the name the JavaScript bundle registers, or nothing renders.
    return "MonsterCareers";
  }

  /**
   * Returns the instance of the {@link ReactActivityDelegate}. We use
   * {@link DefaultReactActivityDelegate}
   * which allows you to enable New Architecture with a single boolean flags
   * {@link
   * DefaultNewArchitectureEntryPoint#getFabricEnabled()}
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new DefaultReactActivityDelegate(
        this,
        getMainComponentName(),
        // If you opted-in for the New Architecture, we enable the Fabric Renderer.
        DefaultNewArchitectureEntryPoint.getFabricEnabled());
  }
}
