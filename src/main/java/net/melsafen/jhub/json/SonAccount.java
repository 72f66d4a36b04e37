package net.melsafen.jhub.json;

/**
 * The answer of ws/mtn/regsign: the user name of the number's account, null for a new account.
 */
public class SonAccount extends SonSuccess {

    private String userName;

    public String getUserName() {
        return userName;
    }

    /**
     * Sign-up writes the chosen name here before ws/mtn/verifysign sends it.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
