/*
 * Labels a bitmap on the device with the bundled NSFW.tflite model through ML Kit custom image
 * labeling, and reports the outcome asynchronously through ImageResult.
 */
package hima.app.alpaga.messaging.tool;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.mlkit.common.model.LocalModel;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.label.ImageLabel;
import com.google.mlkit.vision.label.ImageLabeler;
import com.google.mlkit.vision.label.ImageLabeling;
import com.google.mlkit.vision.label.custom.CustomImageLabelerOptions;

public class RestrictionImage {

    //Check that the Bitmap is image NSFW.
    public static boolean checkImage(final Bitmap bitmap, final ImageResult imageResult) {
        // A new model, options and labeler are built on each call, and the labeler is closed once
        // the task completes, on success or failure.
        final LocalModel localModel =
                new LocalModel.Builder()
                        .setAssetFilePath("NSFW.tflite")
                        .build();

        // Only labels with a confidence of at least 0.5 are returned, at most three of them.
        CustomImageLabelerOptions customImageLabelerOptions =
                new CustomImageLabelerOptions.Builder(localModel)
                        .setConfidenceThreshold(0.5f)
                        .setMaxResultCount(3)
                        .build();

        ImageLabeler labeler = ImageLabeling.getClient(customImageLabelerOptions);

        // Rotation 0 takes the bitmap as already upright.
        InputImage image = InputImage.fromBitmap(bitmap, 0);
        labeler.process(image).addOnSuccessListener(labels -> {
            for (ImageLabel label : labels) {
                Log.d("VISION",label.toString());
                // Any returned label with index 1 makes the image bad; no labels, or only other
                // indexes, make it good.
                if(label.getIndex() == 1) {
                    imageResult.bad();
                    return;
                }
            }
            imageResult.good();
        })
                .addOnFailureListener(
                        e -> {
                            Log.d("VISION",e.toString());
                            imageResult.error();
                        })
                .addOnCompleteListener(task -> labeler.close());
        // The result comes only through the callback; this return value is always false.
        return false;
    }

    public interface ImageResult {
        void good();
        void bad();
        void error();
    }
}
