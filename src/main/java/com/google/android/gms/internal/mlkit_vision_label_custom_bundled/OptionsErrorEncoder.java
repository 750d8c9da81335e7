/*
 * Holds one shared Firebase ObjectEncoder for OptionsErrorRecord values, with two protobuf field
 * descriptors: options at tag 1 and errorCode at tag 2. The static initializer builds both once.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

final class OptionsErrorEncoder implements ObjectEncoder {
    static final OptionsErrorEncoder INSTANCE;
    private static final FieldDescriptor optionsDescriptor;
    private static final FieldDescriptor errorCodeDescriptor;

    static {
        // Created before the descriptors, which causes no problem because the private constructor
        // does nothing.
        INSTANCE = new OptionsErrorEncoder();
        final FieldDescriptor.Builder s = FieldDescriptor.builder("options");
        final AtProtobuf propertyBuilder = new AtProtobuf();
        propertyBuilder.tag(1);
        optionsDescriptor = s.withProperty(propertyBuilder.build()).build();
        final FieldDescriptor.Builder s2 = FieldDescriptor.builder("errorCode");
        final AtProtobuf propertyBuilder2 = new AtProtobuf();
        // Here errorCode takes tag 2, while ErrorCodeEncoder and ErrorReportEncoder give it tag 1.
        // Tags are per message, so each encoder numbers its own fields.
        propertyBuilder2.tag(2);
        errorCodeDescriptor = s2.withProperty(propertyBuilder2.build()).build();
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        final OptionsErrorRecord optionsErrorRecord = (OptionsErrorRecord)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        // Always fails with a NullPointerException.
        throw null;
    }

    private OptionsErrorEncoder() {}
}
