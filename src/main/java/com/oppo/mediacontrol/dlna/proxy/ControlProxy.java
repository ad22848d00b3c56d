/*
 * Process-wide singleton through which the app reaches DLNA device state and controls discovery.
 * It holds one MediaServerMng. Every device-list, selected-device, clicked-device and selected,
 * next or previous item getter and setter forwards to it, so all state lives there. Search is
 * driven by intents to a service. Reset and exit also clear the stored devices, and exit stops
 * ActionManager's repeating action. The action classes get the selected renderer and item through
 * getInstance.
 */
package com.oppo.mediacontrol.dlna.proxy;

import android.content.Context;
import android.content.Intent;

import com.oppo.mediacontrol.dlna.actions.ActionManager;
import com.oppo.mediacontrol.dlna.center.DlnaService;
import com.oppo.mediacontrol.dlna.upnp.AbstractMediaMng;
import com.oppo.mediacontrol.dlna.upnp.MediaItem;
import com.oppo.mediacontrol.dlna.upnp.MediaServerMng;
import com.oppo.mediacontrol.dlna.util.LogFactory;

import java.util.List;

import org.cybergarage.upnp.Device;
import org.cybergarage.util.CommonLog;

public class ControlProxy implements IDeviceOperator, IDeviceOperator.IDMSDeviceOperator,
        IDeviceOperator.IDMRDeviceOperator, IDeviceOperator.IDMSItemOperator {
    private final static CommonLog log = LogFactory.createLog();

    /**
     * Context from the first getInstance call. It is kept for the singleton's lifetime and used to
     * start and stop the service.
     */
    private Context mContext;

    /**
     * Store of discovered servers and renderers, the selections and the selected, next and
     * previous items.
     */
    private AbstractMediaMng mDeviceMediaMng;

    private static ControlProxy mControlProxy = null;

    private ControlProxy(Context context) {
        mContext = context;
        mDeviceMediaMng = new MediaServerMng(context);
    }

    /**
     * Synchronized so two threads cannot each build an instance. The context is used only on the
     * first call, and later calls ignore it.
     */
    public static synchronized ControlProxy getInstance(Context context) {
        if (mControlProxy == null) {
            mControlProxy = new ControlProxy(context);
        }
        return mControlProxy;
    }

    public void startSearch() {
        log.i("Control Proxy--------start DlnaService");
        // The service is started through an implicit intent identified by this action string, kept
        // to this app's package (Android 5 takes no service intent that names neither).
        Intent intent = new Intent("com.oppo.mediacontrol.dlna.search_device");
        intent.setPackage(mContext.getPackageName());
        // startService only asks the system to deliver the intent. Discovery results arrive later
        // through addDevice.
        mContext.startService(intent);
    }

    public void resetSearch() {
        log.i("Control Proxy--------restart DlnaService");
        // Sends a separate reset action to the same service. The lists here are then cleared at
        // once, without waiting for the service to act.
        Intent intent = new Intent("com.oppo.mediacontrol.dlna.reset_search_device");
        intent.setPackage(mContext.getPackageName());
        mContext.startService(intent);
        clearDevice();
    }

    public void exitSearch() {
        log.i("Control Proxy--------stop DlnaService");
        // Stopping names DlnaService directly, unlike the action intents used to start it.
        Intent intent = new Intent(mContext, DlnaService.class);
        mContext.stopService(intent);
        // Ends any repeating action before the device lists are emptied.
        stopAction();
        clearDevice();
    }

    @Override
    public List<Device> getDMSDeviceList() {
        // Reads the list twice, once for the log and once for the return value.
        log.w("getDMSDeviceList size is " + mDeviceMediaMng.getDMSList().size());
        return mDeviceMediaMng.getDMSList();
    }

    @Override
    public Device getDMSSelectedDevice() {
        return mDeviceMediaMng.getSelectedDMSDevice();
    }

    @Override
    public void setDMSSelectedDevice(Device selectedDevice) {
        // Selection is held in the shared store, so it is seen by every caller of this singleton.
        mDeviceMediaMng.setSelectedDMSDevice(selectedDevice);
    }
    
    @Override
    public Device getDMSClickedDevice() {
        return mDeviceMediaMng.getClickedDMSDevice();
    }

    @Override
    public void setDMSClickedDevice(Device clickedDevice) {
        mDeviceMediaMng.setClickedDMSDevice(clickedDevice);
    }

    @Override
    public List<Device> getDMRDeviceList() {
        return mDeviceMediaMng.getDMRList();
    }

    @Override
    public Device getDMRSelectedDevice() {
        // Read by every action class on each run, so changing it redirects the next action to the
        // new renderer.
        return mDeviceMediaMng.getSelectedDMRDevice();
    }

    @Override
    public void setDMRSelectedDevice(Device selectedDevice) {
        mDeviceMediaMng.setSelectedDMRDevice(selectedDevice);
    }

    @Override
    public MediaItem getDMSSelectedItem() {
        // Source of the URI and metadata for SetNextAVTransportURI.
        return mDeviceMediaMng.getSelectedDMSItem();
    }
    
    @Override
    public void setDMSSelectedItem(MediaItem selecteditem) {
        mDeviceMediaMng.setSelectedDMSItem(selecteditem);
    }
    
    @Override
    public MediaItem getDMSNextItem() {
        return mDeviceMediaMng.getNextDMSItem();
    }
    
    @Override
    public void setDMSNextItem(MediaItem nextItem) {
        mDeviceMediaMng.setNextDMSItem(nextItem);
    }
    
    @Override
    public MediaItem getDMSPrevItem() {
        return mDeviceMediaMng.getPrevDMSItem();
    }
    
    @Override
    public void setDMSPrevItem(MediaItem prevItem) {
        mDeviceMediaMng.setPrevDMSItem(prevItem);
    }
    
    @Override
    public void addDevice(Device d) {
        // Stores the device first, then logs its name, manufacturer, location, UDN and type.
        mDeviceMediaMng.addDevice(d);
        log.w("\nNew Device:\n" + "Friendly Name: " + d.getFriendlyName() + "\n" + "Manufacture: " + d.getManufacture()
                + "\n" + "Location: " + d.getLocation() + "\n" + "UUID: " + d.getUDN() + "\n" + "urn: "
                + d.getDeviceType() + "\n");
    }

    @Override
    public void removeDevice(Device d) {
        mDeviceMediaMng.removeDevice(d);
    }

    @Override
    public void clearDevice() {
        // Empties the store's lists. Called by both resetSearch and exitSearch.
        mDeviceMediaMng.clear();
    }

    public void stopAction() {
        // Delegates to ActionManager. exitSearch also calls this.
        ActionManager.stopRepeatAction();
    }

}
