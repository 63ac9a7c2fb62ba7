/*
 * Drives the flow that follows NU.TP: the permission prompt, the camera or gallery intent, the
 * crop intent, and an HTTPS upload whose JSON answer decides the script callback. answer() plays
 * the outside apps by replying to each started intent with a JPEG of a chosen size. A
 * MockWebServer on a fixed port plays the image server over TLS, using a certificate the JVM is
 * made to trust. Tests check the intents started, the size of the cropped file and the script
 * lines gathered by AppActivityTest.scripts().
 */
package com.telvetix.empty;

import static com.telvetix.empty.AppActivityTest.scripts;
import static com.telvetix.empty.AppActivityTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.telvetix.empty.help.NU;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoTest {
    /**
     * The field is static so the certificate and trust store are made once per JVM; later tests
     * serve the same certificate the trust store already holds.
     */
    private static HeldCertificate certificate;
    private final MockWebServer imageServer = new MockWebServer();
    private AppActivity activity;

    /** Plays https://images.example:20040, which the hosts file points at this machine, with a certificate the JVM trusts. */
    @Before
    public void startImageServer() throws Exception {
        if (certificate == null) {
            certificate = new HeldCertificate.Builder().addSubjectAlternativeName("images.example").build();
            KeyStore store = KeyStore.getInstance("PKCS12");
            // Loading with null gives an empty key store, to which the certificate is then added
            // as a trusted entry.
            store.load(null, null);
            store.setCertificateEntry("images.example", certificate.certificate());
            File file = File.createTempFile("trust", ".p12");
            try (FileOutputStream out = new FileOutputStream(file)) {
                store.store(out, "secret".toCharArray());
            }
            // JSSE's default trust manager reads these properties, so HTTPS clients in this JVM
            // accept the mock server's certificate.
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        }
        // false means no tunnel proxy is emulated; the server speaks TLS directly on its port.
        imageServer.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        // The fixed port must match the address in the doc comment; shutting down after each test
        // frees it for the next start.
        imageServer.start(20040);
        activity = start();
        NU.UAT("token");
    }

    @After
    public void stopImageServer() throws Exception {
        imageServer.shutdown();
    }

    /** Answers the host app's intent for the action with a width x height JPEG, written where it asks. */
    private Intent answer(String action, int width, int height) throws Exception {
        // This takes the oldest intent started for a result and removes it from the queue, so
        // successive calls walk through the flow in order.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, intent.getAction());
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Camera and crop intents name an output Uri and get the file there; a gallery intent
        // names none, so a temp file is written instead.
        File file = output != null ? new File(output.getPath()) : File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return intent;
    }

    @Test
    public void cameraPhotoIsCroppedCompressedAndUploaded() throws Exception {
        imageServer.enqueue(new MockResponse().setBody("{\"succ\":true,\"data\":{\"img\":\"https://img/1.jpg\"}}"));
        NU.TP(0, 1, 1, 40, 30, 100000);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Camera permission must be requested first. Granting it in the shadow application and
        // then calling onRequestPermissionsResult acts out the user accepting.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        answer(MediaStore.ACTION_IMAGE_CAPTURE, 200, 100);
        // The shot is 200 by 100 and the crop answer is 100 by 100. Even so, the file at the crop
        // output must decode to 30 by 30, and the crop must ask for an aspectY of 1.
        Intent crop = answer("com.android.camera.action.CROP", 100, 100);

        assertEquals(1, crop.getIntExtra("aspectY", 0));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decoding only the bounds reads the size without building a bitmap.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), bounds);
        assertEquals(Arrays.asList(30, 30), Arrays.asList(bounds.outWidth, bounds.outHeight));
        // A reply with succ true passes data.img to the script as the success value.
        assertEquals(Arrays.asList("cc.ni.onJavaCallback('take_photo_success','https://img/1.jpg')"), scripts());
    }

    @Test
    public void documentPhotoFailsWithTheServersMessage() throws Exception {
        imageServer.enqueue(new MockResponse().setBody("{\"succ\":false,\"msg\":\"too big\"}"));
        NU.TP(1, 4, 3, 400, 300, 100000);
        // There is no permission step here: the first started intent is already the gallery pick.
        answer(Intent.ACTION_GET_CONTENT, 80, 60);
        answer("com.android.camera.action.CROP", 80, 60);
        // With succ false, the server's msg text becomes the failure value.
        assertEquals(Arrays.asList("cc.ni.onJavaCallback('take_photo_fail','too big')"), scripts());
    }

    @Test
    public void refusedCameraOrFailedCropFails() throws Exception {
        NU.TP(0, 1, 1, 40, 40, 100000);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // After a refusal, the next started activity must carry the permission-request action.
        // Taking it off the queue lets answer() below reach the gallery intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        NU.TP(1, 1, 1, 40, 40, 100000);
        answer(Intent.ACTION_GET_CONTENT, 80, 60);
        // RESULT_FIRST_USER is 1, which the failure message reports as "Result code 1".
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_FIRST_USER, null);
        assertEquals(Arrays.asList("cc.ni.onJavaCallback('take_photo_fail','Camera permission refused')",
                "cc.ni.onJavaCallback('take_photo_fail','Result code 1')"), scripts());
    }
}
