/*
 * Defines a single shared Firebase ObjectEncoder for InferenceLogRecord values, with two protobuf
 * field descriptors: inferenceCommonLogEvent at tag 1 and imageInfo at tag 2. The static
 * initializer builds both once.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

final class InferenceLogEncoder implements ObjectEncoder {
    /**
     * This is assigned first in the static block; doing so before the descriptors causes no
     * problem because the constructor is empty.
     */
    static final InferenceLogEncoder INSTANCE;
    private static final FieldDescriptor inferenceCommonLogEventDescriptor;
    private static final FieldDescriptor imageInfoDescriptor;

    static {
        INSTANCE = new InferenceLogEncoder();
        final FieldDescriptor.Builder s = FieldDescriptor.builder("inferenceCommonLogEvent");
        final AtProtobuf propertyBuilder = new AtProtobuf();
        propertyBuilder.tag(1);
        inferenceCommonLogEventDescriptor = s.withProperty(propertyBuilder.build()).build();
        final FieldDescriptor.Builder s2 = FieldDescriptor.builder("imageInfo");
        final AtProtobuf propertyBuilder2 = new AtProtobuf();
        // The distinct tag numbers, 1 and 2, keep the two fields apart in the protobuf encoding.
        propertyBuilder2.tag(2);
        imageInfoDescriptor = s2.withProperty(propertyBuilder2.build()).build();
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // Arguments of any other type throw ClassCastException at these casts.
        final InferenceLogRecord inferenceLogRecord = (InferenceLogRecord)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        // Always fails with a NullPointerException.
        throw null;
    }

    private InferenceLogEncoder() {}
}
