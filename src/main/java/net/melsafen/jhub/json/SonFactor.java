package net.melsafen.jhub.json;

/**
 * The invoice made by ws/factor/make.
 */
public class SonFactor extends SonSuccess {

    private Long factorId;

    public Long getFactorId() {
        return factorId;
    }
}
