/*
 * Adapts a ZZEFMIC service to the ZZIKIMC interface. Every method forwards its arguments unchanged
 * to one service method and returns its result. The bridge holds no state beyond the service
 * passed to the constructor.
 */
package def.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.ZZEFMIC;
import com.google.android.gms.measurement.internal.ZZIKIMC;

import java.util.List;
import java.util.Map;

public final class MeasurementBridge implements ZZIKIMC {

    public final ZZEFMIC service;

    /**
     * a forwards to zzq, b to zzr, c to zzE, d to zzz and e to zzw.
     */
    @Override
    public final List a(String conditionalUserProperty, String str) {
        return this.service.zzq(conditionalUserProperty, str);
    }

    @Override
    public final Map b(String origin, String name, boolean z5) {
        return this.service.zzr(origin, name, z5);
    }

    @Override
    public final void c(Bundle bundle) {
        this.service.zzE(bundle);
    }

    @Override
    public final void d(String str, String str2, Bundle bundle) {
        this.service.zzz(str, str2, bundle);
    }

    @Override
    public final void e(String str, String str2, Bundle bundle) {
        this.service.zzw(str, str2, bundle);
    }

    @Override
    public final int zza(String str) {
        return this.service.zza(str);
    }

    @Override
    public final long zzb() {
        return this.service.zzb();
    }

    /**
     * Forwarded names do not line up one to one: zzh calls zzm, zzi calls zzn, zzj calls zzo and
     * zzk calls zzp. Check the target before changing either side.
     */
    @Override
    public final String zzh() {
        return this.service.zzm();
    }

    @Override
    public final String zzi() {
        return this.service.zzn();
    }

    @Override
    public final String zzj() {
        return this.service.zzo();
    }

    @Override
    public final String zzk() {
        return this.service.zzp();
    }

    /**
     * Likewise, zzp forwards to zzv and zzr forwards to zzx.
     */
    @Override
    public final void zzp(String str) {
        this.service.zzv(str);
    }

    @Override
    public final void zzr(String str) {
        this.service.zzx(str);
    }

    public MeasurementBridge(ZZEFMIC service) {
        this.service = service;
    }
}
