/* Replacement for the photo library, under the obfuscated names the app calls: the photo taker. The camera, the
 * document picker and the crop are the host's apps; compression is done here. */
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.devio.takephoto.b.e;
import org.devio.takephoto.b.h;
import org.devio.takephoto.b.j;
import org.devio.takephoto.b.k;

/**
 * Chains the host's camera or document picker into the system crop activity through
 * startActivityForResult, then compresses the cropped file. Unlike the TakePhoto library, it never
 * uses a cropper or gallery of its own, so the crop options' own-crop flag is ignored.
 */
public class TakePhotoImpl implements a_2 {
    private static final int CAPTURE = 1001;
    private static final int PICK = 1002;
    private static final int CROP = 1003;

    private final e context;
    private final a_3 listener;
    private Uri outUri;
    private Uri captureUri;
    private org.devio.takephoto.b.a_2 cropOptions;
    private org.devio.takephoto.a.a_2 compressConfig;

    public TakePhotoImpl(Activity activity, a_3 listener) {
        this.context = e.a(activity);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outUri = savedInstanceState.getParcelable("outUri");
            captureUri = savedInstanceState.getParcelable("captureUri");
            cropOptions = (org.devio.takephoto.b.a_2) savedInstanceState.getSerializable("cropOptions");
            compressConfig = (org.devio.takephoto.a.a_2) savedInstanceState.getSerializable("compressConfig");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outUri", outUri);
        outState.putParcelable("captureUri", captureUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
    }

    @Override
    public void onEnableCompress(org.devio.takephoto.a.a_2 config, boolean showCompressDialog) {
        // The dialog flag is ignored, so no progress dialog shows while compressing. The TakePhoto
        // library shows one when this flag is true.
        compressConfig = config;
    }

    /** Changes nothing here: documents come from the system picker, and the system crop gives an upright image. */
    @Override
    public void setTakePhotoOptions(k options) {
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, org.devio.takephoto.b.a_2 options) {
        outUri = outPutUri;
        cropOptions = options;
        captureUri = Uri.fromFile(new File(context.a().getExternalCacheDir(), "capture.jpg"));
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri), CAPTURE);
    }

    @Override
    public void onPickFromDocumentsWithCrop(Uri outPutUri, org.devio.takephoto.b.a_2 options) {
        outUri = outPutUri;
        cropOptions = options;
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAPTURE && requestCode != PICK && requestCode != CROP) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.b();
        } else if (resultCode != Activity.RESULT_OK) {
            listener.a(null, "Result code " + resultCode);
        } else if (requestCode != CROP) {
            start(new Intent("com.android.camera.action.CROP")
                    .setDataAndType(requestCode == CAPTURE ? captureUri : data.getData(), "image/*")
                    .putExtra("crop", "true")
                    .putExtra("aspectX", cropOptions.a)
                    .putExtra("aspectY", cropOptions.b)
                    .putExtra("return-data", false)
                    .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                    .putExtra(MediaStore.EXTRA_OUTPUT, outUri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), CROP);
        } else {
            String path;
            try {
                path = compress(new File(outUri.getPath()));
            } catch (IOException ex) {
                listener.a(null, ex.getMessage());
                return;
            }
            listener.a(new j(new h(path)));
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            context.a().startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ex) {
            listener.a(null, ex.toString());
        }
    }

    /** Scales the image into the width and height, then lowers the JPEG quality until it fits the size. */
    private String compress(File raw) throws IOException {
        if (compressConfig == null) {
            return raw.getPath();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(raw.getPath());
        if (bitmap == null) {
            throw new IOException("Not an image: " + raw);
        }
        org.devio.takephoto.b.c sizes = compressConfig.a;
        float scale = Math.min(1f, Math.min((float) sizes.c / bitmap.getWidth(), (float) sizes.b / bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 5;
        } while (bytes.size() > sizes.a && quality > 0);
        File file = compressConfig.b ? new File(raw.getParent(), "compressed_" + raw.getName()) : raw;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
        return file.getPath();
    }
}
