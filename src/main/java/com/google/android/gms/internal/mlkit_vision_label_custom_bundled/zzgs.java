package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/**
 * Singleton encoder for the screen event type; the constructor is private, so zza is the only
 * instance.
 */
final class zzgs implements ObjectEncoder {
    static final zzgs zza = new zzgs();

    private static final FieldDescriptor zzc;
    private static final FieldDescriptor zzd;
    private static final FieldDescriptor zze;
    private static final FieldDescriptor zzf;
    private static final FieldDescriptor zzg;
    private static final FieldDescriptor zzh;
    private static final FieldDescriptor zzi;
    private static final FieldDescriptor zzj;
    private static final FieldDescriptor zzk;
    private static final FieldDescriptor zzl;

    /**
     * Declared apart from the others but built first: "screenName" takes number 1, and zzc through
     * zzl take 2 through 11 in declaration order.
     */
    private static final FieldDescriptor zzb;

    private zzgs() {

    }


    static {
        // Each descriptor is built the same way: a field name plus a property from a fresh zzbw
        // given one number. The numbers run 1 to 11 with no gaps or repeats, so a new field should
        // take 12 rather than reuse a value.
        FieldDescriptor.Builder builder = FieldDescriptor.builder("screenName");
        zzbw protobuf = new zzbw();
        protobuf.zza(1);
        zzb = builder.withProperty(protobuf.zzb()).build();

        FieldDescriptor.Builder builder2 = FieldDescriptor.builder("sessionId");
        zzbw protobuf2 = new zzbw();
        protobuf2.zza(2);
        zzc = builder2.withProperty(protobuf2.zzb()).build();

        FieldDescriptor.Builder builder3 = FieldDescriptor.builder("timestampMs");
        zzbw protobuf3 = new zzbw();
        protobuf3.zza(3);
        zzd = builder3.withProperty(protobuf3.zzb()).build();

        FieldDescriptor.Builder builder4 = FieldDescriptor.builder("options");
        zzbw protobuf4 = new zzbw();
        protobuf4.zza(4);
        zze = builder4.withProperty(protobuf4.zzb()).build();

        FieldDescriptor.Builder builder5 = FieldDescriptor.builder("elementName");
        zzbw protobuf5 = new zzbw();
        protobuf5.zza(5);
        zzf = builder5.withProperty(protobuf5.zzb()).build();

        FieldDescriptor.Builder builder6 = FieldDescriptor.builder("isAutoCaptureMode");
        zzbw protobuf6 = new zzbw();
        protobuf6.zza(6);
        zzg = builder6.withProperty(protobuf6.zzb()).build();

        FieldDescriptor.Builder builder7 = FieldDescriptor.builder("pageIndex");
        zzbw protobuf7 = new zzbw();
        protobuf7.zza(7);
        zzh = builder7.withProperty(protobuf7.zzb()).build();

        FieldDescriptor.Builder builder8 = FieldDescriptor.builder("appliedToAllPages");
        zzbw protobuf8 = new zzbw();
        protobuf8.zza(8);
        zzi = builder8.withProperty(protobuf8.zzb()).build();

        FieldDescriptor.Builder builder9 = FieldDescriptor.builder("errorCode");
        zzbw protobuf9 = new zzbw();
        protobuf9.zza(9);
        zzj = builder9.withProperty(protobuf9.zzb()).build();

        FieldDescriptor.Builder builder10 = FieldDescriptor.builder("callerAppId");
        zzbw protobuf10 = new zzbw();
        protobuf10.zza(10);
        zzk = builder10.withProperty(protobuf10.zzb()).build();

        FieldDescriptor.Builder builder11 = FieldDescriptor.builder("cleanUpStrokeSize");
        zzbw protobuf11 = new zzbw();
        protobuf11.zza(11);
        zzl = builder11.withProperty(protobuf11.zzb()).build();
    }

    /**
     * obj must be a zzmt and obj2 an ObjectEncoderContext; any other type fails with
     * ClassCastException.
     */
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        zzmt screenEvent = (zzmt) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }
}
