/*
 * Static entry points that the script side calls for analytics events, sharing, orientation,
 * vibration, photo capture with upload and app exit, plus the path that sends results back.
 * Replies go through exeFunc, which evaluates a cc.ni.onJavaCallback call on the GL thread with an
 * event name and, where there is one, an escaped string value. A photo request starts in TP.
 * AppActivity's a(j) override hands the resulting path to onTakePhotoSuccess, which uploads it
 * with UF using the token from UAT. The script then receives take_photo_success or
 * take_photo_fail.
 */
package com.telvetix.empty.help;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telvetix.empty.AppActivity;
import com.telvetix.empty.PluginManager;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.okhttp3.MediaType;
import org.cocos2dx.okhttp3.MultipartBody;
import org.cocos2dx.okhttp3.OkHttpClient;
import org.cocos2dx.okhttp3.Request;
import org.cocos2dx.okhttp3.RequestBody;
import org.cocos2dx.okhttp3.Response;
import org.devio.takephoto.app.a_2;
import org.devio.takephoto.b.c;
import org.devio.takephoto.b.k;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge for the script side. State is filled by init, initTakePhoto and UAT. Several
 * methods cast the PluginManager context to AppActivity, so that context must be the activity.
 */
public class NU {
    /**
     * Set only by init. S starts its chooser from it.
     */
    private static AppActivity activity;
    private static a_2 takePhoto;
    private static FirebaseAnalytics analytics;
    private static String token;

    public static void EA() {
        AppActivity a = (AppActivity) PluginManager.getInstance().getContext();
        a.finish();
    }

    public static int GNV() {
        return 14;
    }

    public static String GPC() {
        return "cue";
    }

    public static void LE(String event, String params) throws JSONException {
        Bundle bundle = new Bundle();

        JSONObject json = new JSONObject(params);
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            Object value = json.get(key);
            // Only string, int, long, float, double and boolean values are copied; nested objects,
            // arrays and JSON null are dropped. For {"level":3,"ratio":0.5,"tags":[1]}, the bundle
            // holds level as an int and ratio as a double, and has no tags entry.
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (int) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (long) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (float) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (double) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (boolean) value);
            }
        }

        // analytics is created in init, so events need init to have run first.
        analytics.logEvent(event, bundle);
    }

    public static void S(String title, String msg) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);

        // The title serves both as the subject extra and as the chooser heading.
        shareIntent = Intent.createChooser(shareIntent, title);
        activity.startActivity(shareIntent);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public static void SO(int orientation) {
        AppActivity a = (AppActivity) PluginManager.getInstance().getContext();
        // A value of 1 selects sensor landscape, and every other value, including 0, selects
        // sensor portrait.
        a.setRequestedOrientation(orientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    public static void TP(int from, int aspectX, int aspectY, int width, int height, int fileSize) {
        Context mainContext = PluginManager.getInstance().getContext();
        // Each call makes a new file, temp/<current millis>.jpg, under the app's external image
        // directory, and creates temp first if needed.
        File file = new File(mainContext.getExternalFilesDir("image"), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);

        // width, height and fileSize are used only for the config handed to onEnableCompress. None
        // of the other settings below vary with the arguments.
        c options = new c.a_2()
                .b(height)
                .c(width)
                .a(fileSize)
                .a();

        org.devio.takephoto.a.a_2 compressConfig = org.devio.takephoto.a.a_2.a(options);
        compressConfig.a(false);
        takePhoto.onEnableCompress(compressConfig, true);

        k.a_2 builder = new k.a_2();
        builder.a(true);
        builder.b(true);
        takePhoto.setTakePhotoOptions(builder.a());

        org.devio.takephoto.b.a_2.a_3 builds = new org.devio.takephoto.b.a_2.a_3();
        builds.a(aspectX).b(aspectY);
        builds.a(false);
        // A from value of 0 calls onPickFromCaptureWithCrop, and any other value calls
        // onPickFromDocumentsWithCrop, both with the aspectX:aspectY crop. Nothing is returned
        // here; success and failure reach NU through AppActivity's a(j) overrides.
        if (from == 0) {
            takePhoto.onPickFromCaptureWithCrop(imageUri, builds.a());
        } else {
            takePhoto.onPickFromDocumentsWithCrop(imageUri, builds.a());
        }
    }

    public static void TV(int duration) {
        Context mainContext = PluginManager.getInstance().getContext();
        Vibrator vibrator = (Vibrator) mainContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // duration is in milliseconds, and a device without a vibrator service skips the call
            // silently.
            vibrator.vibrate(duration);
        }
    }

    public static void UAT(String token) {
        // UF sends this value as the x-access-token header, so it must be set before any upload.
        NU.token = token;
    }

    public static String UF(String url, String filePath, String name) throws IOException {
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath)))
                .build();
        Request request = new Request.Builder()
                .header("x-access-token", token)
                .url(url)
                .post(requestBody)
                .build();

        // execute blocks the calling thread until the server answers.
        Response response = client.newCall(request).execute();

        // A non-2xx status closes the body and throws, so the caller gets an IOException naming
        // the response instead of the body text.
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }

        assert response.body() != null;
        return response.body().string();
    }

    public static void exeFunc(final String eval) {
        AppActivity a = (AppActivity) PluginManager.getInstance().getContext();
        // Evaluation is queued on the Cocos2d-x GL thread, so exeFunc can be called from any
        // thread and returns before the script runs.
        a.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d("evalJsString = ", eval);
                Cocos2dxJavascriptJavaBridge.evalString(eval);
            }
        });
    }

    // Escapes a value for use inside a single-quoted JS string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the escapes added afterwards are not doubled
        // again, which turns it's into it\'s. A null value stays null, and String.format then
        // writes it as the text null.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public static void init(AppActivity a) {
        activity = a;
        // Reads the context stored in PluginManager, so attachContext or setupView must already
        // have run. AppActivity calls this right after attachContext.
        Context mainContext = PluginManager.getInstance().getContext();
        analytics = FirebaseAnalytics.getInstance(mainContext);
    }

    public static void initTakePhoto(a_2 instance) {
        takePhoto = instance;
    }

    public static void onBackPressed() {
        exeFunc(String.format("cc.ni.onJavaCallback('%s')", "back_btn_pressed"));
    }

    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request code 110 with a non-null Intent is forwarded, and its response extra goes
        // to the script as recharge_response.
        if (requestCode == 110 && data != null) {
            exeFunc(String.format("cc.ni.onJavaCallback('%s','%s')", "recharge_response", escapeJs(data.getStringExtra("response"))));
        }
    }

    public static void onTakePhotoSuccess(String path) {
        try {
            // The reply must be JSON with a boolean succ. On success, data.img is passed on;
            // otherwise msg becomes the text of the thrown exception.
            String json = UF("https://images.example:20040/img/upload", path, "img");
            JSONObject obj = new JSONObject(json);
            if (!obj.getBoolean("succ")) {
                throw new Exception(obj.getString("msg"));
            }

            JSONObject data = obj.getJSONObject("data");
            exeFunc(String.format("cc.ni.onJavaCallback('%s','%s')", "take_photo_success", escapeJs(data.getString("img"))));
        } catch (Exception e) {
            // Every failure here, whether from the upload, JSON parsing or a false succ, becomes
            // take_photo_fail with the exception message, which may be null.
            onTakePhotoFail(e.getMessage());
        }
    }

    public static void onTakePhotoFail(String msg) {
        exeFunc(String.format("cc.ni.onJavaCallback('%s','%s')", "take_photo_fail", escapeJs(msg)));
    }
}
