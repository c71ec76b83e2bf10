// Stand-in for the ad-mediation SDK's ad kinds.
package def.adformat;

public enum AdKind {
    BANNER, POSITIONED, NATIVE, NATIVE_SIMPLE;
}
