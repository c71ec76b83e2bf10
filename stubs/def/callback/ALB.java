// Stand-in for a Firebase internal (Deferred and its handler); Firebase is not in this build, so only a merged holder's Firebase case reaches it.
package def.callback;

public interface ALB {
    public interface AA1 { void b(BLB provider); }
}
