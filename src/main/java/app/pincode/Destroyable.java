/*
 * Callback an owner invokes when the implementing object is being destroyed.
 */
package app.pincode;

public interface Destroyable {
    void onDestroy();
}
