/*
 * Receives a download together with an event that happened to it.
 */
package net.melsafen.download;

public interface DownloadListener {
    void downloadUpdated(Download download, DownloadEvent event);
}
