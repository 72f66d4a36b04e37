package net.melsafen.jhub.jstore.activity;

/**
 * A store screen that needs the signed-in user's ticket before it can call the store.
 */
public interface TicketAwareActivity {
    /**
     * Called with the stored ticket once one exists.
     */
    void initAfterTicketView(String ticket);

    void findTicket();
}
