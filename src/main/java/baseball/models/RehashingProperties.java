package baseball.models;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public final class RehashingProperties extends Properties {
    public RehashingProperties() { }

    @Override
    public final void load(final Reader reader) throws IOException {
        super.load(reader);
        // The table is rehashed after loading, which grows its capacity.
        this.rehash();
    }
}
