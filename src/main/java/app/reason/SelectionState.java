/*
 * Parcelable bundle of selected strings, a boolean array and a wrapped super state. writeToParcel
 * and the Parcel constructor handle the three fields in the same order, and CREATOR rebuilds
 * instances through that constructor.
 */
package app.reason;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SelectionState implements Parcelable {
    public ArrayList<String> selectedItems;
    public boolean[] checkedStates;
    public Parcelable superState;

    public SelectionState(ArrayList<String> selectedItems, boolean[] checkedStates, Parcelable superState) {
        this.selectedItems = selectedItems;
        this.checkedStates = checkedStates;
        this.superState = superState;
    }

    public SelectionState(Parcel in) {
        selectedItems = in.createStringArrayList();
        checkedStates = in.createBooleanArray();
        // Reads must follow the write order of list, array, then parcelable, or the values come
        // back misaligned. The super state is loaded with this class's class loader.
        superState = in.readParcelable(SelectionState.class.getClassLoader());
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(selectedItems);
        dest.writeBooleanArray(checkedStates);
        dest.writeParcelable(superState, flags);
    }

    public static final Creator<SelectionState> CREATOR = new StateCreator();

    public static final class StateCreator implements Creator<SelectionState> {
        @Override public SelectionState createFromParcel(Parcel in) {
            return new SelectionState(in);
        }

        @Override public SelectionState[] newArray(int size) {
            return new SelectionState[size];
        }
    }
}
