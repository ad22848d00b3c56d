/*
 * Stands in for the networked player's DLNA renderer: the UPnP MediaRenderer:1 device the Blu-ray player
 * offers on the home network, which the app's DMC code (dlna/actions/DMC*) drives. Built with the app's own
 * UPnP stack (org.cybergarage), on one loopback address only (the player's, e.g. 127.0.0.2). It offers
 * AVTransport:1, RenderingControl:1 and ConnectionManager:1, with the standard arguments of each action,
 * keeps its transport URI, next URI, state, position, play mode, volume, mute and preset, answers each
 * action from that state, and reports changes through LastChange events. failAction(name) makes an action
 * answer UPnP error 501 so a test can see the app's failure path. It plays nothing: the position is the
 * wall-clock time spent PLAYING, up to the duration the URI's metadata gives (if any).
 * By hand: java -cp <classes> stubs.dlna.Renderer <friendlyName> <loopback address>
 */
package stubs.dlna;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.control.ActionListener;

public class Renderer implements ActionListener {
	public static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";
	public static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
	public static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";
	public static final String CONNECTION_MANAGER = "urn:schemas-upnp-org:service:ConnectionManager:1";
	public static final String NO_MEDIA_PRESENT = "NO_MEDIA_PRESENT", STOPPED = "STOPPED", PLAYING = "PLAYING",
			PAUSED_PLAYBACK = "PAUSED_PLAYBACK";
	public static final String FACTORY_DEFAULTS = "FactoryDefaults", INSTALLATION_DEFAULTS = "InstallationDefaults";
	static final List<String> PLAY_MODES = Arrays.asList("NORMAL", "SHUFFLE", "REPEAT_ONE", "REPEAT_ALL", "RANDOM",
			"DIRECT_1", "INTRO");
	private static final int FACTORY_VOLUME = 50;
	private static final Pattern TIME = Pattern.compile("(\\d+):(\\d{1,2}):(\\d{1,2})(?:\\.(\\d+))?");
	private static final Pattern DURATION = Pattern.compile("duration=\"([^\"]*)\"");

	private static final String AVT_SCPD = LoopbackDevice.scpd(new String[] {
			"SetAVTransportURI in:InstanceID:A_ARG_TYPE_InstanceID in:CurrentURI:AVTransportURI"
					+ " in:CurrentURIMetaData:AVTransportURIMetaData",
			"SetNextAVTransportURI in:InstanceID:A_ARG_TYPE_InstanceID in:NextURI:NextAVTransportURI"
					+ " in:NextURIMetaData:NextAVTransportURIMetaData",
			"GetMediaInfo in:InstanceID:A_ARG_TYPE_InstanceID out:NrTracks:NumberOfTracks"
					+ " out:MediaDuration:CurrentMediaDuration out:CurrentURI:AVTransportURI"
					+ " out:CurrentURIMetaData:AVTransportURIMetaData out:NextURI:NextAVTransportURI"
					+ " out:NextURIMetaData:NextAVTransportURIMetaData out:PlayMedium:PlaybackStorageMedium"
					+ " out:RecordMedium:RecordStorageMedium out:WriteStatus:RecordMediumWriteStatus",
			"GetTransportInfo in:InstanceID:A_ARG_TYPE_InstanceID out:CurrentTransportState:TransportState"
					+ " out:CurrentTransportStatus:TransportStatus out:CurrentSpeed:TransportPlaySpeed",
			"GetPositionInfo in:InstanceID:A_ARG_TYPE_InstanceID out:Track:CurrentTrack"
					+ " out:TrackDuration:CurrentTrackDuration out:TrackMetaData:CurrentTrackMetaData"
					+ " out:TrackURI:CurrentTrackURI out:RelTime:RelativeTimePosition"
					+ " out:AbsTime:AbsoluteTimePosition out:RelCount:RelativeCounterPosition"
					+ " out:AbsCount:AbsoluteCounterPosition",
			"GetDeviceCapabilities in:InstanceID:A_ARG_TYPE_InstanceID out:PlayMedia:PossiblePlaybackStorageMedia"
					+ " out:RecMedia:PossibleRecordStorageMedia out:RecQualityModes:PossibleRecordQualityModes",
			"GetTransportSettings in:InstanceID:A_ARG_TYPE_InstanceID out:PlayMode:CurrentPlayMode"
					+ " out:RecQualityMode:CurrentRecordQualityMode",
			"GetCurrentTransportActions in:InstanceID:A_ARG_TYPE_InstanceID out:Actions:CurrentTransportActions",
			"Stop in:InstanceID:A_ARG_TYPE_InstanceID",
			"Play in:InstanceID:A_ARG_TYPE_InstanceID in:Speed:TransportPlaySpeed",
			"Pause in:InstanceID:A_ARG_TYPE_InstanceID",
			"Seek in:InstanceID:A_ARG_TYPE_InstanceID in:Unit:A_ARG_TYPE_SeekMode in:Target:A_ARG_TYPE_SeekTarget",
			"Next in:InstanceID:A_ARG_TYPE_InstanceID",
			"Previous in:InstanceID:A_ARG_TYPE_InstanceID",
			"SetPlayMode in:InstanceID:A_ARG_TYPE_InstanceID in:NewPlayMode:CurrentPlayMode" }, new String[] {
			"TransportState:string:STOPPED,PLAYING,PAUSED_PLAYBACK,NO_MEDIA_PRESENT",
			"TransportStatus:string:OK,ERROR_OCCURRED", "PlaybackStorageMedium:string",
			"RecordStorageMedium:string", "PossiblePlaybackStorageMedia:string", "PossibleRecordStorageMedia:string",
			"CurrentPlayMode:string:" + String.join(",", PLAY_MODES), "TransportPlaySpeed:string",
			"RecordMediumWriteStatus:string", "CurrentRecordQualityMode:string", "PossibleRecordQualityModes:string",
			"NumberOfTracks:ui4", "CurrentTrack:ui4", "CurrentTrackDuration:string", "CurrentMediaDuration:string",
			"CurrentTrackMetaData:string", "CurrentTrackURI:string", "AVTransportURI:string",
			"AVTransportURIMetaData:string", "NextAVTransportURI:string", "NextAVTransportURIMetaData:string",
			"RelativeTimePosition:string", "AbsoluteTimePosition:string", "RelativeCounterPosition:i4",
			"AbsoluteCounterPosition:i4", "CurrentTransportActions:string", "!LastChange:string",
			"A_ARG_TYPE_SeekMode:string:REL_TIME,ABS_TIME,TRACK_NR", "A_ARG_TYPE_SeekTarget:string",
			"A_ARG_TYPE_InstanceID:ui4" });

	private static final String RCS_SCPD = LoopbackDevice.scpd(new String[] {
			"ListPresets in:InstanceID:A_ARG_TYPE_InstanceID out:CurrentPresetNameList:PresetNameList",
			"SelectPreset in:InstanceID:A_ARG_TYPE_InstanceID in:PresetName:A_ARG_TYPE_PresetName",
			"GetMute in:InstanceID:A_ARG_TYPE_InstanceID in:Channel:A_ARG_TYPE_Channel out:CurrentMute:Mute",
			"SetMute in:InstanceID:A_ARG_TYPE_InstanceID in:Channel:A_ARG_TYPE_Channel in:DesiredMute:Mute",
			"GetVolume in:InstanceID:A_ARG_TYPE_InstanceID in:Channel:A_ARG_TYPE_Channel out:CurrentVolume:Volume",
			"SetVolume in:InstanceID:A_ARG_TYPE_InstanceID in:Channel:A_ARG_TYPE_Channel"
					+ " in:DesiredVolume:Volume" }, new String[] {
			"PresetNameList:string", "Mute:boolean", "Volume:ui2:0..100", "!LastChange:string",
			"A_ARG_TYPE_Channel:string:Master", "A_ARG_TYPE_InstanceID:ui4",
			"A_ARG_TYPE_PresetName:string:" + FACTORY_DEFAULTS + "," + INSTALLATION_DEFAULTS });

	private static final String CMS_SCPD = LoopbackDevice.scpd(new String[] {
			"GetProtocolInfo out:Source:SourceProtocolInfo out:Sink:SinkProtocolInfo",
			"PrepareForConnection in:RemoteProtocolInfo:A_ARG_TYPE_ProtocolInfo"
					+ " in:PeerConnectionManager:A_ARG_TYPE_ConnectionManager"
					+ " in:PeerConnectionID:A_ARG_TYPE_ConnectionID in:Direction:A_ARG_TYPE_Direction"
					+ " out:ConnectionID:A_ARG_TYPE_ConnectionID out:AVTransportID:A_ARG_TYPE_AVTransportID"
					+ " out:RcsID:A_ARG_TYPE_RcsID" }, new String[] {
			"!SourceProtocolInfo:string", "!SinkProtocolInfo:string", "!CurrentConnectionIDs:string",
			"A_ARG_TYPE_ProtocolInfo:string", "A_ARG_TYPE_ConnectionManager:string", "A_ARG_TYPE_ConnectionID:i4",
			"A_ARG_TYPE_Direction:string:Input,Output", "A_ARG_TYPE_AVTransportID:i4", "A_ARG_TYPE_RcsID:i4" });

	/** The protocolInfo list the renderer accepts: http-get of every media type the media server serves. */
	static final String SINK = sink();

	private LoopbackDevice device;
	private String friendlyName;

	private String state = NO_MEDIA_PRESENT;
	private String uri = "", uriMetaData = "", nextUri = "", nextUriMetaData = "", previousUri = "",
			previousUriMetaData = "";
	private String playMode = "NORMAL";
	private long durationMs, positionMs, playingSince;
	private int volume = FACTORY_VOLUME;
	private boolean mute;
	private String preset = "";
	private final List<Integer> connections = new ArrayList<>(Arrays.asList(0));
	private volatile String failing;

	public synchronized void start(String friendlyName, String address) throws Exception {
		stop();
		this.friendlyName = friendlyName;
		String udn = "uuid:" + UUID.nameUUIDFromBytes(("renderer " + address).getBytes("UTF-8"));
		Map<String, String> scpds = new HashMap<>();
		scpds.put(AV_TRANSPORT, AVT_SCPD);
		scpds.put(RENDERING_CONTROL, RCS_SCPD);
		scpds.put(CONNECTION_MANAGER, CMS_SCPD);
		LoopbackDevice d = new LoopbackDevice(LoopbackDevice.description(DEVICE_TYPE, friendlyName, "OPPO Digital",
				"BDP-103", udn, null, AV_TRANSPORT, RENDERING_CONTROL, CONNECTION_MANAGER), scpds, address, null);
		d.setActionListener(this);
		d.getService(CONNECTION_MANAGER).getStateVariable("SinkProtocolInfo").setValue(SINK);
		d.getService(CONNECTION_MANAGER).getStateVariable("CurrentConnectionIDs").setValue("0");
		device = d;
		avtChanged();
		rcsChanged();
		if (!d.start()) {
			d.stop();
			device = null;
			throw new IllegalStateException("renderer could not start on " + address);
		}
	}

	/** Says byebye and closes its sockets; the state is kept for a later start. */
	public synchronized void stop() {
		if (device != null) {
			device.stop();
			device = null;
		}
	}

	// ---- for tests ----

	/** Makes the named action (or every action, "*") answer UPnP error 501 from now on; null ends it. */
	public void failAction(String actionName) {
		failing = actionName;
	}

	public String friendlyName() {
		return friendlyName;
	}

	public synchronized String location() {
		return device == null ? null : device.location();
	}

	public synchronized String udn() {
		return device == null ? null : device.getUDN();
	}

	public synchronized String transportState() {
		advance();
		return state;
	}

	public synchronized String uri() {
		advance();
		return uri;
	}

	public synchronized String uriMetaData() {
		advance();
		return uriMetaData;
	}

	public synchronized String nextUri() {
		advance();
		return nextUri;
	}

	/** The position in the current track, H:MM:SS. */
	public synchronized String relTime() {
		advance();
		return time(position());
	}

	public synchronized String playMode() {
		return playMode;
	}

	public synchronized int volume() {
		return volume;
	}

	public synchronized boolean mute() {
		return mute;
	}

	/** The connection ids, 0 and one for each PrepareForConnection. */
	public synchronized List<Integer> connections() {
		return new ArrayList<>(connections);
	}

	/** The last preset selected, "" before any. */
	public synchronized String preset() {
		return preset;
	}

	// ---- the actions ----

	@Override
	public boolean actionControlReceived(Action action) {
		String name = action.getName();
		String fail = failing;
		if (fail != null && (fail.equals("*") || fail.equals(name))) {
			return error(action, 501, "Action Failed");
		}
		Service service = action.getService();
		boolean ok;
		boolean avt = AV_TRANSPORT.equals(service.getServiceType());
		boolean rcs = RENDERING_CONTROL.equals(service.getServiceType());
		synchronized (this) {
			if ((avt || rcs) && !"0".equals(action.getArgumentValue("InstanceID"))) {
				return error(action, 718, "Invalid InstanceID");
			}
			advance();
			ok = avt ? avTransport(action) : rcs ? renderingControl(action) : connectionManager(action);
		}
		if (ok && avt && !name.startsWith("Get")) {
			avtChanged();
		} else if (ok && rcs && name.startsWith("S")) {
			rcsChanged();
		}
		return ok;
	}

	private boolean avTransport(Action action) {
		switch (action.getName()) {
		case "SetAVTransportURI": {
			String newUri = action.getArgumentValue("CurrentURI");
			if (newUri == null || newUri.isEmpty()) {
				uri = uriMetaData = "";
				state = NO_MEDIA_PRESENT;
				positionMs = 0;
				return true;
			}
			// The stub stores the URI without ever fetching it, so any string is accepted here,
			// reachable or not, and the track length comes only from a duration attribute in the
			// metadata; the player it imitates loads and plays the media it is given.
			setTrack(newUri, value(action, "CurrentURIMetaData"));
			previousUri = previousUriMetaData = "";
			if (!PLAYING.equals(state)) {
				state = STOPPED;
			}
			return true;
		}
		case "SetNextAVTransportURI":
			nextUri = value(action, "NextURI");
			nextUriMetaData = value(action, "NextURIMetaData");
			return true;
		case "Play":
			if (NO_MEDIA_PRESENT.equals(state)) {
				return error(action, 701, "Transition not available");
			}
			if (!"1".equals(action.getArgumentValue("Speed"))) {
				return error(action, 717, "Play speed not supported");
			}
			if (!PLAYING.equals(state)) {
				state = PLAYING;
				playingSince = System.currentTimeMillis();
			}
			return true;
		case "Pause":
			if (!PLAYING.equals(state)) {
				return error(action, 701, "Transition not available");
			}
			positionMs = position();
			state = PAUSED_PLAYBACK;
			return true;
		case "Stop":
			if (NO_MEDIA_PRESENT.equals(state)) {
				return error(action, 701, "Transition not available");
			}
			state = STOPPED;
			positionMs = 0;
			return true;
		case "Seek":
			return seek(action);
		case "Next":
			if (nextUri.isEmpty()) {
				return error(action, 711, "Illegal seek target");
			}
			previousUri = uri;
			previousUriMetaData = uriMetaData;
			setTrack(nextUri, nextUriMetaData);
			nextUri = nextUriMetaData = "";
			return true;
		case "Previous":
			if (previousUri.isEmpty()) {
				return error(action, 711, "Illegal seek target");
			}
			nextUri = uri;
			nextUriMetaData = uriMetaData;
			setTrack(previousUri, previousUriMetaData);
			previousUri = previousUriMetaData = "";
			return true;
		case "SetPlayMode": {
			String mode = action.getArgumentValue("NewPlayMode");
			if (!PLAY_MODES.contains(mode)) {
				return error(action, 712, "Play mode not supported");
			}
			playMode = mode;
			return true;
		}
		case "GetPositionInfo": {
			boolean media = !uri.isEmpty();
			action.setArgumentValue("Track", media ? 1 : 0);
			action.setArgumentValue("TrackDuration", time(durationMs));
			action.setArgumentValue("TrackMetaData", uriMetaData);
			action.setArgumentValue("TrackURI", uri);
			action.setArgumentValue("RelTime", time(position()));
			action.setArgumentValue("AbsTime", time(position()));
			action.setArgumentValue("RelCount", Integer.MAX_VALUE);
			action.setArgumentValue("AbsCount", Integer.MAX_VALUE);
			return true;
		}
		case "GetTransportInfo":
			action.setArgumentValue("CurrentTransportState", state);
			action.setArgumentValue("CurrentTransportStatus", "OK");
			action.setArgumentValue("CurrentSpeed", "1");
			return true;
		case "GetMediaInfo":
			action.setArgumentValue("NrTracks", uri.isEmpty() ? 0 : 1);
			action.setArgumentValue("MediaDuration", time(durationMs));
			action.setArgumentValue("CurrentURI", uri);
			action.setArgumentValue("CurrentURIMetaData", uriMetaData);
			action.setArgumentValue("NextURI", nextUri);
			action.setArgumentValue("NextURIMetaData", nextUriMetaData);
			action.setArgumentValue("PlayMedium", uri.isEmpty() ? "NONE" : "NETWORK");
			action.setArgumentValue("RecordMedium", "NOT_IMPLEMENTED");
			action.setArgumentValue("WriteStatus", "NOT_IMPLEMENTED");
			return true;
		case "GetTransportSettings":
			action.setArgumentValue("PlayMode", playMode);
			action.setArgumentValue("RecQualityMode", "NOT_IMPLEMENTED");
			return true;
		case "GetDeviceCapabilities":
			action.setArgumentValue("PlayMedia", "NETWORK");
			action.setArgumentValue("RecMedia", "NOT_IMPLEMENTED");
			action.setArgumentValue("RecQualityModes", "NOT_IMPLEMENTED");
			return true;
		case "GetCurrentTransportActions":
			action.setArgumentValue("Actions", transportActions());
			return true;
		default:
			return error(action, 401, "Invalid Action");
		}
	}

	private boolean seek(Action action) {
		if (NO_MEDIA_PRESENT.equals(state)) {
			return error(action, 701, "Transition not available");
		}
		String unit = action.getArgumentValue("Unit");
		String target = action.getArgumentValue("Target");
		long to;
		if ("REL_TIME".equals(unit) || "ABS_TIME".equals(unit)) {
			to = parseTime(target);
		} else if ("TRACK_NR".equals(unit)) {
			to = "1".equals(target) ? 0 : -1;
		} else {
			return error(action, 710, "Seek mode not supported");
		}
		if (to < 0 || (durationMs > 0 && to > durationMs)) {
			return error(action, 711, "Illegal seek target");
		}
		positionMs = to;
		playingSince = System.currentTimeMillis();
		return true;
	}

	private boolean renderingControl(Action action) {
		String name = action.getName();
		if (!name.endsWith("Presets") && !name.endsWith("Preset")
				&& !"Master".equals(action.getArgumentValue("Channel"))) {
			return error(action, 402, "Invalid Args");
		}
		switch (name) {
		case "GetVolume":
			action.setArgumentValue("CurrentVolume", volume);
			return true;
		case "SetVolume": {
			int desired;
			try {
				desired = Integer.parseInt(action.getArgumentValue("DesiredVolume").trim());
			} catch (RuntimeException e) {
				return error(action, 402, "Invalid Args");
			}
			if (desired < 0 || desired > 100) {
				return error(action, 601, "Argument Value Out of Range");
			}
			volume = desired;
			return true;
		}
		case "GetMute":
			action.setArgumentValue("CurrentMute", mute ? "1" : "0");
			return true;
		case "SetMute": {
			String desired = String.valueOf(action.getArgumentValue("DesiredMute")).trim();
			if (desired.equals("1") || desired.equalsIgnoreCase("true")) {
				mute = true;
			} else if (desired.equals("0") || desired.equalsIgnoreCase("false")) {
				mute = false;
			} else {
				return error(action, 402, "Invalid Args");
			}
			return true;
		}
		case "ListPresets":
			action.setArgumentValue("CurrentPresetNameList", FACTORY_DEFAULTS + "," + INSTALLATION_DEFAULTS);
			return true;
		case "SelectPreset": {
			String name2 = action.getArgumentValue("PresetName");
			if (!FACTORY_DEFAULTS.equals(name2) && !INSTALLATION_DEFAULTS.equals(name2)) {
				return error(action, 701, "Invalid Name");
			}
			volume = FACTORY_VOLUME;
			mute = false;
			preset = name2;
			return true;
		}
		default:
			return error(action, 401, "Invalid Action");
		}
	}

	private boolean connectionManager(Action action) {
		switch (action.getName()) {
		case "GetProtocolInfo":
			action.setArgumentValue("Source", "");
			action.setArgumentValue("Sink", SINK);
			return true;
		case "PrepareForConnection": {
			String[] remote = String.valueOf(action.getArgumentValue("RemoteProtocolInfo")).split(":", 4);
			if (remote.length < 3 || !SINK.contains(remote[0] + ":*:" + remote[2] + ":*")) {
				return error(action, 701, "Incompatible protocol info");
			}
			if (!"Input".equalsIgnoreCase(action.getArgumentValue("Direction"))) {
				return error(action, 702, "Incompatible directions");
			}
			int id = connections.get(connections.size() - 1) + 1;
			connections.add(id);
			action.setArgumentValue("ConnectionID", id);
			action.setArgumentValue("AVTransportID", 0);
			action.setArgumentValue("RcsID", 0);
			StringBuilder ids = new StringBuilder();
			for (Integer c : connections) {
				ids.append(ids.length() == 0 ? "" : ",").append(c);
			}
			action.getService().getStateVariable("CurrentConnectionIDs").setValue(ids.toString());
			return true;
		}
		default:
			return error(action, 401, "Invalid Action");
		}
	}

	private static boolean error(Action action, int code, String description) {
		action.setStatus(code, description);
		return false;
	}

	private static String value(Action action, String name) {
		String value = action.getArgumentValue(name);
		return value == null ? "" : value;
	}

	// ---- state ----

	private void setTrack(String newUri, String metaData) {
		uri = newUri;
		uriMetaData = metaData;
		Matcher m = DURATION.matcher(metaData);
		durationMs = m.find() ? Math.max(0, parseTime(m.group(1))) : 0;
		positionMs = 0;
		playingSince = System.currentTimeMillis();
	}

	private long position() {
		if (!PLAYING.equals(state)) {
			return positionMs;
		}
		long p = positionMs + System.currentTimeMillis() - playingSince;
		return durationMs > 0 ? Math.min(p, durationMs) : p;
	}

	/** At the end of a track: the same track again (repeat), the next URI, or STOPPED at 0. */
	private void advance() {
		if (!PLAYING.equals(state) || durationMs <= 0) {
			return;
		}
		long over = positionMs + System.currentTimeMillis() - playingSince - durationMs;
		if (over < 0) {
			return;
		}
		if (playMode.startsWith("REPEAT")) {
			positionMs = 0;
			playingSince = System.currentTimeMillis() - over % durationMs;
		} else if (!nextUri.isEmpty()) {
			previousUri = uri;
			previousUriMetaData = uriMetaData;
			setTrack(nextUri, nextUriMetaData);
			nextUri = nextUriMetaData = "";
			playingSince -= over;
		} else {
			state = STOPPED;
			positionMs = 0;
		}
	}

	private String transportActions() {
		List<String> actions = new ArrayList<>();
		if (STOPPED.equals(state)) {
			actions.addAll(Arrays.asList("Play", "Seek"));
		} else if (PLAYING.equals(state)) {
			actions.addAll(Arrays.asList("Pause", "Stop", "Seek"));
		} else if (PAUSED_PLAYBACK.equals(state)) {
			actions.addAll(Arrays.asList("Play", "Stop", "Seek"));
		}
		if (!NO_MEDIA_PRESENT.equals(state) && !nextUri.isEmpty()) {
			actions.add("Next");
		}
		if (!NO_MEDIA_PRESENT.equals(state) && !previousUri.isEmpty()) {
			actions.add("Previous");
		}
		return String.join(",", actions);
	}

	/** Sends the AVTransport state to subscribers as a LastChange event (outside the state lock). */
	private void avtChanged() {
		String event;
		LoopbackDevice d;
		synchronized (this) {
			d = device;
			event = "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/AVT/\"><InstanceID val=\"0\">"
					+ val("TransportState", state) + val("TransportStatus", "OK")
					+ val("AVTransportURI", uri) + val("AVTransportURIMetaData", uriMetaData)
					+ val("NextAVTransportURI", nextUri) + val("NextAVTransportURIMetaData", nextUriMetaData)
					+ val("CurrentTrackURI", uri) + val("CurrentTrackMetaData", uriMetaData)
					+ val("NumberOfTracks", uri.isEmpty() ? "0" : "1") + val("CurrentTrack", uri.isEmpty() ? "0" : "1")
					+ val("CurrentTrackDuration", time(durationMs)) + val("CurrentMediaDuration", time(durationMs))
					+ val("CurrentPlayMode", playMode) + val("TransportPlaySpeed", "1")
					+ val("CurrentTransportActions", transportActions()) + "</InstanceID></Event>";
		}
		if (d != null) {
			d.getService(AV_TRANSPORT).getStateVariable("LastChange").setValue(event);
		}
	}

	private void rcsChanged() {
		String event;
		LoopbackDevice d;
		synchronized (this) {
			d = device;
			event = "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/RCS/\"><InstanceID val=\"0\">"
					+ "<Volume channel=\"Master\" val=\"" + volume + "\"/>"
					+ "<Mute channel=\"Master\" val=\"" + (mute ? "1" : "0") + "\"/>"
					+ val("PresetNameList", FACTORY_DEFAULTS + "," + INSTALLATION_DEFAULTS)
					+ "</InstanceID></Event>";
		}
		if (d != null) {
			d.getService(RENDERING_CONTROL).getStateVariable("LastChange").setValue(event);
		}
	}

	private static String val(String name, String value) {
		return "<" + name + " val=\"" + LoopbackDevice.escape(value) + "\"/>";
	}

	static String time(long ms) {
		long s = ms / 1000;
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	/** H+:MM:SS[.F] to milliseconds; -1 if it is not one. */
	static long parseTime(String text) {
		Matcher m = TIME.matcher(text == null ? "" : text.trim());
		if (!m.matches()) {
			return -1;
		}
		long ms = (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3)))
				* 1000;
		if (m.group(4) != null) {
			ms += (long) (Double.parseDouble("0." + m.group(4)) * 1000);
		}
		return ms;
	}

	private static String sink() {
		Set<String> types = new LinkedHashSet<>(MediaServer.MIME_TYPES.values());
		StringBuilder sink = new StringBuilder();
		for (String type : types) {
			sink.append(sink.length() == 0 ? "" : ",").append("http-get:*:").append(type).append(":*");
		}
		return sink.toString();
	}

	public static void main(String[] args) throws Exception {
		Renderer renderer = new Renderer();
		renderer.start(args[0], args[1]);
		System.out.println("renderer " + args[0] + " at " + renderer.location());
		Runtime.getRuntime().addShutdownHook(new Thread(renderer::stop));
		Thread.currentThread().join();
	}
}
