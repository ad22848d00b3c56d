/*
 * Stand-in for the music-streaming service's web API: its catalogue (artists, albums, tracks,
 * editorial playlists and the featured / rising / discovery / moods / genres categories), read
 * from stubs/streaming-catalogue.json, and the JSON shapes the service answers with.
 */
package stubs.streaming;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Catalogue {

	static final String[] CATEGORIES = { "featured", "rising", "discovery", "moods", "genres" };

	static class Artist {
		int id;
		String name, picture;
		List<Album> albums = new ArrayList<Album>();
	}

	static class Album {
		int id;
		String title, type, releaseDate, genre, label, cover;
		Artist artist;
		List<Track> tracks = new ArrayList<Track>();
	}

	static class Track {
		int id, duration, popularity, number, volume;
		String title;
		Album album;
		JsonArray contributors;
	}

	static class Category {
		String name, path, image;
		List<String> playlists = new ArrayList<String>();
		List<Integer> albums = new ArrayList<Integer>(), tracks = new ArrayList<Integer>(), artists = new ArrayList<Integer>();
	}

	final Map<Integer, Artist> artists = new LinkedHashMap<Integer, Artist>();
	final Map<Integer, Album> albums = new LinkedHashMap<Integer, Album>();
	final Map<Integer, Track> tracks = new LinkedHashMap<Integer, Track>();
	final Map<String, List<Category>> categories = new LinkedHashMap<String, List<Category>>();
	final JsonArray accounts;
	final JsonArray playlists;
	/** The public address of the server, for the "url" fields. */
	String origin = "";

	Catalogue(Path file) throws IOException {
		JsonObject root;
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			root = JsonParser.parseReader(in).getAsJsonObject();
		}
		for (JsonElement ae : root.getAsJsonArray("artists")) {
			JsonObject a = ae.getAsJsonObject();
			Artist artist = new Artist();
			artist.id = a.get("id").getAsInt();
			artist.name = a.get("name").getAsString();
			artist.picture = a.get("picture").getAsString();
			artists.put(artist.id, artist);
			for (JsonElement le : a.getAsJsonArray("albums")) {
				JsonObject l = le.getAsJsonObject();
				Album album = new Album();
				album.id = l.get("id").getAsInt();
				album.title = l.get("title").getAsString();
				album.type = l.get("type").getAsString();
				album.releaseDate = l.get("releaseDate").getAsString();
				album.genre = l.get("genre").getAsString();
				album.label = l.get("label").getAsString();
				album.cover = l.get("cover").getAsString();
				album.artist = artist;
				artist.albums.add(album);
				albums.put(album.id, album);
				for (JsonElement te : l.getAsJsonArray("tracks")) {
					JsonObject t = te.getAsJsonObject();
					Track track = new Track();
					track.id = t.get("id").getAsInt();
					track.title = t.get("title").getAsString();
					track.duration = t.get("duration").getAsInt();
					track.popularity = t.get("popularity").getAsInt();
					track.contributors = t.has("contributors") ? t.getAsJsonArray("contributors") : null;
					track.album = album;
					track.volume = t.has("volume") ? t.get("volume").getAsInt() : 1;
					for (Track other : album.tracks) {
						if (other.volume == track.volume) track.number++;
					}
					track.number++;
					album.tracks.add(track);
					tracks.put(track.id, track);
				}
			}
		}
		accounts = root.getAsJsonArray("accounts");
		playlists = root.getAsJsonArray("playlists");
		for (String name : CATEGORIES) {
			List<Category> list = new ArrayList<Category>();
			for (JsonElement ce : root.getAsJsonArray(name)) {
				JsonObject c = ce.getAsJsonObject();
				Category category = new Category();
				category.name = c.get("name").getAsString();
				category.path = c.get("path").getAsString();
				category.image = c.get("image").getAsString();
				if (c.has("playlists")) {
					for (JsonElement e : c.getAsJsonArray("playlists")) category.playlists.add(e.getAsString());
				}
				ints(c, "albums", category.albums);
				ints(c, "tracks", category.tracks);
				ints(c, "artists", category.artists);
				list.add(category);
			}
			categories.put(name, list);
		}
	}

	private static void ints(JsonObject o, String key, List<Integer> into) {
		if (o.has(key)) {
			for (JsonElement e : o.getAsJsonArray(key)) into.add(e.getAsInt());
		}
	}

	Category category(String name, String path) {
		List<Category> list = categories.get(name);
		if (list != null) {
			for (Category c : list) {
				if (c.path.equals(path)) return c;
			}
		}
		return null;
	}

	// ---- JSON shapes of the service ----

	JsonObject artistJson(Artist a) {
		JsonObject o = new JsonObject();
		o.addProperty("id", a.id);
		o.addProperty("name", a.name);
		o.addProperty("url", origin + "/artist/" + a.id);
		o.addProperty("picture", a.picture);
		return o;
	}

	JsonObject labelJson(Album l) {
		JsonObject o = new JsonObject();
		// Label ids are made from the artist id: the label id is artist id * 10 and the sub-label
		// id is one more, so artist 7 gives 70 and 71. Every name is the album's label string,
		// where the real service keeps label records of its own.
		o.addProperty("id", l.artist.id * 10);
		o.addProperty("name", l.label);
		o.addProperty("subLabelId", l.artist.id * 10 + 1);
		o.addProperty("subLabelName", l.label);
		o.addProperty("providerId", 1);
		o.addProperty("providerName", l.label);
		return o;
	}

	JsonObject albumJson(Album l) {
		int duration = 0, volumes = 1;
		for (Track t : l.tracks) {
			duration += t.duration;
			volumes = Math.max(volumes, t.volume);
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", l.id);
		o.addProperty("title", l.title);
		o.addProperty("cover", l.cover);
		o.add("artist", artistJson(l.artist));
		o.addProperty("duration", duration);
		o.addProperty("streamReady", true);
		o.addProperty("streamStartDate", l.releaseDate + "T00:00:00.000+0000");
		o.addProperty("allowStreaming", true);
		o.addProperty("premiumStreamingOnly", false);
		o.addProperty("numberOfTracks", l.tracks.size());
		o.addProperty("numberOfVolumes", volumes);
		o.addProperty("releaseDate", l.releaseDate);
		o.addProperty("copyright", "(P) " + l.releaseDate.substring(0, 4) + " " + l.label);
		o.addProperty("type", l.type);
		o.addProperty("version", "");
		o.addProperty("url", origin + "/album/" + l.id);
		o.addProperty("albumCover", l.cover);
		o.addProperty("partialNumberOfTracks", 0);
		o.addProperty("genre", l.genre);
		o.add("recordLabel", labelJson(l));
		o.addProperty("salesStartDate", l.releaseDate);
		o.addProperty("salesReady", true);
		o.addProperty("albumOnly", false);
		o.addProperty("trackOnly", false);
		o.addProperty("priceCode", "");
		return o;
	}

	JsonObject trackJson(Track t) {
		Album l = t.album;
		JsonObject o = new JsonObject();
		o.addProperty("id", t.id);
		o.addProperty("title", t.title);
		o.add("album", albumJson(l));
		o.add("artist", artistJson(l.artist));
		o.addProperty("duration", t.duration);
		o.addProperty("allowStreaming", true);
		o.addProperty("streamReady", true);
		o.addProperty("streamStartDate", l.releaseDate + "T00:00:00.000+0000");
		o.addProperty("premiumStreamingOnly", false);
		o.addProperty("trackNumber", t.number);
		o.addProperty("volumeNumber", t.volume);
		o.addProperty("version", "");
		o.addProperty("popularity", t.popularity);
		o.addProperty("copyright", "(P) " + l.releaseDate.substring(0, 4) + " " + l.label);
		o.addProperty("url", origin + "/track/" + t.id);
		o.add("recordLabel", labelJson(l));
		o.addProperty("salesStartDate", l.releaseDate);
		o.addProperty("salesReady", true);
		o.addProperty("albumOnly", false);
		o.addProperty("priceCode", "");
		return o;
	}

	JsonArray contributorsJson(Track t) {
		if (t.contributors != null) return t.contributors;
		JsonArray a = new JsonArray();
		JsonObject o = new JsonObject();
		o.addProperty("name", t.album.artist.name);
		o.addProperty("role", "Main Artist");
		a.add(o);
		return a;
	}

	JsonObject categoryJson(Category c) {
		JsonObject o = new JsonObject();
		o.addProperty("name", c.name);
		o.addProperty("path", c.path);
		o.addProperty("hasPlaylists", !c.playlists.isEmpty());
		o.addProperty("hasArtists", !c.artists.isEmpty());
		o.addProperty("hasAlbums", !c.albums.isEmpty());
		o.addProperty("hasTracks", !c.tracks.isEmpty());
		o.addProperty("hasVideos", false);
		o.addProperty("image", c.image);
		return o;
	}
}
