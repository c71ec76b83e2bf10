/*
 * One callback for each choice on the photo-source sheet.
 */
package def.photo;

/** The two rows of the photo-source sheet. */
public interface PhotoSourceListener {
    void onCapture();

    void onGallery();
}
