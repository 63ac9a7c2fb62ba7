/* Replacement for the support chat SDK and its server, keeping the chat on the device: the user. */
package com.freshchat.consumer.sdk;

import java.util.HashMap;
import java.util.Map;

public class FreshchatUser {
    static final String[] KEYS = {"firstName", "email", "phoneCountryCode", "phone"};
    final Map<String, String> fields = new HashMap<>();

    public FreshchatUser setFirstName(String firstName) {
        fields.put("firstName", firstName);
        return this;
    }

    public FreshchatUser setEmail(String email) {
        fields.put("email", email);
        return this;
    }

    public FreshchatUser setPhone(String countryCode, String phone) {
        fields.put("phoneCountryCode", countryCode);
        fields.put("phone", phone);
        return this;
    }
}
