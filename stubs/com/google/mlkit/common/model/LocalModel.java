/*
 * Stand-in for ML Kit's LocalModel (com.google.mlkit:image-labeling-custom), which no registry
 * reachable here serves; the NSFW model it names can't be had or run here (see ImageLabeling).
 */
package com.google.mlkit.common.model;

public class LocalModel {

    private LocalModel() {
    }

    public static class Builder {
        /**
         * The path is ignored here.
         */
        public Builder setAssetFilePath(String assetFilePath) {
            return this;
        }

        public LocalModel build() {
            return new LocalModel();
        }
    }
}
