// Stand-in for Firebase components' ComponentContainer; Firebase is not in this build, so none is ever passed.
package def.components;

public interface ComponentContainer {
}
