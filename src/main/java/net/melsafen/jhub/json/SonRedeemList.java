package net.melsafen.jhub.json;

/**
 * The answer of ws/redeem/list; only its error fields are read.
 */
public class SonRedeemList extends SonSuccess {
}
