/* Replacement for the support chat SDK and its server, keeping the chat on the device: the chat. Config, user,
 * properties and messages are kept in shared preferences; a message stays unread until shown. */
package com.freshchat.consumer.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Freshchat {
    private final Context context;

    private Freshchat(Context context) {
        this.context = context;
    }

    public static Freshchat getInstance(Context context) {
        return new Freshchat(context);
    }

    /** The user, its properties and its messages: all that resetUser clears. */
    private static SharedPreferences user(Context context) {
        return context.getSharedPreferences("freshchat.user", Context.MODE_PRIVATE);
    }

    public void init(FreshchatConfig config) {
        context.getSharedPreferences("freshchat.config", Context.MODE_PRIVATE).edit()
                .putString("appId", config.appId)
                .putString("appKey", config.appKey)
                .putString("domain", config.domain)
                .putBoolean("cameraCaptureEnabled", config.cameraCaptureEnabled)
                .putBoolean("gallerySelectionEnabled", config.gallerySelectionEnabled)
                .putBoolean("responseExpectationEnabled", config.responseExpectationEnabled)
                .apply();
    }

    public void identifyUser(String externalId, String restoreId) throws MethodNotAllowedException {
        user(context).edit().putString("externalId", externalId).putString("restoreId", restoreId).apply();
    }

    public FreshchatUser getUser() {
        FreshchatUser user = new FreshchatUser();
        for (String key : FreshchatUser.KEYS) {
            user.fields.put(key, user(context).getString(key, null));
        }
        return user;
    }

    public void setUser(FreshchatUser user) throws MethodNotAllowedException {
        put("", user.fields);
    }

    public void setUserProperties(Map<String, String> properties) throws MethodNotAllowedException {
        put("property.", properties);
    }

    private void put(String prefix, Map<String, String> values) {
        SharedPreferences.Editor editor = user(context).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(prefix + entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public static void resetUser(Context context) {
        user(context).edit().clear().apply();
    }

    public static void sendMessage(Context context, FreshchatMessage message) {
        SharedPreferences user = user(context);
        int count = user.getInt("messages", 0);
        user.edit()
                .putString("message." + count + ".tag", message.tag)
                .putString("message." + count + ".text", message.message)
                .putInt("messages", count + 1)
                .apply();
    }

    public void getUnreadCountAsync(UnreadCountCallback callback) {
        getUnreadCountAsync(callback, null);
    }

    public void getUnreadCountAsync(UnreadCountCallback callback, List<String> tags) {
        int count = messages(context, tags, false).size();
        // The real SDK gets this count from its server; here it is counted from messages stored on
        // the device. The callback is posted to the main looper, so it runs only once that looper
        // is idled.
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, count));
    }

    public static void showConversations(Context context) {
        showConversations(context, new ConversationOptions());
    }

    public static void showConversations(Context context, ConversationOptions options) {
        List<String> texts = messages(context, options.tags, true);
        // The real SDK opens its own conversation screen; this stub shows a plain dialog of
        // message texts, read ones included, and marks them read.
        new AlertDialog.Builder(context).setTitle(options.title).setItems(texts.toArray(new String[0]), null).show();
    }

    /**
     * The texts of the messages under the tags (all tags for null): the unread ones, or, to show
     * them, all of them, which are then marked shown.
     */
    private static List<String> messages(Context context, List<String> tags, boolean show) {
        SharedPreferences user = user(context);
        SharedPreferences.Editor editor = user.edit();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < user.getInt("messages", 0); i++) {
            String key = "message." + i;
            if ((tags == null || tags.contains(user.getString(key + ".tag", null)))
                    && (show || !user.getBoolean(key + ".shown", false))) {
                texts.add(user.getString(key + ".text", null));
                if (show) {
                    editor.putBoolean(key + ".shown", true);
                }
            }
        }
        editor.apply();
        return texts;
    }
}
