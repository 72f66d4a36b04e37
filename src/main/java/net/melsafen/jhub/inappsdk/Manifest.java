/*
 * Declares an empty final class with no fields or methods.
 */
package net.melsafen.jhub.inappsdk;

public final class Manifest {
}
