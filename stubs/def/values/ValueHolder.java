// Stand-in for a Firebase internal (a user-agent value extractor); Firebase is not in this build.
package def.values;

public class ValueHolder {
    public interface Extractor { String getInstallerName(Object value); }
}
