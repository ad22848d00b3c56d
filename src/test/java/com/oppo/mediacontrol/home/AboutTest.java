/*
 * Tests the About screen's version check against a local web page and its feedback mail.
 * versionPage starts a VendorWeb with port argument 0 that offers one version, and points the app
 * at it through the mediacontrol.version.url system property. stopWeb stops that server and clears
 * the property after each test. Intents the app sends out are read from device.outside in the
 * order they were sent. The tests reach the screen either through loggedIn and the More menu, or
 * by launching AboutActivity directly.
 */
package com.oppo.mediacontrol.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.oppo.mediacontrol.R;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Device;
import stubs.web.VendorWeb;

/** About: the version check against the stand-in vendor page, and the feedback mail. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AgainstPlayer {

	/**
	 * The running version page server, or null when none runs; versionPage replaces it and stopWeb
	 * stops it.
	 */
	private VendorWeb web;

	/** The vendor's version page offering this version, where the version check looks. */
	private void versionPage(String version) throws Exception {
		// Stopping the earlier server first lets one test offer several versions in turn.
		if (web != null) web.stop();
		web = VendorWeb.start(0, version, null, null);
		// The app reads the page address from this property, so it has to be set before the check
		// button is clicked.
		System.setProperty("mediacontrol.version.url", web.versionPageUrl());
	}

	@After
	public void stopWeb() {
		if (web != null) web.stop();
		// Clearing the property keeps a later test from checking against a server that no longer
		// runs.
		System.clearProperty("mediacontrol.version.url");
	}

	private void openAbout() throws Exception {
		loggedIn();
		device.view(R.id.MenuMore).performClick();
		tap(R.id.MoreList, text(R.string.menu_about));
		// The check-version button appearing is the sign that the About screen has finished
		// opening.
		assertTrue(device.runUntil(5000, () -> device.view(R.id.AboutBtnCheckversion) != null));
	}

	@Test
	public void versionCheckOffersTheNewerVersionWhoseButtonOpensItsDownload() throws Exception {
		versionPage("1.1");
		openAbout();
		device.view(R.id.AboutBtnCheckversion).performClick();
		// The page offers 1.1, so the check shows the text offering new software.
		assertTrue(device.runUntil(5000, () -> shows(text(R.string.About_newsoftwarevesion))));
		device.button(text(R.string.About_softwareupdate)).performClick();
		// The update button's intent is the first one sent out.
		assertTrue(device.runUntil(5000, () -> !device.outside.isEmpty()));
		assertEquals(Intent.ACTION_VIEW, device.outside.get(0).getAction());
		// The intent's data is exactly the download address the page server reports.
		assertEquals(web.downloadUrl(), device.outside.get(0).getDataString());
	}

	@Test
	public void feedbackMailCarriesSubjectTextAndTheChosenPicture() throws Exception {
		openAbout();
		device.view(R.id.AboutBtnFeedback).performClick();
		assertTrue(device.runUntil(5000, () -> device.view(R.id.feedback_send) != null));
		((EditText) device.view(R.id.AboutfeedbackSubject)).setText("Remote pad");
		((EditText) device.view(R.id.AboutfeedbackComment)).setText("Holding a key works.");
		// Adding a photo sends a GET_CONTENT request out as the first intent.
		device.view(R.id.feedbackaddphoto).performClick();
		assertTrue(device.runUntil(5000, () -> !device.outside.isEmpty()));
		Intent pick = device.outside.get(0);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picture = Uri.fromFile(new File("stubs/media/Photos/picture.jpg").getAbsoluteFile());
		// Answering that request with RESULT_OK and the picture's file Uri acts as the user's
		// choice; the following 200 ms let the screen take the result in.
		shadowOf(device.current()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		device.run(200);
		long now = SystemClock.uptimeMillis();
		// Send is pressed with a raw ACTION_DOWN touch at (1, 1), not performClick; the chooser
		// then becomes the second intent sent out.
		device.view(R.id.feedback_send).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(device.runUntil(5000, () -> device.outside.size() == 2));
		assertEquals(Intent.ACTION_CHOOSER, device.outside.get(1).getAction());
		// The chooser wraps the actual mail intent in its EXTRA_INTENT.
		Intent mail = device.outside.get(1).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "service@vendor.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The subject typed as "Remote pad" arrives with the "[MediaControl Android]" prefix,
		// while the comment text arrives unchanged.
		assertEquals("[MediaControl Android]Remote pad", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Holding a key works.", mail.getStringExtra(Intent.EXTRA_TEXT));
		// The stream extra holds exactly one Uri, the chosen picture.
		assertEquals(Collections.singletonList(picture), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class));
	}

	@Test
	public void onlyTheSameVersionIsUpToDateAndNoPageGivesNoAnswer() throws Exception {
		// the about screen as the player list's menu opens it
		AboutActivity about = device.launch(AboutActivity.class);
		// The page is set after the screen is launched, because its address is read when the
		// button is clicked.
		versionPage("1.0");
		about.findViewById(R.id.AboutBtnCheckversion).performClick();
		// An equal version, 1.0, shows the About_edit text rather than an offer.
		assertTrue(device.runUntil(5000, () -> shows(text(R.string.About_edit))));
		// Dismissing each dialog ensures that Device.dialog later finds only the dialog of the
		// next check.
		Device.dialog().dismiss();
		// an older version than this one is offered all the same
		versionPage("0.9");
		about.findViewById(R.id.AboutBtnCheckversion).performClick();
		assertTrue(device.runUntil(5000, () -> shows(text(R.string.About_newsoftwarevesion))));
		Device.dialog().dismiss();
		// The server is stopped while the property still names its address; web is nulled so that
		// stopWeb does not stop it a second time.
		web.stop();
		web = null;
		about.findViewById(R.id.AboutBtnCheckversion).performClick();
		device.run(1500);
		// After 1.5 s there is still no dialog, so a page that cannot be fetched gives no answer.
		assertNull(Device.dialog());
	}
}
