package net.melsafen.jhub.json;

/**
 * The answer of ws/inApp2/purchases; only its error fields are read.
 */
public class SonPurchaseList extends SonSuccess {
}
