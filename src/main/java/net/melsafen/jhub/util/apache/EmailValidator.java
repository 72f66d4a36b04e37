package net.melsafen.jhub.util.apache;

/**
 * Checks the shape of an e-mail address: a local part, one '@' and a dotted domain, no spaces.
 */
public class EmailValidator {
    private static final EmailValidator INSTANCE = new EmailValidator();
    private final RegexValidator email = new RegexValidator("^([^@\\s]+)@([^@\\s]+\\.[^@\\s.]+)$");

    public static EmailValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValid(String address) {
        return email.match(address) != null;
    }
}
