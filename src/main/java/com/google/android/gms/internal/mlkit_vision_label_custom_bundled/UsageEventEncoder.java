/*
 * Builds three protobuf field descriptors once, when the class loads, for an encoder of usage
 * event records, numbered 1 to 3 in declaration order. Because the constructor is private,
 * INSTANCE is the only instance.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

final class UsageEventEncoder implements ObjectEncoder {
    static final UsageEventEncoder INSTANCE = new UsageEventEncoder();
    /**
     * Static final, so each descriptor is assigned exactly once, in the static block below.
     */
    private static final FieldDescriptor optionsDescriptor;
    private static final FieldDescriptor eventTypeDescriptor;
    private static final FieldDescriptor errorCodeDescriptor;

    private UsageEventEncoder() {
    }

    static {
        // Each descriptor pairs a field name with a fresh AtProtobuf property given one number:
        // "options" 1, "eventType" 2, "errorCode" 3. The numbers have no gaps or repeats, so a new
        // field should take 4 rather than reuse one.
        FieldDescriptor.Builder builder = FieldDescriptor.builder("options");
        AtProtobuf protobuf = new AtProtobuf();
        protobuf.tag(1);
        optionsDescriptor = builder.withProperty(protobuf.build()).build();
        FieldDescriptor.Builder builder2 = FieldDescriptor.builder("eventType");
        AtProtobuf protobuf2 = new AtProtobuf();
        protobuf2.tag(2);
        eventTypeDescriptor = builder2.withProperty(protobuf2.build()).build();
        FieldDescriptor.Builder builder3 = FieldDescriptor.builder("errorCode");
        AtProtobuf protobuf3 = new AtProtobuf();
        protobuf3.tag(3);
        errorCodeDescriptor = builder3.withProperty(protobuf3.build()).build();
    }

    /**
     * obj must be a UsageEventRecord and obj2 an ObjectEncoderContext, or the casts throw ClassCastException.
     */
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        UsageEventRecord usageEvent = (UsageEventRecord) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }
}
