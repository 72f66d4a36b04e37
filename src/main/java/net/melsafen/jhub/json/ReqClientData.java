/*
 * Each field is set only through its setter, and a field never set stays null. The boxed Integer
 * and Long types let an absent API level or mask stay null rather than becoming a primitive zero.
 * The four masks are Long, so each can hold 64 bits.
 */
package net.melsafen.jhub.json;

/**
 * A request that also carries the device block DeviceInfo.setDeviceInfo fills.
 */
public class ReqClientData extends ReqGeneric {

    /**
     * The string fields hold the device's identifying text values, and none of them is checked or
     * trimmed here.
     */
    private String brand;
    private String model;
    private String fingerprint;
    private String layout;
    private String imei;
    private String imsi;
    private String netIdent;
    /**
     * Boxed, so a device block that was never filled leaves this null rather than 0.
     */
    private Integer apiLevel;
    private Long nativeMask;
    private Long densityMask;
    private Long featureMask;
    private Long gpuMask;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setNetIdent(String netIdent) {
        this.netIdent = netIdent;
    }

    public void setApiLevel(Integer apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setNativeMask(Long nativeMask) {
        this.nativeMask = nativeMask;
    }

    public void setDensityMask(Long densityMask) {
        this.densityMask = densityMask;
    }

    public void setFeatureMask(Long featureMask) {
        this.featureMask = featureMask;
    }

    public void setGpuMask(Long gpuMask) {
        this.gpuMask = gpuMask;
    }
}
