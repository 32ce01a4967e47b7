/*
 * Runs the given Migrator at most once per instance: initialize is synchronized, and the flag is
 * set only after migrate returns, so a migration that throws is run again on a later call.
 */
package sensory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InitOnce {
    private Logger logger = LoggerFactory.getLogger(getClass());
    protected boolean initialized = false;
    private final Migrator migration;

    public InitOnce(Migrator migration) {
        this.migration = migration;
    }

    public final synchronized void initialize() {
        if (initialized) {
            logger.debug("already initialized");
            return;
        }

        logger.debug("init");
        migration.migrate();
        initialized = true;
        logger.debug("init done");
    }
}
