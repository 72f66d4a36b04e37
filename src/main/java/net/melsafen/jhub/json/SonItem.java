package net.melsafen.jhub.json;

import java.io.Serializable;

/**
 * A related item listed in SonContent.
 */
public class SonItem implements Serializable {
}
