package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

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
        zzbw protobuf = new zzbw();
        protobuf.zza(1);
        zzb = builder.withProperty(protobuf.zzb()).build();
        FieldDescriptor.Builder builder2 = FieldDescriptor.builder("eventType");
        zzbw protobuf2 = new zzbw();
        protobuf2.zza(2);
        zzc = builder2.withProperty(protobuf2.zzb()).build();
        FieldDescriptor.Builder builder3 = FieldDescriptor.builder("errorCode");
        zzbw protobuf3 = new zzbw();
        protobuf3.zza(3);
        zzd = builder3.withProperty(protobuf3.zzb()).build();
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
