package util;

/**
 * String helpers of the project.
 */
public class StringUtil {

    /**
     * True for a null or zero-length string.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
