// Stand-in for a library internal (a pending URI load request) that only a merged holder's library case reaches.
package def.loader;

public class UriLoader {
    public static class Request { public boolean isPending; public void load(android.net.Uri uri) { } }
}
