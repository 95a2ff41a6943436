package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The autolinked package list (React Native's Gradle plugin writes this class from the app's
 * JavaScript dependencies). The shell's only linked package is React Native's core one.
 */
public class PackageList {

  /**
   * Takes the host as the generated list does; the core package needs nothing from it.
   */
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  /**
   * A new, modifiable list on each call: the host appends the app's own packages to it.
   */
  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(
      new MainReactPackage()
    ));
  }
}
