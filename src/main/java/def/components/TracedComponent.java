package def.components;

import android.os.Trace;

import def.registry.ComponentLookup;
import def.registry.InstanceFactory;
import def.registry.RegisteredComponent;

/**
 * Decorator that runs the {@link RegisteredComponent#factory factory} of a
 * {@link RegisteredComponent} inside a {@code Trace.beginSection} /
 * {@code Trace.endSection} pair, giving the component its own named trace section.
 *
 * <p>Installed by {@link ComponentTracer#wrapComponents} for every
 * component that has a non-null {@link RegisteredComponent#name name}.
 */
public final class TracedComponent implements InstanceFactory {

    public final String sectionName;
    public final RegisteredComponent component;

    public TracedComponent(String sectionName, RegisteredComponent component) {
        this.sectionName = sectionName;
        this.component = component;
    }

    @Override
    public Object intercept(ComponentLookup container) {
        // Enclose the entire container resolution in a named trace section.
        try {
            // Sections nest per thread, so a factory that resolves further traced components opens
            // their sections inside this one.
            Trace.beginSection(sectionName);
            return component.factory.intercept(container);
        } finally {
            // Runs even when the factory throws, so the section stack on this thread stays
            // balanced.
            Trace.endSection();
        }
    }
}
