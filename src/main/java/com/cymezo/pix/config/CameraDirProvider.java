/*
 * Kotlin no-argument function that returns the public DCIM folder's Camera subfolder when it
 * exists, otherwise DCIM itself; AppPrefs runs it lazily, once, for getCameraDir.
 */
package com.cymezo.pix.config;

import android.os.Environment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.io.File;

final class CameraDirProvider extends Lambda<File> implements Function0<File> {
    public static final CameraDirProvider INSTANCE = new CameraDirProvider();

    CameraDirProvider() {
        super(0);
    }

    @Override
    public final File invoke() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDir = new File(dcim, "Camera");
        return cameraDir.exists() ? cameraDir : dcim;
    }
}
