package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

/**
 * Record type that its encoder casts to.
 */
final class ScreenEventRecord {
}
