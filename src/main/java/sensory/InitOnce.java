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

    /**
     * synchronized so concurrent callers run the migration once. The flag is set only after
     * migrate returns, so a throwing migration is retried on the next call.
     */
    public final synchronized void initialize() {
        boolean init = this.initialized;
        if (init) {
            Logger logger = this.logger;
            String msg = "already initialized";
            logger.debug(msg);
            return;
        }

        Logger logger = this.logger;
        String msg = "init";
        logger.debug(msg);
        Migrator migrator = migration;
        migrator.migrate();
        initialized = true;
        Logger logger2 = this.logger;
        String msg2 = "init done";
        logger2.debug(msg2);
    }
}
