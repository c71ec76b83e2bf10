package evretor.support.v4.graphics.drawable;

import androidx.core.graphics.drawable.IconCompat;

import def.parcel.ParcelStream;

/**
 * Keeps the support package name working by passing both read and write to the cylalin
 * parcelizer.
 */
public final class IconCompatParcelizer extends androidx.core.graphics.drawable.IconCompatParcelizer {
    public static IconCompat read(ParcelStream parcel) {
        return androidx.core.graphics.drawable.IconCompatParcelizer.read(parcel);
    }

    public static void write(IconCompat iconCompat, ParcelStream parcel) {
        androidx.core.graphics.drawable.IconCompatParcelizer.write(iconCompat, parcel);
    }
}
