package net.melsafen.download;

/**
 * A POST body for RESTDownloader: the key (may be null) followed by the value, with no separator.
 */
public class RESTParam {
    private final String key;
    private final String value;

    public RESTParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
