/*
 * Defines one shared Firebase ObjectEncoder for ClassificationCountRecord values. It has two
 * protobuf field descriptors, classificationName at tag 1 and count at tag 2, which the static
 * initializer builds once when the class loads.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

final class ClassificationCountEncoder implements ObjectEncoder {
    /**
     * The only instance, since the private constructor keeps callers from creating others.
     */
    static final ClassificationCountEncoder INSTANCE;
    private static final FieldDescriptor classificationNameDescriptor;
    private static final FieldDescriptor countDescriptor;

    static {
        INSTANCE = new ClassificationCountEncoder();
        final FieldDescriptor.Builder s = FieldDescriptor.builder("classificationName");
        final AtProtobuf propertyBuilder = new AtProtobuf();
        // The tag is the protobuf field number on the wire, so it must stay unique within this
        // message and keep its value.
        propertyBuilder.tag(1);
        classificationNameDescriptor = s.withProperty(propertyBuilder.build()).build();
        final FieldDescriptor.Builder s2 = FieldDescriptor.builder("count");
        final AtProtobuf propertyBuilder2 = new AtProtobuf();
        propertyBuilder2.tag(2);
        countDescriptor = s2.withProperty(propertyBuilder2.build()).build();
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // If the arguments are not a ClassificationCountRecord and an ObjectEncoderContext, these
        // casts throw ClassCastException.
        final ClassificationCountRecord classificationCountRecord = (ClassificationCountRecord)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        // Always fails with a NullPointerException.
        throw null;
    }

    private ClassificationCountEncoder() {}
}
