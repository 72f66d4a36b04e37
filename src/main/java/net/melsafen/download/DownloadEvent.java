package net.melsafen.download;

/**
 * What a Downloader reports to its listener. Two events are equal when their event names are, so a
 * listener can compare a received event with the constants below.
 */
public class DownloadEvent {

    public static final DownloadEvent DOWNLOAD_STARTED = new DownloadEvent("DOWNLOAD_STARTED");
    public static final DownloadEvent DOWNLOAD_UPDATE = new DownloadEvent("DOWNLOAD_UPDATE");
    public static final DownloadEvent DOWNLOAD_SUCCESS = new DownloadEvent("DOWNLOAD_SUCCESS");
    public static final DownloadEvent DOWNLOAD_FAIL = new DownloadEvent("DOWNLOAD_FAIL");
    public static final DownloadEvent DOWNLOAD_FAIL_CRC = new DownloadEvent("DOWNLOAD_FAIL_CRC");
    public static final DownloadEvent DOWNLOAD_ABORT = new DownloadEvent("DOWNLOAD_ABORT");

    public String event;
    public long lengthOfFile;
    /**
     * Set by update(): percent done, bytes per second and bytes so far.
     */
    public int progress;
    public long bytesPerSecond;
    public long totalBytes;

    public DownloadEvent(String event) {
        this.event = event;
    }

    public DownloadEvent(String event, long lengthOfFile) {
        this.event = event;
        this.lengthOfFile = lengthOfFile;
    }

    /**
     * Downloader re-sends one object per chunk, so this changes the event and returns it.
     */
    public DownloadEvent update(int progress, long bytesPerSecond, long totalBytes) {
        this.progress = progress;
        this.bytesPerSecond = bytesPerSecond;
        this.totalBytes = totalBytes;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadEvent && event.equals(((DownloadEvent) o).event);
    }

    @Override
    public int hashCode() {
        return event.hashCode();
    }
}
