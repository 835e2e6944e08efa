package com.cymezo.pix.config;

import android.os.Environment;

import f.b0.d.j;

import java.io.File;

final class CameraDirProvider extends j<File> implements f.b0.c.a_2<File> {
    public static final CameraDirProvider INSTANCE = new CameraDirProvider();

    CameraDirProvider() {
        super(0);
    }

    @Override
    public final File invoke() {
        // Uses DCIM/Camera when it exists and otherwise falls back to DCIM itself. Neither folder
        // is ever created.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDir = new File(dcim, "Camera");
        return cameraDir.exists() ? cameraDir : dcim;
    }
}
