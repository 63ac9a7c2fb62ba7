/* Replacement for the support chat SDK and its server, keeping the chat on the device: the exception its user calls declare. */
package com.freshchat.consumer.sdk.exception;

public class MethodNotAllowedException extends Exception {
}
