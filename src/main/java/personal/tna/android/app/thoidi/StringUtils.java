package personal.tna.android.app.thoidi;

public class StringUtils {

    /**
     * Checks if is empty.
     *
     * @param str the str
     * @return true, if is empty
     */
    public static boolean isEmpty(String str) {
        // Only null or length 0 counts as empty; whitespace does not.
        return (str == null) || (str.length() == 0);
    }


}
