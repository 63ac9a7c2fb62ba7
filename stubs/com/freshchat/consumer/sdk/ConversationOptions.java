/* Replacement for the support chat SDK and its server, keeping the chat on the device: which conversations to show. */
package com.freshchat.consumer.sdk;

import java.util.List;

public class ConversationOptions {
    String title = "Conversations";
    List<String> tags;

    public ConversationOptions filterByTags(List<String> tags, String title) {
        this.tags = tags;
        this.title = title;
        return this;
    }
}
