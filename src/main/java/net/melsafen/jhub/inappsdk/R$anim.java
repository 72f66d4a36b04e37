package net.melsafen.jhub.inappsdk;

/**
 * Android resource IDs follow the 0xPPTTEEEE layout: package byte, type byte, entry index. Both
 * anim entries use type 0x04, e.g. fast_fade_out 0x7f040011 is entry 0x0011 (17).
 */
public final class R$anim {
    /**
     * These are static final int constants, so their values are inlined into calling classes at
     * compile time. A changed value only takes effect after those callers are recompiled.
     */
    public static final int fast_fade_in=0x7f040010;
    public static final int fast_fade_out=0x7f040011;
}
