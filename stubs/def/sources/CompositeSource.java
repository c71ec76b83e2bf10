// Stand-in for an unidentified library's composite of several sources.
package def.sources;

import java.util.List;

public final class CompositeSource implements Source {
    public final List<Source> sources;

    public CompositeSource(List<Source> sources) {
        this.sources = sources;
    }
}
