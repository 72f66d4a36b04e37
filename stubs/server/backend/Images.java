// Part of the stand-in for the app's backend server (see Backend.java): the image files its data names
// (http://media.example/images/...), each a small solid-colour PNG whose colour comes from the file name.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Images {
    static final int WIDTH = 64, HEIGHT = 36;

    static void register(Backend backend) {
        backend.route("images/", Images::image);
    }

    /** The PNG for a name the data uses as an image URL (video banner or thumbnail, package or channel art), else 404. */
    static Reply image(Call call) throws IOException {
        String suffix = "/images/" + call.rest;
        State state = Backend.state();
        boolean named = false;
        synchronized (state) {
            for (State.Video video : state.videos) {
                named |= endsWith(video.banner, suffix) || endsWith(video.thumbnail, suffix);
            }
            for (State.Package pack : state.packages) {
                named |= endsWith(pack.icon, suffix);
            }
            for (State.Channel channel : state.channels) {
                named |= endsWith(channel.icon, suffix) || endsWith(channel.image, suffix);
            }
        }
        if (!named) {
            return Reply.http(404);
        }
        // A mid-dark colour from the name's hash, so white text over it stays readable.
        int hash = call.rest.hashCode();
        byte[] rgb = {(byte) (60 + (hash & 0x7f)), (byte) (60 + ((hash >> 8) & 0x7f)), (byte) (60 + ((hash >> 16) & 0x7f))};
        return Reply.raw("image/png", png(rgb));
    }

    private static boolean endsWith(String url, String suffix) {
        return url != null && url.endsWith(suffix);
    }

    private static byte[] png(byte[] rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < HEIGHT; y++) {
                deflate.write(0);
                for (int x = 0; x < WIDTH; x++) {
                    deflate.write(rgb);
                }
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(WIDTH);
        ihdr.writeInt(HEIGHT);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(file);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return file.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
