/*
 * Defines a single shared Firebase ObjectEncoder for ErrorReportRecord values, with one protobuf
 * field descriptor, errorCode at tag 1, created by the static initializer.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

final class ErrorReportEncoder implements ObjectEncoder {
    /**
     * Assigned in the static block. Because the constructor is private, every caller shares this
     * one instance.
     */
    static final ErrorReportEncoder INSTANCE;
    private static final FieldDescriptor errorCodeDescriptor;

    static {
        INSTANCE = new ErrorReportEncoder();
        final FieldDescriptor.Builder s = FieldDescriptor.builder("errorCode");
        final AtProtobuf propertyBuilder = new AtProtobuf();
        propertyBuilder.tag(1);
        errorCodeDescriptor = s.withProperty(propertyBuilder.build()).build();
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // The record is cast first, so a wrong first argument throws ClassCastException before the
        // context is cast.
        final ErrorReportRecord errorReportRecord = (ErrorReportRecord)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        // Always fails with a NullPointerException.
        throw null;
    }

    private ErrorReportEncoder() {}
}
