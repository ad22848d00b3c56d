/*
 * Collects a feedback text, a subject and attached images and hands them to an email app. Images
 * come from the system picker. Run on its own, with no ViewMainActivity handler, this activity
 * starts the picker and gets the result in onActivityResult; inside the pager it asks
 * ViewMainActivity's handler instead, and the MSG_ADD_PHOTES case here takes a picker Intent from
 * msg.obj. Each decoded image is kept by Uri in mFeedbackPhotoUris and shown as a 150x150
 * thumbnail span in the picture field. Pressing send builds an ACTION_SEND_MULTIPLE intent, and
 * other codes on the static handler clear the form or show a thanks dialog.
 */
package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DialogClass;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class AboutFeedbackActivity extends Activity implements View.OnClickListener{

	private static final String TAG="AboutFeedbackActivity";
	
	/**
	 * Message codes handled by AboutFeedbackMsgHandler.
	 */
	public final static int MSG_ADD_PHOTES=1;
	public final static int MSG_HIDE_KEYBOARD=2;
	public final static int MSG_FEEDBACK_SEND_MAIL_THANKS=3;
	public final static int MSG_FEEDBACK_SEND_MAIL_OK=4;
    /**
     * Static so other components can post to it; replaced on each onCreate.
     */
    public static AboutFeedbackMsgHandler mAboutFeedbackMsgHandler;
    
    /**
     * Only the recipient is assigned here, picked from the locale in feedbacksendmail.
     */
    public  static  String feedbackSendAndReceiveMial= null; 
    public  static  String feedbackSendMialPwd=null; 
    public  static  String feedbackReceiveMial=null; 
    
    public  static   boolean fg_addPhotes =false;
    /**
     * Set true when send is pressed and reset only by MSG_FEEDBACK_SEND_MAIL_OK.
     */
    public  static   boolean fg_feedback_send_mail =false;
    
	/**
	 * Bound to the main looper; used only for the delayed scroll on a subject click.
	 */
	private Handler mHandler = new Handler();
	private ScrollView mScrollView;
	private EditText mFeedBackEdit=null;
	private EditText mFeedbackSubjectEdit=null;
	private EditText Aboutfeedbackaddphotoes=null;
	private String mFeedbackPhotoPath=null;
	/**
	 * Uris of images that decoded, in pick order; these, not the thumbnails, are attached to the
	 * mail, and both form-reset codes clear them.
	 */
	ArrayList<Uri> mFeedbackPhotoUris = new ArrayList<Uri>();
	ArrayList<String> mFeedbackPhotoPaths = new ArrayList<String>();





	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutfeedback2);
		ApplicationManager.getInstance().addActivity(this);
		 mAboutFeedbackMsgHandler = new AboutFeedbackMsgHandler();
		//获取控件
		mScrollView = (ScrollView) this.findViewById(R.id.scroll);
		mFeedBackEdit=(EditText)findViewById(R.id.AboutfeedbackComment);
		mFeedbackSubjectEdit=(EditText)findViewById(R.id.AboutfeedbackSubject);
		Aboutfeedbackaddphotoes=(EditText)findViewById(R.id.AboutfeedbackPic);
	
		
		mFeedbackSubjectEdit.setText("");
        // Clicking the subject scrolls the form to the bottom 100 ms later, after the click itself
        // has been handled.
        mFeedbackSubjectEdit.setOnClickListener(new View.OnClickListener() { 
             public void onClick(View v) { 
            	 mHandler.postDelayed(new Runnable() { 
            		 public void run() { 
            			 //滚动到底部 (FOCUS_DOWN)
            			 mScrollView.fullScroll(0X82);   
            			     } 
            	 }     , 100);
            	 
             } 
      });
			
		feedbackbtnprocess();
	}
	


	
	 /*按钮或者其他事件监听*/
  	public void feedbackbtnprocess(){
  		
  		//"取消"功能
  		Button feedbackBtn=(Button)findViewById(R.id.feedback_cancel);
  		feedbackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no ViewMainActivity handler this page is a standalone activity and simply
				// finishes; inside the pager it moves back a page and toggles the soft keyboard.
				if(ViewMainActivity.mViewMainActivityMsgHandler == null){
					AboutFeedbackActivity.this.finish();
				}else{
					ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
					imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS); 
				}
				
			}
		});
  		
  		//"添加照片功能"
  		Button feedbackaddphoto=(Button)findViewById(R.id.feedbackaddphoto);
  		feedbackaddphoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
                 // The same standalone test decides who starts the picker: this activity directly,
                 // or ViewMainActivity through its handler.
                 if(ViewMainActivity.mViewMainActivityMsgHandler == null){
					
					aboutfeedbackgetphotofromablum();
				}else{
					Message msg = new Message();  
			        msg.what = MSG_ADD_PHOTES;  
					ViewMainActivity.mViewMainActivityMsgHandler.sendMessage(msg);
				}
				
			}
		});
  		
  		//"发送"功能
  		final Button mFeedbackSend=(Button)findViewById(R.id.feedback_send);
  		// Send fires on ACTION_DOWN: the press dims the button to alpha 40 of 255 and opens the
  		// chooser at once, and ACTION_UP resets the alpha; returning false leaves the event
  		// unconsumed.
  		mFeedbackSend.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction())  
	            {  
	                case MotionEvent.ACTION_DOWN:    
	                	mFeedbackSend.getBackground().setAlpha(40);
	                	feedbacksendmail();
	                	fg_feedback_send_mail = true;
	                    break;  
	                case MotionEvent.ACTION_CANCEL:  
						break;
	                case MotionEvent.ACTION_UP:
	                	mFeedbackSend.getBackground().setAlpha(-1);
	                	break;
	                default:  
	                    break;  
	            }  
				return false;
			}
		});
  	}
  

  	public void aboutfeedbackgetphotofromablum(){
  		
  		// CATEGORY_OPENABLE limits the picker to content that can be opened as a stream, which
  		// feedbackeditshowphotoes needs; the result comes back with request code 1.
  		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT); 
		getImage.addCategory(Intent.CATEGORY_OPENABLE); 
		getImage.setType("image/*"); 
		startActivityForResult(getImage, 1);
	
	}
	
	//添加照片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.e(TAG,"requestCode is:"+requestCode);
		Log.e(TAG,"resultCode is:"+resultCode);
		Log.e(TAG,"intent is:"+intent);
		
		// The request code is not checked, so any OK result is treated as an image pick; a
		// cancelled pick does nothing.
		if (resultCode == RESULT_OK) 
		feedbackeditshowphotoes(intent);
	}
  
	public void feedbacksendmail() { 
		String mFeedbackeditcontent=mFeedBackEdit.getText().toString();
		String mFeedbacksubjectcontent=mFeedbackSubjectEdit.getText().toString();
		
		String mFeedbackcontent = mFeedbackeditcontent.toString();
		
		// The recipient depends only on the language code: zh gets its own address, while en and
		// every other language share one.
		if(Locale.getDefault().getLanguage().equals("en")){
			feedbackSendAndReceiveMial = "service@vendor.example";
		}else if(Locale.getDefault().getLanguage().equals("zh")){
			Log.e(TAG,"feedbackSendAndReceiveMial is "+ "service@vendor-cn.example");
			feedbackSendAndReceiveMial = "service@vendor-cn.example";
			
		}else{
			feedbackSendAndReceiveMial = "service@vendor.example";	
		}
		
		
	        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);  
	        String mailto = feedbackSendAndReceiveMial;
	         
	        String[] tos = {mailto};  
                       
	        intent.putExtra(Intent.EXTRA_EMAIL, tos);  
	        intent.putExtra(Intent.EXTRA_TEXT, mFeedbackcontent);  
	        intent.putExtra(Intent.EXTRA_SUBJECT,"[MediaControl Android]" +mFeedbacksubjectcontent);  
	        
	        Log.e(TAG,"mFeedbackPhotoPath1:"+mFeedbackPhotoPath);

			// A new list, so later clears of mFeedbackPhotoUris do not change what was put in the
			// extra.
			ArrayList<Uri> imageUris = new ArrayList<Uri>();
			for (int i = 0; i < mFeedbackPhotoUris.size(); i++) {
				imageUris.add(mFeedbackPhotoUris.get(i));
			}
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
			// setType replaces the earlier type, so the final MIME type is message/rfc822, which
			// steers the chooser toward mail apps.
			intent.setType("image/*");
			intent.setType("message/rfc822");
 
	        startActivity(Intent.createChooser(intent, "Choose Email Client"));
	 } 

  //添加照片显示到edittext处
  		public void feedbackeditshowphotoes(Intent data){
  			Log.e(TAG,"onActivityResult11");
  			ContentResolver resolver = getContentResolver();
  			// The Uri of the picked image; it is kept only if the image decodes.
  			Uri originalUri = data.getData(); 
  			Bitmap bitmap = null;
  			try {
  				//通过ContentResolver读取原始图片
  				InputStream is = resolver.openInputStream(originalUri);
  				// The inner finally closes the stream whether or not decoding succeeds.
  				try {
  					bitmap = BitmapFactory.decodeStream(is);
  				} finally {
  					if (is != null) {
  						try {
  							is.close();
  						} catch (IOException e2) {
  							e2.printStackTrace();
  						}
  					}
  				}
  				//缩小为缩略图
  				if (bitmap != null) {
  					// Both sides are forced to 150 px, so the thumbnail ignores the aspect ratio.
  					bitmap = resizeImage(bitmap, 150, 150);
  				}
  			} catch (FileNotFoundException e1) { 
  				e1.printStackTrace();  
  			}
  			
  			//如果成功获取图片进行后续操作 
  			if(bitmap != null){
  				Log.e(TAG,"bitmap != null");
  				// Added only after a successful decode, so the attachments match the thumbnails
  				// shown.
  				mFeedbackPhotoUris.add(originalUri);
  				//创建ImageSpan 
  				ImageSpan imageSpan = new ImageSpan(this, bitmap); 
  				SpannableString spannableString = new SpannableString(" "); 
  				//用ImageSpan替换文本 
  				spannableString.setSpan(imageSpan, 0, 
  						" ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
  				//追加到edittext 
  				int index = Aboutfeedbackaddphotoes.getSelectionStart();
  				Editable edit_text = Aboutfeedbackaddphotoes.getEditableText();
  				
  				// Inserts at the cursor when it lies inside the text; at the end or with no
  				// selection (-1) the span is appended, e.g. length 3 with cursor 3 appends.
  				if (index >= 0 && index < edit_text.length()) {
  					edit_text.insert(index , spannableString);
  					Log.e(TAG,"bitmap != null3");
  				} else {
  					edit_text.append(spannableString);
  					Log.e(TAG,"bitmap != null2");
  				}
  			}else{ 	
  				Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
  			} 
  		} 

  	private Bitmap resizeImage(Bitmap bitmap,int w, int h) 
  	{  
  		Bitmap BitmapOrg = bitmap; 
  		int width = BitmapOrg.getWidth(); 
  		int height = BitmapOrg.getHeight(); 
  		int newWidth = w; 
  		int newHeight = h; 
  				 
  		// Scale factors take the image to exactly w by h, e.g. 600x300 gives 0.25 and 0.5, so both
  		// come out at 150.
  		float scanleWidth = ((float) newWidth) / width; 
  		float scanleHeight = ((float) newHeight) / height; 
  		Matrix matrix = new Matrix(); 
  		matrix.postScale(scanleWidth, scanleHeight); 
  		// The last argument turns on filtering, which smooths the scaled pixels.
  		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, 
  		 height, matrix, true); 
  		return resizedBitmap; 
  	} 
	 
	 @Override
	 //键盘事件监听
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			  Log.i(TAG,"onKeyDown:"+keyCode+":"+event.getKeyCode());
			  // Only the standalone page finishes on the back key; false is returned in every case
			  // and super is not called.
			  if(ViewMainActivity.mViewMainActivityMsgHandler == null){	
			  if(keyCode == KeyEvent.KEYCODE_BACK)//事件指定，KeyEvent.KEYCODE_BACK是返回键
				{
				    finish();
					}
			  }
			  return false;	    	
			}
	 
	 @Override
		public void onBackPressed(){
			 Log.i(TAG,"1onBackPressed12");
			         // Inside the pager, back always moves to the page before last and never
			         // finishes the activity.
			         ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
			
	} 
	 
	
	@Override
	public void onClick(View v) {
		
	}
	
	//----------------------------------------------------------------------------
	
	public class AboutFeedbackMsgHandler extends Handler{
		   
		int requestCode;
		int resultCode;
		Intent intent=new Intent();
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			 switch (msg.what) {
			 	case MSG_ADD_PHOTES:
					 Log.e(TAG,"MSG_ADD_PHOTES11");
					 // msg.obj must hold the picker result Intent, which is displayed the same way
					 // as in onActivityResult.
					 feedbackeditshowphotoes((Intent)msg.obj);
		           break;
			 	case MSG_HIDE_KEYBOARD:
			 		Log.e(TAG,"MSG_HIDE_KEYBOARD111");   
					// Hides the keyboard if input is active, then empties the attachments and all
					// three fields.
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);        
					boolean isOpen = imm.isActive(); 
					if(isOpen) {
					   InputMethodManager m =
					     (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);         
					   m.hideSoftInputFromWindow(mFeedBackEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
					 }
					mFeedbackPhotoUris.clear();
					mFeedbackSubjectEdit.setText("");
                    mFeedBackEdit.setText("");
                    Aboutfeedbackaddphotoes.setText("");
		           break;
			 	
			 	case MSG_FEEDBACK_SEND_MAIL_THANKS:
			 		LayoutInflater inflaterDl = getLayoutInflater();
			 		LinearLayout layout =(LinearLayout) LayoutInflater.from(AboutFeedbackActivity.this).inflate(R.layout.dialog_layout, null);
			 		layout=(LinearLayout)layout.findViewById(R.id.dialog_overall_situation);
			 		layout.removeViewAt(1);
			 		Log.e(TAG,"dialogLayout is:"+layout); 
			 		DialogClass.creatDialog(AboutFeedbackActivity.this,17);
					break;
			 	case MSG_FEEDBACK_SEND_MAIL_OK:
			 		// Returns to the previous page, resets the form and clears the send flag, so
			 		// fg_feedback_send_mail is only true between a press and this code.
			 		ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size() - 2);
					mFeedbackPhotoUris.clear();
					mFeedbackSubjectEdit.setText("");
                    mFeedBackEdit.setText("");
                    Aboutfeedbackaddphotoes.setText("");
                    fg_feedback_send_mail = false;
                    break;
		       default:
		        break;
			 }
		
		}
	}


	 
	
}
