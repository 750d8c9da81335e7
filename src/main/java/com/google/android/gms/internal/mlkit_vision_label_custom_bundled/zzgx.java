package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

/**
 * Singleton encoder for the usage event type, with three fields.
 */
final class zzgx implements ObjectEncoder {
    static final zzgx zza = new zzgx();
    private static final FieldDescriptor zzb;
    private static final FieldDescriptor zzc;
    private static final FieldDescriptor zzd;

    private zzgx() {
    }

    static {
        FieldDescriptor.Builder builder = FieldDescriptor.builder("options");
        AtProtobuf protobuf = new AtProtobuf();
        protobuf.tag(1);
        zzb = builder.withProperty(protobuf.build()).build();
        FieldDescriptor.Builder builder2 = FieldDescriptor.builder("eventType");
        AtProtobuf protobuf2 = new AtProtobuf();
        protobuf2.tag(2);
        zzc = builder2.withProperty(protobuf2.build()).build();
        FieldDescriptor.Builder builder3 = FieldDescriptor.builder("errorCode");
        AtProtobuf protobuf3 = new AtProtobuf();
        protobuf3.tag(3);
        zzd = builder3.withProperty(protobuf3.build()).build();
    }

    /**
     * obj must be a zzna and obj2 an ObjectEncoderContext, or the casts throw ClassCastException.
     */
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        zzna usageEvent = (zzna) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }
}
