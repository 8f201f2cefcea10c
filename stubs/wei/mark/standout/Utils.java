/* Stand-in for the StandOut library's Utils: flags the app reads about the floating windows. */
package wei.mark.standout;

public class Utils {
    /**
     * True while a StandOut window shows.
     */
    public static boolean check;
    public static boolean checkfloti;
}
