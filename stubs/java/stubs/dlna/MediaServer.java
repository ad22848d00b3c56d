/*
 * Stands in for the local DLNA media server (DMS) that dms/LocalService runs in its native library
 * oppo_jni, which can't be had: a UPnP MediaServer:1 device of the app's own UPnP stack (org.cybergarage)
 * on one loopback address, under the friendly name the app passes (Build.MODEL) and the model name the app
 * looks for in its own server ("OPPO MediaControl", util/DlnaIpHelper.isLocalDMS). Its ContentDirectory:1
 * answers Browse (BrowseDirectChildren / BrowseMetadata) from the folder it is given, read afresh on every
 * Browse: object "0" is that folder, "0/<path>" a folder or media file below it, and "<n>" (n >= 1) a
 * folder added by addDir, shown in "0". Results are DIDL-Lite: folders as object.container.storageFolder,
 * media files (by extension, MIME_TYPES) as audio, video or image items titled with their file name and a
 * res URL served by the device's own HTTP server (byte ranges too). Its ConnectionManager:1 answers
 * GetProtocolInfo. The logo LocalService copies out is the device icon.
 */
package stubs.dlna;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cybergarage.http.HTTPRequest;
import org.cybergarage.http.HTTPResponse;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.control.ActionListener;

public class MediaServer implements ActionListener, LoopbackDevice.Files {
	public static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaServer:1";
	public static final String CONTENT_DIRECTORY = "urn:schemas-upnp-org:service:ContentDirectory:1";
	public static final String CONNECTION_MANAGER = "urn:schemas-upnp-org:service:ConnectionManager:1";
	public static final String MODEL_NAME = "OPPO MediaControl";
	public static final String DIDL_HEAD = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
			+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\""
			+ " xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\">";

	/** File extension to MIME type of every file the server offers; the stand-in renderer accepts the same. */
	public static final Map<String, String> MIME_TYPES;
	static {
		Map<String, String> m = new LinkedHashMap<>();
		String[] table = { "mp3 audio/mpeg", "m4a audio/mp4", "aac audio/aac", "wav audio/wav", "flac audio/x-flac",
				"wma audio/x-ms-wma", "ogg audio/x-ogg", "ape audio/x-ape", "aif audio/aiff", "aiff audio/aiff",
				"aifc audio/aiff", "dsf audio/x-dsf", "dff audio/x-dff", "mka audio/x-matroska", "mp4 video/mp4",
				"m4v video/mp4", "mkv video/x-matroska", "avi video/x-msvideo", "divx video/avi", "xvid video/avi",
				"wmv video/x-ms-wmv", "asf video/x-ms-asf", "mpg video/mpeg", "mpeg video/mpeg", "vob video/mpeg",
				"dat video/mpeg", "ts video/mpeg", "m2t video/mpeg", "m2ts video/mpeg", "flv video/x-flv",
				"mov video/quicktime", "3gp video/3gpp", "ogm video/ogg", "jpg image/jpeg", "jpeg image/jpeg",
				"png image/png", "gif image/gif", "bmp image/bmp", "mpo image/mpo" };
		for (String row : table) {
			String[] pair = row.split(" ");
			m.put(pair[0], pair[1]);
		}
		MIME_TYPES = Collections.unmodifiableMap(m);
	}

	private static final String CDS_SCPD = LoopbackDevice.scpd(new String[] {
			"Browse in:ObjectID:A_ARG_TYPE_ObjectID in:BrowseFlag:A_ARG_TYPE_BrowseFlag in:Filter:A_ARG_TYPE_Filter"
					+ " in:StartingIndex:A_ARG_TYPE_Index in:RequestedCount:A_ARG_TYPE_Count"
					+ " in:SortCriteria:A_ARG_TYPE_SortCriteria out:Result:A_ARG_TYPE_Result"
					+ " out:NumberReturned:A_ARG_TYPE_Count out:TotalMatches:A_ARG_TYPE_Count"
					+ " out:UpdateID:A_ARG_TYPE_UpdateID" }, new String[] {
			"A_ARG_TYPE_ObjectID:string", "A_ARG_TYPE_BrowseFlag:string:BrowseMetadata,BrowseDirectChildren",
			"A_ARG_TYPE_Filter:string", "A_ARG_TYPE_Index:ui4", "A_ARG_TYPE_Count:ui4",
			"A_ARG_TYPE_SortCriteria:string", "A_ARG_TYPE_Result:string", "A_ARG_TYPE_UpdateID:ui4",
			"!SystemUpdateID:ui4" });

	private static final String CMS_SCPD = LoopbackDevice.scpd(new String[] {
			"GetProtocolInfo out:Source:SourceProtocolInfo out:Sink:SinkProtocolInfo" }, new String[] {
			"!SourceProtocolInfo:string", "!SinkProtocolInfo:string", "!CurrentConnectionIDs:string" });

	private static final String ICON_PATH = "/icon/dms.png";

	private final List<File> roots = new CopyOnWriteArrayList<>();
	private LoopbackDevice device;
	private String friendlyName = "";
	private String address;
	private File icon;
	private int updateId;

	/**
	 * Serves root (and the folders addDir added) as friendlyName at address, with udn from the MAC
	 * address; icon, if the file exists, is the device icon (a PNG).
	 */
	public synchronized void start(String friendlyName, String address, String mac, File root, File icon)
			throws Exception {
		stop();
		this.friendlyName = friendlyName == null ? "" : friendlyName;
		this.address = address;
		this.icon = icon != null && icon.isFile() ? icon : null;
		if (roots.isEmpty()) {
			roots.add(root.getCanonicalFile());
		} else {
			roots.set(0, root.getCanonicalFile());
		}
		String udn = "uuid:" + UUID.nameUUIDFromBytes(("media server " + mac + " " + friendlyName).getBytes("UTF-8"));
		Map<String, String> scpds = new HashMap<>();
		scpds.put(CONTENT_DIRECTORY, CDS_SCPD);
		scpds.put(CONNECTION_MANAGER, CMS_SCPD);
		LoopbackDevice d = new LoopbackDevice(LoopbackDevice.description(DEVICE_TYPE, this.friendlyName,
				"OPPO Digital", MODEL_NAME, udn, iconList(), CONTENT_DIRECTORY, CONNECTION_MANAGER), scpds, address,
				this);
		d.setActionListener(this);
		d.getService(CONTENT_DIRECTORY).getStateVariable("SystemUpdateID").setValue(updateId);
		d.getService(CONNECTION_MANAGER).getStateVariable("SourceProtocolInfo").setValue(source());
		d.getService(CONNECTION_MANAGER).getStateVariable("CurrentConnectionIDs").setValue("0");
		if (!d.start()) {
			d.stop();
			throw new IllegalStateException("media server could not start on " + address);
		}
		device = d;
	}

	/** Says byebye and closes its sockets. */
	public synchronized void stop() {
		if (device != null) {
			device.stop();
			device = null;
		}
	}

	public synchronized boolean running() {
		return device != null;
	}

	public synchronized String location() {
		return device == null ? null : device.location();
	}

	public synchronized String udn() {
		return device == null ? null : device.getUDN();
	}

	public String friendlyName() {
		return friendlyName;
	}

	/** Adds a folder to serve, listed in "0" as container "<n>". */
	public void addDir(File dir) throws IOException {
		File canonical = dir.getCanonicalFile();
		if (roots.isEmpty()) {
			roots.add(canonical);
		} else if (!roots.contains(canonical)) {
			roots.add(canonical);
		}
		update();
	}

	/** The files changed: raises SystemUpdateID (Browse always reads the folders afresh). */
	public void update() {
		LoopbackDevice d;
		int id;
		synchronized (this) {
			d = device;
			id = ++updateId;
		}
		if (d != null) {
			d.getService(CONTENT_DIRECTORY).getStateVariable("SystemUpdateID").setValue(id);
		}
	}

	// ---- actions ----

	@Override
	public boolean actionControlReceived(Action action) {
		switch (action.getName()) {
		case "Browse":
			return browse(action);
		case "GetProtocolInfo":
			action.setArgumentValue("Source", source());
			action.setArgumentValue("Sink", "");
			return true;
		default:
			action.setStatus(401, "Invalid Action");
			return false;
		}
	}

	private boolean browse(Action action) {
		String objectId = action.getArgumentValue("ObjectID");
		String flag = action.getArgumentValue("BrowseFlag");
		int start, count;
		try {
			start = Integer.parseInt(action.getArgumentValue("StartingIndex").trim());
			count = Integer.parseInt(action.getArgumentValue("RequestedCount").trim());
		} catch (RuntimeException e) {
			action.setStatus(402, "Invalid Args");
			return false;
		}
		File file = resolve(objectId);
		if (file == null) {
			action.setStatus(701, "No such object");
			return false;
		}
		StringBuilder didl = new StringBuilder(DIDL_HEAD);
		int returned, total;
		if ("BrowseMetadata".equals(flag)) {
			didl.append(object(objectId, file));
			returned = total = 1;
		} else if ("BrowseDirectChildren".equals(flag)) {
			if (!file.isDirectory()) {
				action.setStatus(710, "No such container");
				return false;
			}
			List<String> children = children(objectId, file);
			total = children.size();
			int end = count == 0 ? total : Math.min(total, start + count);
			returned = 0;
			for (int i = Math.max(0, start); i < end; i++) {
				didl.append(object(children.get(i), resolve(children.get(i))));
				returned++;
			}
		} else {
			action.setStatus(402, "Invalid Args");
			return false;
		}
		didl.append("</DIDL-Lite>");
		action.setArgumentValue("Result", didl.toString());
		action.setArgumentValue("NumberReturned", returned);
		action.setArgumentValue("TotalMatches", total);
		synchronized (this) {
			action.setArgumentValue("UpdateID", updateId);
		}
		return true;
	}

	// ---- content ----

	/** The file or folder an object id names, or null. */
	private File resolve(String objectId) {
		if (objectId == null || objectId.isEmpty()) {
			return null;
		}
		int slash = objectId.indexOf('/');
		String head = slash < 0 ? objectId : objectId.substring(0, slash);
		int index;
		try {
			index = Integer.parseInt(head);
		} catch (NumberFormatException e) {
			return null;
		}
		if (index < 0 || index >= roots.size() || !head.equals(String.valueOf(index))) {
			return null;
		}
		File root = roots.get(index);
		if (slash < 0) {
			return root.isDirectory() ? root : null;
		}
		String path = objectId.substring(slash + 1);
		File file = new File(root, path);
		try {
			String canonical = file.getCanonicalPath();
			if (!canonical.startsWith(root.getPath() + File.separator) || !id(index, file).equals(objectId)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		if (!file.exists() || file.getName().startsWith(".") || (file.isFile() && mime(file) == null)) {
			return null;
		}
		return file;
	}

	private String id(int index, File file) {
		String rel = roots.get(index).toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
		return rel.isEmpty() ? String.valueOf(index) : index + "/" + rel;
	}

	private String parentId(String objectId) {
		int slash = objectId.lastIndexOf('/');
		if (slash < 0) {
			return "0".equals(objectId) ? "-1" : "0";
		}
		return objectId.substring(0, slash);
	}

	/** Folders first, then media files, each by name; "0" ends with the added folders. */
	private List<String> children(String objectId, File dir) {
		List<String> ids = new ArrayList<>();
		File[] entries = dir.listFiles();
		if (entries != null) {
			Arrays.sort(entries, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
					: a.getName().compareToIgnoreCase(b.getName()));
			for (File entry : entries) {
				String id = objectId + "/" + entry.getName();
				if (resolve(id) != null) {
					ids.add(id);
				}
			}
		}
		if ("0".equals(objectId)) {
			for (int i = 1; i < roots.size(); i++) {
				if (roots.get(i).isDirectory()) {
					ids.add(String.valueOf(i));
				}
			}
		}
		return ids;
	}

	private String object(String objectId, File file) {
		String title = "0".equals(objectId) ? friendlyName : file.getName();
		StringBuilder xml = new StringBuilder();
		if (file.isDirectory()) {
			xml.append("<container id=\"").append(LoopbackDevice.escape(objectId)).append("\" parentID=\"")
					.append(LoopbackDevice.escape(parentId(objectId))).append("\" restricted=\"1\" childCount=\"")
					.append(children(objectId, file).size()).append("\">");
			xml.append("<dc:title>").append(LoopbackDevice.escape(title)).append("</dc:title>");
			xml.append("<upnp:class>object.container.storageFolder</upnp:class></container>");
			return xml.toString();
		}
		String mime = mime(file);
		String upnpClass = mime.startsWith("audio/") ? "object.item.audioItem.musicTrack"
				: mime.startsWith("video/") ? "object.item.videoItem" : "object.item.imageItem.photo";
		xml.append("<item id=\"").append(LoopbackDevice.escape(objectId)).append("\" parentID=\"")
				.append(LoopbackDevice.escape(parentId(objectId))).append("\" restricted=\"1\">");
		xml.append("<dc:title>").append(LoopbackDevice.escape(title)).append("</dc:title>");
		xml.append("<upnp:class>").append(upnpClass).append("</upnp:class>");
		xml.append("<res protocolInfo=\"http-get:*:").append(mime).append(":DLNA.ORG_OP=01;DLNA.ORG_CI=0\" size=\"")
				.append(file.length()).append("\">").append(LoopbackDevice.escape(url(objectId))).append("</res>");
		xml.append("</item>");
		return xml.toString();
	}

	private String url(String objectId) {
		StringBuilder path = new StringBuilder();
		try {
			for (String segment : objectId.split("/")) {
				path.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		LoopbackDevice d;
		synchronized (this) {
			d = device;
		}
		int port = d == null ? 0 : d.getHTTPPort();
		return "http://" + address + ":" + port + "/media" + path;
	}

	static String mime(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? null : MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
	}

	private static String source() {
		StringBuilder source = new StringBuilder();
		for (String type : new LinkedHashSet<>(MIME_TYPES.values())) {
			source.append(source.length() == 0 ? "" : ",").append("http-get:*:").append(type).append(":*");
		}
		return source.toString();
	}

	// ---- HTTP: media files and the icon ----

	@Override
	public boolean serve(HTTPRequest request) {
		String uri = request.getURI();
		int query = uri.indexOf('?');
		if (query >= 0) {
			uri = uri.substring(0, query);
		}
		File file = null;
		String type = null;
		if (uri.equals(ICON_PATH) && icon != null) {
			file = icon;
			type = "image/png";
		} else if (uri.startsWith("/media/")) {
			StringBuilder id = new StringBuilder();
			try {
				for (String segment : uri.substring("/media/".length()).split("/")) {
					id.append(id.length() == 0 ? "" : "/").append(URLDecoder.decode(segment, "UTF-8"));
				}
			} catch (IllegalArgumentException | UnsupportedEncodingException e) {
				request.returnBadRequest();
				return true;
			}
			file = resolve(id.toString());
			type = file == null || !file.isFile() ? null : mime(file);
			if (type == null) {
				request.returnResponse(404);
				return true;
			}
		} else {
			return false;
		}
		long length = file.length();
		long first = 0, last = length - 1;
		HTTPResponse response = new HTTPResponse();
		response.setStatusCode(200);
		String range = request.getHeaderValue("Range");
		if (range != null && !range.isEmpty()) {
			// The stack's own Range parsing misreads "bytes=first-last", so it is read here.
			long[] span = range(range, length);
			if (span == null) {
				response.setStatusCode(416);
				response.setHeader("Content-Range", "bytes */" + length);
				response.setContentLength(0);
				request.getSocket().post(response, 0, 0, true);
				return true;
			}
			first = span[0];
			last = span[1];
			response.setStatusCode(206);
			response.setContentRange(first, last, length);
		}
		response.setContentType(type);
		response.setHeader("Accept-Ranges", "bytes");
		try (InputStream in = new FileInputStream(file)) {
			response.setContentInputStream(in);
			request.getSocket().post(response, first, last - first + 1, request.isHeadRequest());
		} catch (IOException e) {
			request.returnResponse(404);
		}
		return true;
	}

	/** "bytes=first-[last]" or "bytes=-suffix" within length, as {first, last}; null if unsatisfiable. */
	private static long[] range(String header, long length) {
		String spec = header.trim();
		if (!spec.startsWith("bytes=") || spec.contains(",")) {
			return new long[] { 0, length - 1 };
		}
		String[] ends = spec.substring(6).trim().split("-", -1);
		try {
			if (ends.length != 2) {
				return null;
			}
			if (ends[0].isEmpty()) {
				long suffix = Long.parseLong(ends[1].trim());
				return suffix <= 0 || length == 0 ? null : new long[] { Math.max(0, length - suffix), length - 1 };
			}
			long first = Long.parseLong(ends[0].trim());
			long last = ends[1].trim().isEmpty() ? length - 1 : Math.min(length - 1, Long.parseLong(ends[1].trim()));
			return first >= length || last < first ? null : new long[] { first, last };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private String iconList() {
		if (icon == null) {
			return null;
		}
		int width = 0, height = 0;
		try (InputStream in = new FileInputStream(icon)) {
			byte[] head = new byte[24];
			if (in.read(head) == 24) {
				width = (head[16] & 0xff) << 24 | (head[17] & 0xff) << 16 | (head[18] & 0xff) << 8 | (head[19] & 0xff);
				height = (head[20] & 0xff) << 24 | (head[21] & 0xff) << 16 | (head[22] & 0xff) << 8 | (head[23] & 0xff);
			}
		} catch (IOException e) {
			return null;
		}
		return "<iconList><icon><mimetype>image/png</mimetype><width>" + width + "</width><height>" + height
				+ "</height><depth>24</depth><url>" + ICON_PATH + "</url></icon></iconList>";
	}
}
