// Stand-in for a Google datatransport internal (its event-store configuration); datatransport is not in this build.
package def.prefs;

public class PrefsStore {
}
