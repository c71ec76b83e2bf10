// Stand-in for Firebase components' ComponentFactory (makes a component's instance); Firebase is not in this build.
package def.components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
