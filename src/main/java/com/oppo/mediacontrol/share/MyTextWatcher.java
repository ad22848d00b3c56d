/*
 * Keeps a TextView counter of how many characters remain out of a budget while the user edits a
 * share message, and cuts the text back once it grows too long. onTextChanged refreshes the
 * counter and, once the first text change is over, truncates text longer than max(140,
 * defaultCount) and puts the cursor back. afterTextChanged then clears the first-set flag and may
 * lower defaultCount. Because defaultCount is static, every instance shares that limit.
 */
package com.oppo.mediacontrol.share;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

public class MyTextWatcher implements TextWatcher {
	private static final String TAG = "MyTextWatcher";
	/**
	 * Latest text seen by onTextChanged.
	 */
	private CharSequence temp = null;
	private int mShareEditNum = 0;
	private boolean fg_ismorethanshareeditnum = false;
	private TextView mShareEditcounter = null;
	private EditText shareText = null;

	/**
	 * True until the first afterTextChanged runs, so text placed in the box at the start is never
	 * truncated, whatever its length.
	 */
	private boolean isFirstSetText = true;

	public boolean isFirstSetText() {
		return isFirstSetText;
	}

	public void setFirstSetText(boolean isFirstSetText) {
		this.isFirstSetText = isFirstSetText;
	}

	public boolean isFg_ismorethanshareeditnum() {
		return fg_ismorethanshareeditnum;
	}

	public void setFg_ismorethanshareeditnum(boolean fg_ismorethanshareeditnum) {
		this.fg_ismorethanshareeditnum = fg_ismorethanshareeditnum;
	}

	/**
	 * Shared by all watchers. A value above 140 raises the cut-off to that value; 0 leaves it at
	 * 140.
	 */
	private static int defaultCount = 0;

	public int getDefaultCount() {
		Log.i("MyTextWatcher", "the defaultCount is " + defaultCount);
		return defaultCount;
	}

	public void setDefaultCount(int newDefaultCount) {
		Log.i("MyTextWatcher", "the setDefaultCount to " + defaultCount);
		defaultCount = newDefaultCount;
	}

	public EditText getShareText() {
		return shareText;
	}

	public void setShareText(EditText shareText) {
		this.shareText = shareText;
	}

	public MyTextWatcher(int ShareEditNum, TextView ShareEditcounter,
			EditText mshareText) {
		mShareEditNum = ShareEditNum;
		mShareEditcounter = ShareEditcounter;
		isFirstSetText = true;
		setFg_ismorethanshareeditnum(false);
		setShareText(mshareText);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if (getDefaultCount() == 0) {
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		temp = s;
		// Remaining characters; this goes negative once the text exceeds the budget, e.g. a budget
		// of 140 with 150 characters shows -10.
		int number = mShareEditNum - s.length();
		mShareEditcounter.setText(number + "");

		Log.i(TAG, "shareText len is " + shareText.getEditableText().length());
		Log.i(TAG, "temp len is " + temp.length());

		// Effective cut-off: defaultCount 0 gives 140, and defaultCount 300 gives 300.
		int maxlen = (140 > getDefaultCount()?140:getDefaultCount());
		// The flag is raised only after the first text change and only beyond 140 characters.
		if (!isFirstSetText && temp.length() > 140) {
			setFg_ismorethanshareeditnum(true);
		} else {
			setFg_ismorethanshareeditnum(false);
		}
		if(isFg_ismorethanshareeditnum()){
			if (temp.length() > maxlen) {
				// The cursor is read before setText moves it, so it can be restored, clamped to
				// the shortened length.
				int selEndIndex = Selection.getSelectionEnd(shareText
						.getEditableText());
				String str = shareText.getEditableText().toString();
				// 新字符串
				String newStr = str;
				if (str.length() > maxlen) {
					newStr = str.substring(0, maxlen);
				}
				Log.w(TAG, "test =========> the str is " + str);
				Log.w(TAG, "test =========> the newstr is " + newStr);

				shareText.setText(newStr);
				int newLen = shareText.getEditableText().length();
				if (selEndIndex > newLen) {
					selEndIndex = shareText.getEditableText().length();
				}
				Selection.setSelection(shareText.getEditableText(),
						selEndIndex);
			}
		}else{
			setFg_ismorethanshareeditnum(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Over 140 characters, a larger shared limit drops to the current length. For example, a
		// limit of 300 with 250 characters gives 250, so later edits are cut at 250. With
		// defaultCount 0 this never fires.
		if (s.length() > 140) {
			if (s.length() < getDefaultCount()) {
				Log.d(TAG, "setDefaultCount is:" + s.length());
				setDefaultCount(s.length());
			}
		}
		// From here on, onTextChanged may truncate.
		setFirstSetText(false);
	}
}
