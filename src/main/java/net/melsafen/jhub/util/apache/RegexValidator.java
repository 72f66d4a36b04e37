package net.melsafen.jhub.util.apache;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matches a whole value against one regular expression.
 */
public class RegexValidator implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Pattern pattern;

    public RegexValidator(String regex) {
        pattern = Pattern.compile(regex);
    }

    /**
     * The groups of a full match, or null when the value is null or does not match.
     */
    public String[] match(String value) {
        if (value == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(value);
        if (!matcher.matches()) {
            return null;
        }
        String[] groups = new String[matcher.groupCount()];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = matcher.group(i + 1);
        }
        return groups;
    }
}
