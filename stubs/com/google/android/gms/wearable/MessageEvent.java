// Stand-in for com.google.android.gms:play-services-wearable (not served): MessageEvent, a message that a
// node sent to this device.
package com.google.android.gms.wearable;

public interface MessageEvent {
    byte[] getData();

    String getSourceNodeId();
}
