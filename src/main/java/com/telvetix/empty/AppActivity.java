/*
 * Hosts the Cocos2d-x game view and passes each Android lifecycle event on to the plugins held by
 * PluginManager and to the static NU bridge. Photo picking runs through the object kept in
 * takePhoto. That object is created and handed to NU before super.onCreate, and it receives
 * activity results and saved state. The interface overrides at the end pass photo results on to
 * NU. A permission request whose status is WAIT is kept in pendingInvoke until
 * onRequestPermissionsResult passes it back. Plugin init, NU.init and Freshchat setup run only
 * when this activity is the root of its task.
 */
package com.telvetix.empty;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.telvetix.empty.help.NU;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.app.a_2;
import org.devio.takephoto.b.b_2;
import org.devio.takephoto.b.e;
import org.devio.takephoto.b.j;
import org.devio.takephoto.c.c;

public class AppActivity extends Cocos2dxActivity implements a_2.a_3, org.devio.takephoto.c.a_2 {

    private static final String TAG = AppActivity.class.getCanonicalName();
    private a_2 takePhoto;
    /**
     * 等待权限结果的调用参数
     */
    private b_2 pendingInvoke;

    /**
     * Created on first call. onCreate calls this before super.onCreate, so the instance already
     * exists when NU.initTakePhoto receives it.
     */
    public a_2 getTakePhoto() {
        if (takePhoto == null) {
            // Both constructor arguments are this activity, and every later call returns the same
            // cached object.
            takePhoto = (a_2) c.a(this).a(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 返回键被点击调用此函数
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of the back key reaches NU, so one press sends one back_btn_pressed
        // callback rather than two. The event is still handed to super in every case.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                NU.onBackPressed();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo object sees the result first, then the base class, then every plugin, and NU
        // last, where only request code 110 is acted on.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        PluginManager.getInstance().dispatchActivityResult(requestCode, resultCode, data);
        NU.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        PluginManager.getInstance().dispatchBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PluginManager.getInstance().dispatchConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The photo object gets the saved state and is handed to NU before any base-class setup
        // runs.
        getTakePhoto().onCreate(savedInstanceState);
        NU.initTakePhoto(getTakePhoto());
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // When this activity is not the root of its task it stops here, so there is no plugin
        // init, no NU.init and no Freshchat setup. onDestroy skips plugin teardown for the same
        // case.
        if (!isTaskRoot()) {
            return;
        }

        // attachContext calls init on each loaded plugin, so it relies on onCreateView having
        // already filled the plugin list through setupView.
        PluginManager.getInstance().attachContext(this);
        // NU.init reads the context that attachContext just stored in order to create analytics,
        // so these two calls must stay in this order.
        NU.init(this);

        // Freshchat support chat setup
        FreshchatConfig config = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID", "YOUR_FRESHCHAT_APP_KEY");
        config.setCameraCaptureEnabled(true);
        config.setGallerySelectionEnabled(true);
        config.setResponseExpectationEnabled(true); // Setting as true will help you to show expectation message to the users
        config.setDomain("msdk.freshchat.com");// Set your Freshchat Domain e,g msdk.freshchat.com
        Freshchat.getInstance(getApplicationContext()).init(config);
        Log.i(TAG, "FreshChat ready!");
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests RGB 565 color with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // setupView stores the context and loads the plugins from project.json. Every later
        // PluginManager dispatch iterates the list loaded here.
        PluginManager.getInstance().setupView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the early return in onCreate: an instance that never attached plugins does not
        // dispatch destroy to them either.
        if (!isTaskRoot()) {
            return;
        }
        PluginManager.getInstance().dispatchDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PluginManager.getInstance().dispatchNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginManager.getInstance().dispatchPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // pendingInvoke is whatever a(b_2) last stored when it returned WAIT, and it stays null if
        // no request has waited yet.
        org.devio.takephoto.c.b_2.a(this, org.devio.takephoto.c.b_2.a(requestCode, permissions, grantResults), pendingInvoke, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PluginManager.getInstance().dispatchRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        PluginManager.getInstance().dispatchRestoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginManager.getInstance().dispatchResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        PluginManager.getInstance().dispatchSaveState(outState);
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        PluginManager.getInstance().dispatchStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PluginManager.getInstance().dispatchStop();
    }

    @Override
    public org.devio.takephoto.c.b_2.b_3 a(b_2 pendingInvoke) {
        // The status comes from e.a(this) and the request's b() value. Only a WAIT status keeps
        // the request for onRequestPermissionsResult; any other status goes straight back to the
        // caller.
        org.devio.takephoto.c.b_2.b_3 status = org.devio.takephoto.c.b_2.a(e.a(this), pendingInvoke.b());
        if (org.devio.takephoto.c.b_2.b_3.WAIT.equals(status)) {
            this.pendingInvoke = pendingInvoke;
        }
        return status;
    }

    @Override
    public void a(j result) {
        // Passes result.b().b() on as a file path, which NU.onTakePhotoSuccess uploads before
        // reporting to the script.
        NU.onTakePhotoSuccess(result.b().b());
    }

    @Override
    public void a(j result, String msg) {
        NU.onTakePhotoFail(msg);
    }

    @Override
    public void b() {

    }
}
