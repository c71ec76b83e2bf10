// Stand-in for an ExoPlayer internal (DRM session manager and its pre-acquired session references); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case reaches it.
package def.session;

public interface Session {
    void release(Object eventDispatcher);
}
