package def.components;

import com.google.firebase.components.ComponentRegistrar;

import def.registry.RegisteredComponent;
import def.registry.RegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Processes the components of a registrar: every component carrying a non-null
 * {@link RegisteredComponent#name name} is replaced by a copy whose factory is a
 * {@link TracedComponent}; all other components are passed through unchanged.
 */
public class ComponentTracer implements RegistrarProcessor {

    @Override
    public List<RegisteredComponent<?>> wrapComponents(ComponentRegistrar registrar) {
        // This is a new list in registrar order; the registrar's own components are not modified.
        List<RegisteredComponent<?>> result = new ArrayList<>();
        for (RegisteredComponent<?> component : registrar.getComponents()) {
            String name = component.name;
            if (name != null) {
                TracedComponent traced = new TracedComponent(name, component);
                // The copy keeps every field except the factory, which becomes the tracing wrapper
                // around the original component.
                component = new RegisteredComponent<>(name, component.providedInterfaces, component.dependencies,
                        component.instantiation, component.type, traced, component.publishedEvents);
            }
            result.add(component);
        }
        return result;
    }
}
