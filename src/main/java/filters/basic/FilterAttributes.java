/*
 * Holds the string keys that filters match with equals in setParameter and getParameter, such as
 * the brightness, saturation and contrast keys used in this package.
 */
package filters.basic;

public class FilterAttributes {

    public static String HUE = "HUE";

    public static String VIGNETTE = "VIGNETTE";

    public static String SATURATION = "SATURATION";

    public static String CONTRAST = "CONTRAST";

    public static String BRIGHTNESS = "BRIGHTNESS";

    public static String LEVELS = "LEVELS";

    public static String MONO = "MONO";

    public static String EMBOSS = "EMBOSS";

    public static String GAMMA = "GAMMA";

    public static String DENSITY = "DENSITY";

    public static String BLUR = "BLUR";

    public static String LINES = "LINES";

    /**
     * Matching uses the string value "FUZINESS", not the field's name.
     */
    public static String FUZZINESS = "FUZINESS";

    public static String OFFSET = "OFFSET";

    public static String FACE0 = "FACE0";
    public static String FACE1 = "FACE1";
    public static String FACE2 = "FACE2";
}
