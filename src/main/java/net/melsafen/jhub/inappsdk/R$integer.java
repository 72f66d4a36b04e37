package net.melsafen.jhub.inappsdk;

public final class R$integer {
    /**
     * Integer resource type 0x0b, entry 0x000d (13).
     */
    public static final int thumb_scale_square=0x7f0b000d;
}
