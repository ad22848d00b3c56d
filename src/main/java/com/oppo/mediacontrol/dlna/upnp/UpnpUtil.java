/*
 * Static helpers for a DLNA/UPnP control point built on the CyberGarage UPnP library. They
 * classify discovered devices by their device-type URN, and classify browsed media items by
 * substring tests on their object class. They check protocolInfo strings against what a renderer
 * advertises, and rewrite the protocolInfo inside DIDL-Lite metadata from the file extension. They
 * also format byte counts for display. The class keeps no mutable state: every method reads only
 * its arguments and the constants declared here, so calls need no particular order.
 */
package com.oppo.mediacontrol.dlna.upnp;

import com.oppo.mediacontrol.dlna.util.LogFactory;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cybergarage.upnp.Device;
import org.cybergarage.util.CommonLog;

public class UpnpUtil
{
    // log
    private static final CommonLog log = LogFactory.createLog();

    /**
     * XML declaration meant to precede a DIDL-Lite document when metadata text is built by
     * concatenation.
     */
    public static final String XML_VERSION_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /**
     * Opening DIDL-Lite root element with the default namespace plus prefixed namespaces, so item
     * elements that use any of these prefixes parse. It must be closed by DIDL_LITE_TAIL.
     */
    public static final String DIDL_LITE_HEAD = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\" xmlns:arib=\"urn:schemas-arib-or-jp:elements-1-0/\" xmlns:dtcp=\"urn:schemas-dtcp-com:metadata-1-0/\" xmlns:dixim=\"urn:schemas-digion-com:metadata-1-0/dixim/DIDL-Lite/\" xmlns:microsoft=\"urn:schemas-microsoft-com:WMPNSS-1-0/\" xmlns:dlpa=\"urn:schemas-dlpa-jp:metadata-1-0/\" xmlns:av=\"urn:schemas-sony-com:av\" xmlns:pxn=\"urn:schemas-panasonic-com:pxn\" xmlns:shp=\"urn:schemas-sharp-co-jp:shp\" xmlns:xsrs=\"urn:schemas-xsrs-org:metadata-1-0/x_srs/\" xmlns:move=\"urn:schemas-toshiba-co-jp:movemetadata-1-0/\" xmlns:regza=\"urn:schemas-toshiba-co-jp:regzadata-1-0/\" xmlns:sptv=\"urn:schemas-skyperfectv-co-jp:elements-1-0/\" xmlns:iptvf=\"urn:schemas-iptvf-or-jp:elements-1-0/\">";

    public static final String DIDL_LITE_TAIL = "</DIDL-Lite>";

    /**
     * Device-type URNs compared case-insensitively against Device.getDeviceType() by the device
     * classifiers below. Only the renderer classifier uses DLNA_MEDIA_RENDERER_V1, and only
     * version 1 of the renderer type is listed.
     */
    public static final String DLNA_MEDIA_SERVER_V1 = "urn:schemas-upnp-org:device:MediaServer:1";

    public static final String DLNA_MEDIA_SERVER_V2 = "urn:schemas-upnp-org:device:MediaServer:2";
    
    public static final String DLNA_MEDIA_SERVER_V3 = "urn:schemas-upnp-org:device:MediaServer:3";

    public static final String DLNA_MEDIA_RENDERER_V1 = "urn:schemas-upnp-org:device:MediaRenderer:1";
    
    public static final String DLNA_MEDIA_CONTROL_V1 = "urn:schemas-upnp-org:device:MediaControl:1";

    /**
     * Object-class prefixes matched with String.contains, so any subclass also matches, for
     * example "object.item.audioItem.musicTrack" for the audio test.
     */
    public static final String DLNA_OBJECTCLASS_CONTAINER = "object.container";

    public static final String DLNA_OBJECTCLASS_MUSICID = "object.item.audioItem";

    public static final String DLNA_OBJECTCLASS_VIDEOID = "object.item.videoItem";

    public static final String DLNA_OBJECTCLASS_PHOTOID = "object.item.imageItem";

    // 协议（后缀名）类型
    public static final String MIME_TYPE_APE = "http-get:*:audio/x-ape:";

    /**
     * Each MIME_TYPE value holds the first three protocolInfo fields (protocol, network, content
     * format), each followed by a colon, and leaves the fourth field empty. replaceProtocolInfo
     * swaps an item's whole protocolInfo for one of these, chosen by file extension. Several share
     * one value; AIF, AIFF and AIFC are identical. The JPEG value is not chosen by any extension
     * in replaceProtocolInfo.
     */
    public static final String MIME_TYPE_AIF = "http-get:*:audio/aiff:";

    public static final String MIME_TYPE_AIFF = "http-get:*:audio/aiff:";

    public static final String MIME_TYPE_AIFC = "http-get:*:audio/aiff:";

    public static final String MIME_TYPE_DSF = "http-get:*:audio/x-dsf:";

    public static final String MIME_TYPE_DFF = "http-get:*:audio/x-dff:";

    public static final String MIME_TYPE_M4A = "http-get:*:audio/mp4:";

    public static final String MIME_TYPE_OGG = "http-get:*:audio/x-ogg:";
    
    public static final String MIME_TYPE_AVI = "http-get:*:video/x-msvideo:";

    public static final String MIME_TYPE_ASF = "http-get:*:video/x-ms-asf:";

    public static final String MIME_TYPE_DAT = "http-get:*:video/mpeg:";

    public static final String MIME_TYPE_DIVX = "http-get:*:video/avi:";

    public static final String MIME_TYPE_FLV = "http-get:*:video/x-flv:";

    public static final String MIME_TYPE_M2T = "http-get:*:video/mpeg:";

    public static final String MIME_TYPE_M4V = "http-get:*:video/mp4:";

    public static final String MIME_TYPE_MPEG = "http-get:*:video/mpeg:";

    public static final String MIME_TYPE_MPG = "http-get:*:video/mpeg:";

    public static final String MIME_TYPE_VOB = "http-get:*:video/mpeg:";

    public static final String MIME_TYPE_WMV = "http-get:*:video/x-ms-wmv:";

    public static final String MIME_TYPE_XVID = "http-get:*:video/avi:";

    public static final String MIME_TYPE_JPEG = "http-get:*:image/jpeg:";
    
    public static final String MIME_TYPE_MPO = "http-get:*:image/mpo:";

    public static final String MIME_TYPE_MKA = "http-get:*:audio/L16:";

    public static final String MIME_TYPE_OGM = "http-get:*:video/mpeg:";


    /**
     * Binary size steps: BYTES is 1024, and each following constant multiplies by 1024 again, so
     * KBYTES is 1,048,576 and MBYTES is 1,073,741,824. formatFileSize uses each constant as the
     * upper bound of the unit before it, so values below KBYTES print in KB.
     */
    public static final double FILE_SIZE_BYTES = 1024;

    public static final double FILE_SIZE_KBYTES = FILE_SIZE_BYTES * FILE_SIZE_BYTES;

    public static final double FILE_SIZE_MBYTES = FILE_SIZE_BYTES * FILE_SIZE_BYTES * FILE_SIZE_BYTES;

    public static final double FILE_SIZE_GBYTES = FILE_SIZE_BYTES * FILE_SIZE_BYTES * FILE_SIZE_BYTES
            * FILE_SIZE_BYTES;

    public static final double FILE_SIZE_TBYTES = FILE_SIZE_BYTES * FILE_SIZE_BYTES * FILE_SIZE_BYTES
            * FILE_SIZE_BYTES * FILE_SIZE_BYTES;

    // Upnp 参数取值
    public static final String UPNP_AVT_A_ARG_TYPE_SEEKMODE_ABS_COUNT = "ABS_COUNT";

    /**
     * String values for UPnP AVTransport arguments and state variables: seek units, play modes,
     * transport states and transport status. Callers compare against them or send them as they
     * are.
     */
    public static final String UPNP_AVT_A_ARG_TYPE_SEEKMODE_ABS_TIME = "ABS_TIME";

    public static final String UPNP_AVT_A_ARG_TYPE_SEEKMODE_REL_COUNT = "REL_COUNT";

    public static final String UPNP_AVT_A_ARG_TYPE_SEEKMODE_REL_TIME = "REL_TIME";

    public static final String UPNP_AVT_A_ARG_TYPE_SEEKMODE_CHANNEL_FREQ = "CHANNEL_FREQ";

    public static final String UPNP_AVT_A_ARG_TYPE_SEEKMODE_FRAME = "FRAME";

    public static final String UPNP_AVT_A_ARG_TYPE_SEEKMODE_TAPE_INDEX = "TAPE-INDEX";

    public static final String UPNP_AVT_A_ARG_TYPE_SEEKMODE_TRACK_NR = "TRACK_NR";

    public static final String UPNP_AVT_CURRENT_PLAYMODE_DIRECT_1 = "DIRECT_1";

    public static final String UPNP_AVT_CURRENT_PLAYMODE_INTRO = "INTRO";

    public static final String UPNP_AVT_CURRENT_PLAYMODE_NORMAL = "NORMAL";

    public static final String UPNP_AVT_CURRENT_PLAYMODE_RANDOM = "RANDOM";

    public static final String UPNP_AVT_CURRENT_PLAYMODE_REPEAT_ALL = "REPEAT_ALL";

    public static final String UPNP_AVT_CURRENT_PLAYMODE_REPEAT_ONE = "REPEAT_ONE";

    public static final String UPNP_AVT_CURRENT_PLAYMODE_SHUFFLE = "SHUFFLE";

    public static final String UPNP_AVT_TRANSPORT_STATE_NO_MEDIA_PRESENT = "NO_MEDIA_PRESENT";

    public static final String UPNP_AVT_TRANSPORT_STATE_PAUSED_PLAYBACK = "PAUSED_PLAYBACK";

    public static final String UPNP_AVT_TRANSPORT_STATE_PAUSED_RECORDING = "PAUSED_RECORDING";

    public static final String UPNP_AVT_TRANSPORT_STATE_PLAYING = "PLAYING";

    public static final String UPNP_AVT_TRANSPORT_STATE_RECORDING = "RECORDING";

    public static final String UPNP_AVT_TRANSPORT_STATUS_ERROR_OCCURRED = "ERROR_OCCURRED";

    public static final String UPNP_AVT_TRANSPORT_STATUS_OK = "OK";

    public static final String UPNP_AVT_TRANSPORT_STATE_STOPPED = "STOPPED";

    public static final String UPNP_AVT_TRANSPORT_STATE_TRANSITIONING = "TRANSITIONING";

    /**
     * RenderingControl values: mute is sent as "1" or "0", and channel and preset names are passed
     * through as action arguments.
     */
    public static final String UPNP_RDC_MUTE_TRUE = "1";

    public static final String UPNP_RDC_MUTE_FALSE = "0";

    public static final String UPNP_RDC_A_ARG_TYPE_CHANNEL_MARSTER = "Master";

    public static final String UPNP_RDC_A_ARG_TYPE_CHANNEL_LF = "LF";

    public static final String UPNP_RDC_A_ARG_TYPE_CHANNEL_RF = "RF";

    public static final String UPNP_RDC_A_ARG_TYPE_CHANNEL_CF = "CF";

    public static final String UPNP_RDC_A_ARG_TYPE_CHANNEL_LFE = "LFE";

    public static final String UPNP_RDC_A_ARG_TYPE_CHANNEL_LS = "LS";

    public static final String UPNP_RDC_A_ARG_TYPE_CHANNEL_RS = "RS";

    public static final String UPNP_RDC_A_ARG_TYPE_CHANNEL_LFC = "LFC";

    public static final String UPNP_RDC_A_ARG_TYPE_CHANNEL_RFC = "RFC";

    public static final String UPNP_RDC_A_ARG_TYPE_CHANNEL_SD = "SD";

    public static final String UPNP_RDC_A_ARG_TYPE_CHANNEL_SL = "SL";

    public static final String UPNP_RDC_A_ARG_TYPE_CHANNEL_SR = "SR";

    public static final String UPNP_RDC_A_ARG_TYPE_CHANNEL_T = "T";

    public static final String UPNP_RDC_A_ARG_TYPE_CHANNEL_B = "B";

    /**
     * Lower bounds and step for the AVTransport track counters; a track index or track count below
     * 0 lies outside these bounds.
     */
    public static final int UPNP_AVT_CURRENT_TRACK_MIN = 0;

    public static final int UPNP_AVT_NUMBER_OF_TRACKS_MIN = 0;

    public static final int UPNP_AVT_CURRENT_TRACK_STEP = 1;

    public static final String UPNP_RDC_A_ARG_TYPE_PRESET_NAME_FACTORY = "FactoryDefaults";

    public static final String UPNP_RDC_A_ARG_TYPE_PRESET_NAME_INSTALLATION = "InstallationDefaults";

    /**
     * 判定设备是否为媒体文件服务设备
     * 
     * @param device
     * @return
     */
    public static boolean isMediaServerDevice(Device device)
    {
        // The device type is read once for each comparison, and the match is case-insensitive
        // against the three MediaServer versions and the MediaControl type. The device must be
        // non-null, because it is dereferenced without a check.
        if ((UpnpUtil.DLNA_MEDIA_SERVER_V1.equalsIgnoreCase(device.getDeviceType())
                || UpnpUtil.DLNA_MEDIA_SERVER_V2.equalsIgnoreCase(device.getDeviceType())
                || UpnpUtil.DLNA_MEDIA_SERVER_V3.equalsIgnoreCase(device.getDeviceType())
                || UpnpUtil.DLNA_MEDIA_CONTROL_V1.equalsIgnoreCase(device.getDeviceType())))
        {
            return true;
        }

        return false;
    }

    /**
     * 判定设备是否为有效的媒体文件渲染设备，媒体渲染设备的ip地址不可与本机相同。
     * 
     * @param device
     * @return
     */
    public static boolean isValidRenderDevice(Device device)
    {
        // A renderer counts as valid only when its type matches and its location host is not one
        // of this host's non-loopback addresses. When the location cannot be parsed,
        // isLocalIpAddress returns false, so such a renderer is still accepted.
        boolean isMediaRenderDevice = false;
        if (isMediaRenderDevice(device) && !isLocalIpAddress(device))
        {
            isMediaRenderDevice = true;
        }

        return isMediaRenderDevice;
    }

    /**
     * 判定设备是否为媒体文件渲染设备
     * 
     * @param device
     * @return
     */
    public static boolean isMediaRenderDevice(Device device)
    {
        // Only the version 1 MediaRenderer URN matches; a device reporting "MediaRenderer:2"
        // returns false.
        if ((UpnpUtil.DLNA_MEDIA_RENDERER_V1.equalsIgnoreCase(device.getDeviceType())))
        {
            return true;
        }

        return false;
    }

    /**
     * 判定媒体item是否为容器Container
     * 
     * @param item
     * @return
     */
    public static boolean isContainer(MediaItem item)
    {
        // The result stays false for a null item or a null object class, so callers can pass
        // unchecked items. The audio, video and picture checks below follow the same three steps
        // with a different prefix.
        boolean isContainer = false;

        // Step1
        if (item == null)
        {
            return isContainer;
        }

        // Step2
        String objectClass = item.getObjectClass();

        // A null object class means the item cannot be classified, so it is reported as not a
        // container instead of throwing.
        if (objectClass == null)
        {
            return isContainer;
        }

        // Step3
        if (objectClass.contains(UpnpUtil.DLNA_OBJECTCLASS_CONTAINER))
        {
            // contains, not equals, so "object.container.storageFolder" also counts as a
            // container.
            isContainer = true;
        }

        return isContainer;
    }

    /**
     * 判定媒体item是否为AudioItem
     * 
     * @param item
     * @return
     */
    public static boolean isAudioItem(MediaItem item)
    {
        // Same null handling as isContainer; true for any object class containing
        // "object.item.audioItem".
        boolean isAudioItem = false;

        // Step1
        if (item == null)
        {
            return isAudioItem;
        }

        // Step2
        String objectClass = item.getObjectClass();

        if (objectClass == null)
        {
            return isAudioItem;
        }

        // Step3
        if (objectClass.contains(UpnpUtil.DLNA_OBJECTCLASS_MUSICID))
        {
            isAudioItem = true;
        }

        return isAudioItem;
    }

    /**
     * 判定媒体item是否为VideoItem
     * 
     * @param item
     * @return
     */
    public static boolean isVideoItem(MediaItem item)
    {
        // Same null handling as isContainer; true for any object class containing
        // "object.item.videoItem".
        boolean isVideoItem = false;

        // Step1
        if (item == null)
        {
            return isVideoItem;
        }

        // Step2
        String objectClass = item.getObjectClass();

        if (objectClass == null)
        {
            return isVideoItem;
        }

        // Step3
        if (objectClass.contains(UpnpUtil.DLNA_OBJECTCLASS_VIDEOID))
        {
            isVideoItem = true;
        }

        return isVideoItem;
    }

    /**
     * 判定媒体item是否为PictureItem
     * 
     * @param item
     * @return
     */
    public static boolean isPictureItem(MediaItem item)
    {
        // Same null handling as isContainer; true for any object class containing
        // "object.item.imageItem".
        boolean isPictureItem = false;

        // Step1
        if (item == null)
        {
            return isPictureItem;
        }

        // Step2
        String objectClass = item.getObjectClass();

        if (objectClass == null)
        {
            return isPictureItem;
        }

        // Step3
        if (objectClass.contains(UpnpUtil.DLNA_OBJECTCLASS_PHOTOID))
        {
            isPictureItem = true;
        }

        return isPictureItem;
    }

    /**
     * 判定媒体item是否为Container AudioItem VideoItem或者PictureItem
     * 
     * @param item
     * @return
     */
    public static boolean isContainerOrMediaItem(MediaItem item)
    {
        // True when any of the four classifiers above matches. The null checks here return false
        // before those helpers repeat them.
        boolean isMediaItem = false;

        // Step1
        if (item == null)
        {
            return isMediaItem;
        }

        // Step2
        String objectClass = item.getObjectClass();

        if (objectClass == null)
        {
            return isMediaItem;
        }

        // Step3
        if (isContainer(item) || isAudioItem(item) || isVideoItem(item) || isPictureItem(item))
        {
            isMediaItem = true;
        }

        return isMediaItem;
    }

    /**
     * check whether the device location address belongs to this host
     */
    public static boolean isLocalIpAddress(Device device)
    {
        // Extracts the host from the device location and checks it against this host's addresses.
        // Any exception, such as a null location or one without a colon after the host, is printed
        // and turns into false.
        try
        {
            String addrip = device.getLocation();
            String prefix = "http://";

            addrip = addrip.substring(prefix.length(), addrip.length());
            addrip = addrip.substring(0, addrip.indexOf(":"));

            return isLocalIpAddress(addrip);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * check whether the address belongs to a non-loopback interface of this host
     */
    public static boolean isLocalIpAddress(String checkip)
    {
        // The checkip argument is compared by exact string equality with getHostAddress of every
        // non-loopback address on every interface. A null argument, no match, or a SocketException
        // while enumerating all give false.
        if (null != checkip)
        {
            try
            {

                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();

                while (en.hasMoreElements())
                {
                    NetworkInterface intf = en.nextElement();
                    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();

                    while (enumIpAddr.hasMoreElements())
                    {
                        InetAddress inetAddress = enumIpAddr.nextElement();

                        if (!inetAddress.isLoopbackAddress())
                        {
                            String ip = inetAddress.getHostAddress().toString();

                            if (ip != null && checkip.equals(ip))
                            {
                                return true;
                            }
                        }
                    }
                }
            }
            catch (SocketException ex)
            {
                ex.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 替换 metaData 中的 protocolInfo
     * 
     * @param item
     * @return
     */
    public static String replaceProtocolInfo(MediaItem item)
    {
        // Convenience overload that rewrites the item's own metadata; the item and its metadata
        // must be non-null.
        return replaceProtocolInfo(item, item.getMetaData());
    }

    /**
     * 替换 metaData 中的 protocolInfo
     * 
     * @param item
     * @param metaData
     * @return
     */
    public static String replaceProtocolInfo(MediaItem item, String metaData)
    {
        // Every occurrence of the item's protocolInfo string in the metadata is replaced by the
        // fixed value for its extension, compared case-insensitively. The first matching branch
        // returns at once. For a matched extension, the extension, protocolInfo and metadata must
        // all be non-null, or a NullPointerException is thrown.
        String metadata = metaData;
        String protocol = item.getprotocolInfo();

        if ((item.getExtention()).equalsIgnoreCase(".ape"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_APE);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".aif"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_AIF);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".aiff"))
        {
            // .aiff and .aifc reuse MIME_TYPE_AIF, which has the same value as their own
            // constants.
            metadata = metadata.replace(protocol, MIME_TYPE_AIF);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".aifc"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_AIF);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".dsf"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_DSF);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".dff"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_DFF);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".m4a"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_M4A);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".ogg"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_OGG);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".avi"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_AVI);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".asf"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_ASF);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".dat"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_DAT);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".divx"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_DIVX);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".flv"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_FLV);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".m2t"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_M2T);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".m4v"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_M4V);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".mpeg"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_MPEG);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".mpg"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_MPG);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".vob"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_VOB);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".wmv"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_WMV);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".xvid"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_XVID);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".mpo"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_MPO);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".mka"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_MKA);
            return metadata;
        }
        else if ((item.getExtention()).equalsIgnoreCase(".ogm"))
        {
            metadata = metadata.replace(protocol, MIME_TYPE_OGM);
            return metadata;
        }
        // Extensions not listed above, including image types other than .mpo, leave the metadata
        // unchanged.
        return metadata;
    }

    /**
     * The size is divided by the unit just below its range, kept to one decimal by truncation and
     * not by rounding, and labelled. For example, 1536 gives 1536/1024 = 1.5, then 15, then "1.5
     * KB", and 2047 gives 1.999 then 19, so "1.9 KB". Sizes below 1024 print the raw double, for
     * example "512.0 Bytes", while zero or negative sizes print "0 Bytes".
     */
    public static String formatFileSize(double mediaSize)
    {
        String fileSizeString = "";
        double endValue = 0.0;

        if (mediaSize < FILE_SIZE_BYTES)
        {
            if (mediaSize <= 0)
            {
                fileSizeString = "0" + " " + "Bytes";
            }
            else
            {
                fileSizeString += String.valueOf(mediaSize) + " " + "Bytes";
            }
        }
        else if (mediaSize < FILE_SIZE_KBYTES)
        {
            endValue = ((int) (mediaSize / FILE_SIZE_BYTES * 10)) / 10.0;
            fileSizeString += String.valueOf(endValue) + " KB";
        }
        else if (mediaSize < FILE_SIZE_MBYTES)
        {
            endValue = ((int) (mediaSize / FILE_SIZE_KBYTES * 10)) / 10.0;
            fileSizeString += String.valueOf(endValue) + " MB";
        }
        else if (mediaSize < FILE_SIZE_GBYTES)
        {
            endValue = ((int) (mediaSize / FILE_SIZE_MBYTES * 10)) / 10.0;
            fileSizeString += String.valueOf(endValue) + " GB";
        }
        else if (mediaSize < FILE_SIZE_TBYTES)
        {
            endValue = ((int) (mediaSize / FILE_SIZE_GBYTES * 10)) / 10.0;
            fileSizeString += String.valueOf(endValue) + " TB";
        }
        else
        {
            endValue = ((int) (mediaSize / FILE_SIZE_TBYTES * 10)) / 10.0;
            fileSizeString += String.valueOf(endValue) + " PB";
        }

        return fileSizeString;
    }

    /**
     * DMR设备是否支持此协议。
     * 
     * @param dmrProtocol Dmr设备支持的协议。
     * @param suffix 协议的具体值。
     * @return true，表示DMR设备支持此协议。
     */
    public static boolean isSupportProtocol(String dmrProtocol, String suffix)
    {
        // The renderer list is split on ";" and each entry is compared whole and
        // case-insensitively with the suffix, so "mp3;WAV" matches "wav". Spaces are not trimmed,
        // so "mp3; wav" does not. The dmrProtocol argument must be non-null.
        boolean isSupportProtocol = false;
        String[] protocolInfos = dmrProtocol.split(";");

        for (int i = 0; i < protocolInfos.length; i++)
        {
            if (protocolInfos[i].equalsIgnoreCase(suffix))
            {
                isSupportProtocol = true;
                break;
            }
        }

        return isSupportProtocol;
    }

    /**
     * DMR设备是否支持此协议。
     * 
     * @param dmrProtocol Dmr设备支持的协议。
     * @param item 具体的资源文件item
     * @return true，表示DMR设备支持此协议。
     */
    public static boolean isSupportProtocol(String dmrProtocol, MediaItem item)
    {
        // A renderer with no advertised protocol list is treated as accepting every item.
        if (dmrProtocol == null)
        {
            return true;
        }

        // A null item protocolInfo is turned into "" inside checkSupportProtocol, and an empty
        // string is contained in any list, so such items pass.
        return checkSupportProtocol(dmrProtocol, item.getprotocolInfo());
    }

    /**
     * 根据协议获取网络协议 第一阶段：http-get:*:audio/mpeg:DLNA.ORG_PN=MP3; DLNA.ORG_CI=0;
     * DLNA.ORG_OP=01; DLNA.ORG_FLAGS=01700000000000000000000000000000
     * 第二阶段：http-get:*:audio/mpeg:DLNA.ORG_PN=MP3; DLNA.ORG_CI=0;
     * DLNA.ORG_OP=01; DLNA.ORG_FLAGS=01700000000000000000000000000000 其他：application
     * /octet-stream !!!所以去掉区别一二阶段
     * 
     * @param protocol
     * @return 网络协议，eg: http-get:*:audio/mpeg或application/octet-stream
     */
    private static String parseProtocolWithType(String protocol)
    {
        // Only strings containing ";" are changed; anything else, including a string that already
        // ends in ":*", is returned as it is.
        String parsedProtocol = protocol;

        // 如果协议为null，解析协议为""。
        if (null == protocol)
        {
            parsedProtocol = "";
        }
        else
        {
            if (protocol.contains(";"))
            {
                int startIndex = 0;
                int endIndex = 0;

                // Step1
                if (protocol.contains("application"))
                {
                    // Strings mentioning "application" are taken as the CONTENTFORMAT form, and
                    // only the quoted MIME type, quotes included, is kept.
                    parsedProtocol = getContentFormat(parsedProtocol);
                }
                else
                {
                    // The substring starts at the first "http", or at 0 when there is none, and
                    // ends before the next ";". For example
                    // "http-get:*:audio/mpeg:DLNA.ORG_PN=MP3;DLNA.ORG_OP=01" becomes
                    // "http-get:*:audio/mpeg:DLNA.ORG_PN=MP3".
                    startIndex = Math.max(0, protocol.indexOf("http"));
                    endIndex = protocol.indexOf(";", startIndex);

                    parsedProtocol = parsedProtocol.substring(startIndex, endIndex);
                }
            }
        }

        return parsedProtocol;
    }

    /**
     * 根据协议获取网络协议 第一阶段：http-get:*:audio/mpeg:DLNA
     * .ORG_PN=MP3;DLNA.ORG_CI=0;DLNA.ORG_OP=01; DLNA.ORG_FLAGS=
     * 01700000000000000000000000000000 第二阶段：CONTENTFORMAT=\"video/mp4V\" !!!所以去掉区别一二阶段
     * 
     * @param protocol
     * @return 网络协议，eg: http-get:*:audio/mpeg:*
     */
    private static String parseProtocolWithoutType(String protocol)
    {
        // Reduces a protocolInfo to the wildcard form "http-get:*:<mime>:*" that renderers often
        // advertise. Strings that already end in ":*" and null, which becomes "", skip the
        // parsing.
        String parsedProtocol = protocol;

        // 如果协议为null，则把解析值设置为""，方便与设备列表比较
        if (null == protocol)
        {
            parsedProtocol = "";
        }
        // 如果末尾是 audio/mpeg:* 或者 video/mp4v:* 则直接判断
        else if (!protocol.endsWith(":*"))
        {
            // Step1 获取协议
            parsedProtocol = parseProtocolWithType(parsedProtocol);

            // Step2 直接按照:来比较
            int startIndex = parsedProtocol.indexOf(":*:") + 3;
            // The content-format part starts after the first ":*:". Continuing the example above
            // gives "audio/mpeg:DLNA.ORG_PN=MP3". When ":*:" is absent, indexOf returns -1, so the
            // start becomes index 2.
            String para = parsedProtocol.substring(startIndex);

            // 如果有：则去掉最后一个:后面所有内容，并以:*结尾
            if (para.contains(":"))
            {
                // Everything after the last colon is dropped, so "audio/mpeg:DLNA.ORG_PN=MP3"
                // becomes "audio/mpeg", and the result is "http-get:*:audio/mpeg:*". A part with
                // no colon leaves the previous value unchanged.
                int endIndex = para.lastIndexOf(":");
                para = para.substring(0, endIndex);
                parsedProtocol = "http-get:*:" + para + ":*";
            }
        }

        return parsedProtocol;
    }

    /**
     * 检测DMR是否支持此种协议，分不同的阶段进行判断， 第一阶段：入参格式为：http-get:*:audio/mpeg:DLNA
     * .ORG_PN=MP3;DLNA.ORG_CI=0; DLNA.ORG_OP=01;DLNA.ORG_FLAGS=
     * 01700000000000000000000000000000 第二阶段：入参格式为：http-get:*:audio/mpeg:*
     * 第三阶段：入参格式为：CONTENTFORMAT=\"video/mp4V\"
     * 
     * @param dmrProtocol,dmr设备支持的协议规范
     * @param itemProtocol,换后的协议
     * @return true，此协议DMR支持；false，DMR不支持
     */
    private static boolean checkSupportProtocol(String dmrProtocol, String itemProtocol)
    {
        // Tries three progressively looser forms of the item protocol, each as a plain substring
        // test against the whole renderer string. Support is reported as soon as one form is
        // found, and false is returned only if all three miss.
        boolean isProtocolSuported = true;

        // Null becomes "", which every renderer string contains, so the first test already
        // succeeds.
        String protocol = (null == itemProtocol) ? "" : itemProtocol;

        // Step1,第一阶段的判断
        if (!dmrProtocol.contains(protocol))
        {
            // Step2,第二阶段的判断
            protocol = parseProtocolWithType(protocol);

            // The second test uses the protocol cut at its first ";", or the quoted CONTENTFORMAT
            // type.
            if (!dmrProtocol.contains(protocol))
            {
                // Step3,第三阶段的判断
                protocol = parseProtocolWithoutType(protocol);

                // The third test uses the wildcard form built from the already shortened protocol.
                // For example "http-get:*:audio/mpeg:DLNA.ORG_PN=MP3;…" ends up as
                // "http-get:*:audio/mpeg:*".
                if (!dmrProtocol.contains(protocol))
                {
                    isProtocolSuported = false;
                }
            }
        }

        return isProtocolSuported;
    }

    /**
     * 获取MIME-TYPE， eg:CONTENTFORMAT="audio/mpeg" 返回 "audio/mpeg"（含引号）
     * 
     * @param contentFormat 格式化格式
     * @return MIME-TYPE
     */
    private static String getContentFormat(String contentFormat)
    {
        // An empty string is returned when no quoted text follows the CONTENTFORMAT marker.
        String formatType = "";

        // 提取具体信息
        String temp = contentFormat;

        String targetString = "CONTENTFORMAT";
        // Scanning starts right after "CONTENTFORMAT". If the marker is missing, indexOf gives -1,
        // so the scan starts at index 12 of the input, and an input shorter than that throws.
        int startIndex = temp.indexOf(targetString) + targetString.length();
        temp = temp.substring(startIndex);

        // The reluctant group stops at the second quote, so only the first quoted value is taken,
        // even if several follow.
        Pattern p = Pattern.compile("\"(.*?)\"");
        Matcher m = p.matcher(temp);

        if (m.find())
        {
            // Group 0 is the whole match, so the surrounding quotes stay in the result.
            formatType = m.group(0);
        }

        return formatType;
    }
}
