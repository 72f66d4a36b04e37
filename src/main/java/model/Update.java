package model;

/**
 * Update information with forceUpdate, version and apkUrl all kept as strings.
 */
public class Update {
    public String forceUpdate;
    public String version;
    public String apkUrl;
}
