// Stand-in for the host platform's resource manager: returns the given text, untranslated.
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resId, String systemType, Object... args) {
        return text;
    }
}
