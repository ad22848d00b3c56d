/*
 * Formats a duration in seconds as a clock string, splitting it through MyTime into hours, minutes
 * and seconds and padding the parts.
 */
package com.oppo.mediacontrol.tidal.whatsnew;

public class DataHelper {

	/**
	 * Hours appear only when nonzero and are not padded; minutes and seconds are padded to two
	 * digits. For example 3725 gives 1:02:05, 125 gives 02:05 and 7 gives 00:07.
	 */
	public static String getTimeFromint(int len){
		MyTime timer = new MyTime(len);
		String str = new String();
		if(timer.getHours()>0)
			str = timer.getHours() + ":" + getMinuteStringfromTime(timer) + ":" + getSecondStringfromTime(timer);
		else if(timer.getMinutes()>0)
			str =getMinuteStringfromTime(timer) + ":" + getSecondStringfromTime(timer);
		else
			str = "00:" + getSecondStringfromTime(timer);
		return str;
	}
	static String getHourStringfromTime(MyTime timer){
		// Values below 10 get a leading zero, so 5 becomes 05 and 12 stays 12.
		return  timer.getHours()>9? (timer.getHours()+""):("0"+timer.getHours());
	}

	static String getMinuteStringfromTime(MyTime timer){
		return  timer.getMinutes()>9?(timer.getMinutes()+""):("0"+timer.getMinutes());
	}

	static String getSecondStringfromTime(MyTime timer){
		return  timer.getSeconds()>9?(timer.getSeconds()+""):("0"+timer.getSeconds());
	}
	
	/**
	 * Builds its string by the same steps as getTimeFromint.
	 */
	public static String getMinuteWithZeroTimeFromint(int len){
		MyTime timer = new MyTime(len);
		String str = new String();
		if(timer.getHours()>0)
			str = timer.getHours() + ":" + getMinuteStringfromTime(timer) + ":" + getSecondStringfromTime(timer);
		else if(timer.getMinutes()>0)
			str =getMinuteStringfromTime(timer) + ":" + getSecondStringfromTime(timer);
		else
			str = "00:" + getSecondStringfromTime(timer);
		return str;
	}
	
	public static class MyTime {
		int time;
		int second;
		int minute;
		int hour;

		/**
		 * Seconds are len mod 60, minutes the whole minutes left after full hours, hours len/3600
		 * with no upper limit; 3725 gives 1, 2 and 5.
		 */
		public MyTime(int len){
			time = len;
			second = time%60;
			minute = time/60%60;
			hour = time/3600;
		}
		public int getSeconds(){
			return second;
		}
		public int getMinutes(){
			return minute;
		}
		public int getHours(){
			return hour;
		}
	}
}
