/*
 * Holds a summary logger that does nothing: its method body is empty and its flag and seed set are
 * never read here.
 */
package beta.worldgen;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class BetaBiomeDebug {

    private static final boolean ENABLED = false;

    private static final Set<Long> LOGGED_SEEDS =
        Collections.synchronizedSet(new HashSet<Long>());

    private BetaBiomeDebug() {
    }

    public static void logSummaryOnce(long seed, BetaBiomeProvider provider) {
    }
}
