// Stand-in for the host platform's request context: the bank's parameters and charset, per thread.
package kd.ebg.egf.common.context;

import java.util.Properties;

import kd.ebg.egf.common.framework.conf.IParameter;

public class EBContext {

    private static final ThreadLocal<EBContext> CURRENT = new ThreadLocal<>();

    private final IParameter parameter;
    final String charset;

    public EBContext(Properties bankParameters, String charset) {
        this.parameter = bankParameters::getProperty;
        this.charset = charset;
    }

    public static EBContext getContext() {
        return CURRENT.get();
    }

    public static void setContext(EBContext context) {
        CURRENT.set(context);
    }

    public IParameter getParameter() {
        return parameter;
    }
}
