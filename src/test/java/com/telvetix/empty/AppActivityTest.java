/*
 * Checks AppActivity under Robolectric by its effects: window and view set-up, chat set-up, the
 * back key, activity results, and calls into NU and FCU seen through the activity, the log, a mock
 * web server and shared preferences. Each test builds a fresh activity with start() and reads what
 * reached the script with scripts(). scripts() drains the main looper first, because the GL-thread
 * stub and the chat stub's unread count both post their work there. Chat state lives in the stub's
 * shared preferences, so messages and users persist within a test and can be read directly.
 */
package com.telvetix.empty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.telvetix.empty.help.FCU;
import com.telvetix.empty.help.NU;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** Starts AppActivity as Android starts the launcher. */
    static AppActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // onCreate work such as chat set-up has run before any test looks.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** What the script has heard through NU.exeFunc, once the GL thread has run. */
    static List<String> scripts() {
        // Without idling, tasks posted to the main looper would not have run, and their script
        // lines would be absent from the log.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = new ArrayList<>();
        // Lines come back in the order logged; each call returns every line logged so far in the
        // test, not only new ones.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("evalJsString = ")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    @Test
    public void startSetsUpViewPluginsAndChat() {
        AppActivity activity = start();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The stub Cocos2dxActivity sets the view returned by onCreateView as content, so that
        // view is the content frame's first child.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertSame(activity, PluginManager.getInstance().getContext());
        // The stub chat's init writes its config to "freshchat.config", so a stored appId shows
        // the chat was configured on create.
        assertEquals("YOUR_FRESHCHAT_APP_ID", activity.getSharedPreferences("freshchat.config", Context.MODE_PRIVATE).getString("appId", null));
    }

    @Test
    public void instanceThatIsNotTaskRootSkipsChatSetUp() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // This is set before setup() so that onCreate already sees a non-root task; no appId key
        // afterwards means chat init was never reached.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        assertFalse(controller.get().getSharedPreferences("freshchat.config", Context.MODE_PRIVATE).contains("appId"));
    }

    @Test
    public void backKeyTellsScriptOnceThenFinishes() {
        AppActivity activity = start();
        // Both down and up are sent, yet exactly one callback is expected, so the script hears one
        // message per press, not one per key event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("cc.ni.onJavaCallback('back_btn_pressed')"), scripts());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rechargeResultIsSentEscapedOnlyForCode110() {
        AppActivity activity = start();
        Intent data = new Intent().putExtra("response", "{'ok':1}");
        // Code 111, and code 110 with null data, must both send nothing; only the third call
        // produces a line. Its single quotes come back backslash-escaped: {'ok':1} becomes
        // {\'ok\':1}, which the Java literal writes as {\\'ok\\':1}.
        activity.onActivityResult(111, Activity.RESULT_OK, data);
        activity.onActivityResult(110, Activity.RESULT_OK, null);
        activity.onActivityResult(110, Activity.RESULT_OK, data);
        assertEquals(Arrays.asList("cc.ni.onJavaCallback('recharge_response','{\\'ok\\':1}')"), scripts());
    }

    @Test
    public void exitEndsTheActivity() {
        AppActivity activity = start();
        NU.EA();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionAndChannel() {
        assertEquals(14, NU.GNV());
        assertEquals("cue", NU.GPC());
    }

    @Test
    public void logEventKeepsTypesAndLeavesOutArraysObjectsAndNull() throws Exception {
        start();
        // Eight keys go in and five are expected out. 1 fits an int and stays Integer; 10000000000
        // exceeds Integer.MAX_VALUE and must arrive as Long. The array, the object and null give
        // no parameter. The stub logs each value's runtime class name, which is how the types are
        // checked.
        NU.LE("buy", "{\"s\":\"x\",\"i\":1,\"l\":10000000000,\"d\":1.5,\"b\":true,\"a\":[1],\"o\":{},\"n\":null}");
        assertEquals("buy b=true:Boolean d=1.5:Double i=1:Integer l=10000000000:Long s=x:String", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
    }

    @Test
    public void shareOpensChooserForText() {
        AppActivity activity = start();
        NU.S("Invite", "Play with me");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The started activity is the chooser; the send intent it offers sits in its EXTRA_INTENT
        // extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void orientationOneIsLandscapeOtherValuesPortrait() {
        AppActivity activity = start();
        NU.SO(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        NU.SO(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void vibratesForTheGivenTime() {
        AppActivity activity = start();
        NU.TV(120);
        assertEquals(120, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void uploadSendsFileWithTokenAndFailsOnNon2xx() throws Exception {
        MockWebServer server = new MockWebServer();
        // Responses are served in queue order: the first upload gets a 200 with body "stored", the
        // second gets a 500.
        server.enqueue(new MockResponse().setBody("stored"));
        server.enqueue(new MockResponse().setResponseCode(500));
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "hello".getBytes());
        NU.UAT("secret");
        assertEquals("stored", NU.UF(server.url("/up").toString(), file.getPath(), "a.txt"));
        RecordedRequest request = server.takeRequest();
        assertEquals("secret", request.getHeader("x-access-token"));
        String body = request.getBody().readUtf8();
        // The part is named "file" and carries the third argument as its filename, not the temp
        // file's own name. The body is passed as the failure message so a failing check shows it.
        assertTrue(body, body.contains("name=\"file\"; filename=\"a.txt\"") && body.contains("hello"));
        try {
            // The 500 answer must surface as an IOException, not as a returned body.
            NU.UF(server.url("/up").toString(), file.getPath(), "a.txt");
            fail();
        } catch (IOException expected) {
        }
        server.shutdown();
    }

    /**
     * Two messages go under "billing" and one under "game"; they are stored at indexes 0, 1 and 2
     * and are all unread.
     */
    private static void sendThree() {
        FCU.SM("billing", "refund?");
        FCU.SM("game", "stuck");
        FCU.SM("billing", "paid twice");
    }

    @Test
    public void unreadCountsAllOrTaggedMessages() throws Exception {
        start();
        sendThree();
        // Counting with no tags covers all three messages; counting with ["billing"] covers two.
        // Counting marks nothing read, so both counts see the same three messages.
        FCU.GUC(null);
        FCU.GUC("[\"billing\"]");
        assertEquals(Arrays.asList("cc.ni.onJavaCallback('fresh_chat_unread','3')", "cc.ni.onJavaCallback('fresh_chat_unread','2')"), scripts());
    }

    @Test
    public void conversationsShowAllOrTaggedUnderTitleAndAreThenRead() throws Exception {
        start();
        sendThree();
        // Only "stuck" is listed under the given title, and that message is marked read, so the
        // next unread count is 2.
        FCU.SC("{\"title\":\"Game help\",\"tags\":[\"game\"]}");
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Game help", dialog.getTitle());
        assertArrayEquals(new CharSequence[]{"stuck"}, dialog.getItems());
        FCU.GUC(null);
        // Showing lists read messages too, in storage order, and marks all of them read, so the
        // count then falls to 0.
        FCU.SC(null);
        assertArrayEquals(new CharSequence[]{"refund?", "stuck", "paid twice"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        FCU.GUC(null);
        assertEquals(Arrays.asList("cc.ni.onJavaCallback('fresh_chat_unread','2')", "cc.ni.onJavaCallback('fresh_chat_unread','0')"), scripts());

        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        try {
            // Options without a title must throw JSONException before any dialog is built;
            // assertSame proves no new dialog replaced the last one.
            FCU.SC("{\"tags\":[\"game\"]}");
            fail();
        } catch (JSONException expected) {
        }
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void userIsIdentifiedDescribedAndReset() throws Exception {
        SharedPreferences user = start().getSharedPreferences("freshchat.user", Context.MODE_PRIVATE);
        FCU.IU("player-7");
        // Only a name, an email and a number are given, yet "+91" is expected as the stored phone
        // country code.
        FCU.SUI("Asha", "asha@mail.example", "9876543210");
        FCU.SUP("{\"level\":5,\"vip\":true}");
        assertEquals("player-7", user.getString("externalId", null));
        assertEquals(Arrays.asList("Asha", "asha@mail.example", "+91", "9876543210"), Arrays.asList(user.getString("firstName", null),
                user.getString("email", null), user.getString("phoneCountryCode", null), user.getString("phone", null)));
        // The stub stores properties as strings under a "property." prefix, so 5 and true come
        // back as "5" and "true".
        assertEquals(Arrays.asList("5", "true"), Arrays.asList(user.getString("property.level", null), user.getString("property.vip", null)));
        FCU.RUI();
        // The stub's reset clears the whole "freshchat.user" file, which also holds any stored
        // messages.
        assertTrue(user.getAll().isEmpty());
    }
}
