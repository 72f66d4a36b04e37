package net.melsafen.jhub.inappsdk;

public final class R$dimen {
    /**
     * Dimension type byte 0x09, entry 0x007f (127).
     */
    public static final int dialog_width=0x7f09007f;
}
