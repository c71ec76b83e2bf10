// Stand-in for an ExoPlayer internal (DRM session manager and its pre-acquired session references); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case reaches it.
package def.session;

public class SessionManager {
    public final java.util.List<SessionReference> references = new java.util.ArrayList<>();
    public static class SessionReference { public boolean released; public Session session; public Object eventDispatcher; public SessionManager outer; }
}
