package def.data;

/** A log sink of the permission helpers (see app.dispatch.BundleSerializer). */
public interface PermissionLogger {
}
