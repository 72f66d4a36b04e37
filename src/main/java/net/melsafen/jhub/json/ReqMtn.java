package net.melsafen.jhub.json;

/**
 * A phone number step: sign-in (number, then code with name and e-mail) or MTN number checks.
 */
public class ReqMtn extends ReqClientData {

    private String mtnNum;
    private String mtnCode;
    private String email;
    private String username;

    public void setMtnNum(String mtnNum) {
        this.mtnNum = mtnNum;
    }

    public void setMtnCode(String mtnCode) {
        this.mtnCode = mtnCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
