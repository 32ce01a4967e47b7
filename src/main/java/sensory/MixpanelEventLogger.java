/*
 * Sends LoggedEvents to Mixpanel, turning attribute maps into JSON. queueEvent tracks only AUTH,
 * ENROLL and UPGRADE events and drops the rest; sendEvent queues and then flushes.
 */
package sensory;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.veldenia.vvlock.logging.VVEventLogger;
import com.veldenia.vvlock.logging.VVEventType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MixpanelEventLogger implements VVEventLogger {
    protected MixpanelAPI mixpanel;
    /**
     * Must be set before the constructor runs, because getInstance reads it there.
     */
    public static String token;

    public MixpanelEventLogger(final Context context) {
        mixpanel = MixpanelAPI.getInstance(context, token);
    }

    @Override
    public void queueEvent(LoggedEvent event) {
        if (event == null) return;
        try {
            if (event.eventType == VVEventType.AUTH || event.eventType ==
                    VVEventType.ENROLL || event.eventType == VVEventType.UPGRADE) {
                final JSONObject eventObj = toJsonObject(event.attributes);
                final Logger logger = LoggerFactory.getLogger(getClass());
                logger.debug("logging:\n{}", eventObj);
                mixpanel.track(event.eventType.name(), eventObj);
            }
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked, so callers of queueEvent, logEvent and sendEvent
            // see a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void logEvent(VVEventType eventType) {
        queueEvent(new LoggedEvent(eventType));
    }

    @Override
    public void sendEvent(LoggedEvent event) {
        // A null event skips the flush as well.
        if (event == null) return;
        queueEvent(event);
        mixpanel.flush();
    }

    @Override
    public void flush() {
        mixpanel.flush();
    }

    /**
     * Nested maps, such as the scores map built by SessionEventBuilder, become nested JSON
     * objects; every other value is put as is.
     */
    private static JSONObject toJsonObject(Map<String, ?> map) throws JSONException {
        JSONObject obj = new JSONObject();

        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getValue() instanceof Map)
                obj.put(entry.getKey(), toJsonObject((Map<String, ?>)entry.getValue()));
            else
                obj.put(entry.getKey(), entry.getValue());
        }

        return obj;
    }
}
