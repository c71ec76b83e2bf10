// Stand-in for a library countdown (a counter and error under one lock) that only a merged holder's library case reaches; its library is not in this build.
package def.d7;

public class GD7 {
    public final Object a = new Object();
    public long k;
    public boolean l;
    public Exception m;
    public void a() { }
}
