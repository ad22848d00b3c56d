// Part of the stand-in for the networked Blu-ray player (see Player.java): what the player reads from a
// media file to answer the play-info requests (tags, length, picture size, EXIF, MP4 tracks and a movie's
// director, year, genre and cover tags), and the cover and subtitle files it finds beside it.
package stubs.player;

import java.io.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.*;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

final class MediaInfo {
	static final int AUDIO = 0, VIDEO = 1, PHOTO = 2, NONE = 4;

	private static final List<String> AUDIO_EXT = Arrays.asList("mp3", "wma", "wav", "flac", "aac", "m4a", "ape",
			"ogg", "aif", "aiff", "dsf", "dff", "alac");
	private static final List<String> VIDEO_EXT = Arrays.asList("mp4", "m4v", "mkv", "avi", "mov", "wmv", "ts",
			"m2ts", "mts", "mpg", "mpeg", "vob", "flv", "3gp", "iso");
	private static final List<String> PHOTO_EXT = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "tif", "tiff");
	private static final List<String> SUB_EXT = Arrays.asList("srt", "ass", "ssa", "sub", "smi", "sup");
	private static final String[] GENRES = ("Blues,Classic Rock,Country,Dance,Disco,Funk,Grunge,Hip-Hop,Jazz,Metal,"
			+ "New Age,Oldies,Other,Pop,R&B,Rap,Reggae,Rock,Techno,Industrial,Alternative,Ska,Death Metal,Pranks,"
			+ "Soundtrack,Euro-Techno,Ambient,Trip-Hop,Vocal,Jazz+Funk,Fusion,Trance,Classical,Instrumental,Acid,"
			+ "House,Game,Sound Clip,Gospel,Noise,AlternRock,Bass,Soul,Punk,Space,Meditative,Instrumental Pop,"
			+ "Instrumental Rock,Ethnic,Gothic,Darkwave,Techno-Industrial,Electronic,Pop-Folk,Eurodance,Dream,"
			+ "Southern Rock,Comedy,Cult,Gangsta,Top 40,Christian Rap,Pop/Funk,Jungle,Native American,Cabaret,"
			+ "New Wave,Psychadelic,Rave,Showtunes,Trailer,Lo-Fi,Tribal,Acid Punk,Acid Jazz,Polka,Retro,Musical,"
			+ "Rock & Roll,Hard Rock").split(",");

	String title = "", album = "", artist = "", genre = "", year = "";
	int seconds;
	int width, height;
	String frameRate = "";
	final List<String> audioTracks = new ArrayList<String>();
	final List<String> textTracks = new ArrayList<String>();
	String make = "", model = "", dateTime = "";
	String director = "";
	byte[] art;

	static String ext(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
	}

	/** 0 audio, 1 video, 2 photo, -1 for anything the player does not list. */
	static int mediaType(String name) {
		String e = ext(name);
		if (AUDIO_EXT.contains(e)) return AUDIO;
		if (VIDEO_EXT.contains(e)) return VIDEO;
		if (PHOTO_EXT.contains(e)) return PHOTO;
		return -1;
	}

	static MediaInfo read(File file, int type) {
		MediaInfo m = new MediaInfo();
		try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
			byte[] head = new byte[12];
			f.readFully(head, 0, (int) Math.min(12, f.length()));
			String magic = new String(head, StandardCharsets.ISO_8859_1);
			if (magic.startsWith("ID3") || type == AUDIO && magic.startsWith("\u00ff")) m.mp3(f);
			else if (magic.startsWith("ftyp", 4)) m.mp4(f, 0, f.length(), null);
			else if (magic.startsWith("\u00ff\u00d8")) m.exif(f);
			if (type == AUDIO && f.length() >= 128) m.id3v1(f);
		} catch (IOException | RuntimeException e) {
			// a file the parsers do not understand keeps whatever was read so far
		}
		if (type == PHOTO) m.imageSize(file);
		for (int k = 0; k < m.audioTracks.size(); k++)
			m.audioTracks.set(k, (k + 1) + "/" + m.audioTracks.size() + " " + m.audioTracks.get(k));
		return m;
	}

	/** A picture beside the file: same base name first, then cover/folder/front/albumart. */
	static File cover(File media) {
		File dir = media.getParentFile();
		String[] names = dir == null ? null : dir.list();
		if (names == null) return null;
		String base = media.getName().replaceFirst("\\.[^.]*$", "").toLowerCase(Locale.ROOT);
		for (String want : new String[] { base, "cover", "folder", "front", "albumart" })
			for (String n : names) {
				String low = n.toLowerCase(Locale.ROOT);
				if (low.replaceFirst("\\.[^.]*$", "").equals(want) && !low.equals(media.getName().toLowerCase(Locale.ROOT))
						&& Arrays.asList("jpg", "jpeg", "png").contains(ext(low)))
					return new File(dir, n);
			}
		return null;
	}

	/** Subtitle files beside a movie whose names start with the movie's base name. */
	static List<String> subtitleFiles(File movie) {
		List<String> out = new ArrayList<String>();
		String[] names = movie.getParentFile() == null ? null : movie.getParentFile().list();
		if (names == null) return out;
		Arrays.sort(names);
		String base = movie.getName().replaceFirst("\\.[^.]*$", "") + ".";
		for (String n : names)
			if (n.startsWith(base) && SUB_EXT.contains(ext(n))) out.add(n);
		return out;
	}

	private static String genreName(String g) {
		String n = g.replaceAll("^\\((\\d+)\\)$", "$1").replaceAll("^\\(\\d+\\)(.+)$", "$1");
		if (n.matches("\\d+") && Integer.parseInt(n) < GENRES.length) return GENRES[Integer.parseInt(n)];
		return n;
	}

	private static int syncsafe(byte[] b, int o) {
		return (b[o] & 0x7f) << 21 | (b[o + 1] & 0x7f) << 14 | (b[o + 2] & 0x7f) << 7 | (b[o + 3] & 0x7f);
	}

	private static int be32(byte[] b, int o) {
		return (b[o] & 0xff) << 24 | (b[o + 1] & 0xff) << 16 | (b[o + 2] & 0xff) << 8 | (b[o + 3] & 0xff);
	}

	private static String clean(String s) {
		int nul = s.indexOf('\0');
		return (nul >= 0 ? s.substring(0, nul) : s).trim();
	}

	private void tag(String key, String value) {
		if (value == null || value.isEmpty()) return;
		switch (key) {
		case "title": if (title.isEmpty()) title = value; break;
		case "album": if (album.isEmpty()) album = value; break;
		case "artist": if (artist.isEmpty()) artist = value; break;
		case "genre": if (genre.isEmpty()) genre = genreName(value); break;
		case "year": if (year.isEmpty()) year = value.length() > 4 ? value.substring(0, 4) : value; break;
		default:
		}
	}

	/** ID3v2.2/2.3/2.4 text frames, then the MPEG audio length (Xing frame count or constant bit rate). */
	private void mp3(RandomAccessFile f) throws IOException {
		long audioStart = 0;
		byte[] h = new byte[10];
		f.seek(0);
		f.readFully(h);
		if (h[0] == 'I' && h[1] == 'D' && h[2] == '3') {
			int ver = h[3], size = syncsafe(h, 6);
			audioStart = 10 + size;
			byte[] t = new byte[(int) Math.min(size, f.length() - 10)];
			f.readFully(t);
			int p = (h[5] & 0x40) != 0 && ver >= 3 ? (ver == 3 ? 4 + be32(t, 0) : syncsafe(t, 0)) : 0;
			int hdr = ver == 2 ? 6 : 10;
			while (p + hdr <= t.length) {
				String id = new String(t, p, ver == 2 ? 3 : 4, StandardCharsets.ISO_8859_1);
				int len = ver == 2 ? (t[p + 3] & 0xff) << 16 | (t[p + 4] & 0xff) << 8 | (t[p + 5] & 0xff)
						: ver == 4 ? syncsafe(t, p + 4) : be32(t, p + 4);
				if (id.charAt(0) == 0 || len <= 0 || p + hdr + len > t.length) break;
				if (id.charAt(0) == 'T') {
					int enc = t[p + hdr];
					Charset cs = enc == 1 ? StandardCharsets.UTF_16 : enc == 2 ? StandardCharsets.UTF_16BE
							: enc == 3 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
					String v = clean(new String(t, p + hdr + 1, len - 1, cs));
					if (id.equals("TIT2") || id.equals("TT2")) tag("title", v);
					else if (id.equals("TALB") || id.equals("TAL")) tag("album", v);
					else if (id.equals("TPE1") || id.equals("TP1")) tag("artist", v);
					else if (id.equals("TCON") || id.equals("TCO")) tag("genre", v);
					else if (id.equals("TYER") || id.equals("TYE") || id.equals("TDRC")) tag("year", v);
					else if ((id.equals("TLEN") || id.equals("TLE")) && v.matches("\\d+"))
						seconds = (int) (Long.parseLong(v) / 1000);
				}
				p += hdr + len;
			}
		}
		if (seconds > 0) return;
		byte[] b = new byte[65536];
		f.seek(audioStart);
		int n = f.read(b);
		for (int p = 0; p + 4 < n; p++) {
			if ((b[p] & 0xff) != 0xff || (b[p + 1] & 0xe6) != 0xe2) continue;
			int v = (b[p + 1] >> 3) & 3, br = (b[p + 2] >> 4) & 15, sr = (b[p + 2] >> 2) & 3;
			if (v == 1 || br == 0 || br == 15 || sr == 3) continue;
			int[] rates = v == 3 ? new int[] { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 }
					: new int[] { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
			int rate = new int[] { 44100, 48000, 32000 }[sr] / (v == 3 ? 1 : v == 2 ? 2 : 4);
			int spf = v == 3 ? 1152 : 576;
			boolean mono = ((b[p + 3] >> 6) & 3) == 3;
			int x = p + 4 + (v == 3 ? (mono ? 17 : 32) : (mono ? 9 : 17));
			String xing = x + 12 <= n ? new String(b, x, 4, StandardCharsets.ISO_8859_1) : "";
			if ((xing.equals("Xing") || xing.equals("Info")) && (b[x + 7] & 1) != 0)
				seconds = (int) ((be32(b, x + 8) & 0xffffffffL) * spf / rate);
			else seconds = (int) ((f.length() - audioStart - p) * 8 / (rates[br] * 1000L));
			return;
		}
	}

	private void id3v1(RandomAccessFile f) throws IOException {
		byte[] t = new byte[128];
		f.seek(f.length() - 128);
		f.readFully(t);
		if (t[0] != 'T' || t[1] != 'A' || t[2] != 'G') return;
		tag("title", clean(new String(t, 3, 30, StandardCharsets.ISO_8859_1)));
		tag("artist", clean(new String(t, 33, 30, StandardCharsets.ISO_8859_1)));
		tag("album", clean(new String(t, 63, 30, StandardCharsets.ISO_8859_1)));
		tag("year", clean(new String(t, 93, 4, StandardCharsets.ISO_8859_1)));
		if ((t[127] & 0xff) < GENRES.length) tag("genre", GENRES[t[127] & 0xff]);
	}

	private static int le32(byte[] b, int o) {
		return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8 | (b[o + 2] & 0xff) << 16 | (b[o + 3] & 0xff) << 24;
	}

	/** One MP4 track while its boxes are read. */
	private static final class Trak {
		String handler = "", lang = "", codec = "";
		int timescale, delta, w, h;
	}

	private static String fourcc(RandomAccessFile f) throws IOException {
		byte[] b = new byte[4];
		f.readFully(b);
		return new String(b, StandardCharsets.ISO_8859_1);
	}

	/** A tag: an iTunes-style item holding a 'data' box (type and locale, then the value). */
	private void item(RandomAccessFile f, String type, long body, long end) throws IOException {
		f.seek(body);
		int n = f.readInt();
		if (n < 16 || body + n > end || !fourcc(f).equals("data")) return;
		byte[] v = new byte[n - 16];
		f.seek(body + 16);
		f.readFully(v);
		if (type.equals("covr")) {
			if (art == null) art = v;
		} else if (type.equals("\u00a9dir")) {
			if (director.isEmpty()) director = clean(new String(v, StandardCharsets.UTF_8));
		} else {
			tag(type.equals("\u00a9day") ? "year" : "genre", clean(new String(v, StandardCharsets.UTF_8)));
		}
	}

	/** MP4/MOV boxes: mvhd length, per-track handler, size, frame rate and language. */
	private void mp4(RandomAccessFile f, long start, long end, Trak t) throws IOException {
		long p = start;
		while (p + 8 <= end) {
			f.seek(p);
			long size = f.readInt() & 0xffffffffL, hdr = 8;
			String type = fourcc(f);
			if (size == 1) {
				size = f.readLong();
				hdr = 16;
			} else if (size == 0) {
				size = end - p;
			}
			if (size < hdr || p + size > end) return;
			long body = p + hdr;
			switch (type) {
			case "moov": case "mdia": case "minf": case "stbl": case "udta": case "ilst":
				mp4(f, body, p + size, t);
				break;
			case "meta": // a full box: version and flags come before its children
				mp4(f, body + 4, p + size, t);
				break;
			case "\u00a9dir": case "\u00a9day": case "\u00a9gen": case "covr":
				item(f, type, body, p + size);
				break;
			case "trak": {
				Trak n = new Trak();
				mp4(f, body, p + size, n);
				if (n.handler.equals("vide") && width == 0) {
					width = n.w;
					height = n.h;
					if (n.delta > 0)
						frameRate = String.format(Locale.ROOT, "%.3f", n.timescale / (double) n.delta)
								.replaceAll("\\.?0+$", "");
				} else if (n.handler.equals("soun")) {
					audioTracks.add((n.lang + " " + n.codec).trim());
				} else if (n.handler.equals("text") || n.handler.equals("sbtl") || n.handler.equals("subt")) {
					textTracks.add((n.lang + " " + n.codec).trim());
				}
				break;
			}
			case "mvhd": case "mdhd": {
				f.seek(body);
				int v = f.read();
				f.skipBytes(3 + (v == 1 ? 16 : 8));
				int scale = f.readInt();
				long dur = v == 1 ? f.readLong() : f.readInt() & 0xffffffffL;
				if (type.equals("mvhd")) {
					seconds = scale > 0 ? (int) (dur / scale) : 0;
				} else if (t != null) {
					int l = f.readUnsignedShort();
					t.timescale = scale;
					t.lang = "" + (char) (((l >> 10) & 31) + 0x60) + (char) (((l >> 5) & 31) + 0x60) + (char) ((l & 31) + 0x60);
				}
				break;
			}
			case "tkhd":
				if (t != null) {
					f.seek(p + size - 8);
					t.w = f.readInt() >>> 16;
					t.h = f.readInt() >>> 16;
				}
				break;
			case "hdlr":
				f.seek(body + 8);
				if (t != null) t.handler = fourcc(f);
				break;
			case "stsd":
				f.seek(body + 12);
				if (t != null) t.codec = fourcc(f).trim();
				break;
			case "stts":
				f.seek(body + 4);
				if (t != null && f.readInt() > 0) {
					f.readInt();
					t.delta = f.readInt();
				}
				break;
			default:
			}
			p += size;
		}
	}

	/** Make, model and date from the first IFD of a JPEG's Exif block. */
	private void exif(RandomAccessFile f) throws IOException {
		f.seek(2);
		while (f.getFilePointer() + 4 <= f.length()) {
			int marker = f.readUnsignedShort();
			if ((marker & 0xff00) != 0xff00 || marker == 0xffda) return;
			int len = f.readUnsignedShort();
			long next = f.getFilePointer() + len - 2;
			if (marker == 0xffe1) {
				byte[] b = new byte[len - 2];
				f.readFully(b);
				if (new String(b, 0, 4, StandardCharsets.ISO_8859_1).equals("Exif")) {
					int t = 6;
					boolean le = b[t] == 'I';
					int ifd = t + u32(b, t + 4, le);
					int n = u16(b, ifd, le);
					for (int k = 0; k < n; k++) {
						int e = ifd + 2 + k * 12, tag = u16(b, e, le), count = u32(b, e + 4, le);
						if (u16(b, e + 2, le) != 2 || count <= 0) continue;
						int off = count <= 4 ? e + 8 : t + u32(b, e + 8, le);
						String v = clean(new String(b, off, count, StandardCharsets.ISO_8859_1));
						if (tag == 0x10f) make = v;
						else if (tag == 0x110) model = v;
						else if (tag == 0x132) dateTime = v;
					}
					return;
				}
			}
			f.seek(next);
		}
	}

	private static int u16(byte[] b, int o, boolean le) {
		return le ? (b[o] & 0xff) | (b[o + 1] & 0xff) << 8 : (b[o] & 0xff) << 8 | (b[o + 1] & 0xff);
	}

	private static int u32(byte[] b, int o, boolean le) {
		return le ? le32(b, o) : be32(b, o);
	}

	private void imageSize(File file) {
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			Iterator<ImageReader> it = in == null ? null : ImageIO.getImageReaders(in);
			if (it != null && it.hasNext()) {
				ImageReader r = it.next();
				r.setInput(in);
				width = r.getWidth(0);
				height = r.getHeight(0);
				r.dispose();
			}
		} catch (IOException | RuntimeException e) {
			// an unreadable picture has no size
		}
	}
}
