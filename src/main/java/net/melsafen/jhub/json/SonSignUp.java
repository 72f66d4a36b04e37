/*
 * Only the first and last names have setters, and the other fields have getters alone.
 */
package net.melsafen.jhub.json;

/**
 * The store account of ws/account/query. parsHubVersion is the lowest SDK version the store still
 * sells through.
 */
public class SonSignUp extends SonSuccess {

    /**
     * Boxed, so when a value is absent the getter returns null;
     * Boolean.TRUE.equals(getMtnVerify()) avoids a NullPointerException from unboxing.
     */
    private Boolean mtnVerify;
    private String mtnNum;
    private String userCode;
    private String firstName;
    private String lastName;
    /**
     * A null parsHubVersion must be checked before it is compared as an int, for the same unboxing
     * reason.
     */
    private Integer parsHubVersion;

    public Boolean getMtnVerify() {
        return mtnVerify;
    }

    public String getMtnNum() {
        return mtnNum;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Integer getParsHubVersion() {
        return parsHubVersion;
    }
}
