/*
 * Holds the sku, the type and the package name. This class has setters only, and any field not set
 * stays null.
 */
package net.melsafen.jhub.json;

/**
 * Looks up one in-app item of an app.
 */
public class ReqInApp extends ReqGeneric {

    private String sku;
    private String type;
    private String packageName;

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
