/*
 * Mutable holder whose constructor copies all six values in declaration order. id is a boxed
 * Integer so it can be null; lastFixed is stored as given, with no meaning applied here.
 */
package def.model;

/** A row of date_takens: the date a photo was taken, read from its file once. */
public class DateTakenEntity {
    public Integer id;
    public String fullPath;
    public String filename;
    public String parentPath;
    public long dateTaken;
    public int lastFixed;

    public DateTakenEntity(Integer id, String fullPath, String filename, String parentPath, long dateTaken, int lastFixed) {
        this.id = id;
        this.fullPath = fullPath;
        this.filename = filename;
        this.parentPath = parentPath;
        this.dateTaken = dateTaken;
        this.lastFixed = lastFixed;
    }
}
