/*
 * Supplies one shared Firebase ObjectEncoder for LanguageCodeRecord values, with a single protobuf
 * field descriptor, languageCode at tag 1, which the static initializer builds when the class
 * loads.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

final class LanguageCodeEncoder implements ObjectEncoder {
    /**
     * The only instance, since the constructor is private.
     */
    static final LanguageCodeEncoder INSTANCE;
    private static final FieldDescriptor languageCodeDescriptor;

    static {
        INSTANCE = new LanguageCodeEncoder();
        final FieldDescriptor.Builder s = FieldDescriptor.builder("languageCode");
        final AtProtobuf propertyBuilder = new AtProtobuf();
        propertyBuilder.tag(1);
        languageCodeDescriptor = s.withProperty(propertyBuilder.build()).build();
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // A first argument that is not a LanguageCodeRecord throws ClassCastException here, before
        // the context cast runs.
        final LanguageCodeRecord languageCodeRecord = (LanguageCodeRecord)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        // Always fails with a NullPointerException.
        throw null;
    }

    private LanguageCodeEncoder() {}
}
