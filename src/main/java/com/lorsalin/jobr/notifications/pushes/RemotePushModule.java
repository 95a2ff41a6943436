/*
 * Lets JavaScript read the push payload that MainActivity stored when it was launched, and only
 * once. getInitialPushPayload takes the Bundle from RemotePushStore and clears the store so a
 * second call resolves null. It then converts the Bundle into a JavaScript map. The conversion
 * recurses into nested Bundles and hands arrays and lists to the React Native Arguments helpers.
 * Values it cannot convert are logged and skipped instead of failing the whole payload.
 */
package com.lorsalin.jobr.notifications.pushes;

import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.List;

public class RemotePushModule extends ReactContextBaseJavaModule {

    public RemotePushModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RemotePushModule";
    }

    /**
     * This method and removeListeners are empty because React Native's NativeEventEmitter expects
     * them on a module. The events themselves are emitted by the messaging service.
     */
    @ReactMethod
    public void addListener(String eventName) {
    }


    @ReactMethod
    public void removeListeners(double count) {
    }

    @ReactMethod
    public void getInitialPushPayload(Promise promise) {
        // The payload is read and then cleared, so a launch payload is never delivered twice.
        Bundle pushPayload = RemotePushStore.getPushPayload();
        RemotePushStore.clearPushPayload();

        if (pushPayload != null) {
            promise.resolve(serializeBundle(pushPayload));
        } else {
            promise.resolve(null);
        }
    }

    private WritableMap serializeBundle(Bundle bundle) {
        WritableMap writableMap = Arguments.createMap();
        
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            
            try {
                if (value == null) {
                    writableMap.putNull(key);
                } else if (value.getClass().isArray()) {
                    writableMap.putArray(key, serializeArray(value));
                } else if (value instanceof String) {
                    writableMap.putString(key, (String) value);
                } else if (value instanceof Number) {
                    // Integers keep their int type, while Long, Float, Double and other Numbers
                    // become doubles. A long above 2^53 therefore loses precision.
                    if (value instanceof Integer) {
                        writableMap.putInt(key, (Integer) value);
                    } else {
                        writableMap.putDouble(key, ((Number) value).doubleValue());
                    }
                } else if (value instanceof Boolean) {
                    writableMap.putBoolean(key, (Boolean) value);
                } else if (value instanceof Bundle) {
                    // A nested Bundle becomes a nested map through the same method, so each level
                    // of nesting gets the same rules.
                    writableMap.putMap(key, serializeBundle((Bundle) value));
                } else if (value instanceof List<?>) {
                    writableMap.putArray(key, serializeList((List<?>) value));
                } else {
                    Log.w("RemotePushModule", "Skipping unsupported type in bundle for key: " + key + ", class: " + value.getClass().getName());
                }
            } catch (Exception e) {
                Log.e("RemotePushModule", "Error processing key: " + key + ", value: " + value, e);
            }
        }

        return writableMap;
    }

    private WritableArray serializeArray(Object array) {
        try {
            // Unsupported element types make fromArray throw IllegalArgumentException. In that
            // case an empty array is returned, so the key still appears in the map.
            return Arguments.fromArray(array);
        } catch (IllegalArgumentException e) {
            Log.w("RemotePushModule", "Unsupported array type: " + array.getClass().getName(), e);
            return Arguments.createArray();
        }
    }

    private WritableArray serializeList(List<?> list) {
        try {
            // Same fallback as for arrays: an unsupported list becomes an empty array and a
            // warning is logged.
            return Arguments.fromList(list);
        } catch (IllegalArgumentException e) {
            Log.w("RemotePushModule", "Unsupported list type: " + list.getClass().getName(), e);
            return Arguments.createArray();
        }
    }


}
