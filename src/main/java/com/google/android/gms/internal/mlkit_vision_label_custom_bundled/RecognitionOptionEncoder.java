/*
 * Provides a single shared Firebase ObjectEncoder for RecognitionOptionRecord values, with one
 * protobuf field descriptor, useRecognition at tag 1, built by the static initializer at class
 * load.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

final class RecognitionOptionEncoder implements ObjectEncoder {
    /**
     * The shared instance; the private constructor keeps it the only one.
     */
    static final RecognitionOptionEncoder INSTANCE;
    private static final FieldDescriptor useRecognitionDescriptor;

    static {
        INSTANCE = new RecognitionOptionEncoder();
        final FieldDescriptor.Builder s = FieldDescriptor.builder("useRecognition");
        final AtProtobuf propertyBuilder = new AtProtobuf();
        propertyBuilder.tag(1);
        useRecognitionDescriptor = s.withProperty(propertyBuilder.build()).build();
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // These casts require a RecognitionOptionRecord and an ObjectEncoderContext; any other
        // type throws ClassCastException.
        final RecognitionOptionRecord recognitionOptionRecord = (RecognitionOptionRecord)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        // Always fails with a NullPointerException.
        throw null;
    }

    /**
     * Private so that INSTANCE is the only way to obtain this encoder.
     */
    private RecognitionOptionEncoder() {}
}
