/*
 * Stand-in for ML Kit's ImageLabeler (see ImageLabeling): without the model, no label reaches the
 * confidence threshold, so every image comes back with none.
 */
package com.google.mlkit.vision.label;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;
import java.util.List;

public class ImageLabeler {

    ImageLabeler() {
    }

    /**
     * Already complete here; ML Kit's finishes asynchronously.
     */
    public Task<List<ImageLabel>> process(InputImage image) {
        return Tasks.forResult(Collections.emptyList());
    }

    /** No model is loaded here, so there is nothing to release. */
    public void close() {
    }
}
