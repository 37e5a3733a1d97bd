/*
 * Holds settings taken from a Builder, whose public fields are set first and then handed to the
 * constructor, which copies only size, limit, name and headers.
 */
package app.settings;

import java.util.List;
import java.util.Map;

public class Options {
    public final int size;
    public final int limit;
    public final String name;
    public Map<String, List<String>> headers;

    public Options(Builder builder) {
        this.size = builder.size;
        this.limit = builder.limit;
        this.name = builder.name;
        // The map reference is shared, so later changes made through the builder's headers also
        // show up here.
        this.headers = builder.headers;
    }

    public static class Builder {
        public String host;
        public String path;
        public String method;
        public String label;
        public boolean secure;
        public Map<String, List<String>> headers;
        public int size;
        public int limit;
        public String name;
    }
}
