// Stands in for the networked Blu-ray player(s) the app controls (the vendor's BDP-103/105 on the home
// network). Each Player is one device on its own loopback address (127.0.0.1, 127.0.0.2, ...): it answers
// the app's UDP discovery on port 7624, serves the player's HTTP API on port 436 from the media folders it
// is given and its own playback state (including the streaming part's /playlistcontrolcommand queue and
// /settidalplaymode), and sends push messages to port 4360 of the phone that signed in. Like the real
// player, it answers /playnormalfile at once and starts the file (with its push messages) half a second later.
// By hand: java -cp <classes> stubs.player.Player <name> <address> <model> <firmware> [usb|disc|card|hdd|nfs|mtp:]<folder>...
package stubs.player;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

public class Player {
	public static final int UDP_PORT = 7624, HTTP_PORT = 436, PHONE_PORT = 4360;
	/** e_play_status values the app knows (HomeActivity.BD_PLAY_STATUS_*). */
	public static final int PLAY = 0, PAUSE = 56, STOP = 58;
	private static final String NO_USER = "defaultUserName&withoutUserName";
	private static final String[] DRIVE_TYPES = { "usb", "disc", "card", "hdd", "nfs", "mtp" };
	private static final int CHUNK = 20;
	/** How long the player takes to open a file it is asked to play before it starts it. */
	private static final int OPEN_MS = 500;
	private static final ThreadFactory DAEMON = r -> {
		Thread t = new Thread(r, "player-stub");
		t.setDaemon(true);
		return t;
	};

	/** A drive in the device list, or a share of a cifs drive. A cifs drive has shares instead of a folder. */
	private static final class Drive {
		final String name, path, type, user, password;
		final File folder;
		final Map<String, Drive> shares = new LinkedHashMap<String, Drive>();

		Drive(String name, String path, String type, File folder, String user, String password) {
			this.name = name;
			this.path = path;
			this.type = type;
			this.folder = folder;
			this.user = user;
			this.password = password;
		}
	}

	/** model: what the discovery reply names; the app only lists BDP-103, BDP-103D, BDP-105 and BDP-105D. */
	private final String address, name, model, firmware;
	private final InetAddress inet;
	private HttpServer http, otherPhone;
	private ExecutorService httpThreads;
	private final List<DatagramSocket> udp = new ArrayList<DatagramSocket>();
	private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(DAEMON);
	private final ExecutorService pusher = Executors.newSingleThreadExecutor(DAEMON);
	private final Random random = new Random();

	private final List<Drive> drives = new ArrayList<Drive>();
	private final Map<String, File> mounts = new LinkedHashMap<String, File>();
	private int driveCount;
	private Drive sambaServer;
	private InetAddress phone;
	private boolean on = true, quickStart;
	private int volume = 30;
	private boolean muted;

	private int media = MediaInfo.NONE;
	private boolean bdmv, active;
	/** Whether the current movie's lookup has been reported finished. */
	private boolean lookedUp;
	private File file;
	private String path;
	private MediaInfo info = new MediaInfo();
	private int status = STOP;
	private long posMs, since;
	private final int[] playMode = new int[3];
	private List<String> order = new ArrayList<String>();
	private final Set<String> played = new HashSet<String>();
	private int photoSpeed = 1, photoTransition = 14, zoom, audioTrack, subtitle;
	private Map<String, Object> stream;

	private final List<String> keys = new ArrayList<String>();
	private final Map<String, Integer> received = new HashMap<String, Integer>();
	private final StringBuilder typed = new StringBuilder();
	private String lastText;

	private final TreeMap<Integer, List<Object>> chunks = new TreeMap<Integer, List<Object>>();
	private final Map<String, Object> tidalSettings = new LinkedHashMap<String, Object>();
	private int tidalIndex = -1, tidalBefore = -1, tidalMode;
	private String tidalPlaylistId;

	private Player(String address, String name, String model, String firmware) throws IOException {
		this.address = address;
		this.name = name;
		this.model = model;
		this.firmware = firmware;
		this.inet = InetAddress.getByName(address);
	}

	/**
	 * Starts a player of this model on address (UDP 7624, HTTP 436). Each folder becomes a drive named after it; a
	 * "usb:", "disc:", "card:", "hdd:", "nfs:" or "mtp:" prefix picks its type (usb by default).
	 */
	public static Player start(String address, String name, String model, String firmware, String... folders)
			throws IOException {
		Player p = new Player(address, name, model, firmware);
		for (String f : folders) {
			String type = "usb";
			for (String t : DRIVE_TYPES)
				if (f.startsWith(t + ":")) {
					type = t;
					f = f.substring(t.length() + 1);
				}
			File dir = new File(f).getAbsoluteFile();
			p.addDrive(dir.getName(), type, dir);
		}
		p.startHttp();
		p.udp.add(p.udpSocket(p.inet));
		if (p.inet.isLoopbackAddress()) p.udp.add(p.udpSocket(InetAddress.getByName("127.255.255.255")));
		for (DatagramSocket s : p.udp)
			DAEMON.newThread(() -> p.listen(s)).start();
		p.clock.scheduleAtFixedRate(p::tick, 1, 1, TimeUnit.SECONDS);
		return p;
	}

	public synchronized void stop() {
		for (DatagramSocket s : udp)
			s.close();
		closeHttp();
		if (otherPhone != null) otherPhone.stop(0);
		clock.shutdownNow();
		pusher.shutdown();
	}

	public String address() { return address; }

	// ---- what a test changes on the device --------------------------------------------------------

	public synchronized void addDrive(String name, String subType, File folder) {
		Drive d = new Drive(name, "/mnt/" + subType + (++driveCount), subType, folder, null, null);
		drives.add(d);
		mounts.put(d.path, folder);
		push("DEV_MOUNTED");
	}

	/** An SMB server in the device list; user null makes it a guest server that needs no account. */
	public synchronized void addCifsDrive(String server, String user, String password) {
		drives.add(new Drive(server, server, "cifs", null, user, password));
		push("DEV_CIFS_ATTACH");
	}

	/** A share on that server; user null means the server's account (or none) opens it. */
	public synchronized void addCifsShare(String server, String share, File folder, String user, String password) {
		drive(server, true).shares.put(share, new Drive(share, share, "share", folder, user, password));
	}

	public synchronized void removeDrive(String name) {
		Drive d = drive(name, false);
		if (d == null) return;
		drives.remove(d);
		if (sambaServer == d) sambaServer = null;
		String prefix = d.type.equals("cifs") ? "/mnt/cifs/" + d.name + "/" : d.path + "/";
		mounts.keySet().removeIf(k -> (k + "/").startsWith(prefix));
		if (path != null && stream == null && (path + "/").startsWith(prefix)) stopPlayback();
		push(d.type.equals("cifs") ? "DEV_CIFS_DETACH" : "DEV_DETACH");
	}

	/** The quick-start setting: off, the player goes dark on power off; on, it keeps answering in standby. */
	public synchronized void setQuickStart(boolean quickStart) {
		this.quickStart = quickStart;
	}

	public synchronized void powerOff(boolean quickStart) {
		this.quickStart = quickStart;
		if (!on) return;
		if (active) stopPlayback();
		push("PLAYER_POWER_OFF");
		on = false;
		if (!quickStart)
			clock.schedule(() -> {
				synchronized (this) {
					if (!on && !this.quickStart) closeHttp();
				}
			}, 300, TimeUnit.MILLISECONDS);
	}

	public synchronized void powerOn() {
		if (on) return;
		on = true;
		try {
			startHttp();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		push("PLAYER_POWER_ON");
	}

	/**
	 * Another phone takes the player over: the phone signed in now gets CONNECTION_CHANGED naming
	 * otherPhoneIp. With a name, a stand-in for that phone answers /c2crequest on otherPhoneIp:436.
	 */
	public synchronized void takeOver(String otherPhoneIp, String otherPhoneName) throws IOException {
		InetAddress other = InetAddress.getByName(otherPhoneIp);
		if (otherPhone != null) otherPhone.stop(0);
		otherPhone = null;
		if (otherPhoneName != null) {
			otherPhone = HttpServer.create(new InetSocketAddress(other, HTTP_PORT), 0);
			otherPhone.createContext("/c2crequest", x -> send(x, 200, "application/json; charset=UTF-8",
					Json.write(Json.obj("device_name", otherPhoneName)).getBytes(StandardCharsets.UTF_8)));
			otherPhone.start();
		}
		push("CONNECTION_CHANGED", otherPhoneIp, phone);
		phone = other;
	}

	/** Volume set on the player itself (0..100). */
	public synchronized void setVolume(int v) {
		volume = Math.max(0, Math.min(100, v));
		muted = false;
		push("ACFG_VOL_SET");
	}

	public synchronized void setMuted(boolean m) {
		muted = m;
		push("ACFG_MUTE_SET");
	}

	/** A file started on the player itself, named as the app names it (e.g. /mnt/usb1/Movies/clip.mp4). */
	public synchronized void playFile(String path) {
		if (!play(path)) throw new IllegalArgumentException("no media file " + path);
	}

	/** A key pressed on the player's own remote: acts like /sendremotekey but is not recorded. */
	public synchronized void press(String key) {
		remoteKey(key);
	}

	// ---- what a test reads --------------------------------------------------------------------------

	/** Remote keys received from the app through /sendremotekey, in order. */
	public synchronized List<String> keysReceived() { return new ArrayList<String>(keys); }
	/** How many requests to this path (e.g. /setvolume) have reached the player. */
	public synchronized int received(String path) { return received.getOrDefault(path, 0); }
	/** The text confirmed with Enter on the touch keyboard (/tclsendremotekey), or null. */
	public synchronized String lastText() { return lastText; }
	/** The text typed since the last Enter. */
	public synchronized String inputText() { return typed.toString(); }
	public synchronized boolean isOn() { return on; }
	/** Address of the phone that signed in, or null. */
	public synchronized String phone() { return phone == null ? null : phone.getHostAddress(); }
	public synchronized int volume() { return volume; }
	public synchronized boolean muted() { return muted; }
	/** Path (as the app names it) or stream URL last started, null when none. */
	public synchronized String playingPath() { return path; }
	/** PLAY, PAUSE or STOP. */
	public synchronized int playStatus() { return status; }
	/** 0 audio, 1 video, 2 photo, 4 nothing. */
	public synchronized int mediaType() { return active ? media : MediaInfo.NONE; }
	/** 0 normal, 1 shuffle, 2 random, 3 repeat one, 4 repeat all, for media type 0, 1 or 2. */
	public synchronized int playMode(int mediaType) { return playMode[mediaType]; }
	/** 0 slow, 1 normal, 2 fast. */
	public synchronized int photoSpeed() { return photoSpeed; }
	/** 0..13, or 14 for none. */
	public synchronized int photoTransition() { return photoTransition; }
	/** Zoom steps from normal size: above 0 zoomed in, below 0 zoomed out. */
	public synchronized int zoom() { return zoom; }
	/** Index into /getaudiomenulist. */
	public synchronized int audioTrack() { return audioTrack; }
	/** Index into /getsubtitlemenulist (0 is "Off"). */
	public synchronized int subtitle() { return subtitle; }
	/** The streaming queue, each track the map the app sent. */
	public synchronized List<Object> tidalQueue() { return queue(); }
	public synchronized int tidalIndex() { return tidalIndex; }
	/** The streaming track now current, as the app sent it, or null. */
	public synchronized Map<String, Object> tidalTrack() { return stream; }
	/** 0 off, 1 repeat all, 2 repeat one. */
	public synchronized int tidalPlayMode() { return tidalMode; }
	/** "quality", "sessionID" or "countryCode" as the streaming part last set it. */
	public synchronized Object tidalSetting(String key) { return tidalSettings.get(key); }

	/** Seconds into the file (for a photo: seconds on this picture). */
	public synchronized int position() {
		long ms = status == PLAY ? posMs + System.currentTimeMillis() - since : posMs;
		int s = (int) (ms / 1000), total = total();
		return total > 0 ? Math.min(s, total) : s;
	}

	// ---- network ------------------------------------------------------------------------------------

	private synchronized void startHttp() throws IOException {
		if (http != null) return;
		http = HttpServer.create(new InetSocketAddress(inet, HTTP_PORT), 0);
		http.createContext("/", this::handle);
		httpThreads = Executors.newCachedThreadPool(DAEMON);
		http.setExecutor(httpThreads);
		http.start();
	}

	private synchronized void closeHttp() {
		if (http != null) {
			http.stop(0);
			httpThreads.shutdown();
			http = null;
		}
	}

	private DatagramSocket udpSocket(InetAddress bind) throws IOException {
		DatagramSocket s = new DatagramSocket(null);
		s.setReuseAddress(true);
		s.bind(new InetSocketAddress(bind, UDP_PORT));
		return s;
	}

	/** Discovery: "NOTIFY OREMOTE LOGIN" is answered to the sender with "<type>_<name> REPORT ...". */
	private void listen(DatagramSocket s) {
		byte[] buf = new byte[1024];
		while (!s.isClosed()) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				s.receive(p);
				String msg = new String(p.getData(), 0, p.getLength(), StandardCharsets.ISO_8859_1).trim();
				synchronized (this) {
					if (!msg.equals("NOTIFY OREMOTE LOGIN") || !on && !quickStart) continue;
				}
				byte[] r = (model + "_" + name + " REPORT ADDRESS TO OREMOTE: " + address + ":" + HTTP_PORT)
						.getBytes(StandardCharsets.UTF_8);
				udp.get(0).send(new DatagramPacket(r, r.length, p.getSocketAddress()));
			} catch (IOException e) {
				if (s.isClosed()) return;
			}
		}
	}

	private void push(String type) {
		push(type, phone == null ? null : phone.getHostAddress(), phone);
	}

	/** GET /sendPushMsg?<raw JSON> to port 4360 of the phone, sent in order from the player's address. */
	private void push(String type, String target, InetAddress to) {
		if (to == null || pusher.isShutdown()) return;
		String json = Json.write(Json.obj("msg_type", type, "quick_start", quickStart, "target_addr", target,
				"source_addr", address));
		pusher.execute(() -> {
			try (Socket s = new Socket()) {
				s.bind(new InetSocketAddress(inet, 0));
				s.connect(new InetSocketAddress(to, PHONE_PORT), 2000);
				s.setSoTimeout(2000);
				OutputStream o = s.getOutputStream();
				o.write(("GET /sendPushMsg?" + json + " HTTP/1.1\r\nHost: " + to.getHostAddress() + ":" + PHONE_PORT
						+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				o.flush();
				s.getInputStream().read(new byte[1024]);
			} catch (IOException e) {
				// the phone is not listening: a real player drops the message too
			}
		});
	}

	private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) x.getResponseBody().write(body);
		x.close();
	}

	/** The query (GET) or body (POST) is the URL-encoded JSON of the request's parameters. */
	private void handle(HttpExchange x) throws IOException {
		try {
			String q = x.getRequestURI().getRawQuery();
			if (q == null) q = new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			Map<String, Object> a = Json.parseObject(URLDecoder.decode(q, StandardCharsets.UTF_8));
			Object r = answer(x.getRequestURI().getPath(), a, x.getRemoteAddress().getAddress());
			if (r instanceof Integer) send(x, (Integer) r, "text/plain", new byte[0]);
			else if (r instanceof byte[]) send(x, 200, "application/octet-stream", (byte[]) r);
			else send(x, 200, "application/json; charset=UTF-8", Json.write(r).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException | IOException e) {
			send(x, e instanceof IOException ? 500 : 400, "text/plain; charset=UTF-8",
					String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String str(Map<String, Object> a, String k) {
		Object v = a.get(k);
		return v == null ? "" : v.toString();
	}

	private static int num(Map<String, Object> a, String k) {
		Object v = a.get(k);
		if (v instanceof Number) return ((Number) v).intValue();
		try {
			return (int) Double.parseDouble(str(a, k).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Map<String, Object> ok() {
		return Json.obj("success", true);
	}

	private static final List<String> STANDBY = Arrays.asList("/signin", "/signout", "/getmainfirmwareversion",
			"/getglobalinfo", "/getvolume", "/sendremotekey");

	/** One request: a Map/List is sent as JSON, byte[] as is, an Integer as a bare status code. */
	private synchronized Object answer(String p, Map<String, Object> a, InetAddress from) throws IOException {
		received.merge(p, 1, Integer::sum);
		if (!on && !STANDBY.contains(p)) return 503;
		switch (p) {
		case "/signin":
			if (phone != null && !phone.equals(from)) push("CONNECTION_CHANGED", from.getHostAddress(), phone);
			phone = from;
			return ok();
		case "/signout":
			if (from.equals(phone)) phone = null;
			return ok();
		case "/getmainfirmwareversion":
			return Json.obj("bbkver", firmware);
		case "/getdevicelist": {
			List<Object> l = new ArrayList<Object>();
			for (Drive d : drives)
				l.add(Json.obj("name", d.name, "path", d.path, "sub_type", d.type));
			return Json.obj("devicelist", l);
		}
		case "/getfilelist":
			return fileList(resolve(str(a, "path")), num(a, "fileType"), num(a, "mediaType"));
		case "/getSambaShareFolderlist":
			return shareList();
		case "/loginSambaWithID":
		case "/loginSambaWithOutID": {
			Drive d = drive(str(a, "serverName"), false);
			boolean good = d != null && d.type.equals("cifs") && (d.user == null || p.endsWith("WithID")
					&& d.user.equals(str(a, "userName")) && d.password.equals(str(a, "psssword")));
			if (good) sambaServer = d;
			return Json.obj("success", good);
		}
		case "/mountSharedFolder":
			return mount(a);
		case "/getvolume":
			return Json.obj("curr_volume", volume, "is_muted", muted);
		case "/setvolume":
			setVolume(num(a, "cur_vol"));
			return ok();
		case "/getglobalinfo":
			return Json.obj("is_muted", muted, "cur_media_type", mediaType(), "curr_volume", volume,
					"is_audio_playing", active && media == MediaInfo.AUDIO, "is_pic_playing", active && media == MediaInfo.PHOTO,
					"is_video_playing", active && media == MediaInfo.VIDEO, "is_bdmv_playing", active && bdmv);
		case "/getplayingtime":
			return Json.obj("cur_time", position(), "total_time", total());
		case "/setplaytime":
			if (active) {
				posMs = (num(a, "h") * 3600L + num(a, "m") * 60L + num(a, "s")) * 1000;
				since = System.currentTimeMillis();
			}
			return ok();
		case "/playnormalfile": {
			// the command is acknowledged at once; the file starts once the player has opened it
			String v = str(a, "path");
			File f = resolve(v);
			if (f == null || !f.isFile() || MediaInfo.mediaType(f.getName()) < 0) return 404;
			clock.schedule(() -> {
				synchronized (this) {
					play(v);
				}
			}, OPEN_MS, TimeUnit.MILLISECONDS);
			return ok();
		}
		case "/checkfolderhasBDMV": {
			File dir = resolve(str(a, "folderpath"));
			boolean has = dir != null && new File(dir, "BDMV").isDirectory();
			if (has) load(str(a, "folderpath"), dir, MediaInfo.VIDEO, true);
			return Json.obj("success", has);
		}
		case "/requestcontrolkey":
			control(str(a, "key"), num(a, "type"));
			return ok();
		case "/sendremotekey":
			keys.add(str(a, "key"));
			remoteKey(str(a, "key"));
			return ok();
		case "/tclsendremotekey":
			type(num(a, "type"), str(a, "key"));
			return ok();
		case "/getmusicplayinfo":
			if (path == null || media != MediaInfo.AUDIO) return Json.obj("success", false);
			return Json.obj("success", true, "playinfo", Json.obj("file_path", path, "e_play_status", status,
					"total_size", String.valueOf(file == null ? 0 : file.length())),
					"id3info", Json.obj("localcoversize", coverSize(MediaInfo.AUDIO)));
		case "/getmusiclocalid3info":
			return Json.obj("userdata", Json.obj("title", info.title, "album", info.album, "artist", info.artist,
					"genre", info.genre, "year", info.year));
		case "/getmusicgnid3info":
			// no Gracenote service here: no online cover or text, only the local cover's size
			return Json.obj("userdata", Json.obj("gncoversize", 0, "localcoversize", coverSize(MediaInfo.AUDIO),
					"title", "", "album", "", "artist", "", "genre", "", "year", ""));
		case "/getmusicfilelocalcover":
			return coverBytes(MediaInfo.AUDIO);
		case "/getmusicfilegncover":
			return 404;
		case "/getmovieplayinfo":
			if (path == null || media != MediaInfo.VIDEO) return Json.obj("success", false);
			return Json.obj("success", true, "playinfo", Json.obj("file_path", path, "e_play_status", status,
					"total_time", info.seconds, "width", info.width, "height", info.height, "frame_rate", info.frameRate));
		case "/getvideogninfo":
			// no Gracenote service here: the movie's own tags answer; a movie with a cover reports
			// its lookup finished once the phone has asked, as a real lookup outlasts that question
			if (!lookedUp && media == MediaInfo.VIDEO && coverSize(MediaInfo.VIDEO) > 0) {
				lookedUp = true;
				push("CURRENT_VIDEO_FILE_GN_INFO_LOOKUP_FINISHED");
			}
			return Json.obj("userdata", Json.obj("director", info.director, "releaseDate", info.year, "genres", info.genre,
					"coverSize", coverSize(MediaInfo.VIDEO)));
		case "/getvideofilegncover":
			return coverBytes(MediaInfo.VIDEO);
		case "/getaudiomenulist":
			return Json.obj("audio_list", menu(audioTracks(), audioTrack));
		case "/getsubtitlemenulist":
			return Json.obj("subtitle_list", menu(subtitles(), subtitle));
		case "/setaudiomenulist":
			audioTrack = Math.max(0, Math.min(audioTracks().size() - 1, num(a, "cur_index") - 1));
			return ok();
		case "/setsubttmenulist":
			subtitle = Math.max(0, Math.min(subtitles().size() - 1, num(a, "cur_index")));
			return ok();
		case "/getphotoplayinfo":
			if (path == null || media != MediaInfo.PHOTO) return Json.obj("success", false);
			return Json.obj("success", true, "playinfo", Json.obj("file_path", path, "e_pic_play_speed", photoSpeed,
					"e_play_status", status, "e_pic_transition", photoTransition, "total_size", String.valueOf(file.length()),
					"image_x", info.width, "image_y", info.height, "exif_capture_make", info.make,
					"exif_capture_model", info.model, "exif_capture_datetime", info.dateTime));
		case "/setphotoplayspeed":
			photoSpeed = Math.max(0, Math.min(2, num(a, "speed")));
			push("PBMG_INTERNAL_SPEED_STT");
			return ok();
		case "/setphototransition":
			photoTransition = num(a, "transition");
			return ok();
		case "/setzoominout":
			zoom = num(a, "iszoomin") == 1 ? Math.min(zoom + 1, 4) : Math.max(zoom - 1, -3);
			return ok();
		case "/getplaymode":
			return Json.obj("playmode", playMode[Math.max(0, Math.min(2, num(a, "filemediatype")))]);
		case "/playlistcontrolcommand":
			return streaming(a);
		case "/settidalplaymode": {
			int m = num(a, "playMode");
			if (m < 0 || m > 2)
				return Json.obj("success", false, "playMode", tidalMode, "msg", "unknown play mode " + m);
			tidalMode = m;
			return Json.obj("success", true, "playMode", tidalMode, "msg", "");
		}
		default:
			return 404;
		}
	}

	// ---- drives, folders and SMB ----------------------------------------------------------------------

	private Drive drive(String name, boolean mustExist) {
		for (Drive d : drives)
			if (d.name.equals(name)) return d;
		if (mustExist) throw new IllegalArgumentException("no drive " + name);
		return null;
	}

	/** The folder or file behind a path the app uses (a drive path or a mounted share, plus sub-path). */
	private File resolve(String vpath) {
		String best = null;
		for (String k : mounts.keySet())
			if ((vpath.equals(k) || vpath.startsWith(k + "/")) && (best == null || k.length() > best.length()))
				best = k;
		if (best == null || Arrays.asList(vpath.split("/")).contains("..")) return null;
		return new File(mounts.get(best), vpath.substring(best.length()));
	}

	/** Records of int32LE name length, UTF-8 name, int32LE file type, int32LE media type; then total, count. */
	private static void record(ByteArrayOutputStream out, String name, int fileType, int mediaType) {
		byte[] n = name.getBytes(StandardCharsets.UTF_8);
		le(out, n.length);
		out.write(n, 0, n.length);
		le(out, fileType);
		le(out, mediaType);
	}

	private static void le(ByteArrayOutputStream out, int v) {
		out.write(v);
		out.write(v >> 8);
		out.write(v >> 16);
		out.write(v >> 24);
	}

	/** fileType 1 lists folders only; mediaType 0/1/2 lists files of that kind only; else folders and media. */
	private static byte[] fileList(File dir, int fileType, int mediaType) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String[] names = dir == null ? null : dir.list();
		if (names == null) names = new String[0];
		Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
		int total = 0, count = 0;
		for (String n : names) {
			boolean folder = new File(dir, n).isDirectory();
			int mt = folder ? MediaInfo.NONE : MediaInfo.mediaType(n);
			if (n.startsWith(".") || mt < 0) continue;
			total++;
			if (fileType == 1 && !folder || mediaType >= 0 && mediaType <= 2 && mt != mediaType) continue;
			record(out, n, folder ? 1 : 2, mt);
			count++;
		}
		le(out, total);
		le(out, count);
		return out.toByteArray();
	}

	private byte[] shareList() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int n = 0;
		if (sambaServer != null)
			for (String s : sambaServer.shares.keySet()) {
				record(out, s, 1, MediaInfo.NONE);
				n++;
			}
		le(out, n);
		le(out, n);
		return out.toByteArray();
	}

	/** folder is "share" or "share/sub"; the share's own account wins over the server's. */
	private Object mount(Map<String, Object> a) {
		String server = str(a, "server"), folder = str(a, "folder");
		Drive d = drive(server, false);
		String shareName = folder.contains("/") ? folder.substring(0, folder.indexOf('/')) : folder;
		Drive s = d == null ? null : d.shares.get(shareName);
		if (s == null) return Json.obj("success", false, "retInfo", "failed");
		String user = s.user != null ? s.user : d.user, password = s.user != null ? s.password : d.password;
		boolean withId = num(a, "bWithID") != 0 && !NO_USER.equals(str(a, "userName"));
		if (user != null && !(withId && user.equals(str(a, "userName")) && password.equals(str(a, "password"))))
			return Json.obj("success", false, "retInfo", "login failed");
		File dir = new File(s.folder, folder.substring(shareName.length()));
		if (!dir.isDirectory() || Arrays.asList(folder.split("/")).contains(".."))
			return Json.obj("success", false, "retInfo", "failed");
		String mnt = "/mnt/cifs/" + server + "/" + folder;
		mounts.put(mnt, dir);
		return Json.obj("success", true, "cifsMntPath", mnt);
	}

	// ---- playback -----------------------------------------------------------------------------------

	private boolean play(String vpath) {
		File f = resolve(vpath);
		int mt = f == null ? -1 : MediaInfo.mediaType(f.getName());
		if (mt < 0 || !f.isFile()) return false;
		order = new ArrayList<String>();
		String parent = vpath.substring(0, vpath.lastIndexOf('/'));
		String[] names = f.getParentFile().list();
		Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
		for (String n : names)
			if (!n.startsWith(".") && MediaInfo.mediaType(n) == mt && new File(f.getParentFile(), n).isFile())
				order.add(parent + "/" + n);
		played.clear();
		load(vpath, f, mt, false);
		return true;
	}

	private void load(String vpath, File f, int mt, boolean bdmvFolder) {
		stream = null;
		path = vpath;
		file = f;
		media = mt;
		bdmv = bdmvFolder;
		info = bdmvFolder ? new MediaInfo() : MediaInfo.read(f, mt);
		begin();
		played.add(vpath);
		if (mt == MediaInfo.AUDIO && coverSize(mt) > 0) push("CURRENT_MUSIC_FILE_LOCAL_COVER");
		lookedUp = false;
	}

	/** Starts what load()/playStream() set up, from its beginning. */
	private void begin() {
		audioTrack = 0;
		subtitle = 0;
		zoom = 0;
		status = PLAY;
		active = true;
		posMs = 0;
		since = System.currentTimeMillis();
		push("PB_MSG_PBC_STT");
		push(media == MediaInfo.PHOTO ? "PB_FILE_DEC_FINISH" : "PBMG_INTERNAL_FILE");
	}

	private int total() {
		return path != null ? info.seconds : 0;
	}

	private void pause() {
		if (!active || status != PLAY) return;
		posMs += System.currentTimeMillis() - since;
		status = PAUSE;
		push(media == MediaInfo.PHOTO ? "PB_MSG_PBC_STT_PIC_PAUSE" : "PB_PBC_STT_PAUSE");
	}

	private void resume() {
		if (active && status == PAUSE) {
			since = System.currentTimeMillis();
			status = PLAY;
			push(media == MediaInfo.PHOTO ? "PB_MSG_PBC_STT" : "PB_PBC_STT_PLAY");
		} else if (!active && stream != null) {
			begin();
		} else if (!active && file != null) {
			load(path, file, media, bdmv);
		}
	}

	private void stopPlayback() {
		if (!active) return;
		active = false;
		status = STOP;
		posMs = 0;
		push(media == MediaInfo.PHOTO ? "PB_MSG_PBC_STT_PIC_STOP" : "PB_PBC_STT_STOP");
		push("PB_MSG_PBC_STT");
	}

	/** Next (dir 1) or previous (-1) file by the play mode; auto is the end of a file or picture. */
	private void step(int dir, boolean auto) {
		if (stream != null) {
			streamStep(dir, auto);
			return;
		}
		int n = order.size(), i = order.indexOf(path), mode = playMode[Math.min(media, 2)], next;
		if (n == 0 || i < 0 || bdmv) {
			if (auto && media != MediaInfo.PHOTO) stopPlayback();
			return;
		}
		if (auto && mode == 3) {
			next = i;
		} else if (mode == 2) {
			next = n == 1 ? i : (i + 1 + random.nextInt(n - 1)) % n;
		} else if (mode == 1) {
			List<String> left = new ArrayList<String>(order);
			left.removeAll(played);
			if (left.isEmpty() && auto) {
				if (media != MediaInfo.PHOTO) stopPlayback();
				return;
			}
			if (left.isEmpty()) {
				played.clear();
				left = new ArrayList<String>(order);
				left.remove(path);
			}
			next = left.isEmpty() ? i : order.indexOf(left.get(random.nextInt(left.size())));
		} else {
			next = i + dir;
			if (next < 0 || next >= n) {
				if (mode >= 3) {
					next = (next + n) % n;
				} else if (auto) {
					// a slideshow stays on its last picture; music and movies stop
					if (media != MediaInfo.PHOTO) stopPlayback();
					return;
				} else {
					next = i;
				}
			}
		}
		String v = order.get(next);
		load(v, resolve(v), media, false);
	}

	private void control(String key, int type) {
		type = Math.max(0, Math.min(2, type));
		switch (key) {
		case "play": resume(); break;
		case "pause": pause(); break;
		case "stop": stopPlayback(); break;
		case "next": if (active) step(1, false); break;
		case "prev": if (active) step(-1, false); break;
		case "repeat":
			playMode[type] = playMode[type] == 3 ? 4 : playMode[type] == 4 ? 0 : 3;
			push("PBMG_INTER_REPEAT_STT");
			break;
		case "shuffle_random":
			playMode[type] = playMode[type] == 1 ? 2 : 1;
			played.clear();
			push(playMode[type] == 1 ? "PBMG_INTER_SHUFFLE_STT" : "PBMG_INTER_RANDOM_STT");
			break;
		default:
		}
	}

	private void remoteKey(String key) {
		int type = Math.min(media, 2);
		switch (key) {
		case "POW":
			if (on) powerOff(quickStart);
			else powerOn();
			break;
		case "MUT": setMuted(!muted); break;
		case "VUP": setVolume(volume + 1); break;
		case "VDN": setVolume(volume - 1); break;
		case "PLA": case "PLAY_TIDAL": control("play", type); break;
		case "PAU": control("pause", type); break;
		case "STP": control("stop", type); break;
		case "NXT": case "NXT_TIDAL": control("next", type); break;
		case "PRE": case "PRE_TIDAL": control("prev", type); break;
		default:
		}
	}

	/** Touch keyboard: type 0 adds the text, 1 deletes the last character, 2 is Enter, 3 a space. */
	private void type(int type, String text) {
		if (type == 0) typed.append(text);
		else if (type == 1 && typed.length() > 0) typed.setLength(typed.length() - 1);
		else if (type == 3) typed.append(' ');
		else if (type == 2) {
			lastText = typed.toString();
			typed.setLength(0);
		}
	}

	/** Each second: time update while playing, the next file at the end, the next picture of a slideshow. */
	private synchronized void tick() {
		if (!active || status != PLAY) return;
		if (media == MediaInfo.PHOTO) {
			if (posMs + System.currentTimeMillis() - since >= new int[] { 10000, 5000, 3000 }[photoSpeed])
				step(1, true);
			return;
		}
		int total = total();
		if (total > 0 && position() >= total) step(1, true);
		else push("PB_UPDATE_TIME");
	}

	private File cover(int mt) {
		return file != null && media == mt && !bdmv ? MediaInfo.cover(file) : null;
	}

	/** A movie's own picture (its MP4 cover tag), which comes before one beside it. */
	private byte[] ownCover(int mt) {
		return file != null && media == mt && mt == MediaInfo.VIDEO ? info.art : null;
	}

	private int coverSize(int mt) {
		byte[] own = ownCover(mt);
		File c = cover(mt);
		return own != null ? own.length : c == null ? 0 : (int) c.length();
	}

	private Object coverBytes(int mt) throws IOException {
		byte[] own = ownCover(mt);
		File c = cover(mt);
		return own != null ? own : c == null ? (Object) 404 : Files.readAllBytes(c.toPath());
	}

	private List<String> audioTracks() {
		if (media != MediaInfo.VIDEO || path == null) return new ArrayList<String>();
		return info.audioTracks.isEmpty() ? Collections.singletonList("1/1") : info.audioTracks;
	}

	private List<String> subtitles() {
		List<String> l = new ArrayList<String>();
		if (media != MediaInfo.VIDEO || path == null) return l;
		l.add("Off");
		l.addAll(info.textTracks);
		if (file != null && !bdmv) l.addAll(MediaInfo.subtitleFiles(file));
		return l;
	}

	private static List<Object> menu(List<String> names, int selected) {
		List<Object> l = new ArrayList<Object>();
		for (int i = 0; i < names.size(); i++)
			l.add(Json.obj("name", names.get(i), "selected", i == selected));
		return l;
	}

	// ---- streaming queue (/playlistcontrolcommand) ----------------------------------------------------

	private List<Object> queue() {
		List<Object> l = new ArrayList<Object>();
		for (List<Object> c : chunks.values())
			l.addAll(c);
		return l;
	}

	private void setQueue(List<Object> l) {
		chunks.clear();
		for (int i = 0; i < l.size(); i += CHUNK)
			chunks.put(i / CHUNK, new ArrayList<Object>(l.subList(i, Math.min(l.size(), i + CHUNK))));
		if (tidalIndex >= l.size()) tidalIndex = l.size() - 1;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Map<String, Object> a, String k) {
		Object v = a.get(k);
		return v instanceof List ? (List<Object>) v : new ArrayList<Object>();
	}

	@SuppressWarnings("unchecked")
	private Object streaming(Map<String, Object> a) {
		List<Object> q = queue();
		switch (str(a, "command")) {
		case "requestFirstChunk":
		case "requestChunk": {
			int id = num(a, "chunkId");
			return Json.obj("success", true, "playlistId", tidalPlaylistId, "chunkId", id, "chunk",
					chunks.containsKey(id) ? chunks.get(id) : new ArrayList<Object>());
		}
		case "requestNowplayingPlaylist":
			return Json.obj("success", true, "playlistId", tidalPlaylistId, "index", tidalIndex, "playMode", tidalMode,
					"tracks", q);
		case "requestTidalNowplayingTrackInfo":
			return Json.obj("success", true, "index", tidalIndex, "track", stream, "cur_time", stream == null ? 0
					: position(), "e_play_status", stream == null ? STOP : status);
		case "setTidalQuality":
		case "setTidalSessionID":
		case "setTidalCountryCode":
			tidalSettings.putAll(a);
			tidalSettings.remove("command");
			break;
		case "tidalSignOut":
			tidalSettings.remove("sessionID");
			if (stream != null) stopPlayback();
			break;
		case "setTidalPlayMode":
			tidalMode = num(a, "playMode");
			break;
		case "new":
			chunks.clear();
			tidalIndex = -1;
			tidalPlaylistId = str(a, "playlistId");
			chunks.put(num(a, "chunkId"), list(a, "chunk"));
			break;
		case "add":
			chunks.put(num(a, "chunkId"), list(a, "chunk"));
			break;
		case "addTracks": {
			// An empty queue takes the tracks whole, the first one current. Else by type: 0 queues
			// them next (position -1) or last (-2); 1 plays them now (-1 only): after the track that
			// was current before initAndPlay, the deletable tracks give way to them and their first
			// becomes current; 2 (shuffled again) puts them in place of all after the current track.
			List<Object> t = list(a, "tracks");
			int pos = num(a, "position"), type = num(a, "type"), at = Math.min(tidalIndex + 1, q.size());
			if (q.isEmpty()) {
				q.addAll(t);
				tidalIndex = 0;
			} else if (type == 0) {
				q.addAll(pos == -2 ? q.size() : at, t);
			} else if (type == 1 && pos == -1) {
				at = Math.min(tidalBefore + 1, q.size());
				for (int i = q.size() - 1; i >= at; i--)
					if (!Boolean.FALSE.equals(((Map<String, Object>) q.get(i)).get("canDelete"))) q.remove(i);
				q.addAll(at, t);
				tidalIndex = at;
			} else if (type == 2) {
				q.subList(at, q.size()).clear();
				q.addAll(t);
			}
			setQueue(q);
			break;
		}
		case "deleteItem": {
			Set<String> ids = new HashSet<String>();
			for (Object o : list(a, "idList"))
				ids.add(String.valueOf(o));
			for (int i = q.size() - 1; i >= 0; i--)
				if (ids.contains(String.valueOf(((Map<String, Object>) q.get(i)).get("id")))) {
					q.remove(i);
					if (i < tidalIndex) tidalIndex--;
				}
			setQueue(q);
			break;
		}
		case "deleteTrack": {
			int i = num(a, "index");
			if (i >= 0 && i < q.size()) {
				q.remove(i);
				if (i < tidalIndex) tidalIndex--;
				setQueue(q);
			}
			break;
		}
		case "deletePlaylist":
			// emptied, the queue keeps the current track, which plays on
			chunks.clear();
			if (tidalIndex >= 0 && tidalIndex < q.size()) chunks.put(0, new ArrayList<Object>(q.subList(tidalIndex, tidalIndex + 1)));
			tidalIndex = chunks.isEmpty() ? -1 : 0;
			break;
		case "setTrackPosition": {
			int from = num(a, "originalPosition"), to = num(a, "newPosition");
			if (from < 0 || from >= q.size() || to < 0 || to >= q.size()) return Json.obj("success", false);
			q.add(to, q.remove(from));
			if (tidalIndex == from) tidalIndex = to;
			else if (from < tidalIndex && tidalIndex <= to) tidalIndex--;
			else if (to <= tidalIndex && tidalIndex < from) tidalIndex++;
			setQueue(q);
			break;
		}
		case "play": {
			int i = a.containsKey("index") ? num(a, "index") : -1;
			for (int k = 0; i < 0 && k < q.size(); k++)
				if (str((Map<String, Object>) q.get(k), "id").equals(str(a, "id"))) i = k;
			if (i < 0 || i >= q.size()) return Json.obj("success", false);
			playStream(i, (Map<String, Object>) q.get(i));
			break;
		}
		case "initAndPlay": {
			Map<String, Object> t = new LinkedHashMap<String, Object>(a);
			t.remove("command");
			if (!str(a, "playlistId").isEmpty()) tidalPlaylistId = str(a, "playlistId");
			tidalBefore = tidalIndex;
			playStream(num(a, "index"), t);
			break;
		}
		default:
			return 404;
		}
		return ok();
	}

	/** Plays a streaming track: the player fetches its playUrl itself, so only its details are known. */
	private void playStream(int index, Map<String, Object> track) {
		tidalIndex = index;
		stream = track;
		file = null;
		path = str(track, "playUrl");
		media = MediaInfo.AUDIO;
		bdmv = false;
		info = new MediaInfo();
		info.title = str(track, "name");
		info.album = str(track, "album");
		info.artist = str(track, "artist");
		info.seconds = num(track, "duration");
		begin();
	}

	@SuppressWarnings("unchecked")
	private void streamStep(int dir, boolean auto) {
		List<Object> q = queue();
		int next = auto && tidalMode == 2 ? tidalIndex : tidalIndex + dir;
		if (next < 0 || next >= q.size()) {
			if (tidalMode == 1 && !q.isEmpty()) next = (next + q.size()) % q.size();
			else {
				if (auto) stopPlayback();
				return;
			}
		}
		playStream(next, (Map<String, Object>) q.get(next));
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 4) {
			System.err.println("usage: Player <name> <address> <model> <firmware> [usb|disc|card|hdd|nfs|mtp:]<folder>...");
			System.exit(2);
		}
		Player p = start(args[1], args[0], args[2], args[3], Arrays.copyOfRange(args, 4, args.length));
		System.out.println(args[2] + " \"" + args[0] + "\" on " + args[1] + " (UDP " + UDP_PORT + ", HTTP " + HTTP_PORT + ")");
		Runtime.getRuntime().addShutdownHook(new Thread(p::stop));
		Thread.currentThread().join();
	}
}
