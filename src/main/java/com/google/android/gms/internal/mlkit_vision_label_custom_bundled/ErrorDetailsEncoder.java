/*
 * Provides one shared Firebase ObjectEncoder for ErrorDetailsRecord values, with three protobuf
 * field descriptors: status, filename and lineNumber, tagged 1, 2 and 3. The static initializer
 * builds all three once, in that order, when the class is first loaded.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

final class ErrorDetailsEncoder implements ObjectEncoder {
    static final ErrorDetailsEncoder INSTANCE;
    private static final FieldDescriptor statusDescriptor;
    private static final FieldDescriptor filenameDescriptor;
    private static final FieldDescriptor lineNumberDescriptor;

    static {
        // Creating the instance before the descriptors causes no problem, because the private
        // constructor reads none of them.
        INSTANCE = new ErrorDetailsEncoder();
        final FieldDescriptor.Builder s = FieldDescriptor.builder("status");
        final AtProtobuf propertyBuilder = new AtProtobuf();
        propertyBuilder.tag(1);
        statusDescriptor = s.withProperty(propertyBuilder.build()).build();
        final FieldDescriptor.Builder s2 = FieldDescriptor.builder("filename");
        final AtProtobuf propertyBuilder2 = new AtProtobuf();
        propertyBuilder2.tag(2);
        filenameDescriptor = s2.withProperty(propertyBuilder2.build()).build();
        final FieldDescriptor.Builder s3 = FieldDescriptor.builder("lineNumber");
        final AtProtobuf propertyBuilder3 = new AtProtobuf();
        // Each descriptor gets its own AtProtobuf builder, which keeps tags 1, 2 and 3 distinct.
        // Reusing a number would make two fields share one protobuf field number.
        propertyBuilder3.tag(3);
        lineNumberDescriptor = s3.withProperty(propertyBuilder3.build()).build();
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        final ErrorDetailsRecord errorDetailsRecord = (ErrorDetailsRecord)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        // Always fails with a NullPointerException.
        throw null;
    }

    private ErrorDetailsEncoder() {}
}
