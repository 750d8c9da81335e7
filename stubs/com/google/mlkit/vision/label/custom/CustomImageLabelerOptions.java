/*
 * Stand-in for ML Kit's CustomImageLabelerOptions (see com.google.mlkit.vision.label.ImageLabeling).
 */
package com.google.mlkit.vision.label.custom;

import com.google.mlkit.common.model.LocalModel;

public class CustomImageLabelerOptions {

    private CustomImageLabelerOptions() {
    }

    public static class Builder {
        public Builder(LocalModel localModel) {
        }

        /**
         * Ignored, so the built options hold no threshold or count.
         */
        public Builder setConfidenceThreshold(float confidenceThreshold) {
            return this;
        }

        public Builder setMaxResultCount(int maxResultCount) {
            return this;
        }

        public CustomImageLabelerOptions build() {
            return new CustomImageLabelerOptions();
        }
    }
}
