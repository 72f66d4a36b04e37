// Stands in for the video player's sample list: one playable item (name, address, stream type) as the player's
// caller builds it; see PlayerActivity, the stand-in for the video player renderer.
package demo;

import java.util.Locale;

public class Samples {

    /** One playable item; type 2 is an HLS master playlist. Its content id is the name without spaces. */
    public static class Sample {
        public final String contentId;
        public final String provider;
        public final String uri;
        public final int type;

        public Sample(String name, String uri, int type) {
            this.contentId = name.toLowerCase(Locale.US).replaceAll("\\s", "");
            this.provider = "";
            this.uri = uri;
            this.type = type;
        }
    }
}
