/*
 * Implements many unrelated callback and factory interfaces in one class, and a kind value fixed
 * at construction selects the behaviour. g, b_5, zza_3 and zza(Object) switch on kind to parse key
 * records, build objects from keys, transform values or notify listeners. b always serializes an
 * AES-GCM-SIV key. The remaining methods ignore kind and do nothing, return fixed answers or pass
 * values through. PerfLogger keeps one shared instance with kind 0.
 */
package app.perf;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.internal.client.zza;
import com.google.android.gms.ads.internal.client.zzbl;
import com.google.android.gms.ads.internal.overlay.zzr;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.internal.ads.a02;
import com.google.android.gms.internal.ads.b32;
import com.google.android.gms.internal.ads.bo0;
import com.google.android.gms.internal.ads.bz1;
import com.google.android.gms.internal.ads.c22;
import com.google.android.gms.internal.ads.cz1;
import com.google.android.gms.internal.ads.e02;
import com.google.android.gms.internal.ads.e0_2;
import com.google.android.gms.internal.ads.e12;
import com.google.android.gms.internal.ads.e32;
import com.google.android.gms.internal.ads.f02;
import com.google.android.gms.internal.ads.f32;
import com.google.android.gms.internal.ads.f62;
import com.google.android.gms.internal.ads.fl0;
import com.google.android.gms.internal.ads.g02;
import com.google.android.gms.internal.ads.g1_2;
import com.google.android.gms.internal.ads.g82;
import com.google.android.gms.internal.ads.h02;
import com.google.android.gms.internal.ads.h20;
import com.google.android.gms.internal.ads.h72;
import com.google.android.gms.internal.ads.h82;
import com.google.android.gms.internal.ads.hf1;
import com.google.android.gms.internal.ads.hy1;
import com.google.android.gms.internal.ads.hz1;
import com.google.android.gms.internal.ads.ii1;
import com.google.android.gms.internal.ads.im0;
import com.google.android.gms.internal.ads.jh1;
import com.google.android.gms.internal.ads.k82;
import com.google.android.gms.internal.ads.m32;
import com.google.android.gms.internal.ads.m92;
import com.google.android.gms.internal.ads.ma2;
import com.google.android.gms.internal.ads.n40;
import com.google.android.gms.internal.ads.n6_2;
import com.google.android.gms.internal.ads.n71;
import com.google.android.gms.internal.ads.o6_2;
import com.google.android.gms.internal.ads.o72;
import com.google.android.gms.internal.ads.ol0;
import com.google.android.gms.internal.ads.op0;
import com.google.android.gms.internal.ads.p12;
import com.google.android.gms.internal.ads.pb2;
import com.google.android.gms.internal.ads.qa0;
import com.google.android.gms.internal.ads.rz1;
import com.google.android.gms.internal.ads.t72;
import com.google.android.gms.internal.ads.u52;
import com.google.android.gms.internal.ads.vy1;
import com.google.android.gms.internal.ads.w82;
import com.google.android.gms.internal.ads.w92;
import com.google.android.gms.internal.ads.wm0;
import com.google.android.gms.internal.ads.wx1;
import com.google.android.gms.internal.ads.xb0;
import com.google.android.gms.internal.ads.y02;
import com.google.android.gms.internal.ads.y72;
import com.google.android.gms.internal.ads.y82;
import com.google.android.gms.internal.ads.yb0;
import com.google.android.gms.internal.ads.yw1;
import com.google.android.gms.internal.ads.z12;
import com.google.android.gms.internal.ads.z30;
import com.google.android.gms.internal.ads.zb0;

import com.google.android.gms.internal.ads.KeyBytes;
import com.google.android.gms.internal.ads.ParametersBuilder;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.security.GeneralSecurityException;

import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class TypedDispatcher implements e0_2, n6_2, zzo, h20, wm0, im0, yw1, OnUserEarnedRewardListener, ii1, hf1, Continuation<Object, Object>, f32, z12, c22 {

    /**
     * A value that no case names falls to that switch's default branch. Kind 0 or 14, for example,
     * gets the AES-EAX parse, the plain signals log, the z30 call and the hy1-based object.
     */
    public final int kind;

    /**
     * Not guarded here; PerfLogger creates it while holding a lock on this class and then reuses
     * it.
     */
    public static TypedDispatcher sharedInstance;

    public TypedDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * 14 matches no case in any switch, so this instance always takes the default branches.
     */
    public TypedDispatcher() {
        this.kind = 14;
    }

    /**
     * Empty callbacks like this one accept the call and do nothing, whatever the kind.
     */
    @Override
    public void e() {
    }

    @Override
    public void d() {
    }

    @Override
    public void i(Throwable th, String str, float f) {
    }

    /**
     * Returns 1 for every format without inspecting it; c returns false and f throws for every
     * format too.
     */
    @Override
    public int a(g1_2 format) {
        return 1;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
    }

    @Override
    public o6_2 f(g1_2 format) {
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }

    /**
     * Parses a serialized key record, taking the type URL from serialized.a and the key bytes,
     * prefix type and id requirement from its other fields. Kind 26 expects a KMS AEAD key and
     * every other kind an AES-EAX key. A wrong type URL throws IllegalArgumentException, while a
     * rejected version or a parse failure throws GeneralSecurityException.
     */
    @Override
    public op0 g(m32 serialized) throws GeneralSecurityException {
        int kind = this.kind;
        Integer idRequirement = serialized.f;
        o72 prefixType = serialized.e;
        y82 value = serialized.c;
        String typeUrl = serialized.a;
        switch (kind) {
            case 26: {
                // static reads kept for their class initialization
                b32 serializer = h02.a;
                if (!typeUrl.equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseKey");
                }
                try {
                    m92 registry = m92.b;
                    pb2 schemaHolder = pb2.c;
                    // Any ma2 raised here or in the calls after it is rethrown as
                    // GeneralSecurityException with the cause attached.
                    h72 kmsKey = h72.H(value, m92.c);
                    // Any version other than 0 is refused, and the message embeds the key's string
                    // form.
                    if (kmsKey.F() != 0) {
                        throw new GeneralSecurityException("KmsAeadKey are only accepted with version 0, got "
                                .concat(String.valueOf(kmsKey)));
                    }
                    String keyUri = kmsKey.I().I();
                    // The returned key is built from the URI, the variant derived from the prefix
                    // type, and the id requirement.
                    f02 variant = h02.a(prefixType);
                    return e02.a(new g02(keyUri, variant), idRequirement);
                } catch (ma2 ex) {
                    throw new GeneralSecurityException("Parsing KmsAeadKey failed: ", ex);
                }
            }
            default: {
                b32 serializer = y02.a;
                if (!typeUrl.equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesEaxProtoSerialization.parseKey");
                }
                try {
                    m92 registry = m92.b;
                    pb2 schemaHolder = pb2.c;
                    u52 eaxKey = u52.H(value, m92.c);
                    if (eaxKey.F() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    // Key size and IV size come from the parsed message, the tag size stays at its
                    // default, and the variant comes from the prefix type. The key then wraps the
                    // bytes of eaxKey.J() together with the id requirement.
                    ParametersBuilder builder = new ParametersBuilder();
                    builder.setKeySizeBytes(eaxKey.J().r());
                    builder.setIvSizeBytes(eaxKey.I().F());
                    builder.setDefaultTagSize();
                    builder.variant = y02.a(prefixType);
                    hz1 parameters = builder.build();
                    cz1 keyBuilder = new cz1();
                    keyBuilder.a = parameters;
                    keyBuilder.b = KeyBytes.wrap(eaxKey.J().a());
                    keyBuilder.c = idRequirement;
                    return keyBuilder.a();
                } catch (ma2 ex) {
                    throw new GeneralSecurityException("Parsing AesEaxcKey failed");
                }
            }
        }
    }

    @Override
    public Object then(Task<Object> task) {
        // Hands the finished task's result onward. getResult throws if the task failed or has not
        // completed, so a failure reaches the caller of the continuation.
        return task.getResult();
    }

    @Override
    public void h(String str, Throwable th) {
    }

    /**
     * Runs whatever the kind; any key that is not an rz1 fails the cast with ClassCastException.
     * The raw key bytes go into a fresh f62 message. The record holds the type URL, that message's
     * bytes, a fixed 2, e12.b applied to sivKey.g.b, and sivKey.j.
     */
    @Override
    public m32 b(op0 key) throws GeneralSecurityException {
        rz1 sivKey = (rz1) key;
        b32 serializer = e12.a;
        w92 protoBuilder = f62.G();
        byte[] keyBytes = sivKey.h.o();
        int length = keyBytes.length;
        w82 keyValue = y82.F(keyBytes, 0, length);
        protoBuilder.k();
        f62.K((f62) protoBuilder.b, keyValue);
        return m32.a("type.googleapis.com/google.crypto.tink.AesGcmSivKey", ((f62) protoBuilder.i()).b(), 2, e12.b(sivKey.g.b), sivKey.j);
    }

    @Override
    public boolean c(g1_2 format) {
        return false;
    }

    @Override
    public void k() {
    }

    /**
     * Kind 4 turns a binder into an interface handle. Kind 16 and all other kinds log the JSON
     * signals indented by 2 spaces, under different headings, and return the same object
     * unchanged. A JSONException from toString propagates to the caller.
     */
    @Override
    public Object zza_3(Object value) throws JSONException {
        switch (this.kind) {
            case 4: {
                IBinder iBinder = (IBinder) value;
                // static read kept for its class initialization
                int ignored = yb0.a;
                if (iBinder == null) {
                    return null;
                } else {
                    IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.measurement.IMeasurementManager");
                    // queryLocalInterface returns the binder's own object when it lives in this
                    // process. If it returns nothing, or something that is not a zb0, the binder
                    // is wrapped in an xb0.
                    return localInterface instanceof zb0 ? (zb0) localInterface : new xb0(iBinder, "com.google.android.gms.ads.measurement.IMeasurementManager");
                }
            }
            case 16: {
                JSONObject signals = (JSONObject) value;
                zze.zza("Ad request signals:");
                zze.zza(signals.toString(2));
                return signals;
            }
            default: {
                JSONObject signals = (JSONObject) value;
                zze.zza("GMS AdRequest Signals: ");
                zze.zza(signals.toString(2));
                return signals;
            }
        }
    }

    /**
     * Ignores kind and calls destroy on the given object, which must be a qa0 or the cast throws.
     */
    @Override
    public void zzb(Object value) {
        ((qa0) value).destroy();
    }

    /**
     * Each kind casts the listener to a different type and calls one method on it, so a listener
     * of the wrong type fails with ClassCastException. Kinds without a case, such as 0 and 14,
     * call zzf on a z30.
     */
    @Override
    public void zza(Object listener) {
        switch (kind) {
            case 6:
                ((zza) listener).onAdClicked();
                return;
            case 7:
                ((fl0) listener).f(jh1.d(11, null, null));
                return;
            case 8:
                ((ol0) listener).zzs();
                return;
            case 9:
                ((zzr) listener).zzdr();
                return;
            // Kind 10 only casts the listener and calls nothing, unlike kind 11, which calls zzc
            // on the same type.
            case 10: {
                n71 target = (n71) listener;
                return;
            }
            case 11:
                ((n71) listener).zzc();
                return;
            case 12:
                ((bo0) listener).L();
                return;
            case 13:
                ((VideoController.VideoLifecycleCallbacks) listener).onVideoStart();
                return;
            case 18:
                ((zzbl) listener).zzj();
                return;
            case 20:
                ((zzr) listener).zzdq();
                return;
            case 21:
                ((n40) listener).zze();
                return;
            default:
                ((z30) listener).zzf();
                return;
        }
    }

    /**
     * Builds an object from a parsed key. Kind 24 pairs a t72 built over one set of key bytes with
     * an h82 built over another. Every other kind passes kmsKey.g.a to hy1.a and wraps the
     * resulting wx1 in a p12. Both branches attach the key's prefix bytes.
     */
    @Override
    public Object b_5(op0 key) throws GeneralSecurityException {
        switch (this.kind) {
            case 24: {
                vy1 ctrHmacKey = (vy1) key;
                Object initMarker = t72.d;
                byte[] aesKeyBytes = ((k82) ctrHmacKey.h.b).b();
                bz1 params = ctrHmacKey.g;
                int ivSize = params.c;
                t72 cipher = new t72(ivSize, aesKeyBytes);
                String hashName = String.valueOf(params.f);
                byte[] hmacKeyBytes = ((k82) ctrHmacKey.i.b).b();
                SecretKeySpec spec = new SecretKeySpec(hmacKeyBytes, "HMAC");
                // The name is HMAC followed by the string form of params.f, so a value printing as
                // SHA256 gives HMACSHA256. The same tag size goes both to h82 and to the returned
                // y72.
                String algorithm = "HMAC".concat(hashName);
                g82 mac = new g82(algorithm, spec);
                int tagSize = params.d;
                h82 prfMac = new h82(mac, tagSize);
                byte[] prefix = ctrHmacKey.j.b();
                return new y72(cipher, prfMac, tagSize, prefix);
            }
            default: {
                e02 kmsKey = (e02) key;
                e32 serializer = a02.a;
                wx1 remoteAead = hy1.a(kmsKey.g.a).zzb();
                byte[] prefix = kmsKey.h.b();
                return new p12(remoteAead, prefix);
            }
        }
    }

    @Override
    public void zza(Throwable th) {
    }
}
