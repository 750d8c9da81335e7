/*
 * Stand-in for ML Kit image labeling with a custom model (com.google.mlkit:image-labeling-custom),
 * which no registry reachable here serves and whose NSFW model can't be had or run here.
 */
package com.google.mlkit.vision.label;

import com.google.mlkit.vision.label.custom.CustomImageLabelerOptions;

public class ImageLabeling {

    /**
     * Options are ignored here.
     */
    public static ImageLabeler getClient(CustomImageLabelerOptions options) {
        return new ImageLabeler();
    }
}
