/*
 * Comparator for lock entries. When two entries differ in lock-enabled state it orders them by
 * effective auth level, highest first; otherwise by label, ascending.
 */
package sensory;

import java.util.Comparator;

public final class RecordOrder implements Comparator {
  @Override
  public final int compare(final Object arg0, final Object arg1) {
        AppLockEntry app1 = (AppLockEntry) arg0;
        AppLockEntry app2 = (AppLockEntry) arg1;
        if (app1.isLockEnabled() != app2.isLockEnabled()) {
          // The operands are swapped to get descending order.
          return app2.getEffectiveAuthLevel().compareTo(app1.getEffectiveAuthLevel());
        }
        return app1.label.compareTo(app2.label);
    }
}
