/*
 * Builds and shows one of a set of custom dialogs from a single shared layout. An int type passed
 * to creatDialog chooses the title, message, visible buttons and click handlers. Each click
 * handler dismisses the dialog before anything it posts or sends. Many handlers then post a
 * Message to a static handler held by another screen (launch, player, home, login, about, feedback
 * or share), which acts on it. The target screen is picked from DataManager.callerActivityTag,
 * from the class of the Context, or from static flags, and share-result dialogs route through
 * sendToShare. The AlertDialog subclass constructor keeps its inflated layout in static fields,
 * while creatDialog inflates a fresh view on every call.
 */
package com.oppo.mediacontrol.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.home.AboutActivity;
import com.oppo.mediacontrol.home.AboutFeedbackActivity;
import com.oppo.mediacontrol.home.HomeActivity;
import com.oppo.mediacontrol.home.LaunchActivity;
import com.oppo.mediacontrol.home.LoginActivity;
import com.oppo.mediacontrol.home.PlayerActivity;
import com.oppo.mediacontrol.home.ShareActivity;
import com.oppo.mediacontrol.home.ShareActivityforEn;
import com.oppo.mediacontrol.net.HttpClientRequest;

public class DialogClass extends AlertDialog {
    private static final String TAG = "DialogClass";
    /**
     * Static, so each new DialogClass replaces the view and inflater that every instance and any
     * other reader of these fields sees.
     */
    public static View view = null;
    public static LayoutInflater inflater = null;
    public int type = 0;
    public int title = 0;
    public int content = 0;
    public int positiveBtnName = 0;
    public int negativeBtnName = 0;

	/**
	 * Values for the type argument of creatDialog. The switch also handles 19, 30 and 31, which
	 * have no constant here, and writes 4, 6 and 18 as literals for DIALOG_LOGIN_ERR,
	 * DIALOG_MOUNT_ERR and DIALOG_SHARE_NETWORKCONNECTIONTIMEOUT.
	 */
	public static final int DIALOG_NOT_CONNECT = 0;
    public static final int DIALOG_NO_PLAYER = 1;
    public static final int DIALOG_EXIT = 2;
    public static final int DIALOG_POWEROFF = 3;
    public static final int DIALOG_LOGIN_ERR = 4;
    public static final int DIALOG_CHECK_VERSION = 5;
    public static final int DIALOG_MOUNT_ERR = 6;
    public static final int DIALOG_SHARE_SUCCESS = 7;
    public static final int DIALOG_SHARE_FAILED = 8;
    public static final int DIALOG_SHARE_DUPLICATE = 9;
    public static final int DIALOG_SHARE_REQUESTLIMIT = 10;
    public static final int DIALOG_SHARE_VALIDATERROR = 11;//验证未成功
    public static final int DIALOG_OTHER_CONNECTED = 12;
    public static final int DIALOG_QUICK_POWER_OFF_MSG = 13;
    public static final int DIALOG_POWER_OFF_MSG = 14;
    public static final int DIALOG_ABOUT_FEEDBACK = 15;
    public static final int DIALOG_ABOUT_FEEDBACK_CHECKVERSION = 16;
    public static final int DIALOG_ABOUT_FEEDBACK_SENDMAIL_OK = 17;
    public static final int DIALOG_SHARE_NETWORKCONNECTIONTIMEOUT = 18;
    
    public DialogClass(Context context) {
        super(context);
        // The inflater comes from this dialog's own getLayoutInflater, and the last constructed
        // instance decides what the static view holds.
        inflater = getLayoutInflater();
        view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
    }
    
    /**
     * A share result's message goes to the share screen that opened the dialog: a streaming one,
     * or else the home share screen that fg_shareactivityforen names; all take the same what.
     */
    private static void sendToShare(Context context, Message msg) {
    	// The three instanceof checks run before the flag, so a streaming share context always
    	// gets the message whatever fg_shareactivityforen holds. The flag is read only when the
    	// context is none of them.
    	if (context instanceof com.oppo.mediacontrol.share.ShareActivity) {
    		com.oppo.mediacontrol.share.ShareActivity.mShareMsgHandler.sendMessage(msg);
    	} else if (context instanceof com.oppo.mediacontrol.share.ShareActivityforEn) {
    		com.oppo.mediacontrol.share.ShareActivityforEn.mShareEnMsgHandler.sendMessage(msg);
    	} else if (context instanceof com.oppo.mediacontrol.share.ShareActivityforJp) {
    		com.oppo.mediacontrol.share.ShareActivityforJp.mShareJpMsgHandler.sendMessage(msg);
    	} else if (HomeActivity.fg_shareactivityforen) {
    		ShareActivityforEn.mShareEnMsgHandler.sendMessage(msg);
    	} else {
    		ShareActivity.mShareMsgHandler.sendMessage(msg);
    	}
    }

    /**
     * NewApi is suppressed for calls such as View.setY in the mail-sent case. A type that no case
     * matches still shows the dialog, with the layout's own texts and button states untouched.
     */
    @SuppressLint("NewApi")
    public static void creatDialog(Context context,int type){
    	// A new view per call, so no text, visibility or listener carries over from an earlier
    	// dialog.
    	View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
    	LinearLayout layoutBtn = (LinearLayout) view.findViewById(R.id.dialog_layout_btn);
    	TextView title = (TextView)view.findViewById(R.id.dialog_layout_title);
    	TextView message = (TextView)view.findViewById(R.id.dialog_layout_message);
    	Button btnPositive = (Button) view.findViewById(R.id.positiveButton);
    	Button btnNegative = (Button) view.findViewById(R.id.negativeButton);
    	Button btnNeutral = (Button) view.findViewById(R.id.neutralButton);
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	// A plain Dialog hosts the view, and each listener below captures this final reference to
    	// close it.
    	final Dialog dialog = new Dialog(context);
		dialog.setContentView(view);
		// A transparent window background leaves only the inflated layout visible, without the
		// platform's default dialog background behind it.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		switch (type){
		case DIALOG_NOT_CONNECT:
			title.setText(R.string.dialog_NotConnect_title);
			message.setText(R.string.dialog_NotConnect_title);
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.VISIBLE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.contactsupport);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The new Message has no obj, so obtainMessage(1, null) posts only the what: 1
					// to the launch screen, or 5 to the player screen, for contact support. A tag
					// naming any other screen posts nothing, and the click only closes the dialog.
					Message msg = new Message();
					if(DataManager.callerActivityTag.equals("LaunchActivity")){
							LaunchActivity.mLaunchMsgHandler.sendMessage(LaunchActivity.mLaunchMsgHandler.obtainMessage(1,msg.obj));
						}
						else if(DataManager.callerActivityTag.equals("PlayerActivity")){
							PlayerActivity.mPlayerMsgHandler.sendMessage(PlayerActivity.mPlayerMsgHandler.obtainMessage(5,msg.obj));
						}
				}
			});
			btnNegative.setText(R.string.reconnect);
			btnNegative.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Reconnect posts what 0 to the launch screen or 3 to the player screen, again
					// with a null obj.
					Message msg = new Message();
					if(DataManager.callerActivityTag.equals("LaunchActivity")){
							LaunchActivity.mLaunchMsgHandler.sendMessage(LaunchActivity.mLaunchMsgHandler.obtainMessage(0,msg.obj));
						}
						else if(DataManager.callerActivityTag.equals("PlayerActivity")){
							PlayerActivity.mPlayerMsgHandler.sendMessage(PlayerActivity.mPlayerMsgHandler.obtainMessage(3,msg.obj));
						}
				}
			});
			break;
		case DIALOG_NO_PLAYER:
			title.setText(R.string.dialog_NoPlayer_title);
			message.setText(R.string.dialog_NoPlayer_content);
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.VISIBLE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.contactsupport);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Unlike the not-connected dialog, contact support here also reaches the home
					// screen, with what 29. The rescan button below still serves only the launch
					// and player screens.
					Log.i("DialogClass","DataManager.callerActivityTag:"+DataManager.callerActivityTag);
					Message msg = new Message();
					if(DataManager.callerActivityTag.equals("LaunchActivity")){
						Log.i("DialogClass","LaunchActivity");
						LaunchActivity.mLaunchMsgHandler.sendMessage(LaunchActivity.mLaunchMsgHandler.obtainMessage(1,msg.obj));
					}
					else if(DataManager.callerActivityTag.equals("PlayerActivity")){
						Log.i("DialogClass","PlayerActivity");
						PlayerActivity.mPlayerMsgHandler.sendMessage(PlayerActivity.mPlayerMsgHandler.obtainMessage(5,msg.obj));
						
					}
					else if(DataManager.callerActivityTag.equals("HomeActivity")){
						Log.i("DialogClass","HomeActivity");
						HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(29,msg.obj));
						
					}
				}
			});
			btnNegative.setText(R.string.rescan);
			btnNegative.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Message msg = new Message();
					if(DataManager.callerActivityTag.equals("LaunchActivity")){
							LaunchActivity.mLaunchMsgHandler.sendMessage(LaunchActivity.mLaunchMsgHandler.obtainMessage(0,msg.obj));
						}
						else if(DataManager.callerActivityTag.equals("PlayerActivity")){
							PlayerActivity.mPlayerMsgHandler.sendMessage(PlayerActivity.mPlayerMsgHandler.obtainMessage(3,msg.obj));
						}
				}
			});
			break;
		case DIALOG_EXIT:
			title.setText(R.string.menu_exit);
			message.setText(R.string.dialog_exit);
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.VISIBLE);
			btnNeutral.setVisibility(View.GONE);
			// The positive slot carries Cancel and the negative slot carries the action, the same
			// order the power-off and login-error dialogs use.
			btnPositive.setText(R.string.title_cancel);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btnNegative.setText(R.string.menu_exit);
			btnNegative.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
			        // Exit runs through ApplicationManager after the dialog is dismissed.
			        ApplicationManager.getInstance().exit();
				}
			});
			break;
		case DIALOG_POWEROFF:
			title.setText(R.string.dialog_poweroff_title);
			message.setText(R.string.dialog_poweroff_content);
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.VISIBLE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.title_cancel);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btnNegative.setText(R.string.dialog_poweroff_title);
			btnNegative.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Sends the POW remote key with a null first argument, after the dialog has
					// already closed.
					HttpClientRequest.OHttpClientRequestSendremotekey(null,"POW");
				}
			});
			break;
		// 4 is DIALOG_LOGIN_ERR written as a literal.
		case 4:
			title.setText(R.string.dialog_loginerr_title);
			message.setText(R.string.dialog_loginerr_content);
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.VISIBLE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.title_cancel);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btnNegative.setText(R.string.dialog_loginerr_retry);
			btnNegative.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// With mountloginflag equal to 1, retry posts what 5, the same message the
					// mount-error retry posts. Any other value posts 2.
					if(LoginActivity.mountloginflag==1)
					{
						LoginActivity.mMsgHandler.sendMessage(LoginActivity.mMsgHandler.obtainMessage(5));
					}
					else
					{
						LoginActivity.mMsgHandler.sendMessage(LoginActivity.mMsgHandler.obtainMessage(2));
					}
				}
			});
			break;
		case DIALOG_CHECK_VERSION:
			// No title is set here, so the title view keeps whatever text the layout gives it.
			// This is the only case that shows all three buttons.
			message.setText(R.string.dialog_checkver_content);
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.VISIBLE);
			btnNeutral.setVisibility(View.VISIBLE);
			btnPositive.setText(R.string.title_cancel);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Cancel leaves needCheckVersion true and posts what 2 to the player screen.
					// Again and Later both re-request the device list with two null arguments,
					// differing only in setting the flag false or true.
					PlayerActivity.needCheckVersion=true;
					PlayerActivity.mPlayerMsgHandler.sendMessage(PlayerActivity.mPlayerMsgHandler.obtainMessage(2));
				}
			});
			btnNegative.setText(R.string.dialog_checkver_again);
			btnNegative.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					PlayerActivity.needCheckVersion=false;
					HttpClientRequest.mHttpClientRequestGetdevlist(null, null);
				}
			});
			btnNeutral.setText(R.string.dialog_checkver_later);
			btnNeutral.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					PlayerActivity.needCheckVersion=true;
					HttpClientRequest.mHttpClientRequestGetdevlist(null, null);
				}
			});
			break;
		// 6 is DIALOG_MOUNT_ERR. Its title is the mount backup folder text from FileInfoClass, and
		// it reuses the login-error message and retry label.
		case 6:
			title.setText(FileInfoClass.getmountbackupfolder());
			message.setText(R.string.dialog_loginerr_content);
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.VISIBLE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.title_cancel);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btnNegative.setText(R.string.dialog_loginerr_retry);
			btnNegative.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Retry here always posts what 5, whatever mountloginflag holds.
					LoginActivity.mMsgHandler.sendMessage(LoginActivity.mMsgHandler.obtainMessage(5));
					}
			});
			break;
		case DIALOG_SHARE_SUCCESS:
			Log.e(TAG,"DIALOG_SHARE_SUCCESS");
			// Built once when the dialog is made, and sent by the OK click. The success, failed,
			// duplicate, request-limit and validation not-sure cases all use what 7 with no obj,
			// so the share screen cannot tell them apart by the message alone.
			final Message msg = new Message();
			msg.what = 7;
			title.setText(R.string.ShareTitle);
			message.setText(R.string.ShareSuccessful);
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.GONE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.ShareSure);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					sendToShare(context, msg);
				}
			});
			break;
		case DIALOG_SHARE_FAILED:
			title.setText(R.string.ShareTitle);
			message.setText(R.string.ShareFailed);
			final Message msg1 = new Message();
			msg1.what = 7;
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.GONE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.ShareSure);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					sendToShare(context, msg1);
				}
			});
			break;
		case DIALOG_SHARE_DUPLICATE:
			title.setText(R.string.ShareTitle);
			message.setText(R.string.ShareDuplicate);
			final Message msg2 = new Message();
			msg2.what = 7;
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.GONE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.ShareSure);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					sendToShare(context, msg2);
				}
			});

			break;
		case DIALOG_SHARE_REQUESTLIMIT:
			title.setText(R.string.ShareTitle);
			message.setText(R.string.ShareRequstLimit);
			final Message msg3 = new Message();
			msg3.what = 7;
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.GONE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.ShareSure);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					sendToShare(context, msg3);
				}
			});
			break;
		case DIALOG_SHARE_VALIDATERROR:
			title.setText(R.string.ShareValidatTitle);
			message.setText(R.string.ShareValidatFailed);
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.VISIBLE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.ShareValidatSure);
			btnNegative.setText(R.string.ShareValidNotSure);
			// msg4 serves only the not-sure button. The sure button makes a fresh Message with
			// what 8 on each click.
			final Message msg4 = new Message();
			msg4.what = 7;
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message msg666 = new Message();
					msg666.what = 8;
					dialog.dismiss();
					// a Message may be queued only once
					sendToShare(context, msg666);
				}
			});
			btnNegative.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					sendToShare(context, msg4);
				}
			});
			break;
		case DIALOG_OTHER_CONNECTED:
		    Log.i(TAG, "the device type is ========> "+Build.MODEL);
			title.setText(R.string.disconnected);
			
			// The other device's name is preferred, then its IP. With both null, the message keeps
			// the text the layout sets.
			if(DataManager.Otherdevicename != null){
				message.setText(context.getString(R.string.other_device_connected)+DataManager.Otherdevicename+context.getString(R.string.connect));
			}else if(DataManager.Otherdeviceip != null){
				message.setText(context.getString(R.string.other_device_connected)+DataManager.Otherdeviceip+context.getString(R.string.connect));
			}
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.GONE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.sure);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// OK posts what 25 to the home screen only if its handler exists. The two
					// power-off dialogs below post the same what in the same way.
					if(HomeActivity.mMsghandler != null){
						HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(25));
					}
				}
			});
			break;
		case DIALOG_QUICK_POWER_OFF_MSG:
			title.setText(R.string.Power_off);
			// The message wraps the player name from DataManager.NowplayingInfo between two
			// strings. This quick variant ends with power_off_2, and the plain one with
			// power_off_3.
			message.setText(context.getString(R.string.power_off_1)+DataManager.NowplayingInfo.getPlayerName()+context.getString(R.string.power_off_2));
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.GONE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.sure);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(HomeActivity.mMsghandler != null){
						HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(25));
					}
				}
			});
			break;
		case DIALOG_POWER_OFF_MSG:
			title.setText(R.string.Power_off);
			message.setText(context.getString(R.string.power_off_1)+DataManager.NowplayingInfo.getPlayerName()+context.getString(R.string.power_off_3));
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.GONE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.sure);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(HomeActivity.mMsghandler != null){
						HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(25));
					}
				}
			});
			break;
		case DIALOG_ABOUT_FEEDBACK :
			title.setText(R.string.About_checkresult);
			message.setText(R.string.About_edit);
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.GONE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.ShareSure);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case DIALOG_ABOUT_FEEDBACK_CHECKVERSION:
			title.setText(R.string.About_softwareupgrade);
			message.setText(R.string.About_newsoftwarevesion);
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.VISIBLE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.About_softwareupdate);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Message msg = new Message();
					msg.what = 1;
					// Update posts what 1 to the about screen's version-check handler, while
					// Cancel only closes.
					AboutActivity.mAboutVesionCheckMsgHandler.sendMessage(msg);
				}
			});
			btnNegative.setText(R.string.cancel);
			btnNegative.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case DIALOG_ABOUT_FEEDBACK_SENDMAIL_OK :
			// With the title hidden, the message is centred and both it and the button row are
			// pushed down by offsets taken from a bitmap.
			title.setVisibility(View.GONE);
			message.setGravity(Gravity.CENTER);
			Log.e(TAG,"DIALOG_ABOUT_FEEDBACK_SENDMAIL_OK!");
			message.setText(R.string.About_sendmailok);
            Resources res = context.getResources();
            Bitmap bm = BitmapFactory.decodeResource(res,R.drawable.dialog_bg);
            // Offsets come from the dialog_bg bitmap height using integer division. For a height
            // of 420, the message moves by 420/8 = 52, and the button row by 52*2 = 104 rather
            // than 420/4 = 105.
            final int height =bm.getHeight();
			message.setY(height/8);
			layoutBtn.setY(height/8*2);
			// INVISIBLE rather than GONE keeps the space of the other two buttons in the row, so
			// Sure holds the place it has when all three show.
			btnPositive.setVisibility(View.INVISIBLE);
			btnNegative.setVisibility(View.VISIBLE);
			btnNeutral.setVisibility(View.INVISIBLE);
			btnNegative.setText(R.string.sure);
			btnNegative.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Message msg = new Message();
					msg.what = 4;
					// what = 4 tells the feedback screen the mail confirmation was acknowledged;
					// from the no-player and connect-by-IP screens the dialog only closes.
					if (context instanceof AboutFeedbackActivity) {
						AboutFeedbackActivity.mAboutFeedbackMsgHandler.sendMessage(msg);
					}
				}
			});
			break;
		case 18:
			// 18 is DIALOG_SHARE_NETWORKCONNECTIONTIMEOUT. Unlike the other share results, its OK
			// sends nothing to a share screen.
			title.setText(R.string.ShareTitle);
			message.setText(R.string.ShareNetConnectTimeout);
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.GONE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.ShareSure);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		// the share screens of the streaming part: no WeChat app (30), a Twitter status over 140
		// characters (31); like 18, OK only dismisses
		case 30:
		case 31:
			title.setText(R.string.ShareTitle);
			message.setText(type == 30 ? R.string.ShareWeixinNotInstall : R.string.ShareTwitterOver140);
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.GONE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.ShareSure);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		// IpConnectActivity: no player answered at the typed address
		case 19:
			title.setText(R.string.dialog_connectfailed_title);
			message.setText(R.string.dialog_connectfailed_content);
			btnPositive.setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.GONE);
			btnNeutral.setVisibility(View.GONE);
			btnPositive.setText(R.string.sure);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
        // Shown only after the switch has filled in texts, visibilities and listeners. The log
        // records which type was requested, including types no case matched.
        dialog.show();
    	Log.i(TAG, "show dialog type "+type);
    }
}
