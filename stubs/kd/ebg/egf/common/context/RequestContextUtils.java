// Stand-in for the host platform's request helpers: the current context's charset.
package kd.ebg.egf.common.context;

public class RequestContextUtils {

    public static String getCharset() {
        return EBContext.getContext().charset;
    }
}
