// Stand-in for a Firebase Crashlytics internal (a native library's build id); Crashlytics is not in this build.
package def.library;

public class LibraryInfo {
    public LibraryInfo(String arch, String libraryName, String buildId, Object extra) { }
}
