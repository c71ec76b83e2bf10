// Stand-in for an unidentified library's settable result (a merged holder's library case completes it with null).
package def.tasks;

public class DeferredResult {
    public void setResult(Object result) {
    }
}
