/*
 * Builds the request URL strings for a streaming web API; it sends no requests itself. Each public
 * method joins the base URL (a JVM system property can override it), a resource path and a query
 * string. The user id, session id and country code come from Account at the moment of the call.
 * Builders under /users, except password recovery, append the session id without checking it,
 * while catalogue builders send the session id when it is non-null and fall back to the static
 * token otherwise. Paged builders share one private helper that appends limit and offset, and two
 * accessors expose the token and a mutable country code.
 */
package com.oppo.mediacontrol.tidal.utils;

/**
 * Holds only static members, so callers use it as a namespace of URL factories and never need an
 * instance.
 */
public class TidalConstant {
    /**
     * Default prefix for every built URL, used only when getBaseUrl finds no overriding system
     * property.
     */
    private static final String baseUrl = "https://api.tidalhifi.com/v1";
    /**
     * Sent as the token query parameter by login and password recovery, and by catalogue builders
     * when Account has no session id.
     */
    private static final String token = "YOUR_TIDAL_TOKEN";
    private static final String imageBaseUrl = "http://resources.wimpmusic.com/images/";
    /**
     * Starts as "US" and changes only through setCountryCode; the URL builders here read the
     * country code from Account, so changing this field does not alter any built URL.
     */
    private static String countryCode = "US";

    /**
     * The property is read on every call, so setting it at runtime affects the next URL built; its
     * value replaces the prefix verbatim, and since every path below starts with "/", it should
     * carry no trailing slash.
     */
    public static String getBaseUrl() {
        return System.getProperty("mediacontrol.streaming.base", baseUrl);
    }

    /**
     * Carries only the token, with no country code or session, so it does not depend on any
     * Account state.
     */
    public static String getLoginUrl() {
        return getBaseUrl() + "/login/username" + "?token=" + getToken();
    }

    /**
     * The session id is read when this runs, so build the URL before anything clears the session
     * on logout.
     */
    public static String getLogoutUrl() {
        return getBaseUrl() + "/logout" + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * Each optional string is appended only when it is non-null and non-empty, in a fixed order,
     * and without URL encoding; e.g. order "DATE", orderDirection "" and filter null add just
     * "&order=DATE" before the paging part.
     */
    public static String getUserFavoriteAlbumsUrl(String order, String orderDirection, String filter, Integer limit, Integer offset) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/favorites/albums"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId()
                + ((order != null && !order.equals("")) ? "&order=" + order : "")
                + ((orderDirection != null && !orderDirection.equals("")) ? "&orderDirection=" + orderDirection : "")
                + ((filter != null && !filter.equals("")) ? "&filter=" + filter : "")
                + getLimitAndOffsetUri(limit, offset);
    }

    /**
     * Produces the same string as the five-argument overload called with null order, direction and
     * filter.
     */
    public static String getUserFavoriteAlbumsUrl(Integer limit, Integer offset) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/favorites/albums"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId()
                + getLimitAndOffsetUri(limit, offset);
    }

    /**
     * Same path and query as the listing URL but with no paging, so there is nothing for limit or
     * offset to affect.
     */
    public static String postUserFavoriteAlbumUrl() {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/favorites/albums"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * The album id becomes a path segment; a null Integer would be concatenated as the text
     * "null".
     */
    public static String removeUserFavoriteAlbumUrl(Integer albumId) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/favorites/albums/" + albumId
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * Identical in structure to the favourite-albums builder; only the "artists" path segment
     * differs.
     */
    public static String getUserFavoriteArtistsUrl(String order, String orderDirection, String filter, Integer limit, Integer offset) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/favorites/artists"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId()
                + ((order != null && !order.equals("")) ? "&order=" + order : "")
                + ((orderDirection != null && !orderDirection.equals("")) ? "&orderDirection=" + orderDirection : "")
                + ((filter != null && !filter.equals("")) ? "&filter=" + filter : "")
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String getUserFavoriteArtistsUrl(Integer limit, Integer offset) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/favorites/artists"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId()
                + getLimitAndOffsetUri(limit, offset);
    }

    /**
     * No paging or filters, only identity and session parameters.
     */
    public static String postUserFavoriteArtistUrl() {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/favorites/artists"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    public static String removeUserFavoriteArtistUrl(Integer artistId) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/favorites/artists/" + artistId
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * Same optional-parameter rules as the albums variant: null or empty values are dropped, and
     * the rest are appended verbatim.
     */
    public static String getUserFavoritePlaylistsUrl(String order, String orderDirection, String filter, Integer limit, Integer offset) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/favorites/playlists"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId()
                + ((order != null && !order.equals("")) ? "&order=" + order : "")
                + ((orderDirection != null && !orderDirection.equals("")) ? "&orderDirection=" + orderDirection : "")
                + ((filter != null && !filter.equals("")) ? "&filter=" + filter : "")
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String getUserFavoritePlaylistsUrl(Integer limit, Integer offset) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/favorites/playlists"
                + "?&countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId()
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String postUserFavoritePlaylistUrl() {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/favorites/playlists"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * Takes a String because playlists are addressed by uuid in these paths, unlike the Integer
     * ids used for albums, artists and tracks.
     */
    public static String removeUserFavoritePlaylistUrl(String uuid) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/favorites/playlists/" + uuid
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * Follows the same order, direction, filter and then paging sequence as the other
     * favourite-listing builders.
     */
    public static String getUserFavoriteTracksUrl(String order, String orderDirection, String filter, Integer limit, Integer offset) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/favorites/tracks"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId()
                + ((order != null && !order.equals("")) ? "&order=" + order : "")
                + ((orderDirection != null && !orderDirection.equals("")) ? "&orderDirection=" + orderDirection : "")
                + ((filter != null && !filter.equals("")) ? "&filter=" + filter : "")
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String getUserFavoriteTracksUrl(Integer limit, Integer offset) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/favorites/tracks"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId()
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String postUserFavoriteTrackUrl() {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/favorites/tracks"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * The track id is appended as the last path segment before the query string.
     */
    public static String removeUserFavoriteTracksUrl(Integer trackId) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/favorites/tracks/" + trackId
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * The favourites root with no type segment, no filters and no paging.
     */
    public static String getUserFavoritesUrl() {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/favorites"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * The client filter is sent under the plain "filter" key, and it is dropped when null or
     * empty.
     */
    public static String gettUserClientUrl(String clientFilter, Integer limit, Integer offset) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/clients"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId()
                + ((clientFilter != null && !clientFilter.equals("")) ? "&filter=" + clientFilter : "")
                + getLimitAndOffsetUri(limit, offset);
    }

    /**
     * Equivalent to the filtered overload with a null filter.
     */
    public static String gettUserClientUrl(Integer limit, Integer offset) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/clients"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId()
                + getLimitAndOffsetUri(limit, offset);
    }

    /**
     * The client id becomes a path segment directly under /clients.
     */
    public static String postUserClientUrl(Integer clientId) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/clients/" + clientId
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * Offline content is nested under a specific client: /clients/{clientId}/offline/albums,
     * followed by paging.
     */
    public static String getUserClientOfflineAlbumsUrl(Integer clientId, Integer limit, Integer offset) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/clients/" + clientId + "/offline/albums"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId()
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String postUserClientOfflineAlbumUrl(Integer clientId) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/clients/" + clientId + "/offline/albums"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * Both ids go into the path, the client id first and then the album id.
     */
    public static String removeUserClientOfflineAlbumsUrl(Integer clientId, Integer albumId) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/clients/" + clientId + "/offline/albums/" + albumId
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    public static String getUserClientOfflinePlaylistsUrl(Integer clientId, Integer limit, Integer offset) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/clients/" + clientId + "/offline/playlists"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId()
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String postUserClientOfflinePlaylistUrl(Integer clientId) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/clients/" + clientId + "/offline/playlists"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * Playlist entries in the offline list are addressed by uuid, so the last segment is a String.
     */
    public static String removeUserClientOfflinePlaylistsUrl(Integer clientId, String playlistUuid) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/clients/" + clientId + "/offline/playlists/" + playlistUuid
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * Ends with the literal segment "all" in place of an item id.
     */
    public static String removeUserClientOfflineAllUrl(Integer clientId) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/clients/" + clientId + "/offline/all"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * Here "offline" comes before any client id (/clients/offline), the reverse of the per-client
     * paths above.
     */
    public static String postUserClientOfflineUrl() {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/clients/offline"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * The client id follows /clients/offline rather than preceding /offline.
     */
    public static String removeUserClientOfflineUrl(Integer clientId) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/clients/offline/" + clientId
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * Returns exactly the same string as postUserUrl; only the method name tells them apart.
     */
    public static String getUserUrl() {
        return getBaseUrl() + "/users/" + Account.getUserId()
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    public static String postUserUrl() {
        return getBaseUrl() + "/users/" + Account.getUserId()
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * Friends listing with the shared limit/offset handling.
     */
    public static String getUserFriendsUrl(Integer limit, Integer offset) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/friends"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId()
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String postUserFriendUrl() {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/friends"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * The friend's user id is appended after the current user's /friends path.
     */
    public static String removeUserFriendUrl(Integer friendUserId) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/friends/" + friendUserId
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * Uses the given userName as the path segment instead of Account's user id, and the token
     * instead of a session, so it works without a login; the path keeps a trailing slash before
     * the query.
     */
    public static String getUserRecoverPasswordUrl(String userName) {
        return getBaseUrl() + "/users/" + userName + "/recoverpassword/"
                + "?token=" + getToken() + "&countryCode=" + Account.getCountryCode();
    }

    /**
     * Order and direction are optional; the direction is sent under the key "orderdirection",
     * spelled as in the string, which differs from the "orderDirection" key used by the favourites
     * builders.
     */
    public static String getUserPlaylistsUrl(String order, String orderdirection, Integer limit, Integer offset) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/playlists"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId()
                + ((order != null && !order.equals("")) ? "&order=" + order : "")
                + ((orderdirection != null && !orderdirection.equals("")) ? "&orderdirection=" + orderdirection : "")
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String getUserPlaylistsUrl(Integer limit, Integer offset) {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/playlists"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId()
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String postUserPlaylistUrl() {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/playlists"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * Although the path starts at /playlists, this builder appends the session id unconditionally,
     * unlike getPlaylistTracksUrl, which falls back to the token.
     */
    public static String postUserPlaylistTracksUrl(String uuid) {
        return getBaseUrl() + "/playlists/" + uuid + "/tracks"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * Points at the user's profileUrl sub-resource, with no paging.
     */
    public static String getUserProfileUrlUrl() {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/profileUrl"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * Same string as postUserSharingUrl.
     */
    public static String getUserSharingUrl() {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/sharing"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    public static String postUserSharingUrl() {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/sharing"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * Needs the user id and session id from Account; nothing else is appended.
     */
    public static String postUserPasswordUrl() {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/password"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * The first catalogue builder that chooses its credential: a session id "abc" yields
     * "&sessionId=abc", and a null session id yields "&token=" plus the constant token. Only null
     * triggers the fallback, so an empty session id still produces "&sessionId=".
     */
    public static String getTrackUrl(Integer id) {
        return getBaseUrl() + "/tracks/" + id
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken());
    }

    /**
     * Track radio uses the session-or-token choice and then appends paging.
     */
    public static String getTrackRadioUrl(Integer id, Integer limit, Integer offset) {
        return getBaseUrl() + "/tracks/" + id + "/radio"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + getLimitAndOffsetUri(limit, offset);
    }

    /**
     * Contributors listing for one track, paged like the other list builders.
     */
    public static String getTrackContributorsUrl(Integer id, Integer limit, Integer offset) {
        return getBaseUrl() + "/tracks/" + id + "/contributors"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + getLimitAndOffsetUri(limit, offset);
    }

    /**
     * No paging; soundQuality and playlistUuid are each dropped when null or empty, e.g.
     * soundQuality "HIGH" with a null playlistUuid adds only "&soundQuality=HIGH".
     */
    public static String getTrackStreamUrlUrl(Integer id, String soundQuality, String playlistUuid) {
        return getBaseUrl() + "/tracks/" + id + "/streamUrl"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + ((soundQuality != null && !soundQuality.equals("")) ? "&soundQuality=" + soundQuality : "")
                + ((playlistUuid != null && !playlistUuid.equals("")) ? "&playlistUuid=" + playlistUuid : "");
    }

    /**
     * Like the stream URL builder but without the playlistUuid option.
     */
    public static String getTrackOfflineUrlUrl(Integer id, String soundQuality) {
        return getBaseUrl() + "/tracks/" + id + "/offlineUrl"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + ((soundQuality != null && !soundQuality.equals("")) ? "&soundQuality=" + soundQuality : "");
    }

    /**
     * getPlaylistUrl, postPlaylistUrl and removePlaylistUrl return identical strings.
     */
    public static String getPlaylistUrl(String uuid) {
        return getBaseUrl() + "/playlists/" + uuid
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken());
    }

    public static String postPlaylistUrl(String uuid) {
        return getBaseUrl() + "/playlists/" + uuid
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken());
    }

    public static String removePlaylistUrl(String uuid) {
        return getBaseUrl() + "/playlists/" + uuid
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken());
    }

    /**
     * Unsorted overload; it gives the same result as the sorted overload with null order and
     * direction.
     */
    public static String getPlaylistTracksUrl(String uuid, Integer limit, Integer offset) {
        return getBaseUrl() + "/playlists/" + uuid + "/tracks"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String getPlaylistTracksUrl(String uuid, String order, String orderDirection, Integer limit, Integer offset) {
        return getBaseUrl() + "/playlists/" + uuid + "/tracks"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + ((order != null && !order.equals("")) ? "&order=" + order : "")
                + ((orderDirection != null && !orderDirection.equals("")) ? "&orderDirection=" + orderDirection : "")
                + getLimitAndOffsetUri(limit, offset);
    }

    /**
     * The indices string is inserted into the path as given, without any splitting or encoding;
     * postPlaylistTracksUrl builds the same string.
     */
    public static String removePlaylistTracksUrl(String uuid, String indices) {
        return getBaseUrl() + "/playlists/" + uuid + "/tracks/" + indices
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken());
    }

    public static String postPlaylistTracksUrl(String uuid, String indices) {
        return getBaseUrl() + "/playlists/" + uuid + "/tracks/" + indices
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken());
    }

    /**
     * Puts ids first in the query, so countryCode follows with "&"; the ids string must already be
     * in the form the server expects, because it is not changed here.
     */
    public static String getAlbumsUrl(String ids) {
        return getBaseUrl() + "/albums"
                + "?ids=" + ids
                + "&countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken());
    }

    /**
     * Album tracks, with the credential choice and paging.
     */
    public static String getAlbumTracksUrl(Integer id, Integer limit, Integer offset) {
        return getBaseUrl() + "/albums/" + id + "/tracks"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String getAlbumUrl(Integer id) {
        return getBaseUrl() + "/albums/" + id
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken());
    }

    /**
     * The path segment is all lower case, "playlistscreatedby", unlike "playlistsIncluding" below.
     */
    public static String getArtistPlaylistsCreatebyUrl(Integer id, Integer limit, Integer offset) {
        return getBaseUrl() + "/artists/" + id + "/playlistscreatedby"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String getArtistUrl(Integer id) {
        return getBaseUrl() + "/artists/" + id
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken());
    }

    /**
     * Unfiltered overload; the same as the filtered variant with a null filter.
     */
    public static String getArtistAlbumsUrl(Integer id, Integer limit, Integer offset) {
        return getBaseUrl() + "/artists/" + id + "/albums"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + getLimitAndOffsetUri(limit, offset);
    }

    /**
     * The filter sits between the credential and the paging, and it is dropped when null or empty.
     */
    public static String getArtistAlbumsUrl(Integer id, String filter, Integer limit, Integer offset) {
        return getBaseUrl() + "/artists/" + id + "/albums"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + ((filter != null && !filter.equals("")) ? "&filter=" + filter : "")
                + getLimitAndOffsetUri(limit, offset);
    }

    /**
     * Sends the plural "videos" segment for the artist's video list.
     */
    public static String getArtistVideoUrl(Integer id, Integer limit, Integer offset) {
        return getBaseUrl() + "/artists/" + id + "/videos"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String getArtistPlaylistsIncludingUrl(Integer id, Integer limit, Integer offset) {
        return getBaseUrl() + "/artists/" + id + "/playlistsIncluding"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + getLimitAndOffsetUri(limit, offset);
    }

    /**
     * Top tracks, paged through the shared helper.
     */
    public static String getArtistTopTracksUrl(Integer id, Integer limit, Integer offset) {
        return getBaseUrl() + "/artists/" + id + "/toptracks"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String getArtistRadioUrl(Integer id, Integer limit, Integer offset) {
        return getBaseUrl() + "/artists/" + id + "/radio"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + getLimitAndOffsetUri(limit, offset);
    }

    /**
     * An empty or null query is simply left out, so the request then carries no query parameter at
     * all.
     */
    public static String getSearchTracksUrl(String query, Integer limit, Integer offset) {
        return getBaseUrl() + "/search/tracks"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + ((query != null && !query.equals("")) ? "&query=" + query : "")
                + getLimitAndOffsetUri(limit, offset);
    }

    /**
     * Same parameter order as the track search: credential, optional query, then paging.
     */
    public static String getSearchArtistsUrl(String query, Integer limit, Integer offset) {
        return getBaseUrl() + "/search/artists"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + ((query != null && !query.equals("")) ? "&query=" + query : "")
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String getSearchAlbumsUrl(String query, Integer limit, Integer offset) {
        return getBaseUrl() + "/search/albums"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + ((query != null && !query.equals("")) ? "&query=" + query : "")
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String getSearchPlaylistsUrl(String query, Integer limit, Integer offset) {
        return getBaseUrl() + "/search/playlists"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + ((query != null && !query.equals("")) ? "&query=" + query : "")
                + getLimitAndOffsetUri(limit, offset);
    }

    /**
     * Six strings are optional, while the two Integers are compared numerically: albumTrackCount
     * is sent only when above 0, and trackNumber when 0 or more, so albumTrackCount 12 with
     * trackNumber 0 adds "&albumTrackCount=12&trackNumber=0". Pass -1 to omit trackNumber. A null
     * Integer throws NullPointerException when unboxed.
     */
    public static String getSearchTrackUrl(String artist, String albumArtist, String trackTitle,
                                           String albumTitle, String albumReleaseYear, Integer albumTrackCount, Integer trackNumber) {
        return getBaseUrl() + "/search/track"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + ((artist != null && !artist.equals("")) ? "&artist=" + artist : "")
                + ((albumArtist != null && !albumArtist.equals("")) ? "&albumArtist=" + albumArtist : "")
                + ((trackTitle != null && !trackTitle.equals("")) ? "&trackTitle=" + trackTitle : "")
                + ((albumTitle != null && !albumTitle.equals("")) ? "&albumTitle=" + albumTitle : "")
                + ((albumReleaseYear != null && !albumReleaseYear.equals("")) ? "&albumReleaseYear=" + albumReleaseYear : "")
                + ((albumTrackCount > 0) ? "&albumTrackCount=" + albumTrackCount : "")
                + ((trackNumber >= 0) ? "&trackNumber=" + trackNumber : "");
    }

    /**
     * The types value is appended verbatim after the query, followed by paging.
     */
    public static String getSearchAutoCompleteUrl(String query, String types, Integer limit, Integer offset) {
        return getBaseUrl() + "/search/autocomplete"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + ((query != null && !query.equals("")) ? "&query=" + query : "")
                + ((types != null && !types.equals("")) ? "&types=" + types : "")
                + getLimitAndOffsetUri(limit, offset);
    }

    /**
     * When group is true, "&group=true" replaces paging entirely and limit and offset are never
     * read, so nulls are accepted; when false, no group key is sent and paging goes through the
     * helper.
     */
    public static String getSearchAutoCompleteUrl(String query, String types, boolean group, Integer limit, Integer offset) {
        return getBaseUrl() + "/search/autocomplete"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + ((query != null && !query.equals("")) ? "&query=" + query : "")
                + ((types != null && !types.equals("")) ? "&types=" + types : "")
                + (group ? "&group=" + group : getLimitAndOffsetUri(limit, offset));
    }

    /**
     * The session id given here is a path segment and is separate from the Account session sent in
     * the query.
     */
    public static String getSessionClientUrl(String id) {
        return getBaseUrl() + "/sessions/" + id + "/client"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken());
    }

    public static String getSessionUrl(String id) {
        return getBaseUrl() + "/sessions/" + id
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken());
    }

    /**
     * Subscription data for the current user, with the session id appended unconditionally.
     */
    public static String getSubscriptionUrl() {
        return getBaseUrl() + "/users/" + Account.getUserId() + "/subscription"
                + "?countryCode=" + Account.getCountryCode() + "&sessionId=" + Account.getSessionId();
    }

    /**
     * The caller supplies the first path segment directly after the base URL, unchecked.
     */
    public static String getCategoryUrl(String category) {
        return getBaseUrl() + "/" + category
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken());
    }

    /**
     * Builds /{category}/{path}/videos; the four builders below differ only in this final segment.
     */
    public static String getCategoryVideosUrl(String category, String path, Integer limit, Integer offset) {
        return getBaseUrl() + "/" + category + "/" + path + "/videos"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String getCategoryPlaylistsUrl(String category, String path, Integer limit, Integer offset) {
        return getBaseUrl() + "/" + category + "/" + path + "/playlists"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String getCategoryAlbumsUrl(String category, String path, Integer limit, Integer offset) {
        return getBaseUrl() + "/" + category + "/" + path + "/albums"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String getCategoryArtistsUrl(String category, String path, Integer limit, Integer offset) {
        return getBaseUrl() + "/" + category + "/" + path + "/artists"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + getLimitAndOffsetUri(limit, offset);
    }

    public static String getCategoryTracksUrl(String category, String path, Integer limit, Integer offset) {
        return getBaseUrl() + "/" + category + "/" + path + "/tracks"
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken())
                + getLimitAndOffsetUri(limit, offset);
    }

    /**
     * Two-segment overload of getCategoryUrl: /{category}/{name} with no paging.
     */
    public static String getCategoryUrl(String category, String name) {
        return getBaseUrl() + "/" + category + "/" + name
                + "?countryCode=" + Account.getCountryCode()
                + (Account.getSessionId() != null ? "&sessionId=" + Account.getSessionId() : "&token=" + getToken());
    }

    // Limit is capped at 5000; a non-positive limit or negative offset is left out.
    private static String getLimitAndOffsetUri(Integer limit, Integer offset) {
        // Examples: limit 8000 with offset 40 gives "&limit=5000&offset=40"; limit 0 with offset 0
        // gives "&offset=0"; limit 20 with offset -1 gives "&limit=20". The result starts with
        // "&", so it must follow an existing query, and every caller here places it after
        // countryCode. A null limit or offset throws NullPointerException on unboxing.
        return ((limit > 0) ? "&limit=" + ((limit > 5000) ? 5000 : limit) : "")
                + ((offset >= 0) ? "&offset=" + offset : "");

    }


    /**
     * Returns the fixed token that the builders use when they do not send a session id.
     */
    public static String getToken() {
        return token;
    }

    /**
     * Reports this class's own field, which the URL builders here do not consult.
     */
    public static String getCountryCode() {
        return countryCode;
    }

    /**
     * Assigns the static field used only by getCountryCode.
     */
    public static void setCountryCode(String countryCode) {
        TidalConstant.countryCode = countryCode;
    }

    /**
     * Same override scheme as getBaseUrl, with a separate property and the image prefix as its
     * fallback.
     */
    public static String getImagebaseurl() {
        return System.getProperty("mediacontrol.streaming.images", imageBaseUrl);
    }


}
