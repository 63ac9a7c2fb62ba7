package com.telvetix.empty.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * A plug-in named in assets/project.json. PluginManager creates it with its no-arg constructor
 * and hands it the activity's lifecycle.
 */
public interface Plugin {
    void init(Context context);

    void setGLSurfaceView(GLSurfaceView view);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration config);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onBackPressed();
}
