// Stand-in for the host platform's exception factory: wraps a cause in a service exception.
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {

    public static EBServiceException serviceException(Throwable cause) {
        return serviceException(String.valueOf(cause), cause);
    }

    public static EBServiceException serviceException(String message, Throwable cause) {
        return new EBServiceException(message, cause);
    }
}
