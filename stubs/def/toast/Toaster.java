// Stand-in for a library internal (an error listener and its owner) that only a merged holder's library case reaches.
package def.toast;

public class Toaster {
    public void onError(Exception error) { }
    public static class Listener { public Toaster toaster; }
}
