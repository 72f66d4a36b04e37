package net.melsafen.jhub.json;

/**
 * The answer of ws/inApp2/skuDetails; only its error fields are read.
 */
public class SonSkuDetails extends SonSuccess {
}
