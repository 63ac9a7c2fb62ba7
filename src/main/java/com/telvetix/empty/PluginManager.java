/*
 * Keeps one shared list of plugin objects and forwards activity lifecycle events to each of them
 * in list order. setupView builds the list through loadPlugins, using the class names listed under
 * serviceClassPath in the project.json asset. Every dispatch method iterates that list, so
 * setupView must run before any of them. The stored context is shared with FCU and NU through
 * getContext.
 */
package com.telvetix.empty;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.telvetix.empty.plugin.Plugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginManager {

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static PluginManager instance = null;

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    private List<Plugin> plugins;
    /**
     * Set by setupView and again by attachContext. loadPlugins reads it to open the asset, and
     * other classes read it through getContext.
     */
    private Context context = null;

    public void dispatchActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        for (Plugin plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Overwrites the stored context, then calls init on each plugin with it. The list must already
     * be loaded, because it is iterated as is.
     */
    public void attachContext(Context ctx) {
        context = ctx;
        for (Plugin plugin : plugins) {
            plugin.init(ctx);
        }
    }

    public void dispatchNewIntent(Intent intent) {
        for (Plugin plugin : plugins) {
            plugin.onNewIntent(intent);
        }
    }

    public void dispatchConfigurationChanged(Configuration config) {
        for (Plugin plugin : plugins) {
            plugin.onConfigurationChanged(config);
        }
    }

    public void setupView(GLSurfaceView glSurfaceView, Context context) {
        // The context must be stored before loadPlugins runs, because the asset is read through
        // it.
        this.context = context;
        loadPlugins();
        for (Plugin plugin : plugins) {
            plugin.setGLSurfaceView(glSurfaceView);
        }
    }

    public void dispatchRestoreState(Bundle savedInstanceState) {
        for (Plugin plugin : plugins) {
            plugin.onRestoreInstanceState(savedInstanceState);
        }
    }

    public Context getContext() {
        return context;
    }

    public void dispatchSaveState(Bundle outState) {
        for (Plugin plugin : plugins) {
            plugin.onSaveInstanceState(outState);
        }
    }

    public void loadPlugins() {
        // Entries are collected in a local list that is assigned to the field at the end, so the
        // field changes once per call.
        List<Plugin> plugins = new ArrayList<>();
        try {
            String data = readAssetFile(context, "project.json");
            JSONObject target = new JSONObject(data);
            JSONArray extensions = target.getJSONArray("serviceClassPath");
            if (extensions == null) {
                return;
            }

            for (int i = 0; i < extensions.length(); i++) {
                String path = extensions.getString(i);
                // Each entry must name a class with an accessible no-argument constructor whose
                // instances are Plugin, and any failure ends the loop. With the entries [A,
                // Missing, B], the failure on Missing leaves only A loaded, and B is never tried.
                plugins.add((Plugin) Class.forName(path).newInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.plugins = plugins;
    }

    public void dispatchResume() {
        for (Plugin plugin : plugins) {
            plugin.onResume();
        }
    }

    public void dispatchPause() {
        for (Plugin plugin : plugins) {
            plugin.onPause();
        }
    }

    public void dispatchDestroy() {
        for (Plugin plugin : plugins) {
            plugin.onDestroy();
        }
    }

    public void dispatchRestart() {
        for (Plugin plugin : plugins) {
            plugin.onRestart();
        }
    }

    public void dispatchStop() {
        for (Plugin plugin : plugins) {
            plugin.onStop();
        }
    }

    public void dispatchBackPressed() {
        for (Plugin plugin : plugins) {
            plugin.onBackPressed();
        }
    }

    public void dispatchStart() {
        for (Plugin plugin : plugins) {
            plugin.onStart();
        }
    }

    private String readAssetFile(Context context, String file) {
        StringBuilder returnString = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // Lines are appended without separators, so line breaks are lost. JSON still parses,
        // because line breaks only act as whitespace between tokens.
        try (BufferedReader input = new BufferedReader(new InputStreamReader(assetManager.open(file)))) {
            String line;
            while ((line = input.readLine()) != null) {
                returnString.append(line);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            // On a read error the partial text is dropped, so callers get an empty string rather
            // than a truncated file.
            returnString.delete(0, returnString.length());
        }

        return returnString.toString().trim();
    }
}
