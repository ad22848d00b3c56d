/*
 * Forwards stop calls to DMCGetPositionInfo and DMCGetTransportInfo, either one alone or both
 * together through stopRepeatAction.
 */
package com.oppo.mediacontrol.dlna.actions;

public class ActionManager {

	public static void stopRepeatAction() {

		stopGetPositionAction();
		stopGetTransportInfoAction();
		

	}

	public static void stopGetPositionAction() {
		DMCGetPositionInfo.stopGetPositionInfoRepeat();

	}

	public static void stopGetTransportInfoAction() {
		DMCGetTransportInfo.stopGetTransportInfoRepeat();
		
	}
}
