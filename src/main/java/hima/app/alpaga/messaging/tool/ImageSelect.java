package hima.app.alpaga.messaging.tool;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Opens the system image picker for one of the profile's image slots; the slot index comes back as
 * the request code of the fragment's onActivityResult.
 */
public class ImageSelect implements View.OnClickListener {

    private final Fragment fragment;
    private final int index;

    public ImageSelect(Fragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any image type is accepted.
        intent.setType("image/*");
        // index must fit in the lower 16 bits, the range androidx allows for request codes started
        // from a fragment.
        fragment.startActivityForResult(intent, index);
    }
}
