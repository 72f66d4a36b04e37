package net.melsafen.jhub.json;

import java.io.Serializable;

/**
 * Base of every store answer. A null or zero errorCode means success; errorDetail, when the server
 * sends one, is a message to show as it is.
 */
public class SonSuccess implements Serializable {

    private Integer errorCode;
    private String errorDetail;

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
