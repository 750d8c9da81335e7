/*
 * Stand-in for ML Kit's ImageLabel (see ImageLabeling).
 */
package com.google.mlkit.vision.label;

public class ImageLabel {

    private int index;

    /**
     * Always 0 here; ML Kit gives the model's label index.
     */
    public int getIndex() {
        return index;
    }
}
