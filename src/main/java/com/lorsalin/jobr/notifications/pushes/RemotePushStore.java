/*
 * Keeps one launch push payload in a static field. MainActivity sets it, and RemotePushModule
 * reads it and then clears it.
 */
package com.lorsalin.jobr.notifications.pushes;

import android.os.Bundle;

public class RemotePushStore {
    private static Bundle pushPayload;

    public static void setPushPayload(Bundle payload) {
        pushPayload = payload;
    }

    public static Bundle getPushPayload() {
        return pushPayload;
    }

    public static void clearPushPayload() {
        pushPayload = null;
    }
}
