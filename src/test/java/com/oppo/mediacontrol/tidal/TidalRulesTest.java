/*
 * Checks the helpers beneath the screens without any UI. These are what Tidal.get, post and delete
 * return for each kind of answer, how the static getXFromJson readers fill the models, and how
 * TidalConstant builds URLs from Account's state. setUp starts the service stub, makes the user
 * paid and logs in through Tidal.post to get the session id that q adds to every request. Account
 * holds static state, so tearDown clears it after stopping the service.
 */
package com.oppo.mediacontrol.tidal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oppo.mediacontrol.tidal.utils.Account;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Artist;
import com.oppo.mediacontrol.tidal.utils.Category;
import com.oppo.mediacontrol.tidal.utils.Contributor;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.StreamUrl;
import com.oppo.mediacontrol.tidal.utils.Subscription;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.TidalConstant;
import com.oppo.mediacontrol.tidal.utils.Track;
import com.oppo.mediacontrol.tidal.utils.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.streaming.StreamingService;

/** The rules the streaming screens rest on: answers by status code, the models read from JSON, URLs. */
@RunWith(RobolectricTestRunner.class)
public class TidalRulesTest {
	private StreamingService service;
	private String base, session;

	@Before
	public void setUp() throws Exception {
		service = StreamingService.start(0);
		base = service.baseUrl();
		service.makePaid("alice", "HIFI");
		List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("username", "alice"),
				new BasicNameValuePair("password", "alice123"));
		// The login answer is JSON whose sessionId every later request sends.
		session = new JSONObject(Tidal.post(base + "/login/username?token=t", form, 1)).getString("sessionId");
	}

	@After
	public void tearDown() {
		service.stop();
		Account.clearAccountInfo();
	}

	private String q() {
		return "countryCode=US&sessionId=" + session;
	}

	private JSONObject get(String path) throws Exception {
		// Appends the query after & when the path already has one, otherwise after ?.
		return new JSONObject(Tidal.get(base + path + (path.contains("?") ? "&" : "?") + q(), null, 0));
	}

	@SuppressWarnings("unchecked")
	private static <T> T read(String model, JSONObject json) {
		// Calls the private static reader by name, so read("Track", j) calls getTrackFromJson(j);
		// the result's type is taken from the assignment.
		return (T) ReflectionHelpers.callStaticMethod(Tidal.class, "get" + model + "FromJson", ClassParameter.from(JSONObject.class, json));
	}

	@Test
	public void answersBecomeTheirBodyOrTheirStatusCode() throws Exception {
		// A successful answer with a body returns the body itself.
		assertTrue(Tidal.get(base + "/albums/40001?" + q(), null, 113).contains("\"title\":\"Low Tide\""));
		List<NameValuePair> album = Arrays.<NameValuePair>asList(new BasicNameValuePair("albumId", "40001"));
		// Answers without a body come back as a code object: 200 for the first delete, and 404
		// once the album is no longer a favorite.
		assertEquals("{\"code\":\"200\"}", Tidal.post(base + "/users/21001/favorites/albums?" + q(), album, 4));
		assertEquals("{\"code\":\"200\"}", Tidal.delete(base + "/users/21001/favorites/albums/40001?" + q(), null, 5));
		assertEquals("{\"code\":\"404\"}", Tidal.delete(base + "/users/21001/favorites/albums/40001?" + q(), null, 5));
		// An unknown album gives 404, while a bad session's error body is returned whole.
		assertEquals("{\"code\":\"404\"}", Tidal.get(base + "/albums/1?" + q(), null, 113));
		assertTrue(Tidal.get(base + "/albums/40001?countryCode=US&sessionId=none", null, 113).contains("\"subStatus\":6001"));
		// a 204 (the logout's answer) also forgets the account on the phone
		Account.setSessionId(session);
		// The logout's 204 also clears the session id that Account held.
		assertEquals("{\"code\":\"204\"}", Tidal.post(base + "/logout?" + q(), new ArrayList<NameValuePair>(), 2));
		assertNull(Account.getSessionId());
		service.setDown(true);
		// With the service down no status arrives, so the code is 0.
		assertEquals("{\"code\":\"0\"}", Tidal.get(base + "/albums/40001?" + q(), null, 113));
	}

	@Test
	public void modelsAreReadFromTheServiceJson() throws Exception {
		// The second track of the album is read and compared field by field with the JSON it came
		// from.
		JSONObject j = get("/albums/40001/tracks").getJSONArray("items").getJSONObject(1);
		Track track = read("Track", j);
		assertEquals(j.getInt("id"), (int) track.getTidalId());
		assertEquals(j.getString("title"), track.getTitle());
		assertEquals(j.getInt("duration"), (int) track.getTidalDuration());
		assertEquals(j.getInt("trackNumber"), (int) track.getTrackNumber());
		assertEquals(j.getBoolean("allowStreaming"), track.isAllowStreaming());
		assertEquals("Low Tide", track.getTidalAlbumClass().getTitle());
		assertEquals("The Quiet Harbour", track.getTidalArtistClass().getName());

		j = get("/albums/40001");
		Album album = read("Album", j);
		assertEquals(40001, (int) album.getId());
		assertEquals(j.getString("cover"), album.getCover());
		assertEquals(j.getString("releaseDate"), album.getReleaseDate());
		assertEquals(j.getString("genre"), album.getGenre());
		assertEquals("The Quiet Harbour", album.getArtist().getName());

		Artist artist = read("Artist", j = get("/artists/3001"));
		assertEquals(j.getString("picture"), artist.getPicture());

		j = get("/featured/new/playlists").getJSONArray("items").getJSONObject(0);
		Playlist playlist = read("Playlist", j);
		assertEquals(j.getString("uuid"), playlist.getUuid());
		assertEquals(j.getString("image"), playlist.getImage());
		assertEquals(j.getInt("numberOfTracks"), (int) playlist.getNumberOfTracks());
		assertEquals("TIDAL", playlist.getCreator().getName());

		// The featured categories come as a bare array, so the answer is parsed with JSONArray and
		// its first element is read.
		JSONArray categories = new JSONArray(Tidal.get(base + "/featured?" + q(), null, 150));
		Category category = read("Category", categories.getJSONObject(0));
		assertEquals("new", category.getPath());
		assertEquals(categories.getJSONObject(0).getBoolean("hasAlbums"), category.isHasAlbums());

		User user = read("User", get("/users/21001"));
		assertEquals("Alice", user.getFirstName());
		assertEquals("Archer", user.getLastName());
		Subscription subscription = read("Subscription", get("/users/21001/subscription"));
		assertEquals("HIFI", subscription.getSubscriptionInside().getType());

		// The track read above supplies the id for the stream URL and contributors requests.
		int id = track.getTidalId();
		StreamUrl stream = read("StreamUrl", get("/tracks/" + id + "/streamUrl?soundQuality=LOSSLESS"));
		assertTrue(stream.getUrl().startsWith("https://localhost:"));
		j = get("/tracks/" + id + "/contributors").getJSONArray("items").getJSONObject(0);
		Contributor contributor = read("Contributor", j);
		assertEquals(j.getString("name"), contributor.getName());
		assertEquals(j.getString("role"), contributor.getRole());
	}

	@Test
	public void urlsCarryTheSessionOrTheTokenAndThePage() {
		String base = TidalConstant.getBaseUrl();
		Account.setCountryCode("US");
		Account.setSessionId("s1");
		// The requested limit of 8000 is written as 5000, while the offset of 20 passes unchanged.
		assertEquals(base + "/albums/7/tracks?countryCode=US&sessionId=s1&limit=5000&offset=20",
				TidalConstant.getAlbumTracksUrl(7, 8000, 20));
		// A limit of 500 is kept, after the order and direction parameters.
		assertEquals(base + "/playlists/u1/tracks?countryCode=US&sessionId=s1&order=INDEX&orderDirection=ASC&limit=500&offset=0",
				TidalConstant.getPlaylistTracksUrl("u1", "INDEX", "ASC", 500, 0));
		Account.setSessionId(null);
		// Without a session the URL carries the token instead, and offset 0 with limit -1 adds
		// neither a limit nor an offset parameter.
		assertEquals(base + "/search/tracks?countryCode=US&token=" + TidalConstant.getToken() + "&query=abc",
				TidalConstant.getSearchTracksUrl("abc", 0, -1));
	}
}
