// Stand-in for the ad-mediation SDK's unit entry (an id and its extras).
package def.support;

import android.os.Bundle;

public class AdUnit {
    public final String id;
    public final Object extras = new Bundle();
    public AdUnit(String id) { this.id = id; }
}
