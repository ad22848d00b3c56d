/*
 * Holds the now-playing state of a remote player in one mutable object: the file and its type,
 * volume and its limits, repeat and play status, elapsed and total time, per-media metadata for
 * music, photos and movies, and flags for what kind of content is playing. Every field is public,
 * and the getters and setters only read or store a value, with no range checks or side effects, so
 * callers may use either. scaleImg is the only logic and resizes a bitmap to an exact size.
 */
package com.oppo.mediacontrol.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

public class NowplayingInfoClass {

	private static final String TAG = "NowplayingInfoClass";
	public String playerName;
	public String playerType;
	public String fileName; // the content name of now playing
	public String filePath; // the file't path name of now playing
	public int fileType; // the content type of now playing, 0:
							// audio,1:photo,2:video
	public int volume; // the volume data,range 0~100
	public boolean isMute;
	public int repeatMode; // repeat mode: 0--no repeat; 1--repeat one file;
							// 2--repeat dir
	public String currentTime; // the playing time,unit:s
	public String totleTime; // the totle time
	public int currentTimeInt; // the playing time,unit:s as int
	public int totleTimeInt; // the totle time as int

	public String musicTitle;
	public String musicArtist;
	public String musicAlbum;
	public String musicGenre;
	public String musicYear;
	public String musicSize;
	public String photoTime;
	public String photoResolution;
	public String photoMake;
	public String photoModel;
	public String photoSize;
	public String movieDirector;
	public String movieReleased;
	public String movieGenre;
	public String movieResolution;
	public int movieAudioTrack;
	public int movieSubtitle;
	
	public String photoThumbPath; // the photo thumbnail path
	public String movieTotalTime;
	public String coverPath; // the music cover thumbnail path

	/**
	 * Kept separately from repeatMode; setting one leaves the other unchanged.
	 */
	public int photoRepeatMode; // the photoPlayer repeat mode
	public int photoSpeed; // the photo play speed, unit: s
	
	public int photoTransision; // the transision mode 
	//0--none,1--fade,2--left-to-right,3--from
	//left-right-both,4--from center to cornner,5--from cornner to center,6--ramdom



	
	public int playStatus;  // the play status, -1--is error; 0--is Stoped; 1--is playing;2--is pausing;

	/**
	 * These play-kind flags are independent booleans: the class never clears the others when one
	 * is set, so more than one may be true at once, or none.
	 */
	public boolean isAudioPlaying; // current player is audio player
	public boolean isVideoPlaying;
	public boolean isPicPlaying;
	public boolean isBdmvPlaying;
	public boolean isNothingPlaying;
	
	/**
	 * Change and cover flags are only stored; nothing in this class resets them after they are
	 * read.
	 */
	public boolean fileChange;
	public boolean timeChange;
	public boolean isLocalCover;
	public boolean isGnCover;

	/**
	 * Most fields from here on have no accessors and are read and written directly; isDlnaPlaying
	 * has only a getter.
	 */
	public boolean isDiscPlaying; // a disc in the player's drive is playing
	public boolean isDlnaPlaying; // a DLNA renderer plays an item from a media server
	public boolean is_cue_playing; // the audio file is a track of a cue sheet
	public int bdtype; // 1 for a Blu-ray or DVD title; other values for AVCHD, ISO and BDMV folders
	public String trackTitle; // the title of the disc track playing
	public String discArtist; // the artist of the disc playing
	public String dvdbdtitle; // the title of the DVD or Blu-ray playing
	public String dvdbdgntitle; // the online title of the DVD or Blu-ray playing
	public String dmrSupportedProtocols; // the sink protocols of the selected DLNA renderer
	/**
	 * The only field with an initializer, so a new object reports a limit of 100 while volume
	 * starts at 0 and every other field at its default.
	 */
	public int maxVolume = 100; // the player's volume limit, range 0~100
	public boolean isVolumeFixed; // the player's output volume is fixed
	

	//缩放图片bm，newWidth是缩放后的宽，newHeight是缩放后的高
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {  
           
        // 得到图片的宽，高  
        int width = bm.getWidth();  
        // bm must be non-null; its size is read first to work out the scale factors.
        int height = bm.getHeight();  
          
        Log.i("NowplayingInfoClass", "change " + width + "," + height + " to " + newWidth + "," + newHeight);
        
        // 设置想要的大小  
        int newWidth2 = newWidth;  
        int newHeight2 = newHeight;  
        // 计算缩放比例  
        float scaleWidth = ((float) newWidth2) / width;  
        
        // Width and height are scaled independently, so the aspect ratio is not kept: 400x200 to
        // 100x100 gives factors 0.25 and 0.5.
        float scaleHeight = ((float) newHeight2) / height;  
        // 取得想要缩放的matrix参数  
        Matrix matrix = new Matrix();  
        // postScale on a fresh identity matrix makes it a pure scale about the origin.
        matrix.postScale(scaleWidth,scaleHeight);                
        // 得到新的图片  
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);  
        // createBitmap draws the whole source through the matrix with filtering on, giving a
        // smoothed bitmap of about newWidth by newHeight; the source bitmap is not recycled here.
        return newbm;  
   }  
	
	
	public  String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playername) {
		this.playerName = playername;
	}

	public  String getPlayerType() {
		return playerType;
	}

	public void setPlayerType(String playertype) {
		this.playerType = playertype;
	}
	public  String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public int getVolume() {
		return volume;
	}

	/**
	 * Stored as given: not clamped to 0~100 or to maxVolume, and isMute is not touched.
	 */
	public void setVolume(int volume) {
		this.volume = volume;
	}

	public boolean isMute() {
		return isMute;
	}

	public void setMute(boolean isMute) {
		this.isMute = isMute;
	}

	public int getRepeatMode() {
		return repeatMode;
	}

	/**
	 * No check that the value is one of the documented modes 0 to 2.
	 */
	public void setRepeatMode(int repeatMode) {
		this.repeatMode = repeatMode;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	/**
	 * Leaves currentTimeInt unchanged; the int setter must be called as well.
	 */
	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getTotleTime() {
		return totleTime;
	}

	/**
	 * Leaves totleTimeInt unchanged.
	 */
	public void setTotleTime(String totleTime) {
		this.totleTime = totleTime;
	}

	public int getCurrentTimeInt() {
		return currentTimeInt;
	}

	/**
	 * Leaves currentTime unchanged.
	 */
	public void setCurrentTimeInt(int currentTimeInt) {
		this.currentTimeInt = currentTimeInt;
	}

	public int getTotleTimeInt() {
		return totleTimeInt;
	}

	/**
	 * Leaves totleTime unchanged.
	 */
	public void setTotleTimeInt(int totleTimeInt) {
		this.totleTimeInt = totleTimeInt;
	}

	public  String getMusicTitle() {
		return musicTitle;
	}

	public void setMusicTitle(String musicTitle) {
		this.musicTitle = musicTitle;
	}

	public  String getMusicArtist() {
		return musicArtist;
	}

	public void setMusicArtist(String musicArtist) {
		this.musicArtist = musicArtist;
	}

	public String getMusicAlbum() {
		return musicAlbum;
	}

	public void setMusicAlbum(String musicAlbum) {
		this.musicAlbum = musicAlbum;
	}

	public String getMusicGenre() {
		return musicGenre;
	}

	public void setMusicGenre(String musicGenre) {
		this.musicGenre = musicGenre;
	}

	public  String getMusicYear() {
		return musicYear;
	}

	public void setMusicYear(String musicYear) {
		this.musicYear = musicYear;
	}

	public  String getMusicSize() {
		return musicSize;
	}

	public void setMusicSize(String musicSize) {
		this.musicSize = musicSize;
	}

	public String getPhotoTime() {
		return photoTime;
	}

	public void setPhotoTime(String photoTime) {
		this.photoTime = photoTime;
	}

	public String getPhotoResolution() {
		return photoResolution;
	}

	public void setPhotoResolution(String photoResolution) {
		this.photoResolution = photoResolution;
	}

	public String getPhotoMake() {
		return photoMake;
	}

	public void setPhotoMake(String photoMake) {
		this.photoMake = photoMake;
	}

	public String getPhotoModel() {
		return photoModel;
	}

	public void setPhotoModel(String photoModel) {
		this.photoModel = photoModel;
	}

	public String getPhotoSize() {
		return photoSize;
	}

	public void setPhotoSize(String photoSize) {
		this.photoSize = photoSize;
	}

	public String getMovieDirector() {
		return movieDirector;
	}

	public void setMovieDirector(String movieDirector) {
		this.movieDirector = movieDirector;
	}

	public String getMovieReleased() {
		return movieReleased;
	}

	public void setMovieReleased(String movieReleased) {
		this.movieReleased = movieReleased;
	}

	public String getMovieGenre() {
		return movieGenre;
	}

	public void setMovieGenre(String movieGenre) {
		this.movieGenre = movieGenre;
	}

	public String getMovieResolution() {
		return movieResolution;
	}

	public void setMovieResolution(String movieResolution) {
		this.movieResolution = movieResolution;
	}

	public String getMovieTotalTime() {
		return movieTotalTime;
	}

	public void setMovieTotalTime(String movieTotalTime) {
		this.movieTotalTime = movieTotalTime;
	}

	public String getCoverPath() {
		return coverPath;
	}

	/**
	 * Stores the path only; isLocalCover and isGnCover are separate flags set on their own.
	 */
	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public int getPhotoRepeatMode() {
		return photoRepeatMode;
	}

	public void setPhotoRepeatMode(int photoRepeatMode) {
		this.photoRepeatMode = photoRepeatMode;
	}

	public String getPhotoThumbPath() {
		return photoThumbPath;
	}

	public void setPhotoThumbPath(String photoThumbPath) {
		this.photoThumbPath = photoThumbPath;
	}

	public boolean isAudioPlaying() {
		return isAudioPlaying;
	}

	/**
	 * Does not clear isVideoPlaying, isPicPlaying, isBdmvPlaying or isNothingPlaying.
	 */
	public void setAudioPlaying(boolean isAudioPlaying) {
		this.isAudioPlaying = isAudioPlaying;
	}

	public boolean isPicPlaying() {
		return isPicPlaying;
	}

	public void setPicPlaying(boolean isPicPlaying) {
		this.isPicPlaying = isPicPlaying;
	}

	public boolean isVideoPlaying() {
		return isVideoPlaying;
	}

	public void setVideoPlaying(boolean isVideoPlaying) {
		this.isVideoPlaying = isVideoPlaying;
	}

	public boolean isBdmvPlaying() {
		return isBdmvPlaying;
	}

	public void setBdmvPlaying(boolean isBdmvPlaying) {
		this.isBdmvPlaying = isBdmvPlaying;
	}

	public boolean isNothingPlaying() {
		return isNothingPlaying;
	}

	/**
	 * Setting this true does not clear the other play-kind flags.
	 */
	public void setNothingPlaying(boolean isNothingPlaying) {
		this.isNothingPlaying = isNothingPlaying;
	}

	public int getPhotoSpeed() {
		return photoSpeed;
	}

	/**
	 * Accepts zero or negative speeds; no check is made here.
	 */
	public void setPhotoSpeed(int photoSpeed) {
		this.photoSpeed = photoSpeed;
	}
	public int getPhotoTransision() {
		return photoTransision;
	}

	/**
	 * Accepts any int; the documented transition codes run from 0 to 6.
	 */
	public void setPhotoTransision(int photoTransision) {
		this.photoTransision = photoTransision;
	}

	public int getPlayStatus() {
		return playStatus;
	}

	/**
	 * Accepts any int; only -1 to 2 have a documented meaning.
	 */
	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}

	public int getMovieAudioTrack() {
		return movieAudioTrack;
	}

	public void setMovieAudioTrack(int movieAudioTrack) {
		this.movieAudioTrack = movieAudioTrack;
	}

	public int getMovieSubtitle() {
		return movieSubtitle;
	}

	public void setMovieSubtitle(int movieSubtitle) {
		this.movieSubtitle = movieSubtitle;
	}

	public boolean isFileChange() {
		return fileChange;
	}

	/**
	 * Only stores the flag; no reset happens here.
	 */
	public void setFileChange(boolean fileChange) {
		this.fileChange = fileChange;
	}

	public boolean isLocalCover() {
		return isLocalCover;
	}

	public void setLocalCover(boolean isLocalCover) {
		this.isLocalCover = isLocalCover;
	}

	public boolean isGnCover() {
		return isGnCover;
	}

	public void setGnCover(boolean isGnCover) {
		this.isGnCover = isGnCover;
	}

	
	/**
	 * Read-only accessor; writers assign the public field directly.
	 */
	public boolean isDlnaPlaying() {
		return isDlnaPlaying;
	}

	public int getMaxVolume() {
		return maxVolume;
	}

	/**
	 * Not checked against volume; lowering it leaves a larger current volume as it is.
	 */
	public void setMaxVolume(int maxVolume) {
		this.maxVolume = maxVolume;
	}

	public boolean isVolumeFixed() {
		return isVolumeFixed;
	}

	/**
	 * Stored only; setVolume does not consult this flag.
	 */
	public void setVolumeFixed(boolean isVolumeFixed) {
		this.isVolumeFixed = isVolumeFixed;
	}
}
