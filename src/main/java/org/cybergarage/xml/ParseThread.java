/*
 * Fetches and parses the XML document at an SSDP packet's location URL on a background thread,
 * then passes the root node and the packet to a registered listener. The packet comes from the
 * constructor, and the listener should be set before start because run reads it once, after
 * parsing; failures are only logged.
 */
package org.cybergarage.xml;

import java.net.URL;

import org.cybergarage.upnp.UPnP;
import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.cybergarage.util.Debug;

public class ParseThread extends Thread {

    private SSDPPacket mSsdpPacket;
    private ParseCompleteListener mListener;

    /**********************************************
     * Constructor
     **********************************************/

    public ParseThread() {}

    /**
     * The no-argument constructor leaves the packet null, so run returns at once and does nothing.
     */
    public ParseThread(SSDPPacket ssdpPacket) {
        this.mSsdpPacket = ssdpPacket;
    }

    /**********************************************
     * Interfaces
     **********************************************/

    public interface ParseCompleteListener {
        void onParseComplete(Node node, SSDPPacket ssdpPacket);
    }

    public void setListener(ParseCompleteListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        SSDPPacket ssdpPacket = mSsdpPacket;
        if (ssdpPacket == null) {
            return;
        }
        try {
            String location = ssdpPacket.getLocation();
            URL locationUrl = new URL(location);

            Parser parser = UPnP.getXMLParser();
            Node rootNode = parser.parse(locationUrl);

            ParseCompleteListener listener = mListener;
            // The listener is notified only when both it and a non-null root exist; otherwise the
            // parse result is dropped.
            if (listener != null) {
                if (rootNode != null) {
                    listener.onParseComplete(rootNode, ssdpPacket);
                }
            }
        } catch (Exception e) {
            // The packet is logged with the error; for example, a malformed location makes the URL
            // constructor throw and ends here.
            Debug.warning(ssdpPacket.toString());
            Debug.warning(e);
        }
    }
}
