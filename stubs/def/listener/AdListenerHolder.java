// Stand-in for the ad-mediation SDK's base listener type: every request listener hears a load failure.
package def.listener;

import def.ad.AdError;

public interface AdListenerHolder {
    void onAdFailed(AdError error);
}
