// Stand-in for a Firebase Crashlytics internal (its logger holder); Crashlytics is not in this build.
package def.logging;

public class LoggerHolder {
}
