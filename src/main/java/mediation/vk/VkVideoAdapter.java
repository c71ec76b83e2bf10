package mediation.vk;

import app.ads.loader.NativeAdLoader2;

public class VkVideoAdapter extends NativeAdLoader2 {

    @Override
    public String getTrackingName() {
        StringBuilder sb = new StringBuilder();
        // This adapter holds no slot id, so null is passed.
        sb.append("VKVideo@").append(takeLastFive(null));
        return sb.toString();
    }
}
