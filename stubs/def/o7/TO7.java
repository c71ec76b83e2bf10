// Stand-in for an ExoPlayer internal (o7: media periods and ids); ExoPlayer is not in this build, so only merged holders' ExoPlayer cases reach it.
package def.o7;

public class TO7 {
    public Object a;
    public boolean a() { return false; }
}
