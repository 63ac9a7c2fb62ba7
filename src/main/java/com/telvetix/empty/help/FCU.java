/*
 * Static wrappers that let the script side drive the Freshchat support SDK. They count unread
 * messages, identify, reset and update the user, open conversations and send messages. Each call
 * fetches its context from PluginManager, so it relies on setupView or attachContext having stored
 * one. List and map arguments arrive as JSON text and are converted to Java collections before the
 * SDK call. The unread count is the only result, and it comes back asynchronously through
 * NU.exeFunc rather than as a return value.
 */
package com.telvetix.empty.help;

import android.content.Context;

import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.FreshchatMessage;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.telvetix.empty.PluginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FCU {
    /**
     * @param tag JSON array of tags to count, or null for all conversations
     */
    public static void GUC(String tag) throws JSONException {
        Context context = PluginManager.getInstance().getContext();
        if (tag == null) {
            Freshchat.getInstance(context).getUnreadCountAsync(new UnreadCountCallback() {
                @Override
                public void onResult(FreshchatCallbackStatus status, int count) {
                    // The callback status is not checked, so the count is forwarded as it is,
                    // formatted as the second string argument after the fresh_chat_unread key.
                    NU.exeFunc(String.format(Locale.getDefault(), "cc.ni.onJavaCallback('%s','%d')", "fresh_chat_unread", count));
                }
            });
        } else {
            JSONArray array = new JSONArray(tag);
            List<String> tags = new ArrayList<>();
            for (int i = 0; i < array.length(); i += 1) {
                // Elements are turned into strings, so ["vip",7] becomes the tags vip and 7. Text
                // that is not a valid JSON array throws JSONException to the caller.
                tags.add(array.get(i).toString());
            }
            Freshchat.getInstance(context).getUnreadCountAsync(new UnreadCountCallback() {
                @Override
                public void onResult(FreshchatCallbackStatus status, int count) {
                    NU.exeFunc(String.format(Locale.getDefault(), "cc.ni.onJavaCallback('%s','%d')", "fresh_chat_unread", count));
                }
            }, tags);
        }
    }

    /**
     * @param id The identifier of a user
     */
    public static void IU(String id) throws MethodNotAllowedException {
        Context context = PluginManager.getInstance().getContext();
        // The second argument is passed as null. MethodNotAllowedException from the SDK is left to
        // the caller.
        Freshchat.getInstance(context).identifyUser(id, null);
    }

    /**
     * reset a user
     */
    public static void RUI() {
        Context context = PluginManager.getInstance().getContext();
        Freshchat.resetUser(context);
    }

    /**
     * Method for showing the Conversations screen
     * {
     *     "title": title,
     *     "tags": [tags]
     * }
     *
     * @param options options
     */
    public static void SC(String options) throws JSONException {
        Context context = PluginManager.getInstance().getContext();
        if (options == null) {
            Freshchat.showConversations(context);
        } else {
            JSONObject obj = new JSONObject(options);
            // When options is given, both tags and title are required, and a missing key throws
            // JSONException. For example, {"title":"Help","tags":["billing"]} passes the list
            // [billing] and the title Help to filterByTags.
            JSONArray array = obj.getJSONArray("tags");
            List<String> tags = new ArrayList<>();
            for (int i = 0; i < array.length(); i += 1) {
                tags.add(array.get(i).toString());
            }
            Freshchat.showConversations(context, new ConversationOptions().filterByTags(tags, obj.getString("title")));
        }
    }

    public static void SM(String tag, String msg) {
        Context context = PluginManager.getInstance().getContext();
        FreshchatMessage message = new FreshchatMessage()
                .setTag(tag)
                .setMessage(msg);

        Freshchat.sendMessage(context, message);
    }

    public static void SUI(String name, String email, String phone) throws MethodNotAllowedException {
        Context context = PluginManager.getInstance().getContext();
        FreshchatUser user = Freshchat.getInstance(context).getUser();
        user.setFirstName(name);
        user.setEmail(email);
        // The country code is fixed here, so phone should hold only the local number without a
        // prefix.
        user.setPhone("+91", phone);

        Freshchat.getInstance(context).setUser(user);
    }

    public static void SUP(String properties) throws MethodNotAllowedException, JSONException {
        Context context = PluginManager.getInstance().getContext();
        JSONObject obj = new JSONObject(properties);
        Map<String, String> map = new HashMap<>();
        Iterator<String> it = obj.keys();
        while (it.hasNext()) {
            String key = it.next();
            // getString turns values that are not strings into text, so {"level":5} maps level to
            // "5". Input that is not a JSON object throws JSONException before any property is
            // sent.
            map.put(key, obj.getString(key));
        }

        Freshchat.getInstance(context).setUserProperties(map);
    }
}
