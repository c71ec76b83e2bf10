package def.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * Parcelable holder for an {@link Intent}, two integer values and one string
 * extra that {@link #readExtra} copies out of an intent.
 */
public class IntentExtras implements Parcelable {

  public Intent intent;
  public int flags;
  /**
   * Stays -1 unless assigned or read back from a parcel.
   */
  public int requestCode = -1;
  public String extra;

  public IntentExtras(int reason) {
    this.flags = reason;
  }

  /**
   * Copies a string extra out of {@code data}. The names are listed under "tag":
   * with a non-empty {@code extraName} that name is read only if it is listed,
   * otherwise the first listed name is read.
   */
  public void readExtra(Intent data, String extraName) {
    // Without a "tag" list nothing is read and extra keeps its previous value.
    List<String> tags = data.getStringArrayListExtra("tag");
    if (tags != null) {
      if (!TextUtils.isEmpty(extraName)) {
        for (String tag : tags) {
          // The first listed match wins; if the intent has no extra under that name, extra becomes
          // null.
          if (TextUtils.equals(tag, extraName)) {
            extra = data.getStringExtra(extraName);
            return;
          }
        }
      } else if (!tags.isEmpty()) {
        extra = data.getStringExtra(tags.get(0));
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The field order here must match the Parcel constructor exactly, because parcel data carries
    // no field names.
    parcel.writeInt(this.flags);
    parcel.writeParcelable(intent, flags);
    parcel.writeInt(requestCode);
    parcel.writeString(extra);
  }

  public IntentExtras(Parcel in) {
    flags = in.readInt();
    // Uses this class's loader so the nested Intent can be unmarshalled.
    intent = in.readParcelable(IntentExtras.class.getClassLoader());
    requestCode = in.readInt();
    extra = in.readString();
  }

  public static final Creator<IntentExtras> CREATOR = new Creator<IntentExtras>() {
    @Override
    public IntentExtras createFromParcel(Parcel in) {
      return new IntentExtras(in);
    }

    @Override
    public IntentExtras[] newArray(int size) {
      return new IntentExtras[size];
    }
  };
}
