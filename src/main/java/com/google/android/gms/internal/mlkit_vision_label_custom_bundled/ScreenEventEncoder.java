package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

/**
 * Singleton encoder for the screen event type; the constructor is private, so INSTANCE is the only
 * instance.
 */
final class ScreenEventEncoder implements ObjectEncoder {
    /**
     * INSTANCE is created before the static block runs, because static initializers run in textual
     * order. The constructor therefore must never read a descriptor, since all of them are still
     * null at that point.
     */
    static final ScreenEventEncoder INSTANCE = new ScreenEventEncoder();

    /**
     * These fields only hold the descriptors. Each one's name and number are set in the static
     * block below.
     */
    private static final FieldDescriptor sessionIdDescriptor;
    private static final FieldDescriptor timestampMsDescriptor;
    private static final FieldDescriptor optionsDescriptor;
    private static final FieldDescriptor elementNameDescriptor;
    private static final FieldDescriptor isAutoCaptureModeDescriptor;
    private static final FieldDescriptor pageIndexDescriptor;
    private static final FieldDescriptor appliedToAllPagesDescriptor;
    private static final FieldDescriptor errorCodeDescriptor;
    private static final FieldDescriptor callerAppIdDescriptor;
    private static final FieldDescriptor cleanUpStrokeSizeDescriptor;

    /**
     * Declared apart from the others but built first: "screenName" takes number 1, and the others
     * take 2 through 11 in declaration order.
     */
    private static final FieldDescriptor screenNameDescriptor;

    /**
     * Must stay empty: it runs from the INSTANCE initializer, before any descriptor exists.
     */
    private ScreenEventEncoder() {

    }


    static {
        // Each descriptor is built the same way: a field name plus a property from a fresh AtProtobuf
        // given one number. The numbers run 1 to 11 with no gaps or repeats, so a new field should
        // take 12 rather than reuse a value.
        FieldDescriptor.Builder builder = FieldDescriptor.builder("screenName");
        AtProtobuf protobuf = new AtProtobuf();
        protobuf.tag(1);
        screenNameDescriptor = builder.withProperty(protobuf.build()).build();

        // sessionId is declared first but gets number 2. Numbers follow the build order in this
        // block, not the order of the field list.
        FieldDescriptor.Builder builder2 = FieldDescriptor.builder("sessionId");
        AtProtobuf protobuf2 = new AtProtobuf();
        protobuf2.tag(2);
        sessionIdDescriptor = builder2.withProperty(protobuf2.build()).build();

        FieldDescriptor.Builder builder3 = FieldDescriptor.builder("timestampMs");
        AtProtobuf protobuf3 = new AtProtobuf();
        protobuf3.tag(3);
        timestampMsDescriptor = builder3.withProperty(protobuf3.build()).build();

        FieldDescriptor.Builder builder4 = FieldDescriptor.builder("options");
        AtProtobuf protobuf4 = new AtProtobuf();
        protobuf4.tag(4);
        optionsDescriptor = builder4.withProperty(protobuf4.build()).build();

        FieldDescriptor.Builder builder5 = FieldDescriptor.builder("elementName");
        AtProtobuf protobuf5 = new AtProtobuf();
        protobuf5.tag(5);
        elementNameDescriptor = builder5.withProperty(protobuf5.build()).build();

        FieldDescriptor.Builder builder6 = FieldDescriptor.builder("isAutoCaptureMode");
        AtProtobuf protobuf6 = new AtProtobuf();
        protobuf6.tag(6);
        isAutoCaptureModeDescriptor = builder6.withProperty(protobuf6.build()).build();

        FieldDescriptor.Builder builder7 = FieldDescriptor.builder("pageIndex");
        AtProtobuf protobuf7 = new AtProtobuf();
        protobuf7.tag(7);
        pageIndexDescriptor = builder7.withProperty(protobuf7.build()).build();

        FieldDescriptor.Builder builder8 = FieldDescriptor.builder("appliedToAllPages");
        AtProtobuf protobuf8 = new AtProtobuf();
        protobuf8.tag(8);
        appliedToAllPagesDescriptor = builder8.withProperty(protobuf8.build()).build();

        FieldDescriptor.Builder builder9 = FieldDescriptor.builder("errorCode");
        AtProtobuf protobuf9 = new AtProtobuf();
        protobuf9.tag(9);
        errorCodeDescriptor = builder9.withProperty(protobuf9.build()).build();

        FieldDescriptor.Builder builder10 = FieldDescriptor.builder("callerAppId");
        AtProtobuf protobuf10 = new AtProtobuf();
        protobuf10.tag(10);
        callerAppIdDescriptor = builder10.withProperty(protobuf10.build()).build();

        // 11 is the highest number in use. In the protobuf encoding the number, not the name,
        // identifies a field. Renaming a field keeps its meaning for readers, but renumbering one
        // does not.
        FieldDescriptor.Builder builder11 = FieldDescriptor.builder("cleanUpStrokeSize");
        AtProtobuf protobuf11 = new AtProtobuf();
        protobuf11.tag(11);
        cleanUpStrokeSizeDescriptor = builder11.withProperty(protobuf11.build()).build();
    }

    /**
     * obj must be a ScreenEventRecord and obj2 an ObjectEncoderContext; any other type fails with
     * ClassCastException.
     */
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ScreenEventRecord screenEvent = (ScreenEventRecord) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }
}
