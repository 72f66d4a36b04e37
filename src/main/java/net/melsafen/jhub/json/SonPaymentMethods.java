package net.melsafen.jhub.json;

import java.util.List;

/**
 * The ways an article can be paid: "IPG" (bank), "USSD" and "MTN".
 */
public class SonPaymentMethods extends SonSuccess {

    private List<String> methods;

    public List<String> getMethods() {
        return methods;
    }
}
