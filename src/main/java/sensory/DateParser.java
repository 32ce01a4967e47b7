/*
 * Parses a compact timestamp in yyyyMMdd'T'HHmmss.SSS'Z' form, read as UTC, into epoch
 * milliseconds; on a parse failure it reports the error and returns 0.
 */
package sensory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class DateParser {
    public static long parseTimestamp(String stringDate) {
        long timestamp = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        try {
            Date date = format.parse(stringDate);
            timestamp = date.getTime();
        } catch (ParseException e) {
            ErrorReporter.report(e);
        }
        return timestamp;
    }
}
