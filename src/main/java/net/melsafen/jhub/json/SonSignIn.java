package net.melsafen.jhub.json;

/**
 * The answer of ws/mtn/verifysign: the account's name and the ticket later calls carry.
 */
public class SonSignIn extends SonSuccess {

    private String username;
    private String ticket;

    public String getUsername() {
        return username;
    }

    public String getTicket() {
        return ticket;
    }
}
