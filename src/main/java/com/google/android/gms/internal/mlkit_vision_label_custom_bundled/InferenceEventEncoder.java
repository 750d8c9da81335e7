/*
 * Provides one shared Firebase ObjectEncoder for InferenceRecord values, with three protobuf field
 * descriptors: request, result and durationMs, carrying tags 1, 2 and 3. The static initializer
 * first creates the instance, then builds each descriptor in turn from a fresh FieldDescriptor
 * builder and AtProtobuf annotation builder.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

final class InferenceEventEncoder implements ObjectEncoder {
    /**
     * The single shared encoder; the private constructor leaves this as the only instance.
     */
    static final InferenceEventEncoder INSTANCE;
    private static final FieldDescriptor requestDescriptor;
    private static final FieldDescriptor resultDescriptor;
    private static final FieldDescriptor durationMsDescriptor;

    static {
        INSTANCE = new InferenceEventEncoder();
        final FieldDescriptor.Builder s = FieldDescriptor.builder("request");
        final AtProtobuf propertyBuilder = new AtProtobuf();
        propertyBuilder.tag(1);
        requestDescriptor = s.withProperty(propertyBuilder.build()).build();
        final FieldDescriptor.Builder s2 = FieldDescriptor.builder("result");
        final AtProtobuf propertyBuilder2 = new AtProtobuf();
        propertyBuilder2.tag(2);
        resultDescriptor = s2.withProperty(propertyBuilder2.build()).build();
        final FieldDescriptor.Builder s3 = FieldDescriptor.builder("durationMs");
        final AtProtobuf propertyBuilder3 = new AtProtobuf();
        propertyBuilder3.tag(3);
        durationMsDescriptor = s3.withProperty(propertyBuilder3.build()).build();
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // The expected record type is InferenceRecord. Passing anything else, or a context that is
        // not an ObjectEncoderContext, throws ClassCastException.
        final InferenceRecord inferenceRecord = (InferenceRecord)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        // Always fails with a NullPointerException.
        throw null;
    }

    private InferenceEventEncoder() {}
}
