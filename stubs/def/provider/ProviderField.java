// Stand-in for a Firebase internal (a provider's class-init field); Firebase is not in this build.
package def.provider;

public class ProviderField {
    public static int value;
}
