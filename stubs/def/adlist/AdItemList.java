// Stand-in for the ad-mediation SDK's request list: the network entries to try, with the request's listener.
package def.adlist;

import java.util.ArrayList;

import def.ad.AdConfig2;
import def.listener.AdListenerHolder;

public class AdItemList extends ArrayList<AdConfig2> {
    public AdListenerHolder listener;

    public AdItemList(AdListenerHolder listener) {
        this.listener = listener;
    }
}
