/*
 * Stands in for the network presence of the DLNA devices on the home network (used by Renderer, the
 * player's renderer, and MediaServer, the phone's own media server of oppo_jni): a UPnP root device of the
 * app's own UPnP stack (org.cybergarage) that lives on one loopback address only. Its HTTP server binds
 * that address; it listens for M-SEARCH on the loopback interface; and its SSDP NOTIFYs and search replies
 * go out on the loopback interface from that address (the stack's own sockets would send them by the
 * default route). Its lease is short, so it re-announces every few seconds: a control point whose M-SEARCH
 * leaves by the default route still hears of it.
 */
package stubs.dlna;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Map;

import org.cybergarage.http.HTTPRequest;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.ServiceList;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.upnp.device.InvalidDescriptionException;
import org.cybergarage.upnp.ssdp.SSDP;
import org.cybergarage.upnp.ssdp.SSDPNotifyRequest;
import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.cybergarage.upnp.ssdp.SSDPSearchResponse;
import org.cybergarage.xml.ParserException;

class LoopbackDevice extends Device {
	/** Seconds; the stack's Advertiser announces again after a quarter to a half of it. */
	static final int LEASE_SECONDS = 10;

	/** Handles HTTP GETs the stack does not know (media files, icons); returns false to leave one to it. */
	interface Files {
		boolean serve(HTTPRequest request);
	}

	private final InetAddress address;
	private final NetworkInterface loopback;
	private final Files files;
	private final Object controlLock = new Object();
	private MulticastSocket notifySocket;

	LoopbackDevice(String description, Map<String, String> scpds, String address, Files files)
			throws InvalidDescriptionException, IOException {
		this.address = InetAddress.getByName(address);
		if (!this.address.isLoopbackAddress()) {
			throw new IllegalArgumentException("not a loopback address: " + address);
		}
		this.loopback = NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress());
		this.files = files;
		// As bytes: the stack's parse(String) keeps only the low byte of each character.
		loadDescription(new ByteArrayInputStream(description.getBytes(StandardCharsets.UTF_8)));
		ServiceList services = getServiceList();
		for (int i = 0; i < services.size(); i++) {
			Service service = services.getService(i);
			try {
				String scpd = scpds.get(service.getServiceType());
				service.loadSCPD(new ByteArrayInputStream(scpd.getBytes(StandardCharsets.UTF_8)));
			} catch (ParserException e) {
				throw new InvalidDescriptionException(e);
			}
		}
		setHTTPBindAddress(new InetAddress[] { this.address });
		setSSDPBindAddress(new InetAddress[] { InetAddress.getLoopbackAddress() });
		setLeaseTime(LEASE_SECONDS);
	}

	String address() {
		return address.getHostAddress();
	}

	String location() {
		return getLocationURL(address());
	}

	@Override
	public synchronized boolean start() {
		try {
			notifySocket = new MulticastSocket(new InetSocketAddress(address, 0));
			notifySocket.setNetworkInterface(loopback);
			notifySocket.setTimeToLive(UPnP.getTimeToLive());
		} catch (IOException e) {
			return false;
		}
		return super.start();
	}

	@Override
	public synchronized boolean stop() {
		boolean stopped = super.stop();
		if (notifySocket != null) {
			notifySocket.close();
			notifySocket = null;
		}
		return stopped;
	}

	@Override
	public void announce(String bindAddr) {
		notifyEach("ssdp:alive");
	}

	@Override
	public void byebye(String bindAddr) {
		notifyEach("ssdp:byebye");
	}

	/** The root device's three NOTIFYs, then one for each service, as the stack words them. */
	private void notifyEach(String nts) {
		String udn = getUDN();
		notify(nts, "upnp:rootdevice", udn + "::upnp:rootdevice");
		notify(nts, udn, udn);
		notify(nts, getDeviceType(), udn + "::" + getDeviceType());
		ServiceList services = getServiceList();
		for (int i = 0; i < services.size(); i++) {
			String type = services.getService(i).getServiceType();
			notify(nts, type, udn + "::" + type);
		}
	}

	private void notify(String nts, String nt, String usn) {
		SSDPNotifyRequest request = new SSDPNotifyRequest();
		request.setHost(SSDP.ADDRESS, SSDP.PORT);
		if ("ssdp:alive".equals(nts)) {
			request.setServer(UPnP.getServerName());
			request.setLeaseTime(getLeaseTime());
			request.setLocation(location());
		}
		request.setNTS(nts);
		request.setNT(nt);
		request.setUSN(usn);
		byte[] bytes = request.toString().getBytes(StandardCharsets.UTF_8);
		MulticastSocket socket = notifySocket;
		if (socket == null) {
			return;
		}
		try {
			socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(SSDP.ADDRESS), SSDP.PORT));
		} catch (IOException e) {
			// The next announcement tries again.
		}
	}

	/** Answers at once (no random wait up to MX) with this device's own address in LOCATION. */
	@Override
	public boolean postSearchResponse(SSDPPacket packet, String st, String usn) {
		SSDPSearchResponse response = new SSDPSearchResponse();
		response.setLeaseTime(getLeaseTime());
		response.setDate(Calendar.getInstance());
		response.setST(st);
		response.setUSN(usn);
		response.setLocation(getRootDevice().getLocationURL(address()));
		byte[] bytes = response.getHeader().getBytes(StandardCharsets.UTF_8);
		try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, 0))) {
			socket.send(new DatagramPacket(bytes, bytes.length, packet.getRemoteInetAddress(), packet.getRemotePort()));
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Control requests are taken one at a time: the stack keeps an action's argument values on the one
	 * Action object of its service, from the request until the response is written.
	 */
	@Override
	public void httpRequestRecieved(HTTPRequest request) {
		if (files != null && (request.isGetRequest() || request.isHeadRequest()) && files.serve(request)) {
			return;
		}
		if (request.isPostRequest()) {
			synchronized (controlLock) {
				super.httpRequestRecieved(request);
			}
			return;
		}
		super.httpRequestRecieved(request);
	}

	/**
	 * A root device description. Each service type urn:schemas-upnp-org:service:NAME:1 gets the id
	 * urn:upnp-org:serviceId:NAME and the URLs /NAME/scpd.xml, /NAME/control and /NAME/event.
	 */
	static String description(String deviceType, String friendlyName, String manufacturer, String modelName,
			String udn, String iconList, String... serviceTypes) {
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		xml.append("<root xmlns=\"urn:schemas-upnp-org:device-1-0\">");
		xml.append("<specVersion><major>1</major><minor>0</minor></specVersion><device>");
		xml.append("<deviceType>").append(deviceType).append("</deviceType>");
		xml.append("<friendlyName>").append(escape(friendlyName)).append("</friendlyName>");
		xml.append("<manufacturer>").append(escape(manufacturer)).append("</manufacturer>");
		xml.append("<modelName>").append(escape(modelName)).append("</modelName>");
		xml.append("<UDN>").append(udn).append("</UDN>");
		if (iconList != null) {
			xml.append(iconList);
		}
		xml.append("<serviceList>");
		for (String type : serviceTypes) {
			String name = type.split(":")[3];
			xml.append("<service><serviceType>").append(type).append("</serviceType>");
			xml.append("<serviceId>urn:upnp-org:serviceId:").append(name).append("</serviceId>");
			xml.append("<SCPDURL>/").append(name).append("/scpd.xml</SCPDURL>");
			xml.append("<controlURL>/").append(name).append("/control</controlURL>");
			xml.append("<eventSubURL>/").append(name).append("/event</eventSubURL></service>");
		}
		xml.append("</serviceList></device></root>");
		return xml.toString();
	}

	/**
	 * A service description. An action is "Name in:Arg:Variable ... out:Arg:Variable ..."; a state
	 * variable is "Name:type", "Name:type:A,B,C" (allowed values) or "Name:type:0..100" (range), with a
	 * leading '!' when it is evented.
	 */
	static String scpd(String[] actions, String[] variables) {
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		xml.append("<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">");
		xml.append("<specVersion><major>1</major><minor>0</minor></specVersion><actionList>");
		for (String action : actions) {
			String[] parts = action.split(" ");
			xml.append("<action><name>").append(parts[0]).append("</name><argumentList>");
			for (int i = 1; i < parts.length; i++) {
				String[] arg = parts[i].split(":");
				xml.append("<argument><name>").append(arg[1]).append("</name>");
				xml.append("<direction>").append(arg[0]).append("</direction>");
				xml.append("<relatedStateVariable>").append(arg[2]).append("</relatedStateVariable></argument>");
			}
			xml.append("</argumentList></action>");
		}
		xml.append("</actionList><serviceStateTable>");
		for (String variable : variables) {
			boolean evented = variable.startsWith("!");
			String[] parts = (evented ? variable.substring(1) : variable).split(":", 3);
			xml.append("<stateVariable sendEvents=\"").append(evented ? "yes" : "no").append("\">");
			xml.append("<name>").append(parts[0]).append("</name>");
			xml.append("<dataType>").append(parts[1]).append("</dataType>");
			if (parts.length > 2 && parts[2].contains("..")) {
				String[] range = parts[2].split("\\.\\.");
				xml.append("<allowedValueRange><minimum>").append(range[0]).append("</minimum>");
				xml.append("<maximum>").append(range[1]).append("</maximum><step>1</step></allowedValueRange>");
			} else if (parts.length > 2) {
				xml.append("<allowedValueList>");
				for (String value : parts[2].split(",")) {
					xml.append("<allowedValue>").append(value).append("</allowedValue>");
				}
				xml.append("</allowedValueList>");
			}
			xml.append("</stateVariable>");
		}
		xml.append("</serviceStateTable></scpd>");
		return xml.toString();
	}

	static String escape(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
