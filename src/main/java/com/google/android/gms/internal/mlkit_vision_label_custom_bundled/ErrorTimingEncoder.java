/*
 * Holds one shared Firebase ObjectEncoder for ErrorTimingRecord values, with two protobuf field
 * descriptors: errorCode at tag 1 and durationMs at tag 2. The static initializer builds them once
 * at class load.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

final class ErrorTimingEncoder implements ObjectEncoder {
    static final ErrorTimingEncoder INSTANCE;
    private static final FieldDescriptor errorCodeDescriptor;
    private static final FieldDescriptor durationMsDescriptor;

    static {
        // The instance can be created before the descriptors because its construction does no
        // work.
        INSTANCE = new ErrorTimingEncoder();
        final FieldDescriptor.Builder s = FieldDescriptor.builder("errorCode");
        final AtProtobuf propertyBuilder = new AtProtobuf();
        propertyBuilder.tag(1);
        errorCodeDescriptor = s.withProperty(propertyBuilder.build()).build();
        final FieldDescriptor.Builder s2 = FieldDescriptor.builder("durationMs");
        final AtProtobuf propertyBuilder2 = new AtProtobuf();
        // Tag 2 follows tag 1 so the two fields keep separate protobuf field numbers. Changing
        // either number changes how that field is identified in the encoded bytes.
        propertyBuilder2.tag(2);
        durationMsDescriptor = s2.withProperty(propertyBuilder2.build()).build();
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        final ErrorTimingRecord errorTimingRecord = (ErrorTimingRecord)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        // Always fails with a NullPointerException.
        throw null;
    }

    private ErrorTimingEncoder() {}
}
