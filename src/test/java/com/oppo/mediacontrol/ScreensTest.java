package com.oppo.mediacontrol;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.app.Activity;
import android.view.ViewGroup;

import com.oppo.mediacontrol.home.HomeActivity;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DeviceClass;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Device;

/** The host can open every screen the manifest declares, and each shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@After
	public void tearDown() {
		DataManager.mDeviceList.clear();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void everyDeclaredScreenStartsAndShowsItsLayout() throws Exception {
		// the share login screen names the drive chosen in the device list
		DeviceClass share = new DeviceClass();
		share.setName("Share");
		DataManager.mDeviceList.add(share);
		HomeActivity.selectIndex = 0;

		Device device = new Device();
		ActivityInfo[] declared = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.oppo.mediacontrol", PackageManager.GET_ACTIVITIES).activities;
		List<String> failed = new ArrayList<String>();
		for (ActivityInfo info : declared) {
			// the share SDK's login page opens only for a platform's sign-in (StreamingShareTest, home/ShareTest)
			if (info.name.startsWith("cn.sharesdk.")) {
				continue;
			}
			try {
				Activity a = device.launch((Class<? extends Activity>) Class.forName(info.name));
				// WeChat's callback screen has no layout: it only hands the result on
				if (((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() == 0
						&& !info.name.endsWith(".WXEntryActivity")) {
					failed.add(info.name + ": no layout");
				}
			} catch (Throwable e) {
				failed.add(info.name + ": " + e);
			}
		}
		assertEquals(25, declared.length);
		assertEquals(new ArrayList<String>(), failed);
	}
}
