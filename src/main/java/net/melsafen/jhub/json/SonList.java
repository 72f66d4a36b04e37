package net.melsafen.jhub.json;

/**
 * The answer of ws/mtn/register and ws/mtn/verify; only its error fields are read.
 */
public class SonList extends SonSuccess {
}
