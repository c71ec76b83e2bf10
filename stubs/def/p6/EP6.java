// Stand-in for an ExoPlayer internal (p6: a task result); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case names it.
package def.p6;

public class EP6 {
}
