// Stand-in for the host platform's unchecked service exception.
package kd.ebg.egf.common.exception;

public class EBServiceException extends RuntimeException {

    public EBServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
