/* Replacement for the support chat SDK and its server, keeping the chat on the device: hears the unread count. */
package com.freshchat.consumer.sdk;

public interface UnreadCountCallback {
    void onResult(FreshchatCallbackStatus status, int count);
}
