/*
 * Receives JSON status text from a player as messages, parses it into shared static state, and
 * then tells the screen on top to refresh. A background thread owns a looper and publishes
 * mDateMsgHandler. Each message's what is one of the RECEIVE_* codes and its obj holds the JSON
 * text. The matching parse method writes into NowplayingInfo or the player, device, audio-track or
 * subtitle lists. The handler then sends a screen-specific code to the handler of the screen named
 * by callerActivityTag. DataManagerStart must run before anything can be posted, and
 * callerActivityTag must be set first, because most cases call equals on it.
 */
package com.oppo.mediacontrol.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.oppo.mediacontrol.home.HomeActivity;
import com.oppo.mediacontrol.home.PhotoNowplayingActivity;
import com.oppo.mediacontrol.home.PhotoSettingActivity;
import com.oppo.mediacontrol.home.PlayerActivity;
import com.oppo.mediacontrol.home.ShareActivity;
import com.oppo.mediacontrol.home.ShareActivityforEn;
import com.oppo.mediacontrol.home.ThumbViewActivity;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {
	/**
	 * Message codes for mDateMsgHandler, each routed by the switch in DateManagerThread; any other
	 * what value reaches the default case and is ignored.
	 */
	public static final int RECEIVE_UDP_PLAYER_LIST_MSG = 0;
	public static final int RECEIVE_DEVICE_LIST_MSG = 1;
	public static final int RECEIVE_VOLUME_MSG = 2;
	public static final int RECEIVE_REPEAT_MODE_MSG = 3;
	public static final int RECEIVE_PLAYING_TIME_MSG = 4;
	public static final int RECEIVE_GLOBAL_MSG = 5;
	public static final int RECEIVE_MUSIC_PLAY_INFO_MSG = 6;
	public static final int RECEIVE_PHOTO_PLAY_INFO_MSG = 7;
	public static final int RECEIVE_MOVIE_PLAY_INFO_MSG = 8;
	public static final int RECEIVE_LOCAL_ID3_MSG = 9;
	public static final int RECEIVE_GN_ID3_MSG = 10;
	public static final int RECEIVE_MUSIC_GN_COVER_MSG = 11;
	public static final int RECEIVE_MUSIC_LOCAL_COVER_MSG = 12;
	public static final int RECEIVE_MOVIE_GN_COVER_MSG = 13;
	public static final int RECEIVE_MOVIE_GN_INFO_MSG = 14;
	public static final int RECEIVE_MOVIE_AUDIO_TRACK_MSG = 15;
	public static final int RECEIVE_MOVIE_SUBBTITLE_MSG = 16;

	private static final String TAG = "DateManager";
	/**
	 * The single now-playing snapshot; parse methods overwrite its fields and the screens read
	 * them after being notified.
	 */
	public static NowplayingInfoClass NowplayingInfo = new NowplayingInfoClass();
	/**
	 * Players found by parsePlayer, kept in arrival order; entries are never removed in this
	 * class.
	 */
	public static ArrayList<PlayerClass> mPlayerList = new ArrayList<PlayerClass>();
	/**
	 * Null until the worker thread's run executes, so a post made right after DataManagerStart
	 * returns can still find it null.
	 */
	public static Handler mDateMsgHandler = null;
	/**
	 * Insertion position for the next accepted player, so players are appended in arrival order;
	 * it must not exceed mPlayerList.size() or add throws IndexOutOfBoundsException.
	 */
	public static int playerIndex = 0;
	/**
	 * Rebuilt for each device-list message: the handler clears it, then parseDevice appends and
	 * sorts.
	 */
	public static List<DeviceClass> mDeviceList = new ArrayList<DeviceClass>();
	/**
	 * Track names in message order; the index stored by setMovieAudioTrack refers to a position in
	 * this list.
	 */
	public static List<String> mAudioList = new ArrayList<String>();
	/**
	 * Subtitle names in message order; the index stored by setMovieSubtitle refers to a position
	 * in this list.
	 */
	public static List<String> mSubtitleList = new ArrayList<String>();
	static DateManagerThread mDateManagerThread = null;
	/**
	 * Simple class name of the foreground screen, compared by exact equals in the handler to
	 * choose which screen handler gets a notification.
	 */
	public static String callerActivityTag;
	public static String Otherdevicename = null;
	public static String Otherdeviceip = null;
	/**
	 * Expected byte lengths of the cover files; a cover path is accepted only when the file on
	 * disk has exactly this length. Both are reset to 0 by cleanAllFileInfo.
	 */
	public static int localCoverSize = 0;
	public static int gnCoverSize = 0;
	public static boolean isDisconnect = false;
	/** Set when a screen's menu opened the feedback mail. */
	public static boolean isMenu = false;

	/**
	 * Creates and starts a new worker each call; a second call starts another looper thread and
	 * replaces the handler reference with the newest one.
	 */
	public static void DataManagerStart() {
		mDateManagerThread = new DateManagerThread();
		mDateManagerThread.start();
	}

	/**
	 * Quitting the looper makes Looper.loop return so the worker thread ends. The handler field
	 * keeps its old value, and later sends go to a queue that no longer runs.
	 */
	public static void DataManagerStop() {
		if (mDateMsgHandler != null) {
			mDateMsgHandler.getLooper().quit();
		}
	}

	/**
	 * Returns false only when the text parses and its "success" value is false. A missing or
	 * non-boolean "success" key is only printed and the method returns true.
	 */
	public static boolean parseSuccess(String str) {
		JSONObject audiaobj = null;
		boolean audiasuccess = false;
		try {
			audiaobj = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			audiasuccess = audiaobj.getBoolean("success");
			if (!audiasuccess) {
				Log.i(TAG, "the success flag is failed, return");
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "the music play info is success");
		return true;
	}

	/**
	 * Returns the "cifsMntPath" string, or null when the key is missing.
	 */
	public static String parsecifsmntpath(String str) {
		JSONObject audiaobj = null;
		String path = null;
		try {
			audiaobj = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			path = audiaobj.getString("cifsMntPath");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return path;
	}
	/**
	 * A source for which HasBdflagInSource gives -1 is only logged. An exact duplicate of an
	 * existing bdsource is ignored. Otherwise the player is added only if its parsed type is one
	 * of four model strings, compared case-insensitively; for example, a source whose type reads
	 * "bdp-105d" is added at playerIndex.
	 */
	public static void parsePlayer(String playersource) {
		if (-1 != PlayerClass.HasBdflagInSource(playersource)) {
			for (PlayerClass m : mPlayerList) {
				if (m.bdsource.equals(playersource)) {
					return;
				}
			}
			String playerType = PlayerClass.ParseSourceGetPlayerType(playersource);
			if(playerType.equalsIgnoreCase("BDP-103") || playerType.equalsIgnoreCase("BDP-103D") || playerType.equalsIgnoreCase("BDP-105") ||playerType.equalsIgnoreCase("BDP-105D")){
				PlayerClass Player = new PlayerClass(playersource);
				mPlayerList.add(playerIndex, Player);
				playerIndex++;
			
			}	
			
		}
		else
		{
			Log.i(TAG,"nosize");
		}	
	}

	/**
	 * Appends one DeviceClass per "devicelist" entry using name, path and sub_type, and relies on
	 * the caller clearing the list first. A missing key stops the loop; the JSONException is
	 * caught here, so the entries appended so far stay in the list unsorted.
	 */
	public static void parseDevice(String devicename) throws JSONException {
		try {
			DeviceClass mDeviceClass;
			Log.i(TAG, "parse json for device name list");
			JSONObject obj = new JSONObject(devicename);
			JSONArray jsonarray = obj.getJSONArray("devicelist");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject item = (JSONObject) jsonarray.opt(i);
				mDeviceClass = new DeviceClass();
				mDeviceClass.setName(item.getString("name"));
				mDeviceClass.setPath(item.getString("path"));
				mDeviceClass.setType(item.getString("sub_type"));
				mDeviceList.add(mDeviceClass);
			}
			// Sorts by the pinyin string comparison of names. The comparator returns 0 for the
			// same object or a null element, and Collections.sort is stable, so those pairs keep
			// their order.
			Collections.sort(mDeviceList, new Comparator<DeviceClass>() {
				@Override
				public int compare(DeviceClass lhs, DeviceClass rhs) {
					int result = 0;
					if (this != null && lhs != null && rhs != null && lhs != rhs) {
						result = OppoPinYinSpec.comparepinyinstring(new String(lhs.name), new String(rhs.name));
					} else {
						Log.i(TAG, "NUlllllllllllllllllllll");
					}
					return result;
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only the exact string "true" marks mute. If curr_volume is missing nothing changes; if
	 * is_muted is missing the volume is already stored and mute keeps its old value.
	 */
	public static void parseVolume(String str) {
		try {
			JSONObject jsonobject = new JSONObject(str);
			int tmpvolumeint = jsonobject.getInt("curr_volume");
			NowplayingInfo.setVolume(tmpvolumeint);
			String ismute = jsonobject.getString("is_muted");
			NowplayingInfo.setMute(ismute.equals("true"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The photo screen keeps its own repeat mode, so the value is stored in a separate field when
	 * that screen is on top.
	 */
	public static void parseRepeatMode(String str) {
		try {
			JSONObject jsonobject = new JSONObject(str);
			int repeatmode = jsonobject.getInt("playmode");
			if (callerActivityTag.equals("PhotoNowplayingActivity")) {
				NowplayingInfo.setPhotoRepeatMode(repeatmode);
			} else {
				NowplayingInfo.setRepeatMode(repeatmode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Raises timeChange before storing the new total, so the comparison uses the previous total.
	 * For example, cur_time 75 and total_time 3725 store the strings "00:01:15" and "01:02:05".
	 */
	public static void parseTime(String str) {
		try {
			JSONObject jsonobject = new JSONObject(str);
			int curtime = jsonobject.getInt("cur_time");
			int totletime = jsonobject.getInt("total_time");
			if (totletime != NowplayingInfo.totleTimeInt) {
				NowplayingInfo.timeChange = true;
			}
			NowplayingInfo.setCurrentTimeInt(curtime);
			NowplayingInfo.setTotleTimeInt(totletime);
			NowplayingInfo.setCurrentTime(ShowTime(curtime));
			NowplayingInfo.setTotleTime(ShowTime(totletime));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Splits seconds into hours (secs / 3600), minutes (the remainder / 60) and seconds (secs %
	 * 60), padding each part below 10 with a zero. For example, 3725 gives hour 1, mtime 125,
	 * minute 2, second 5, which is "01:02:05". Hours of 100 or more print with three digits.
	 */
	public static String ShowTime(int secs) {
		int hour, minute, second, mtime;
		second = secs % 60;
		hour = (secs / 60) / 60;
		mtime = secs % 3600;
		minute = mtime / 60;
		String newtime = ((hour < 10) ? "0" + hour : hour) + ":" + ((minute < 10) ? "0" + minute : minute) + ":"
				+ ((second < 10) ? "0" + second : second);
		return newtime;
	}
	/**
	 * Keys are read in order, so a missing key stops at that point and the fields set before it
	 * keep their new values.
	 */
	public static void parseGlobalInfo(String str) {
		try {
			JSONObject jsonobject = new JSONObject(str);
			String ismute = jsonobject.getString("is_muted");
			boolean boolValue = ismute.equals("true");
			NowplayingInfo.setMute(boolValue);
			int tmpFileTypeint = jsonobject.getInt("cur_media_type");
			NowplayingInfo.setFileType(tmpFileTypeint);
			int tmpvolumeint = jsonobject.getInt("curr_volume");
			NowplayingInfo.setVolume(tmpvolumeint);
			boolValue = jsonobject.getBoolean("is_audio_playing");
			NowplayingInfo.setAudioPlaying(boolValue);
			boolValue = jsonobject.getBoolean("is_pic_playing");
			NowplayingInfo.setPicPlaying(boolValue);
			boolValue = jsonobject.getBoolean("is_video_playing");
			NowplayingInfo.setVideoPlaying(boolValue);
			boolValue = jsonobject.getBoolean("is_bdmv_playing");
			NowplayingInfo.setBdmvPlaying(boolValue);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Detects a new track by comparing file_path with the stored path. On a change,
	 * cleanAllFileInfo must run before setFileChange(true) and setFilePath, because it resets
	 * both; reversed, the change flag and the new path would be wiped.
	 */
	public static void parseMusicPlayInfo(String str) {
		try {
			JSONObject jsonobject = new JSONObject(str);
			JSONObject playobject = jsonobject.getJSONObject("playinfo");

			String tmpfilepath = playobject.getString("file_path");
			// An empty file_path skips change detection, so fileChange keeps whatever value it had
			// before.
			if (tmpfilepath != null && tmpfilepath.length() > 0) {
				Log.i(TAG, "saved filePath:" + NowplayingInfo.filePath);
				Log.i(TAG, "new filePath:" + tmpfilepath);

				if (tmpfilepath.equals(NowplayingInfo.filePath)) {
					NowplayingInfo.setFileChange(false);
				} else {
					cleanAllFileInfo();
					NowplayingInfo.setFileChange(true);
					NowplayingInfo.setFilePath(tmpfilepath);

					Log.i(TAG, "save filePath:" + NowplayingInfo.filePath);
				}
			}

			// An empty path gives a null file name.
			String filename = getFileNameFromPath(tmpfilepath);

			NowplayingInfo.setFileName(filename);

			int status = playobject.getInt("e_play_status");
			NowplayingInfo.setPlayStatus(status);

			String size = playobject.getString("total_size");

			double sizef = Double.parseDouble(size);
			Log.w(TAG, sizef / 1024 / 1024 + "");

			// The megabyte value goes through its string form into BigDecimal and is rounded
			// half-up to two places. For example, 3500000 bytes is 3.337860107421875, stored as
			// "3.34M", and 5242880 bytes is stored as "5.00M".
			BigDecimal b = new BigDecimal((sizef / 1024 / 1024) + "");

			BigDecimal f = b.setScale(2, BigDecimal.ROUND_HALF_UP);
			NowplayingInfo.setMusicSize(f.toString() + "M");

			// Reads the top-level "id3info" object. A positive localcoversize sets isLocalCover,
			// which decides whether parseLocalCover or parseGnCover may set the cover path.
			JSONObject jsoncover = new JSONObject(str);
			JSONObject coverobject = jsoncover.getJSONObject("id3info");
			localCoverSize = coverobject.getInt("localcoversize");
			if (localCoverSize > 0) {
				NowplayingInfo.setLocalCover(true);
			} else {
				NowplayingInfo.setLocalCover(false);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * An empty field keeps the earlier value; after a file change cleanAllFileInfo has set these
	 * fields to null, so they stay null.
	 */
	public static void parseMusicLocalId3Info(String str) {
		try {
			JSONObject jsonobject = new JSONObject(str);
			JSONObject userObj = jsonobject.getJSONObject("userdata");
			String title = userObj.getString("title");
			if (title != null && title.length() > 0) {
				NowplayingInfo.setMusicTitle(title);
			}
			String album = userObj.getString("album");
			if (album != null && album.length() > 0) {
				NowplayingInfo.setMusicAlbum(album);
			}
			String artist = userObj.getString("artist");
			if (artist != null && artist.length() > 0) {
				NowplayingInfo.setMusicArtist(artist);
			}
			String genre = userObj.getString("genre");
			if (genre != null && genre.length() > 0) {
				NowplayingInfo.setMusicGenre(genre);
			}
			String year = userObj.getString("year");
			if (year != null && year.length() > 0) {
				NowplayingInfo.setMusicYear(year);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads both cover sizes from userdata and sets the cover flags before the text fields. The
	 * local size here replaces the one taken from the play info.
	 */
	public static void parseMusicGnId3Info(String str) {
		try {
			JSONObject jsonobject = new JSONObject(str);
			JSONObject userObj = jsonobject.getJSONObject("userdata");
			gnCoverSize = userObj.getInt("gncoversize");
			if (gnCoverSize > 0) {
				NowplayingInfo.setGnCover(true);
			} else {
				NowplayingInfo.setGnCover(false);
			}

			localCoverSize = userObj.getInt("localcoversize");
			if (localCoverSize > 0) {
				NowplayingInfo.setLocalCover(true);
			} else {
				NowplayingInfo.setLocalCover(false);
			}

			// Gracenote data only fills fields that are still unset or hold the "?????" placeholder
			String title = userObj.getString("title");
			if (title != null && title.length() > 0) {
				if (NowplayingInfo.musicTitle == null || NowplayingInfo.musicTitle.equals("?????")) {
					NowplayingInfo.setMusicTitle(title);
				}

			}
			String album = userObj.getString("album");
			if (album != null && album.length() > 0) {
				if (NowplayingInfo.musicAlbum == null || NowplayingInfo.musicAlbum.equals("?????")) {
					NowplayingInfo.setMusicAlbum(album);
				}

			}
			String artist = userObj.getString("artist");
			if (artist != null && artist.length() > 0) {
				if (NowplayingInfo.musicArtist == null || NowplayingInfo.musicArtist.equals("?????")) {
					NowplayingInfo.setMusicArtist(artist);
				}
			}
			String genre = userObj.getString("genre");
			if (genre != null && genre.length() > 0) {
				if (NowplayingInfo.musicGenre == null || NowplayingInfo.musicGenre.equals("?????")) {
					NowplayingInfo.setMusicGenre(genre);
				}
			}
			String year = userObj.getString("year");
			if (year != null && year.length() > 0) {
				if (NowplayingInfo.musicYear == null || NowplayingInfo.musicYear.equals("?????")) {
					NowplayingInfo.setMusicYear(year);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * str is a path to a cover file. With a local cover flagged, the path is stored only if the
	 * file exists and its length equals localCoverSize; for example, 20480 bytes against 20480. A
	 * missing file leaves the cover path unchanged. Without a local cover but with a Gn cover
	 * flagged, it returns so that cover path is kept.
	 */
	public static void parseLocalCover(String str) {
		Log.i(TAG, "parseLocalCover " + str);
		if (NowplayingInfo.isLocalCover) {
			File file = new File(str);
			if (file.exists()) {
				if (file.length() == localCoverSize) {
					Log.i(TAG, "the file has a local cover " + file.length());
					NowplayingInfo.setCoverPath(str);
				} else {
					NowplayingInfo.setCoverPath(null);
				}
			}
		} else {
			if (NowplayingInfo.isGnCover) {
				return;
			} else {
				Log.i(TAG, "the file has no cover");
				NowplayingInfo.setCoverPath(null);
			}
		}
	}

	/**
	 * A local cover has priority, so this returns at once when isLocalCover is set. Otherwise the
	 * same exists-and-exact-length check is made against gnCoverSize, and with no Gn cover flagged
	 * the cover path is cleared.
	 */
	public static void parseGnCover(String str) {
		Log.i(TAG, "parseGnCover " + str);
		if (NowplayingInfo.isLocalCover) {
			return;
		} else {
			if (NowplayingInfo.isGnCover) {
				File file = new File(str);
				if (file.exists()) {
					if (file.length() == gnCoverSize) {
						Log.i(TAG, "the file has a gn cover " + file.length());
						NowplayingInfo.setCoverPath(str);
					} else {
						NowplayingInfo.setCoverPath(null);
					}
				}
			} else {
				Log.i(TAG, "the file has no cover");
				NowplayingInfo.setCoverPath(null);
			}
		}
	}

	/**
	 * Unlike the music and movie parsers, this stores the path directly, without change detection
	 * or cleanAllFileInfo.
	 */
	public static void parsePhotoPlayInfo(String str) {
		try {
			JSONObject jsonobject = new JSONObject(str);
			JSONObject playobject = jsonobject.getJSONObject("playinfo");
			String filepath = playobject.getString("file_path");
			if (filepath != null && filepath.length() > 0) {
				NowplayingInfo.setFilePath(filepath);
			}
			String filename = getFileNameFromPath(filepath);
			NowplayingInfo.setFileName(filename);
			int speed = playobject.getInt("e_pic_play_speed");
			NowplayingInfo.setPhotoSpeed(speed);

			int status = playobject.getInt("e_play_status");
			NowplayingInfo.setPlayStatus(status);

			int transitioni = playobject.getInt("e_pic_transition");
			NowplayingInfo.setPhotoTransision(transitioni);

			String picsize = playobject.getString("total_size");

			double sizef = Double.parseDouble(picsize);
			Log.w(TAG, sizef / 1024 / 1024 + "");
			BigDecimal b = new BigDecimal((sizef / 1024 / 1024) + "");

			// Rounded to four places; for example, 1500000 bytes is 1.430511474609375, stored as
			// "1.4305M".
			BigDecimal f = b.setScale(4, BigDecimal.ROUND_HALF_UP);
			NowplayingInfo.setPhotoSize(f.toString() + "M");

			int imasgex = playobject.getInt("image_x");
			int imagey = playobject.getInt("image_y");
			// For example, image_x 4000 and image_y 3000 give "4000 X 3000".
			String resolution = imasgex + " X " + imagey;
			NowplayingInfo.setPhotoResolution(resolution);

			String make = playobject.getString("exif_capture_make");
			if (make != null && make.length() > 0) {
				NowplayingInfo.setPhotoMake(make);
			}
			String model = playobject.getString("exif_capture_model");
			if (model != null && model.length() > 0) {
				NowplayingInfo.setPhotoModel(model);
			}
			String time = playobject.getString("exif_capture_datetime");
			if (time != null && time.length() > 0) {
				NowplayingInfo.setPhotoTime(time);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the same change detection as parseMusicPlayInfo, so a new path clears every per-file
	 * field before the movie fields are filled.
	 */
	public static void parseMoviePlayInfo(String str) {
		try {
			JSONObject jsonobject = new JSONObject(str);
			JSONObject playobject = jsonobject.getJSONObject("playinfo");
			String tmpfilepath = playobject.getString("file_path");
			if (tmpfilepath != null && tmpfilepath.length() > 0) {
				Log.i(TAG, "saved filePath:" + NowplayingInfo.filePath);
				Log.i(TAG, "new filePath:" + tmpfilepath);

				if (tmpfilepath.equals(NowplayingInfo.filePath)) {
					NowplayingInfo.setFileChange(false);
				} else {
					cleanAllFileInfo();
					NowplayingInfo.setFileChange(true);
					NowplayingInfo.setFilePath(tmpfilepath);

					Log.i(TAG, "save filePath:" + NowplayingInfo.filePath);
				}
			}
			String filename = getFileNameFromPath(tmpfilepath);

			NowplayingInfo.setFileName(filename);
			int status = playobject.getInt("e_play_status");
			NowplayingInfo.setPlayStatus(status);

			int time = playobject.getInt("total_time");
			// total_time in seconds is formatted by ShowTime; for example, 7265 gives "02:01:05".
			NowplayingInfo.setMovieTotalTime(ShowTime(time));

			int width = playobject.getInt("width");
			int height = playobject.getInt("height");
			String rate = playobject.getString("frame_rate");
			// frame_rate is used as the text received; for example, 1920, 1080 and "24" give
			// "1920x1080@24".
			String resolution = width + "x" + height + "@" + rate;
			NowplayingInfo.setMovieResolution(resolution);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A missing key stops at that point. coverSize sets gnCoverSize and the Gn flag, which
	 * parseGnCover checks when the movie cover path arrives.
	 */
	public static void parseMovieGnInfo(String str) {
		try {
			JSONObject jsonobject = new JSONObject(str);
			JSONObject userObj = jsonobject.getJSONObject("userdata");
			String director = userObj.getString("director");
			if (director != null && director.length() > 0) {
				NowplayingInfo.setMovieDirector(director);
			}
			String released = userObj.getString("releaseDate");
			if (released != null && released.length() > 0) {
				NowplayingInfo.setMovieReleased(released);
			}
			String genre = userObj.getString("genres");
			if (genre != null && genre.length() > 0) {
				NowplayingInfo.setMovieGenre(genre);
			}
			gnCoverSize = userObj.getInt("coverSize");
			if (gnCoverSize > 0) {
				NowplayingInfo.setGnCover(true);
			} else {
				NowplayingInfo.setGnCover(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void parseMovieAudioTrack(String str) {
		// The list is rebuilt from each message so it mirrors only the latest track list.
		if (!mAudioList.isEmpty()) {
			mAudioList.clear();
		}

		String audioTrack = null;
		String isTrack = null;
		try {

			JSONObject obj = new JSONObject(str);
			JSONArray jsonarray = obj.getJSONArray("audio_list");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject item = (JSONObject) jsonarray.opt(i);
				audioTrack = item.getString("name");
				mAudioList.add(audioTrack);
				isTrack = item.getString("selected");
				// The selected index is the array position, which matches the track's position in
				// mAudioList. If several entries are "true" the last wins; if none is, the earlier
				// selection stays.
				if (isTrack.equals("true")) {
					NowplayingInfo.setMovieAudioTrack(i);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static void parseMovieSubtitle(String str) {
		// The list is rebuilt from each message so it mirrors only the latest subtitle list.
		if (!mSubtitleList.isEmpty()) {
			mSubtitleList.clear();
		}

		String Subtitle = null;
		String isSubtitle = null;
		try {

			JSONObject obj = new JSONObject(str);
			JSONArray jsonarray = obj.getJSONArray("subtitle_list");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject item = (JSONObject) jsonarray.opt(i);
				Subtitle = item.getString("name");
				mSubtitleList.add(Subtitle);
				isSubtitle = item.getString("selected");
				// The stored index is the array position; the last "true" entry wins, and with
				// none the earlier selection stays.
				if (isSubtitle.equals("true")) {
					NowplayingInfo.setMovieSubtitle(i);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the text after the last '/'. For example, "/mnt/usb/a.mp3" gives "a.mp3"; with no
	 * slash, lastIndexOf is -1 and the whole string is returned; a trailing slash gives "". Null
	 * or empty input gives null.
	 */
	public static String getFileNameFromPath(String filePath) {
		String result = null;
		if (filePath != null && filePath.length() > 0) {
			int i = filePath.lastIndexOf('/');
			result = filePath.substring(i + 1);
		}
		return result;
	}

	public static void setPlayerName(String name) {
		NowplayingInfo.setPlayerName(name);
	}

	public static String getPlayerName() {
		return NowplayingInfo.getPlayerName();
	}

	/**
	 * Resets every per-file field so the next file never shows the previous file's metadata, times
	 * or cover. Times go back to "00:00:00" rather than null. Volume, mute, play status, repeat
	 * modes and the track lists are left alone.
	 */
	public static void cleanAllFileInfo() {
		Log.i(TAG, "cleanAllFileInfo");
		NowplayingInfo.setCoverPath(null);
		NowplayingInfo.setCurrentTime("00:00:00");
		NowplayingInfo.setCurrentTimeInt(0);
		NowplayingInfo.setFileName(null);
		NowplayingInfo.setFilePath(null);
		NowplayingInfo.setTotleTime("00:00:00");
		NowplayingInfo.setTotleTimeInt(0);

		NowplayingInfo.setMovieDirector(null);
		NowplayingInfo.setMovieGenre(null);
		NowplayingInfo.setMovieReleased(null);
		NowplayingInfo.setMovieResolution(null);
		NowplayingInfo.setMovieTotalTime(null);

		NowplayingInfo.setMusicAlbum(null);
		NowplayingInfo.setMusicArtist(null);
		NowplayingInfo.setMusicGenre(null);
		NowplayingInfo.setMusicTitle(null);
		NowplayingInfo.setMusicYear(null);

		NowplayingInfo.setPhotoMake(null);
		NowplayingInfo.setPhotoModel(null);
		NowplayingInfo.setPhotoResolution(null);
		NowplayingInfo.setPhotoSize(null);
		NowplayingInfo.setPhotoTime(null);

		NowplayingInfo.setPhotoThumbPath(null);
		NowplayingInfo.setFileChange(false);
		NowplayingInfo.setLocalCover(false);
		localCoverSize = 0;
		gnCoverSize = 0;
		NowplayingInfo.setGnCover(false);
		HomeActivity.manualnewTime = 0;
	}

	/**
	 * run must call Looper.prepare before creating the handler, because a Handler built with no
	 * arguments binds to the current thread's looper and throws if there is none.
	 */
	public static class DateManagerThread extends Thread {
		public void run() {
			Looper.prepare();
			mDateMsgHandler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					Log.i(TAG, "callerActivityTag:" + callerActivityTag);
					// obtainMessage(n) takes a pooled message with what set to n, and sendMessage
					// retargets it to the screen's handler. The numeric codes are defined by the
					// receiving screens.
					switch (msg.what) {
					case RECEIVE_UDP_PLAYER_LIST_MSG: {
						parsePlayer(msg.obj.toString());
						break;
					}
					case RECEIVE_DEVICE_LIST_MSG: {
						// Cleared here because parseDevice only appends.
						if (!mDeviceList.isEmpty()) {
							mDeviceList.clear();
						}
						try {
							parseDevice(msg.obj.toString());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// Only these two screens are notified; with any other tag the list is
						// updated without a notification.
						if (callerActivityTag.equals("PlayerActivity")) {
							PlayerActivity.mPlayerMsgHandler.sendMessage(obtainMessage(0));
						} else if (callerActivityTag.equals("HomeActivity")) {
							HomeActivity.mMsghandler.sendMessage(obtainMessage(20));
						}
						break;
					}
					case RECEIVE_VOLUME_MSG: {
						parseVolume(msg.obj.toString());
						if (callerActivityTag.equals("PhotoNowplayingActivity")) {
							PhotoNowplayingActivity.mMsgHandler.sendMessage(obtainMessage(3));
						} else {
							HomeActivity.mMsghandler.sendMessage(obtainMessage(3));
						}
						break;
					}
					case RECEIVE_REPEAT_MODE_MSG: {
						Log.i(TAG, "receive RECEIVE_REPEATMODE_MSG " + msg.obj.toString());
						parseRepeatMode(msg.obj.toString());
						if (callerActivityTag.equals("PhotoNowplayingActivity")) {
							PhotoNowplayingActivity.mMsgHandler.sendMessage(obtainMessage(1));
						} else
							HomeActivity.mMsghandler.sendMessage(obtainMessage(10));
						break;
					}
					case RECEIVE_PLAYING_TIME_MSG: {
						parseTime(msg.obj.toString());
						// The time update is sent only when the home screen's handler exists.
						if (HomeActivity.mMsghandler != null) {
							HomeActivity.mMsghandler.sendMessage(obtainMessage(6));
						}

						break;
					}
					case RECEIVE_GLOBAL_MSG: {
						Log.i(TAG, "receive RECEIVE_GLOBAL_MSG" + msg.obj.toString());
						parseGlobalInfo(msg.obj.toString());
						if (callerActivityTag.equals("PhotoNowplayingActivity")) {
							PhotoNowplayingActivity.mMsgHandler.sendMessage(obtainMessage(2));
						} else if (callerActivityTag.equals("ThumbViewActivity")) {
							ThumbViewActivity.mMsgHandler.sendMessage(obtainMessage(2));
						} else {
							if (HomeActivity.mMsghandler != null) {
								HomeActivity.mMsghandler.sendMessage(obtainMessage(4));
							}
						}
						break;
					}
					case RECEIVE_MUSIC_PLAY_INFO_MSG: {
						// Play info is used only when parseSuccess passes. A file change gets a
						// full refresh (home codes 5 then 14); otherwise only code 14 is sent as a
						// status update.
						if (parseSuccess(msg.obj.toString())) {
							Log.i(TAG, "receive RECEIVE_MUSIC_PLAY_INFO_MSG" + msg.obj.toString());
							parseMusicPlayInfo(msg.obj.toString());
							if (NowplayingInfo.fileChange) {
								Log.i(TAG, "fileChange");
								// The thumbnail and share screens get their own refresh codes in
								// addition to the home screen's.
								if (callerActivityTag.equals("ThumbViewActivity")) {
									ThumbViewActivity.mMsgHandler.sendMessage(obtainMessage(1));
									ThumbViewActivity.mMsgHandler.sendMessage(obtainMessage(0));
									HomeActivity.mMsghandler.sendMessage(obtainMessage(5));
									HomeActivity.mMsghandler.sendMessage(obtainMessage(14));
								} else if (callerActivityTag.equals("ShareActivity")) {
									ShareActivity.mShareMsgHandler.sendMessage(obtainMessage(6));
									HomeActivity.mMsghandler.sendMessage(obtainMessage(5));
									HomeActivity.mMsghandler.sendMessage(obtainMessage(14));
								} else if (callerActivityTag.equals("ShareActivityforEn")) {
									ShareActivityforEn.mShareEnMsgHandler.sendMessage(obtainMessage(6));
									HomeActivity.mMsghandler.sendMessage(obtainMessage(5));
									HomeActivity.mMsghandler.sendMessage(obtainMessage(14));
								} else {
									HomeActivity.mMsghandler.sendMessage(obtainMessage(5));
									HomeActivity.mMsghandler.sendMessage(obtainMessage(14));
								}

							} else {
								Log.i(TAG, "play status change");
								HomeActivity.mMsghandler.sendMessage(obtainMessage(14));
							}
						} else {
							Log.i(TAG, "music play info msg failed ,return");
						}
						break;
					}
					case RECEIVE_PHOTO_PLAY_INFO_MSG: {
						if (parseSuccess(msg.obj.toString())) {
							Log.i(TAG, "receive RECEIVE_PHOTO_PLAY_INFO_MSG" + msg.obj.toString());
							parsePhotoPlayInfo(msg.obj.toString());
							if (callerActivityTag.equals("PhotoNowplayingActivity")) {
								PhotoNowplayingActivity.mMsgHandler.sendMessage(obtainMessage(0));
							} else if (callerActivityTag.equals("PhotoSettingActivity")) {
								PhotoSettingActivity.mMsgHandler.sendMessage(obtainMessage(0));
							}
						} else {
							Log.i(TAG, "photo play info msg failed ,return");
						}
						break;
					}
					case RECEIVE_MOVIE_PLAY_INFO_MSG: {
						if (parseSuccess(msg.obj.toString())) {
							Log.i(TAG, "receive RECEIVE_MOVIE_PLAY_INFO_MSG" + msg.obj.toString());
							parseMoviePlayInfo(msg.obj.toString());
							// A file change sends home codes 16 and 14. When no listed screen is
							// on top, code 28 follows as well.
							if (NowplayingInfo.fileChange) {
								Log.i(TAG, "fileChange");
								if (callerActivityTag.equals("ThumbViewActivity")) {
									ThumbViewActivity.mMsgHandler.sendMessage(obtainMessage(0));
									ThumbViewActivity.mMsgHandler.sendMessage(obtainMessage(1));
									HomeActivity.mMsghandler.sendMessage(obtainMessage(16));
									HomeActivity.mMsghandler.sendMessage(obtainMessage(14));
								} else if (callerActivityTag.equals("ShareActivity")) {
									ShareActivity.mShareMsgHandler.sendMessage(obtainMessage(6));
									HomeActivity.mMsghandler.sendMessage(obtainMessage(16));
									HomeActivity.mMsghandler.sendMessage(obtainMessage(14));
								} else if (callerActivityTag.equals("ShareActivityforEn")) {
									ShareActivityforEn.mShareEnMsgHandler.sendMessage(obtainMessage(6));
									HomeActivity.mMsghandler.sendMessage(obtainMessage(16));
									HomeActivity.mMsghandler.sendMessage(obtainMessage(14));
								} else {
									HomeActivity.mMsghandler.sendMessage(obtainMessage(16));
									HomeActivity.mMsghandler.sendMessage(obtainMessage(14));
									HomeActivity.mMsghandler.sendMessage(obtainMessage(28));
								}
							} else {
								Log.i(TAG, "play status change");
								HomeActivity.mMsghandler.sendMessage(obtainMessage(14));
							}
						} else {
							Log.i(TAG, "movie play info msg failed ,return");
						}
						break;
					}
					// The thumbnail screen is refreshed only while audio is playing; any other
					// screen tag sends home code 28.
					case RECEIVE_LOCAL_ID3_MSG: {
						Log.i(TAG, "receive RECEIVE_LOCAL_ID3_MSG" + msg.obj.toString());
						parseMusicLocalId3Info(msg.obj.toString());
						if (callerActivityTag.equals("ThumbViewActivity")) {
							if (NowplayingInfo.isAudioPlaying) {
								ThumbViewActivity.mMsgHandler.sendMessage(obtainMessage(0));
							}
						} else {
							HomeActivity.mMsghandler.sendMessage(obtainMessage(28));
						}
						break;
					}
					case RECEIVE_GN_ID3_MSG: {
						Log.i(TAG, "receive RECEIVE_GN_ID3_MSG" + msg.obj.toString());
						parseMusicGnId3Info(msg.obj.toString());
						if (callerActivityTag.equals("ThumbViewActivity")) {
							if (NowplayingInfo.isAudioPlaying) {
								ThumbViewActivity.mMsgHandler.sendMessage(obtainMessage(0));

							}
						} else {
							HomeActivity.mMsghandler.sendMessage(obtainMessage(28));
						}
						break;
					}
					case RECEIVE_MUSIC_GN_COVER_MSG: {
						Log.i(TAG, "receive RECEIVE_GN_COVER_MSG" + msg.obj.toString());
						parseGnCover(msg.obj.toString());
						// The cover path is already updated, but no screen is told unless audio is
						// playing.
						if (NowplayingInfo.isAudioPlaying) {
							if (callerActivityTag.equals("ThumbViewActivity")) {
								ThumbViewActivity.mMsgHandler.sendMessage(obtainMessage(1));
								HomeActivity.mMsghandler.sendMessage(obtainMessage(8));
							} else {
								HomeActivity.mMsghandler.sendMessage(obtainMessage(8));

							}
						}
						break;
					}
					case RECEIVE_MUSIC_LOCAL_COVER_MSG: {
						Log.i(TAG, "receive RECEIVE_LOCAL_COVER_MSG" + msg.obj.toString());
						parseLocalCover(msg.obj.toString());
						if (NowplayingInfo.isAudioPlaying) {
							if (callerActivityTag.equals("ThumbViewActivity")) {
								ThumbViewActivity.mMsgHandler.sendMessage(obtainMessage(1));
								HomeActivity.mMsghandler.sendMessage(obtainMessage(9));
							} else {
								HomeActivity.mMsghandler.sendMessage(obtainMessage(9));

							}

						}
						break;
					}
					// Uses the same parseGnCover as music, with gnCoverSize taken from
					// parseMovieGnInfo, and notifies only while video is playing.
					case RECEIVE_MOVIE_GN_COVER_MSG: {
						Log.i(TAG, "receive RECEIVE_MOVIE_GN_COVER_MSG" + msg.obj.toString());
						parseGnCover(msg.obj.toString());
						if (NowplayingInfo.isVideoPlaying) {
							if (callerActivityTag.equals("ThumbViewActivity")) {
								ThumbViewActivity.mMsgHandler.sendMessage(obtainMessage(1));
								HomeActivity.mMsghandler.sendMessage(obtainMessage(12));
							} else {
								HomeActivity.mMsghandler.sendMessage(obtainMessage(12));

							}

						}
						break;
					}
					// The thumbnail screen is refreshed only while video is playing; any other
					// screen tag sends home code 28.
					case RECEIVE_MOVIE_GN_INFO_MSG: {
						Log.i(TAG, "receive RECEIVE_MOVIE_GN_INFO_MSG" + msg.obj.toString());
						parseMovieGnInfo(msg.obj.toString());
						if (callerActivityTag.equals("ThumbViewActivity")) {
							if (NowplayingInfo.isVideoPlaying) {
								ThumbViewActivity.mMsgHandler.sendMessage(obtainMessage(0));
							}
						} else {
							HomeActivity.mMsghandler.sendMessage(obtainMessage(28));
						}

						break;
					}
					case RECEIVE_MOVIE_AUDIO_TRACK_MSG: {
						Log.i(TAG, "receive RECEIVE_MOVIE_AUDIO_TRACK_MSG" + msg.obj.toString());
						// Only the list and the selected index are updated; no screen is notified.
						parseMovieAudioTrack(msg.obj.toString());
						break;
					}
					case RECEIVE_MOVIE_SUBBTITLE_MSG: {
						Log.i(TAG, "receive RECEIVE_MOVIE_SUBBTITLE_MSG" + msg.obj.toString());
						parseMovieSubtitle(msg.obj.toString());
						break;
					}
					default: {
						break;
					}
					}
				};
			};
			// Blocks, handling messages, until DataManagerStop quits this looper.
			Looper.loop();
		}
	}
}
