package net.melsafen.jhub.inappsdk;

public final class R {
}
