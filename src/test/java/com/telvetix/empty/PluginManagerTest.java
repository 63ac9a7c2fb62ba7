/*
 * Checks that PluginManager builds plug-ins from the class names under "serviceClassPath" in
 * assets/project.json and passes each activity callback to each of them in list order. Two
 * recording plug-ins append "Class.method" to one shared list. load() feeds PluginManager a
 * project.json of the test's choosing through a context whose asset manager is a mock.
 * PluginManager is a singleton, so each load replaces the plug-ins that an earlier load or the
 * activity's own start-up left behind.
 */
package com.telvetix.empty;

import static org.junit.Assert.*;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.telvetix.empty.plugin.Plugin;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    /**
     * The list is static, so both plug-in classes write to it; load() clears it and the tests
     * compare it whole.
     */
    static final List<String> calls = new ArrayList<>();

    /** Records each call it gets, under its class name. */
    public static class First implements Plugin {
        void record(String call) {
            // getClass() gives the runtime class, so Second, which inherits everything, records as
            // "Second.x" with no code of its own.
            calls.add(getClass().getSimpleName() + "." + call);
        }

        public void init(Context context) { record("init"); }
        public void setGLSurfaceView(GLSurfaceView view) { record("setGLSurfaceView"); }
        public void onActivityResult(int requestCode, int resultCode, Intent data) { record("onActivityResult"); }
        public void onNewIntent(Intent intent) { record("onNewIntent"); }
        public void onConfigurationChanged(Configuration config) { record("onConfigurationChanged"); }
        public void onRestoreInstanceState(Bundle savedInstanceState) { record("onRestoreInstanceState"); }
        public void onSaveInstanceState(Bundle outState) { record("onSaveInstanceState"); }
        public void onStart() { record("onStart"); }
        public void onResume() { record("onResume"); }
        public void onPause() { record("onPause"); }
        public void onStop() { record("onStop"); }
        public void onRestart() { record("onRestart"); }
        public void onDestroy() { record("onDestroy"); }
        public void onBackPressed() { record("onBackPressed"); }
    }

    public static class Second extends First {
    }

    /** Loads the plug-ins that assets/project.json names, with this text or missing (null). */
    private static void load(String projectJson) throws Exception {
        AssetManager assets = mock(AssetManager.class);
        if (projectJson == null) {
            // Opening then fails as it would for an absent asset.
            when(assets.open("project.json")).thenThrow(new FileNotFoundException());
        } else {
            when(assets.open("project.json")).thenReturn(new ByteArrayInputStream(projectJson.getBytes()));
        }
        // The list is cleared before setupView, so the setGLSurfaceView calls that setupView makes
        // on the new plug-ins stay as the first entries.
        calls.clear();
        // The view is null and only getAssets is overridden; every other call goes to the test
        // application.
        PluginManager.getInstance().setupView(null, new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
    }

    @Test
    public void everyPluginGetsTheWholeLifecycle() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // Loading happens after setup() so the activity's own start-up plug-ins are replaced.
        // attachContext then gives each new plug-in its init, after setGLSurfaceView.
        load("{\"serviceClassPath\":[\"" + First.class.getName() + "\",\"" + Second.class.getName() + "\"]}");
        PluginManager.getInstance().attachContext(activity);
        // restart() gives onRestart and then onStart before resume, which is the order expected
        // below.
        controller.pause().stop().restart().resume();
        activity.onNewIntent(new Intent());
        activity.onConfigurationChanged(new Configuration());
        activity.onSaveInstanceState(new Bundle());
        activity.onRestoreInstanceState(new Bundle());
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        activity.onBackPressed();
        controller.destroy();
        List<String> expected = new ArrayList<>();
        // Each callback must reach First before Second, matching their order in serviceClassPath,
        // so the expected list interleaves the two per call.
        for (String call : Arrays.asList("setGLSurfaceView", "init", "onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onConfigurationChanged", "onSaveInstanceState", "onRestoreInstanceState", "onActivityResult", "onBackPressed", "onDestroy")) {
            expected.add("First." + call);
            expected.add("Second." + call);
        }
        assertEquals(expected, calls);
    }

    @Test
    public void badEntryKeepsThoseBeforeItAndMissingFileOrKeyGivesNone() throws Exception {
        // The unloadable middle name stops loading: First, which comes before it, stays, and
        // Second, after it, is dropped.
        load("{\"serviceClassPath\":[\"" + First.class.getName() + "\",\"no.Such\",\"" + Second.class.getName() + "\"]}");
        PluginManager.getInstance().dispatchPause();
        assertEquals(Arrays.asList("First.setGLSurfaceView", "First.onPause"), calls);
        // "{}" has no serviceClassPath key and null means there is no file. Both must leave no
        // plug-ins, so not even setGLSurfaceView is recorded.
        for (String projectJson : Arrays.asList("{}", null)) {
            load(projectJson);
            PluginManager.getInstance().dispatchPause();
            assertEquals(new ArrayList<String>(), calls);
        }
    }
}
