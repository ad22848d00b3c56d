package com.oppo.mediacontrol.dlna.util;

import com.oppo.mediacontrol.dlna.upnp.MediaItem;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Argument;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.util.CommonLog;
import org.cybergarage.xml.Node;

/**
 * Reads the DIDL-Lite Result of a ContentDirectory Browse into MediaItems.
 */
public class ParseUtil {
	private static final CommonLog log = LogFactory.createLog();

	/** The container the next results belong to; null when none is being browsed. */
	private static String currentParentID = null;

	public static void setCurrentParentID(String parentID) {
		currentParentID = parentID;
	}

	/**
	 * Every item and container element of the result becomes one MediaItem, in document order.
	 * With isRequestAll the result lists a container's children; without it, it holds the
	 * browsed object itself, which is read the same way. A result that does not parse gives an
	 * empty list.
	 */
	public static List<MediaItem> parseResult(Argument result, boolean isRequestAll) {
		List<MediaItem> items = new ArrayList<MediaItem>();
		Node didl;
		try {
			didl = UPnP.getXMLParser().parse(result.getValue());
		} catch (Exception e) {
			log.e("parseResult failed: " + e);
			return items;
		}
		for (int i = 0; i < didl.getNNodes(); i++) {
			Node node = didl.getNode(i);
			if (!node.isName("item") && !node.isName("container")) {
				continue;
			}
			MediaItem item = new MediaItem();
			item.setObjectClass(node.getNodeValue("upnp:class"));
			Node res = node.getNode("res");
			if (res != null) {
				item.setRes(res.getValue());
				item.setprotocolInfo(res.getAttributeValue("protocolInfo"));
			}
			item.setMetaData(node.toString());
			items.add(item);
		}
		log.d("parseResult: " + items.size() + " objects, isRequestAll " + isRequestAll);
		return items;
	}
}
