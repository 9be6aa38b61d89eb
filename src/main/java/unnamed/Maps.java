package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Maps {
    private Maps() {
    }

    /**
     * A map of the pairs' first to second, in the pairs' order.
     */
    public static Map mapOf(ValuePair... pairs) {
        final Map map = new LinkedHashMap();
        for (final ValuePair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
