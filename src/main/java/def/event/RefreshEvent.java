/*
 * A mutable set of flags that the poster fills in before posting. refresh starts true, the other
 * flags false, and rowId -1.
 */
package def.event;

/** EventBus event (RefreshEvent). */
public class RefreshEvent {
    /** The vault lists reload now; false leaves it for their next resume. */
    public boolean refresh = true;
    public boolean refreshFolders;
    public boolean refreshMedia;
    /** Posted by the recovery after a reinstall. */
    public boolean firstInstall;
    public boolean showImportHint;
    /** The recovery found no backup and no private folder. */
    public boolean noData;
    public long rowId = -1;
}
