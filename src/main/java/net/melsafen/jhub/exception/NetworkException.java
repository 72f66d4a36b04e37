/*
 * Checked exception that carries an Integer error code, set at construction and replaceable
 * afterwards through the setter.
 */
package net.melsafen.jhub.exception;

public class NetworkException extends Exception {

    /**
     * Boxed type, so null is accepted.
     */
    private Integer errorCode;

    public NetworkException(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }
}
