/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (the WeChat open SDK), with the members the
 * app calls. No WeChat app is asked: sendReq keeps each request in a list a run can read through
 * sentRequests(), and respond(errCode) answers the last one the way WeChat does, by starting the
 * app's <package>.wxapi.WXEntryActivity with the response in the intent, which the activity hands
 * to IWXAPI.handleIntent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

	static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

	private static final List<BaseReq> requests = new ArrayList<BaseReq>();
	private static final List<Context> senders = new ArrayList<Context>();

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(context);
	}

	/** The requests sent so far, oldest first. */
	public static synchronized List<BaseReq> sentRequests() {
		return Collections.unmodifiableList(new ArrayList<BaseReq>(requests));
	}

	/**
	 * Answers the last request sent with errCode (0 ok, -2 user cancel, -4 denied): starts the
	 * sender's WXEntryActivity with the response and returns that intent. Null when nothing was
	 * sent.
	 */
	public static Intent respond(int errCode) {
		BaseReq req;
		Context sender;
		synchronized (WXAPIFactory.class) {
			if (requests.isEmpty()) {
				return null;
			}
			req = requests.get(requests.size() - 1);
			sender = senders.get(senders.size() - 1);
		}
		String pkg = sender.getPackageName();
		Intent intent = new Intent();
		intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_COMMAND_TYPE, req.getType());
		intent.putExtra(EXTRA_ERRCODE, errCode);
		intent.putExtra(EXTRA_TRANSACTION, req.transaction);
		sender.startActivity(intent);
		return intent;
	}

	/** Forgets the requests sent. */
	public static synchronized void reset() {
		requests.clear();
		senders.clear();
	}

	static synchronized void record(Context sender, BaseReq req) {
		requests.add(req);
		senders.add(sender);
	}

	private static final class StandInApi implements IWXAPI {
		private final Context context;
		private String registeredAppId;

		StandInApi(Context context) {
			this.context = context;
		}

		public boolean registerApp(String appId) {
			registeredAppId = appId;
			return true;
		}

		public boolean sendReq(BaseReq req) {
			if (req == null) {
				return false;
			}
			record(context, req);
			return true;
		}

		/**
		 * Hands a response that respond() put into the intent to handler.onResp. An intent
		 * without one is not from WeChat and is left alone.
		 */
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
				return false;
			}
			int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
			if (type != SendMessageToWX.Req.TYPE) {
				return false;
			}
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
