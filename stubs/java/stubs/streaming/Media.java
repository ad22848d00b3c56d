/*
 * Stand-in for the music-streaming service's web API: the media it serves beside the API, made in
 * code - cover images as PNGs of one colour per image id (or a grid of colours for a playlist
 * mosaic) and a short tone as the audio behind a stream URL.
 */
package stubs.streaming;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Media {

	/** The colour an image id stands for: the same id always gives the same colour. */
	static int colour(String id) {
		int h = id.hashCode() * 0x9E3779B1;
		return (h >>> 8) & 0xFFFFFF | 0x202020;
	}

	/** A w x h PNG split into cols x rows tiles, tile i filled with colours[i % colours.length]. */
	static byte[] png(int w, int h, int[] colours, int cols, int rows) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			byte[] line = new byte[1 + w * 3];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int c = colours[((y * rows / h) * cols + x * cols / w) % colours.length];
					line[1 + x * 3] = (byte) (c >> 16);
					line[2 + x * 3] = (byte) (c >> 8);
					line[3 + x * 3] = (byte) c;
				}
				z.write(line);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2);
		chunk(out, "IHDR", ihdr.put(new byte[3]).array());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	/** One second of a sine tone (8 kHz, 16-bit mono WAV), its pitch taken from the track id. */
	static byte[] wav(int trackId) {
		int rate = 8000, n = rate;
		double hz = 220 + (trackId % 24) * 20;
		ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
		b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1);
		b.putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
		b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n * 2);
		for (int i = 0; i < n; i++) {
			b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
		}
		return b.array();
	}
}
