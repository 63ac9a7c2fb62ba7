/* Replacement for the support chat SDK and its server, keeping the chat on the device: how a call ended. */
package com.freshchat.consumer.sdk;

public enum FreshchatCallbackStatus {
    STATUS_SUCCESS
}
