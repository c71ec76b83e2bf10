// Stand-in for the cross-promotion SDK's settings (b = getInstance, f = a switch the app turns on); nothing reads it here.
package def.sf;

public class ASF {
    private static final ASF INSTANCE = new ASF();

    public boolean f;

    public static ASF b() {
        return INSTANCE;
    }
}
