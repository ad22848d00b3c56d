/*
 * Stand-in for the music-streaming service's web API (the HTTPS host behind the app's streaming
 * base URL) and its image host, on 127.0.0.1 only. It answers the calls the app makes from the
 * catalogue in stubs/streaming-catalogue.json and from the state those calls build: accounts,
 * sessions, favorites, user playlists with ETags, stream URLs. Its certificate is the key pair in
 * stubs/streaming-keystore.p12, which the JVM of a run trusts through javax.net.ssl.trustStore.
 * A paid subscription is a purchase check: every account is unpaid until a test calls makePaid.
 * By hand: java -cp <classes>:<gson> stubs.streaming.StreamingService [port]   (from the project root)
 */
package stubs.streaming;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StreamingService {

	static final String CATALOGUE = "stubs/streaming-catalogue.json";
	static final String KEYSTORE = "stubs/streaming-keystore.p12";
	private static final char[] STORE_PASSWORD = "changeit".toCharArray();
	private static final List<String> FAVORITE_KINDS = Arrays.asList("albums", "artists", "playlists", "tracks");
	private static final List<String> QUALITIES = Arrays.asList("LOW", "HIGH", "LOSSLESS", "LOSSLESS_HD");
	private static final Pattern IMAGE_SIZE = Pattern.compile("(\\d{1,4})x(\\d{1,4})\\.jpg");
	private static final long DAY = 24L * 3600 * 1000;

	private static class Account {
		int id;
		String username, password, countryCode;
		JsonObject profile;
		/** Subscription type while paid ("HIFI" or "PREMIUM"), else null. */
		String type;
		long validUntil;
		final Map<String, Map<String, String>> favorites = new HashMap<String, Map<String, String>>();
	}

	private static class Item {
		int trackId;
		String added;
	}

	private static class Playlist {
		String uuid, title, description, image, created, lastUpdated, ownerName;
		/** 0 for the service's own (editorial) playlists. */
		int ownerId;
		long version;
		final List<Item> items = new ArrayList<Item>();

		String etag() {
			return "\"" + version + "\"";
		}
	}

	private static class Reply {
		final int status;
		final byte[] body;
		final String type;
		String etag;

		Reply(int status, byte[] body, String type) {
			this.status = status;
			this.body = body;
			this.type = type;
		}
	}

	private final Catalogue cat;
	private final HttpsServer server;
	private final ExecutorService pool;
	private final String origin;
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, Account> sessions = new HashMap<String, Account>();
	private final Map<String, Playlist> playlists = new LinkedHashMap<String, Playlist>();
	private final Map<String, Integer> streams = new HashMap<String, Integer>();
	private volatile boolean down;
	private long lastStamp, versions;

	/** Starts the service on 127.0.0.1:port (0 = any free port). Run from the project root. */
	public static StreamingService start(int port) throws IOException, GeneralSecurityException {
		return new StreamingService(port);
	}

	private StreamingService(int port) throws IOException, GeneralSecurityException {
		cat = new Catalogue(Paths.get(CATALOGUE));
		for (JsonElement e : cat.accounts) {
			JsonObject o = e.getAsJsonObject();
			Account a = new Account();
			a.id = o.get("id").getAsInt();
			a.username = o.get("username").getAsString();
			a.password = o.get("password").getAsString();
			a.countryCode = o.get("countryCode").getAsString();
			a.profile = o;
			for (String kind : FAVORITE_KINDS) a.favorites.put(kind, new LinkedHashMap<String, String>());
			accounts.put(a.username, a);
		}
		for (JsonElement e : cat.playlists) {
			JsonObject o = e.getAsJsonObject();
			Playlist p = new Playlist();
			p.uuid = o.get("uuid").getAsString();
			p.title = o.get("title").getAsString();
			p.description = o.get("description").getAsString();
			p.image = o.get("image").getAsString();
			p.created = p.lastUpdated = o.get("created").getAsString();
			p.ownerName = "TIDAL";
			p.version = ++versions;
			for (JsonElement t : o.getAsJsonArray("tracks")) {
				Item item = new Item();
				item.trackId = t.getAsInt();
				item.added = p.created;
				if (!cat.tracks.containsKey(item.trackId)) throw new IllegalStateException("no track " + item.trackId);
				p.items.add(item);
			}
			playlists.put(p.uuid, p);
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE))) {
			keys.load(in, STORE_PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, STORE_PASSWORD);
		SSLContext ssl = tls();
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::handle);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "streaming-service");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.start();
		origin = "https://localhost:" + server.getAddress().getPort();
		cat.origin = origin;
	}

	/**
	 * Robolectric makes Conscrypt the JVM's first security provider, and the JDK's own TLS server
	 * then fails its handshakes (it takes its ciphers from Conscrypt); so the server does its TLS
	 * with Conscrypt whenever that is on the class path, and with the JDK's otherwise.
	 */
	public static SSLContext tls() throws GeneralSecurityException {
		try {
			Provider conscrypt = (Provider) Class.forName("org.conscrypt.OpenSSLProvider").getDeclaredConstructor().newInstance();
			return SSLContext.getInstance("TLS", conscrypt);
		} catch (ReflectiveOperationException | LinkageError e) {
			return SSLContext.getInstance("TLS");
		}
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** The API base, e.g. https://localhost:8443/v1 (what the app's base URL must become). */
	public String baseUrl() {
		return origin + "/v1";
	}

	/** The image base, e.g. https://localhost:8443/images/ ; the mosaic service is at origin /im/im. */
	public String imageUrl() {
		return origin + "/images/";
	}

	/** Makes the account paid ("HIFI" or "PREMIUM") for 30 days: the only way an account is paid. */
	public synchronized void makePaid(String user, String type) {
		if (!"HIFI".equals(type) && !"PREMIUM".equals(type)) throw new IllegalArgumentException("type " + type);
		Account a = account(user);
		a.type = type;
		a.validUntil = System.currentTimeMillis() + 30 * DAY;
	}

	/** Ends the account's subscription now. */
	public synchronized void expire(String user) {
		Account a = account(user);
		a.type = null;
		a.validUntil = System.currentTimeMillis();
	}

	/** A favorite the account already has: kind albums, artists, playlists or tracks; key an id or uuid. */
	public synchronized void favorite(String user, String kind, Object key) {
		account(user).favorites.get(kind).putIfAbsent(String.valueOf(key), stamp());
	}

	/** The account's favorites of a kind (ids or uuids), oldest first. */
	public synchronized List<String> favorites(String user, String kind) {
		return new ArrayList<String>(account(user).favorites.get(kind).keySet());
	}

	/** An own playlist the account already has, with these tracks; returns its uuid. */
	public synchronized String playlist(String user, String title, int... trackIds) {
		Playlist p = newPlaylist(account(user), title, null);
		for (int id : trackIds) {
			Item i = new Item();
			i.trackId = id;
			i.added = stamp();
			p.items.add(i);
		}
		return p.uuid;
	}

	/** The account's own playlists as they stand: title -> track ids in order. */
	public synchronized Map<String, List<Integer>> playlists(String user) {
		Map<String, List<Integer>> m = new LinkedHashMap<String, List<Integer>>();
		for (Playlist p : playlists.values()) {
			if (p.ownerId != account(user).id) continue;
			List<Integer> ids = new ArrayList<Integer>();
			for (Item i : p.items) ids.add(i.trackId);
			m.put(p.title, ids);
		}
		return m;
	}

	/** While down, every connection is closed without an answer, as with no network. */
	public void setDown(boolean down) {
		this.down = down;
	}

	private Account account(String user) {
		Account a = accounts.get(user);
		if (a == null) throw new IllegalArgumentException("no account " + user);
		return a;
	}

	private static boolean paid(Account a) {
		return a.type != null && System.currentTimeMillis() < a.validUntil;
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		if (down) {
			ex.close();
			return;
		}
		Reply r;
		try {
			r = route(ex);
		} catch (RuntimeException e) {
			e.printStackTrace();
			r = error(500, 0, "Internal error");
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		if (r.etag != null) ex.getResponseHeaders().set("ETag", r.etag);
		if (r.body == null || r.body.length == 0) {
			ex.sendResponseHeaders(r.status, -1);
		} else {
			ex.sendResponseHeaders(r.status, r.body.length);
			ex.getResponseBody().write(r.body);
		}
		ex.close();
	}

	private Reply route(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		URI uri = ex.getRequestURI();
		String path = uri.getRawPath();
		Map<String, String> q = form(uri.getRawQuery());
		if (path.startsWith("/images/")) return image(path.substring(8));
		if (path.equals("/im/im")) return mosaic(q);
		if (path.startsWith("/stream/")) return stream(path.substring(8));
		if (!path.startsWith("/v1/")) return notFound();
		Map<String, String> f = method.equals("POST")
				? form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : new HashMap<String, String>();
		List<String> s = new ArrayList<String>();
		for (String part : path.substring(4).split("/")) {
			if (!part.isEmpty()) s.add(decode(part, false));
		}
		synchronized (this) {
			return api(method, s, q, f, ex.getRequestHeaders().getFirst("If-None-Match"));
		}
	}

	private Reply api(String m, List<String> s, Map<String, String> q, Map<String, String> f, String ifNoneMatch) {
		int n = s.size();
		String head = n == 0 ? "" : s.get(0);
		if (head.equals("login") && n == 2 && s.get(1).equals("username")) return m.equals("POST") ? login(q, f) : notAllowed();
		if (empty(q.get("countryCode"))) return error(400, 1002, "countryCode is required");
		if (head.equals("logout") && n == 1) return m.equals("POST") ? logout(q) : notAllowed();
		if (head.equals("users") && n == 3 && s.get(2).equals("recoverpassword")) {
			return m.equals("GET") ? recoverPassword(s.get(1), q) : notAllowed();
		}
		if (head.equals("users") && n >= 2) return user(m, s, q, f);
		Account acc = null;
		if (q.containsKey("sessionId")) {
			acc = sessions.get(q.get("sessionId"));
			if (acc == null) return invalidSession();
		} else if (empty(q.get("token"))) {
			return error(400, 1002, "sessionId or token is required");
		}
		if (head.equals("playlists") && n >= 2) return playlist(m, s, q, f, ifNoneMatch, acc);
		if (!m.equals("GET")) return notAllowed();
		if (head.equals("albums") && n >= 2) {
			Catalogue.Album l = cat.albums.get(number(s.get(1), -1));
			if (l == null) return notFound();
			if (n == 2) return json(200, cat.albumJson(l));
			if (n == 3 && s.get(2).equals("tracks")) return page(l.tracks, cat::trackJson, q);
		} else if (head.equals("artists") && n >= 2) {
			Catalogue.Artist a = cat.artists.get(number(s.get(1), -1));
			if (a == null) return notFound();
			if (n == 2) return json(200, cat.artistJson(a));
			if (n == 3) return artist(a, s.get(2), q);
		} else if (head.equals("tracks") && n == 3) {
			Catalogue.Track t = cat.tracks.get(number(s.get(1), -1));
			if (t == null) return notFound();
			return track(t, s.get(2), q, acc);
		} else if (head.equals("search") && n == 2) {
			return search(s.get(1), q);
		} else if (cat.categories.containsKey(head)) {
			if (n == 1) {
				JsonArray a = new JsonArray();
				for (Catalogue.Category c : cat.categories.get(head)) a.add(cat.categoryJson(c));
				return json(200, a);
			}
			Catalogue.Category c = n == 3 ? cat.category(head, s.get(1)) : null;
			if (c != null) return categoryContent(c, s.get(2), q);
		}
		return notFound();
	}

	// ---- login, session, user ----

	private Reply login(Map<String, String> q, Map<String, String> f) {
		if (empty(q.get("token"))) return error(400, 1002, "token is required");
		if (empty(f.get("username")) || empty(f.get("password"))) return error(400, 1002, "username and password are required");
		Account a = accounts.get(f.get("username"));
		if (a == null || !a.password.equals(f.get("password"))) return error(401, 3001, "Invalid username or password");
		if (!paid(a)) return error(401, 5001, "Not allowed, premium client");
		String id = UUID.randomUUID().toString();
		sessions.put(id, a);
		JsonObject o = new JsonObject();
		o.addProperty("userId", a.id);
		o.addProperty("sessionId", id);
		o.addProperty("countryCode", a.countryCode);
		return json(200, o);
	}

	private Reply logout(Map<String, String> q) {
		if (sessions.remove(q.get("sessionId")) == null) return invalidSession();
		return new Reply(204, null, "text/plain");
	}

	private Reply recoverPassword(String username, Map<String, String> q) {
		if (empty(q.get("token"))) return error(400, 1002, "token is required");
		if (!accounts.containsKey(username)) return notFound();
		JsonObject o = new JsonObject();
		o.addProperty("statusMessage", "OK");
		o.addProperty("communicationChannel", "EMAIL");
		o.addProperty("responseStatus", "OK");
		return json(200, o);
	}

	private Reply user(String m, List<String> s, Map<String, String> q, Map<String, String> f) {
		Account a = sessions.get(q.get("sessionId"));
		if (a == null) return invalidSession();
		if (!s.get(1).equals(String.valueOf(a.id))) return error(403, 4005, "Not allowed for this user");
		int n = s.size();
		String what = n > 2 ? s.get(2) : "";
		if (n == 2 && m.equals("GET")) return json(200, userJson(a));
		if (n == 3 && what.equals("subscription") && m.equals("GET")) return json(200, subscriptionJson(a));
		if (what.equals("favorites") && n >= 4 && FAVORITE_KINDS.contains(s.get(3))) {
			String kind = s.get(3);
			if (n == 4 && m.equals("GET")) return favorites(a, kind, q);
			if (n == 4 && m.equals("POST")) return addFavorite(a, kind, f);
			if (n == 5 && m.equals("DELETE")) {
				return a.favorites.get(kind).remove(key(kind, s.get(4))) != null ? ok() : notFound();
			}
			return notAllowed();
		}
		if (n == 3 && what.equals("playlists")) {
			if (m.equals("GET")) return userPlaylists(a, q);
			if (m.equals("POST")) return createPlaylist(a, f);
			return notAllowed();
		}
		return notFound();
	}

	private JsonObject userJson(Account a) {
		JsonObject p = a.profile, o = new JsonObject();
		o.addProperty("id", a.id);
		o.addProperty("username", a.username);
		for (String k : new String[] { "firstName", "lastName", "gender", "email", "picture", "dateOfBirth" }) {
			o.addProperty(k, p.get(k).getAsString());
		}
		o.addProperty("newsletter", false);
		o.addProperty("facebookUid", 0);
		return o;
	}

	private JsonObject subscriptionJson(Account a) {
		boolean paid = paid(a);
		JsonObject inside = new JsonObject();
		inside.addProperty("type", paid ? a.type : "FREE");
		inside.addProperty("offlineGracePeriod", paid ? 30 : 0);
		JsonObject o = new JsonObject();
		o.addProperty("validUntil", a.validUntil == 0 ? "" : format(a.validUntil));
		o.addProperty("status", paid ? "ACTIVE" : "EXPIRED");
		o.add("subscription", inside);
		o.addProperty("highestSoundQuality", !paid ? "LOW" : a.type.equals("HIFI") ? "LOSSLESS" : "HIGH");
		o.addProperty("premiumAccess", paid);
		return o;
	}

	// ---- favorites ----

	/** The favorite's key as stored: ids in canonical form, playlist uuids as given. */
	private static String key(String kind, String raw) {
		return kind.equals("playlists") ? raw : String.valueOf(number(raw, -1));
	}

	private JsonObject favoriteItem(String kind, String key) {
		if (kind.equals("playlists")) {
			Playlist p = playlists.get(key);
			return p == null ? null : playlistJson(p);
		}
		int id = number(key, -1);
		if (kind.equals("albums")) return cat.albums.containsKey(id) ? cat.albumJson(cat.albums.get(id)) : null;
		if (kind.equals("artists")) return cat.artists.containsKey(id) ? cat.artistJson(cat.artists.get(id)) : null;
		return cat.tracks.containsKey(id) ? cat.trackJson(cat.tracks.get(id)) : null;
	}

	private Reply addFavorite(Account a, String kind, Map<String, String> f) {
		String param = kind.equals("albums") ? "albumId" : kind.equals("artists") ? "artistId" : kind.equals("tracks") ? "trackId" : "uuid";
		if (empty(f.get(param))) return error(400, 1002, param + " is required");
		String key = key(kind, f.get(param));
		if (favoriteItem(kind, key) == null) return notFound();
		a.favorites.get(kind).putIfAbsent(key, stamp());
		return ok();
	}

	private Reply favorites(Account a, String kind, Map<String, String> q) {
		String filter = q.get("filter");
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (Map.Entry<String, String> e : a.favorites.get(kind).entrySet()) {
			JsonObject item = favoriteItem(kind, e.getKey());
			if (kind.equals("playlists") && ("USER".equals(filter) || "EDITORIAL".equals(filter))
					&& !item.get("type").getAsString().equals(filter)) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("created", e.getValue());
			o.add("item", item);
			all.add(o);
		}
		String name = kind.equals("artists") ? "name" : "title";
		Comparator<JsonObject> by = "NAME".equals(q.get("order"))
				? Comparator.comparing(o -> o.getAsJsonObject("item").get(name).getAsString().toLowerCase(Locale.ROOT))
				: Comparator.comparing(o -> o.get("created").getAsString());
		all.sort(by);
		if ("DESC".equals(q.get("orderDirection"))) Collections.reverse(all);
		return page(all, o -> o, q);
	}

	// ---- playlists ----

	private JsonObject playlistJson(Playlist p) {
		int duration = 0;
		for (Item i : p.items) duration += cat.tracks.get(i.trackId).duration;
		JsonObject creator = new JsonObject();
		creator.addProperty("id", p.ownerId);
		creator.addProperty("name", p.ownerName);
		JsonObject o = new JsonObject();
		o.addProperty("uuid", p.uuid);
		o.addProperty("title", p.title);
		o.addProperty("image", p.image);
		o.addProperty("numberOfTracks", p.items.size());
		o.addProperty("description", p.description);
		o.addProperty("duration", duration);
		o.addProperty("lastUpdated", p.lastUpdated);
		o.addProperty("created", p.created);
		o.addProperty("type", p.ownerId == 0 ? "EDITORIAL" : "USER");
		o.addProperty("publicPlaylist", p.ownerId == 0);
		o.addProperty("url", origin + "/playlist/" + p.uuid);
		o.add("creator", creator);
		return o;
	}

	private Reply userPlaylists(Account a, Map<String, String> q) {
		List<Playlist> own = new ArrayList<Playlist>();
		for (Playlist p : playlists.values()) {
			if (p.ownerId == a.id) own.add(p);
		}
		if ("NAME".equals(q.get("order"))) own.sort(Comparator.comparing(p -> p.title.toLowerCase(Locale.ROOT)));
		if ("DESC".equals(q.get("orderdirection")) || "DESC".equals(q.get("orderDirection"))) Collections.reverse(own);
		return page(own, this::playlistJson, q);
	}

	private Reply createPlaylist(Account a, Map<String, String> f) {
		if (empty(f.get("title"))) return error(400, 1002, "title is required");
		Playlist p = newPlaylist(a, f.get("title"), f.get("description"));
		Reply r = json(201, playlistJson(p));
		r.etag = p.etag();
		return r;
	}

	private Playlist newPlaylist(Account a, String title, String description) {
		Playlist p = new Playlist();
		p.uuid = UUID.randomUUID().toString();
		p.title = title;
		p.description = description == null ? "" : description;
		p.image = p.uuid;
		p.ownerId = a.id;
		p.ownerName = a.profile.get("firstName").getAsString() + " " + a.profile.get("lastName").getAsString();
		p.created = stamp();
		changed(p);
		playlists.put(p.uuid, p);
		return p;
	}

	private void changed(Playlist p) {
		p.lastUpdated = stamp();
		p.version = ++versions;
	}

	private Reply playlist(String m, List<String> s, Map<String, String> q, Map<String, String> f, String ifNoneMatch, Account a) {
		Playlist p = playlists.get(s.get(1));
		int n = s.size();
		if (p == null) return notFound();
		if (n > 2 && !s.get(2).equals("tracks") || n > 4) return notFound();
		if (m.equals("GET") && n == 2) {
			Reply r = json(200, playlistJson(p));
			r.etag = p.etag();
			return r;
		}
		if (m.equals("GET") && n == 3) {
			List<Item> items = new ArrayList<Item>(p.items);
			if ("DATE".equals(q.get("order"))) items.sort(Comparator.comparing(i -> i.added));
			if ("DESC".equals(q.get("orderDirection"))) Collections.reverse(items);
			return page(items, i -> cat.trackJson(cat.tracks.get(i.trackId)), q);
		}
		if (a == null) return invalidSession();
		if (p.ownerId != a.id) return error(403, 4005, "Not allowed to change this playlist");
		if (n == 2 && m.equals("POST")) {
			if (!empty(f.get("title"))) p.title = f.get("title");
			if (f.get("description") != null) p.description = f.get("description");
			changed(p);
			return ok();
		}
		if (n == 2 && m.equals("DELETE")) {
			playlists.remove(p.uuid);
			for (Account other : accounts.values()) other.favorites.get("playlists").remove(p.uuid);
			return new Reply(204, null, "text/plain");
		}
		if (n == 2) return notAllowed();
		if (!p.etag().equals(ifNoneMatch)) return error(412, 7001, "The playlist has changed: If-None-Match does not match its ETag");
		if (n == 3 && m.equals("POST")) return addTracks(p, f);
		if (n == 4 && m.equals("DELETE")) {
			TreeSet<Integer> indices = new TreeSet<Integer>(Collections.reverseOrder());
			for (String i : s.get(3).split(",")) indices.add(number(i, -1));
			if (indices.last() < 0 || indices.first() >= p.items.size()) return error(400, 1002, "index out of range");
			for (int i : indices) p.items.remove(i);
			changed(p);
			return ok();
		}
		if (n == 4 && m.equals("POST")) {
			int from = number(s.get(3), -1), to = number(f.get("toIndex"), -1);
			if (from < 0 || from >= p.items.size() || to < 0 || to >= p.items.size()) return error(400, 1002, "index out of range");
			p.items.add(to, p.items.remove(from));
			changed(p);
			return ok();
		}
		return notAllowed();
	}

	private Reply addTracks(Playlist p, Map<String, String> f) {
		if (empty(f.get("trackIds"))) return error(400, 1002, "trackIds is required");
		List<Item> added = new ArrayList<Item>();
		String now = stamp();
		for (String id : f.get("trackIds").split(",")) {
			Item i = new Item();
			i.trackId = number(id.trim(), -1);
			i.added = now;
			if (!cat.tracks.containsKey(i.trackId)) return notFound();
			added.add(i);
		}
		int at = f.get("toIndex") == null ? p.items.size() : number(f.get("toIndex"), -1);
		if (at < 0) return error(400, 1002, "toIndex is not a number");
		p.items.addAll(Math.min(at, p.items.size()), added);
		changed(p);
		return ok();
	}

	// ---- catalogue ----

	private Reply artist(Catalogue.Artist a, String what, Map<String, String> q) {
		if (what.equals("albums")) {
			String filter = q.get("filter") == null ? "ALBUMS" : q.get("filter");
			List<String> types = filter.equals("ALBUMS") ? Arrays.asList("ALBUM")
					: filter.equals("EPSANDSINGLES") ? Arrays.asList("EP", "SINGLE")
					: filter.equals("COMPILATIONS") ? Arrays.asList("COMPILATION") : null;
			if (types == null) return error(400, 1002, "unknown filter " + filter);
			List<Catalogue.Album> list = new ArrayList<Catalogue.Album>();
			for (Catalogue.Album l : a.albums) {
				if (types.contains(l.type)) list.add(l);
			}
			list.sort(Comparator.comparing((Catalogue.Album l) -> l.releaseDate).reversed());
			return page(list, cat::albumJson, q);
		}
		if (what.equals("toptracks")) {
			List<Catalogue.Track> list = new ArrayList<Catalogue.Track>();
			for (Catalogue.Album l : a.albums) list.addAll(l.tracks);
			list.sort(Comparator.comparing((Catalogue.Track t) -> t.popularity).reversed());
			return page(list, cat::trackJson, q);
		}
		if (what.equals("radio")) return page(radio(a, null), cat::trackJson, q);
		return notFound();
	}

	/** A radio for an artist: the catalogue's tracks, those of the artist's genres first, mixed by the seed. */
	private List<Catalogue.Track> radio(Catalogue.Artist a, Catalogue.Track seed) {
		Set<String> genres = new LinkedHashSet<String>();
		for (Catalogue.Album l : a.albums) genres.add(l.genre);
		int salt = seed == null ? a.id : seed.id;
		List<Catalogue.Track> list = new ArrayList<Catalogue.Track>(cat.tracks.values());
		list.remove(seed);
		// Radio here is a fixed shuffle rather than recommendations. Tracks of the artist's genres
		// come first, then the rest, and each group is ordered by (id * 31 + salt) * 0x9E3779B1
		// with int overflow. The same artist or seed track therefore always gives the same list,
		// with a seed track put back at the head.
		list.sort(Comparator.comparing((Catalogue.Track t) -> genres.contains(t.album.genre) ? 0 : 1)
				.thenComparing(t -> (t.id * 31 + salt) * 0x9E3779B1));
		if (seed != null) list.add(0, seed);
		return list;
	}

	private Reply track(Catalogue.Track t, String what, Map<String, String> q, Account a) {
		if (what.equals("radio")) return page(radio(t.album.artist, t), cat::trackJson, q);
		if (what.equals("contributors")) {
			List<JsonElement> list = new ArrayList<JsonElement>();
			for (JsonElement e : cat.contributorsJson(t)) list.add(e);
			return page(list, e -> e, q);
		}
		if (!what.equals("streamUrl")) return notFound();
		if (a == null) return invalidSession();
		if (!paid(a)) return error(401, 5003, "Your subscription has expired");
		String want = q.get("soundQuality") == null ? "HIGH" : q.get("soundQuality");
		if (!QUALITIES.contains(want)) return error(400, 1002, "unknown soundQuality " + want);
		String quality = a.type.equals("HIFI") ? (want.equals("LOSSLESS_HD") ? "LOSSLESS" : want)
				: (want.startsWith("LOSSLESS") ? "HIGH" : want);
		String token = UUID.randomUUID().toString().replace("-", "");
		streams.put(token, t.id);
		JsonObject o = new JsonObject();
		// The stream URL points at this server's /stream/ path, and its token is never dropped
		// from streams, so it stays playable. It plays a one-second 8 kHz WAV tone rather than the
		// track's recording, pitched 220 + (id % 24) * 20 Hz: track 30 gives 340 Hz. No encryption
		// key is sent.
		o.addProperty("url", origin + "/stream/" + token + ".wav");
		o.addProperty("trackId", t.id);
		o.addProperty("playTimeLeftInMinutes", -1);
		o.addProperty("encryptionKey", "");
		o.addProperty("soundQuality", quality);
		return json(200, o);
	}

	private Reply search(String what, Map<String, String> q) {
		String query = q.get("query");
		if (empty(query)) return error(400, 1002, "query is required");
		// Search here is a case-insensitive substring match in catalogue order, not a ranked
		// search. An artist matches on its name, an album on its title or artist, a track on its
		// title, album or artist, and a playlist on its title or description. Only editorial
		// playlists (owner 0) are searched.
		String needle = query.toLowerCase(Locale.ROOT);
		Map<String, List<JsonObject>> found = new LinkedHashMap<String, List<JsonObject>>();
		for (String type : new String[] { "ARTIST", "ALBUM", "PLAYLIST", "TRACK" }) found.put(type, new ArrayList<JsonObject>());
		for (Catalogue.Artist a : cat.artists.values()) {
			if (has(needle, a.name)) found.get("ARTIST").add(cat.artistJson(a));
		}
		for (Catalogue.Album l : cat.albums.values()) {
			if (has(needle, l.title, l.artist.name)) found.get("ALBUM").add(cat.albumJson(l));
		}
		for (Playlist p : playlists.values()) {
			if (p.ownerId == 0 && has(needle, p.title, p.description)) found.get("PLAYLIST").add(playlistJson(p));
		}
		for (Catalogue.Track t : cat.tracks.values()) {
			if (has(needle, t.title, t.album.title, t.album.artist.name)) found.get("TRACK").add(cat.trackJson(t));
		}
		String type = what.equals("artists") ? "ARTIST" : what.equals("albums") ? "ALBUM"
				: what.equals("playlists") ? "PLAYLIST" : what.equals("tracks") ? "TRACK" : null;
		if (type != null) return page(found.get(type), o -> o, q);
		if (!what.equals("autocomplete")) return notFound();
		int limit = number(q.get("limit"), 10), offset = number(q.get("offset"), 0), total = 0;
		if (limit < 0 || offset < 0) return error(400, 1002, "limit and offset must be numbers");
		List<String> types = q.get("types") == null ? new ArrayList<String>(found.keySet()) : Arrays.asList(q.get("types").split(","));
		JsonArray items = new JsonArray();
		for (String t : types) {
			List<JsonObject> list = found.get(t);
			if (list == null) return error(400, 1002, "unknown type " + t);
			total += list.size();
			for (int i = offset; i < Math.min(list.size(), offset + limit); i++) {
				JsonObject o = new JsonObject();
				o.addProperty("type", t);
				o.add("item", list.get(i));
				items.add(o);
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("limit", limit);
		o.addProperty("offset", offset);
		o.addProperty("totalNumberOfItems", total);
		o.add("items", items);
		return json(200, o);
	}

	private static boolean has(String needle, String... texts) {
		for (String t : texts) {
			if (t.toLowerCase(Locale.ROOT).contains(needle)) return true;
		}
		return false;
	}

	private Reply categoryContent(Catalogue.Category c, String what, Map<String, String> q) {
		switch (what) {
		case "playlists":
			List<Playlist> list = new ArrayList<Playlist>();
			for (String uuid : c.playlists) {
				if (playlists.containsKey(uuid)) list.add(playlists.get(uuid));
			}
			return page(list, this::playlistJson, q);
		case "albums":
			return page(c.albums, id -> cat.albumJson(cat.albums.get(id)), q);
		case "tracks":
			return page(c.tracks, id -> cat.trackJson(cat.tracks.get(id)), q);
		case "artists":
			return page(c.artists, id -> cat.artistJson(cat.artists.get(id)), q);
		case "videos":
			return page(new ArrayList<Object>(), o -> null, q);
		default:
			return notFound();
		}
	}

	// ---- media ----

	private Reply image(String rest) throws IOException {
		// The image host here answers a .jpg path with a PNG of one flat colour, unlike the real
		// host, which serves the picture itself. The colour is hashed from the path before the
		// size, with '/' turned into '-' (for example "ab/cd/640x640.jpg" is coloured by "ab-cd"),
		// so the same id gives the same colour at every size.
		int slash = rest.lastIndexOf('/');
		Matcher size = IMAGE_SIZE.matcher(rest.substring(slash + 1));
		if (slash < 0 || !size.matches()) return notFound();
		String id = rest.substring(0, slash).replace('/', '-');
		return png(size.group(1), size.group(2), new int[] { Media.colour(id) }, 1, 1);
	}

	private Reply mosaic(Map<String, String> q) throws IOException {
		if (q.get("img") != null) return png(q.get("w"), q.get("h"), new int[] { Media.colour(q.get("img")) }, 1, 1);
		int cols = Math.max(1, number(q.get("cols"), 1)), rows = Math.max(1, number(q.get("rows"), 1));
		List<Integer> colours = new ArrayList<Integer>();
		synchronized (this) {
			Playlist p = playlists.get(String.valueOf(q.get("uuid")));
			if (p == null) return notFound();
			Set<String> covers = new LinkedHashSet<String>();
			for (Item i : p.items) covers.add(cat.tracks.get(i.trackId).album.cover);
			for (String cover : covers) colours.add(Media.colour(cover));
			if (colours.isEmpty()) colours.add(Media.colour(p.image));
		}
		int[] c = new int[colours.size()];
		for (int i = 0; i < c.length; i++) c[i] = colours.get(i);
		return png(q.get("w"), q.get("h"), c, cols, rows);
	}

	private Reply png(String w, String h, int[] colours, int cols, int rows) throws IOException {
		int width = number(w, 480), height = number(h, 320);
		if (width < 1 || height < 1 || width > 2048 || height > 2048) return error(400, 1002, "bad size");
		return new Reply(200, Media.png(width, height, colours, cols, rows), "image/png");
	}

	private Reply stream(String name) {
		Integer trackId;
		synchronized (this) {
			trackId = streams.get(name.replace(".wav", ""));
		}
		return trackId == null ? notFound() : new Reply(200, Media.wav(trackId), "audio/wav");
	}

	// ---- replies and helpers ----

	private <T> Reply page(List<T> all, Function<T, JsonElement> item, Map<String, String> q) {
		int limit = number(q.get("limit"), 10), offset = number(q.get("offset"), 0);
		if (limit < 0 || offset < 0) return error(400, 1002, "limit and offset must be numbers");
		JsonArray items = new JsonArray();
		for (int i = offset; i < Math.min(all.size(), offset + limit); i++) items.add(item.apply(all.get(i)));
		JsonObject o = new JsonObject();
		o.addProperty("limit", limit);
		o.addProperty("offset", offset);
		o.addProperty("totalNumberOfItems", all.size());
		o.add("items", items);
		return json(200, o);
	}

	private static Reply json(int status, JsonElement body) {
		return new Reply(status, body.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
	}

	private static Reply error(int status, int subStatus, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("subStatus", subStatus);
		o.addProperty("userMessage", message);
		return json(status, o);
	}

	private static Reply ok() {
		return new Reply(200, null, "text/plain");
	}

	private static Reply notFound() {
		return error(404, 2001, "The resource could not be found");
	}

	private static Reply notAllowed() {
		return new Reply(405, null, "text/plain");
	}

	private static Reply invalidSession() {
		return error(401, 6001, "The session is not valid");
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	/** The number in s; dflt when s is absent, -1 when it is not a number. */
	private static int number(String s, int dflt) {
		if (s == null) return dflt;
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private synchronized String stamp() {
		lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
		return format(lastStamp);
	}

	private static String format(long ms) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'+0000'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(ms));
	}

	/** Form or query text: the app sends its query text unencoded, so a bad escape is kept as text. */
	private static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (s == null) return m;
		for (String part : s.split("&")) {
			int eq = part.indexOf('=');
			if (part.isEmpty()) continue;
			m.put(decode(eq < 0 ? part : part.substring(0, eq), true), eq < 0 ? null : decode(part.substring(eq + 1), true));
		}
		return m;
	}

	private static String decode(String s, boolean plusIsSpace) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); ) {
			int c = s.codePointAt(i);
			if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 3;
				continue;
			}
			byte[] u = c == '+' && plusIsSpace ? new byte[] { ' ' } : new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8);
			b.write(u, 0, u.length);
			i += Character.charCount(c);
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	public static void main(String[] args) throws Exception {
		StreamingService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("streaming service: base URL " + service.baseUrl() + " , image URL " + service.imageUrl());
		Thread.currentThread().join();
	}
}
