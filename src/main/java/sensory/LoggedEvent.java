/*
 * An event type plus a mutable attribute map. Each event starts with the default time zone ID and
 * that zone's current offset in milliseconds, which includes daylight saving.
 */
package sensory;

import com.veldenia.vvlock.logging.VVEventType;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public final class LoggedEvent {
    public VVEventType eventType;
    public Map<String, Object> attributes;

    public LoggedEvent(VVEventType eventType) {
        this.eventType = eventType;
        attributes = new HashMap<>();
        TimeZone defaultTimeZone = TimeZone.getDefault();
        addAttribute("timezone", defaultTimeZone.getID())
                .addAttribute("timezoneOffset", defaultTimeZone.getOffset(new Date().getTime()));
    }

    /**
     * Returns this for chaining; a repeated key replaces the earlier value.
     */
    public LoggedEvent addAttribute(String key, Object value) {
        attributes.put(key, value);
        return this;
    }
}
