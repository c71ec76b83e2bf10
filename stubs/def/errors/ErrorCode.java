// Stand-in for a Google datatransport internal (the reasons an event is dropped); datatransport is not in this build.
package def.errors;

public class ErrorCode {
    public enum Reason { INVALID_PAYLOD }
}
