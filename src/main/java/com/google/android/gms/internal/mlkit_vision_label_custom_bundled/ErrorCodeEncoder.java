/*
 * Supplies one shared Firebase ObjectEncoder for ErrorCodeRecord values, with a single protobuf
 * field descriptor, errorCode at tag 1, built in the static initializer.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

final class ErrorCodeEncoder implements ObjectEncoder {
    /**
     * This is set at its declaration, which runs before the static block below because static
     * initializers execute in textual order.
     */
    static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder();
    private static final FieldDescriptor errorCodeDescriptor;

    static {
        final FieldDescriptor.Builder s = FieldDescriptor.builder("errorCode");
        final AtProtobuf propertyBuilder = new AtProtobuf();
        propertyBuilder.tag(1);
        errorCodeDescriptor = s.withProperty(propertyBuilder.build()).build();
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // The first argument must be an ErrorCodeRecord and the second an ObjectEncoderContext;
        // other types throw ClassCastException here.
        final ErrorCodeRecord errorCodeRecord = (ErrorCodeRecord)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        // Always fails with a NullPointerException.
        throw null;
    }

    private ErrorCodeEncoder() {}
}
