// Stand-in for a library internal (a task result value) that only a merged holder's library case names.
package def.buffers;

public class ResultValue {
}
