/*
 * Stand-in for ML Kit's InputImage (see com.google.mlkit.vision.label.ImageLabeling).
 */
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {

    private InputImage() {
    }

    /**
     * Arguments ignored here.
     */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage();
    }
}
