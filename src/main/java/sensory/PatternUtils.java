package sensory;

import com.haibison.android.lockpattern.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts an unlock pattern to the int code stored for the user and back. Each cell is one
 * decimal digit, its id + 1 (1 top left to 9 bottom right), in the order drawn: the pattern
 * top-left, top-middle, top-right is 123. A pattern uses each cell at most once, so a code has at
 * most nine digits and fits an int; 0 is the empty pattern.
 */
public final class PatternUtils {

    private PatternUtils() {
    }

    public static int toCode(List<LockPatternView.Cell> pattern) {
        int code = 0;
        for (LockPatternView.Cell cell : pattern) {
            code = code * 10 + cell.getId() + 1;
        }
        return code;
    }

    public static List<LockPatternView.Cell> toPattern(int code) {
        List<LockPatternView.Cell> pattern = new ArrayList<>();
        for (int rest = code; rest > 0; rest /= 10) {
            pattern.add(0, LockPatternView.Cell.of(rest % 10 - 1));
        }
        return pattern;
    }
}
