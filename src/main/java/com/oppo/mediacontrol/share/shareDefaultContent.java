/*
 * Builds a localized share sentence from the static DataManager.NowplayingInfo fields for music,
 * video, CD-like discs, DVD or BD discs, and AVCHD, ISO or BDMV discs. Most methods read their
 * string pieces from resources, derive a title, pick one sentence form by which now-playing fields
 * are null, and append that form to the Editable. No state is kept between calls, so the text
 * reflects the now-playing fields at the moment of the call.
 */
package com.oppo.mediacontrol.share;

import android.content.Context;
import android.text.Editable;
import android.util.Log;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.util.DataManager;

/**
 * The default share texts for what the player is playing, the same as ShareActivityforEn writes
 * them, for the share screens that have no builders of their own. Each appends its text to edit
 * when index is negative or at or past the end of the text.
 */
public class shareDefaultContent {
	private static final String TAG = "shareDefaultContent";
	private static shareDefaultContent instance;

	/**
	 * Creates the object on the first call and returns that same object afterwards; it has no
	 * instance fields, so it only gives access to the methods.
	 */
	public static shareDefaultContent getInstance() {
		if (instance == null) {
			instance = new shareDefaultContent();
		}
		return instance;
	}

	/**
	 * Example: fileName "Song.mp3", no CUE, no title metadata and musicArtist "Ann" give
	 * musicTitle "Song" and the text Listening_to + "\"Song\"" + by + " Ann " + on + " OPPO " +
	 * player type + " " + Blu_ray_player + ". ", then two line breaks and the trailer.
	 */
	public void shareDefaultMusicText(Editable edit,int index,Context context){
		 // getString already returns a String, so toString returns it as is; each piece follows
		 // the current locale's resources.
		 final String Listening_to=context.getString(R.string.Sharedefaulttextenjoyonbdmusic).toString();
		 final String by=context.getString(R.string.Sharedefaulttexthave).toString();
		 final String on_my =context.getString(R.string.Sharedefaulttexonmy).toString();
		 final String on =context.getString(R.string.Sharedefaulttextandbd).toString();
		 final String Blu_ray_player =context.getString(R.string.Sharedefaulttextenjoyonbd).toString();
		 final String Collaborated_by=context.getString(R.string.shareyinghao).toString();
		 final String Shared_from_OPPO_BD_MediaControl_app=context.getString(R.string.Sharedefaulttextsharecomefrom).toString();
		 String shareContentHaveMusicArtist = null;
		 String shareContentNotHaveMusicArtist = null;
		 String shareContent = null;
		 String musicTitle = null;
         // Without a fileName the title stays null here and can come only from the metadata check
         // below.
         if (DataManager.NowplayingInfo.fileName != null) 
         {
			if (DataManager.NowplayingInfo.is_cue_playing == true) {				
				musicTitle = DataManager.NowplayingInfo.fileName;
			}else{
		        // The extension is cut at the last dot only when that dot is not the first
		        // character, so "track01.flac" becomes "track01" and ".flac" stays whole. CUE
		        // playback keeps the name unchanged.
		        if(DataManager.NowplayingInfo.fileName.lastIndexOf(".")> 0){
		        	musicTitle = DataManager.NowplayingInfo.fileName.substring(0,DataManager.NowplayingInfo.fileName.lastIndexOf("."));
		        }else{
		            musicTitle = DataManager.NowplayingInfo.fileName.toString();		            
		        } 
			}
         }

         // Non-empty title metadata replaces the name taken from the file. If neither exists,
         // musicTitle stays null and appears as "null" inside the quotes.
         if((DataManager.NowplayingInfo.musicTitle != null) &&
        		 !(DataManager.NowplayingInfo.musicTitle.equals(""))){
        	 musicTitle = DataManager.NowplayingInfo.musicTitle;
         }
         // Both forms are built on every call. The artist is concatenated as is, so an empty
         // artist yields "by" followed by two spaces before on.
         shareContentHaveMusicArtist =Listening_to+'"'+musicTitle+'"'+by+" "+DataManager.NowplayingInfo.musicArtist +" "+on+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
         shareContentNotHaveMusicArtist=Listening_to+'"'+musicTitle+'"'+" "+on+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
         // A null artist drops the "by" clause; an empty artist string still takes the with-artist
         // form.
         if (DataManager.NowplayingInfo.musicArtist != null) 
         {
        	 shareContent=shareContentHaveMusicArtist;
         }else{
        	 shareContent=shareContentNotHaveMusicArtist;
         }
         // The default text is appended only when the index is negative or at or past the end of
         // the existing text. An index inside the text leaves the box untouched.
         if((index < 0)||(index >= edit.length())){
         	// append always adds at the end of the text; index only decides whether anything is
         	// added.
         	edit.append(shareContent);
         }
	}
 
	/**
	 * Unlike the music text there is no CUE case and no title metadata: the title comes only from
	 * the file name, and movieDirector chooses between two forms. Example: fileName "Holiday.mkv"
	 * gives "Holiday"; with no fileName the quotes hold "null".
	 */
	public void shareDefaultVideoText(Editable edit,int index,Context context){
		 final String Watching=context.getString(R.string.Sharedefaulttextenjoyonbdvideo).toString();
		 final String on_my=context.getString(R.string.Sharedefaulttexonmy).toString();
		 final String directed_by=context.getString(R.string.Sharedefaulttextguidemovie).toString();
		 final String Blu_ray_player =context.getString(R.string.Sharedefaulttextenjoyonbd).toString();
		 final String Collaborated_by=context.getString(R.string.shareyinghao).toString();
		 final String Shared_from_OPPO_BD_MediaControl_app=context.getString(R.string.Sharedefaulttextsharecomefrom).toString();
		 String shareContentHaveVideoArtist = null;
		 String shareContentNotHaveVideoArtist = null;
		 String shareContent = null;
		 String movieTitle = null;
         if (DataManager.NowplayingInfo.fileName != null) 
         {
	        // Cuts at the last dot only, so "a.b.mkv" gives lastIndexOf 3 and the title "a.b".
	        if(DataManager.NowplayingInfo.fileName.lastIndexOf(".")> 0){
	        	movieTitle = DataManager.NowplayingInfo.fileName.substring(0,DataManager.NowplayingInfo.fileName.lastIndexOf("."));
	        }else{
	        	movieTitle = DataManager.NowplayingInfo.fileName.toString();		            
	        } 
         }

         // The director is inserted as it is, so an empty director string still chooses this form.
         shareContentHaveVideoArtist =Watching+'"'+movieTitle+'"'+directed_by+" "+DataManager.NowplayingInfo.movieDirector +" "+on_my+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
         shareContentNotHaveVideoArtist=Watching+'"'+movieTitle+'"'+" "+on_my+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
         if (DataManager.NowplayingInfo.movieDirector != null) 
         {
        	 shareContent=shareContentHaveVideoArtist;
         }else{
        	 shareContent=shareContentNotHaveVideoArtist;
         }
         if((index < 0)||(index >= edit.length())){
         	edit.append(shareContent);
         }
	}
	
	/**
	 * Takes the artist from discArtist, not musicArtist, and never reads
	 * NowplayingInfo.musicTitle. The title is tried from the file name, then dvdbdgntitle, then
	 * trackTitle, each later source winning. Example: fileName "BDMV", no dot, isBdmvPlaying true
	 * and dvdbdgntitle null keep "BDMV", which is then cleared, so the disc sentence without a
	 * title is chosen.
	 */
	public void shareDefaultCDDiscText(Editable edit,int index,Context context){
		final String Listening_to=context.getString(R.string.Sharedefaulttextenjoyonbdmusic).toString();
		final String Listening_to_disc=context.getString(R.string.Sharedefaulttextenjoyonbddisc).toString();
		final String by=context.getString(R.string.Sharedefaulttexthave).toString();
		final String on =context.getString(R.string.Sharedefaulttextandbd).toString();
		final String Blu_ray_player =context.getString(R.string.Sharedefaulttextenjoyonbd).toString();
		final String Collaborated_by=context.getString(R.string.shareyinghao).toString();
		final String Shared_from_OPPO_BD_MediaControl_app=context.getString(R.string.Sharedefaulttextsharecomefrom).toString();
		String shareContentHaveMusicArtist = null;
		String shareContentNotHaveMusicArtist = null;
		String shareContentNotHaveMusicArtistAndMusicTitle = null;
		String shareContent = null;
		String musicTitle = null;
        if (DataManager.NowplayingInfo.fileName != null) 
        {

	        if(DataManager.NowplayingInfo.fileName.lastIndexOf(".")> 0){
	        	musicTitle = DataManager.NowplayingInfo.fileName.substring(0,DataManager.NowplayingInfo.fileName.lastIndexOf("."));
	        }else{
	            musicTitle = DataManager.NowplayingInfo.fileName.toString();
	            // During BDMV or disc playback, a file name without an extension is replaced by
	            // dvdbdgntitle.
	            if((DataManager.NowplayingInfo.dvdbdgntitle != null) &&
	        		 ((DataManager.NowplayingInfo.isBdmvPlaying == true)||(DataManager.NowplayingInfo.isDiscPlaying == true))){
	            	musicTitle = DataManager.NowplayingInfo.dvdbdgntitle.toString();
	            } 
	        } 
        }
        // A track title overrides both. The generic volume names are then cleared, so the sentence
        // without a title is used instead of quoting "DVD Audio" or "BDMV".
        if(DataManager.NowplayingInfo.trackTitle != null){
        	// An empty trackTitle also wins: the title becomes "" and the quoted form is used with
        	// empty quotes, not the disc sentence.
        	musicTitle = DataManager.NowplayingInfo.trackTitle;
        }
        // The literal is the receiver of equals, so a null musicTitle just fails each test; the
        // match is exact and case-sensitive, so "bdmv" is kept.
        if (("DVD Audio".equals(musicTitle))||("DVD Video".equals(musicTitle))||("BDAV".equals(musicTitle))||("BDMV".equals(musicTitle))) {
			musicTitle = null;
			Log.d(TAG, "musicTitle is DVD Audio or DVD Video or BDAV or BDMV!");
		}
        // This form has no title and uses Listening_to_disc, which is why it serves whenever
        // musicTitle is null.
        shareContentNotHaveMusicArtistAndMusicTitle=Listening_to_disc+" "+on+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
        shareContentNotHaveMusicArtist=Listening_to+'"'+musicTitle+'"'+" "+on+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
        shareContentHaveMusicArtist=Listening_to+'"'+musicTitle+'"'+by+" "+DataManager.NowplayingInfo.discArtist +" "+on+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
        // Artist and title together select the full sentence, and a title alone selects the
        // sentence without an artist. A missing title selects the generic disc sentence whatever
        // the artist.
        if ((DataManager.NowplayingInfo.discArtist != null)&&(musicTitle !=null)) 
        {
       	 shareContent=shareContentHaveMusicArtist;
        }else if((DataManager.NowplayingInfo.discArtist == null)&&(musicTitle !=null)){
       	 shareContent=shareContentNotHaveMusicArtist;
        }else{
        	shareContent=shareContentNotHaveMusicArtistAndMusicTitle;
        }
        if((index < 0)||(index >= edit.length())){
        	edit.append(shareContent);
        }
	}
	/**
	 * Derives the title as the CD text does, but chooses the form by movieDirector and uses the
	 * watching texts. Example: trackTitle "Main Feature" and no director give Watching + "\"Main
	 * Feature\" " + on_my + " OPPO " + player type + " " + Blu_ray_player + ". ", two line breaks
	 * and the trailer.
	 */
	public void shareDefaultDVDorBDDiscText(Editable edit,int index,Context context){
		 final String Watch_movie=context.getString(R.string.Sharedefaulttextenjoyonbdmovie).toString();
		 final String Watching=context.getString(R.string.Sharedefaulttextenjoyonbdvideo).toString();
		 final String on =context.getString(R.string.Sharedefaulttextandbd).toString();
		 final String on_my =context.getString(R.string.Sharedefaulttexonmy).toString();
		 final String directed_by=context.getString(R.string.Sharedefaulttextguidemovie).toString();
		 final String Blu_ray_player =context.getString(R.string.Sharedefaulttextenjoyonbd).toString();
		 final String Collaborated_by=context.getString(R.string.shareyinghao).toString();
		 final String Shared_from_OPPO_BD_MediaControl_app=context.getString(R.string.Sharedefaulttextsharecomefrom).toString();
		 String shareContentHaveVideoArtist = null;
		 String shareContentNotHaveVideoArtistAndVideoTitle = null;
		 String shareContentNotHaveVideoArtist = null;
		 String shareContent = null;
		 String musicTitle = null;
         if (DataManager.NowplayingInfo.fileName != null) 
         {
	        if(DataManager.NowplayingInfo.fileName.lastIndexOf(".")> 0){
	        	musicTitle = DataManager.NowplayingInfo.fileName.substring(0,DataManager.NowplayingInfo.fileName.lastIndexOf("."));
	        }else{
	            musicTitle = DataManager.NowplayingInfo.fileName.toString();	
	            if((DataManager.NowplayingInfo.dvdbdgntitle != null) && 
	            		((DataManager.NowplayingInfo.isBdmvPlaying == true)||(DataManager.NowplayingInfo.isDiscPlaying == true))){
	            	musicTitle = DataManager.NowplayingInfo.dvdbdgntitle.toString();
	            }
	        } 
         }
         
         if(DataManager.NowplayingInfo.trackTitle != null){
        	musicTitle = DataManager.NowplayingInfo.trackTitle;
         }
         if (("DVD Audio".equals(musicTitle))||("DVD Video".equals(musicTitle))||("BDAV".equals(musicTitle))||("BDMV".equals(musicTitle))) {
 			musicTitle = null;
 			Log.d(TAG, "musicTitle is DVD Audio or DVD Video or BDAV or BDMV!");
 		}
         // These lines only log the inputs and the derived title; they do not affect the result.
         Log.d(TAG, "DataManager.NowplayingInfo.movieDirector is:" +DataManager.NowplayingInfo.movieDirector);
         Log.d(TAG, "DataManager.NowplayingInfo.dvdbdtitle is:" +DataManager.NowplayingInfo.dvdbdtitle);
         Log.d(TAG, "musicTitle is" +musicTitle);
         // Unlike the other forms, this fallback has no Blu_ray_player text and only a single line
         // break before the trailer.
         shareContentNotHaveVideoArtistAndVideoTitle=Watch_movie+" "+on_my+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+"."+"\n"+Shared_from_OPPO_BD_MediaControl_app;
         shareContentNotHaveVideoArtist=Watching+'"'+musicTitle+'"'+" "+on_my+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
         shareContentHaveVideoArtist=Watching+'"'+musicTitle+'"'+directed_by+" "+DataManager.NowplayingInfo.movieDirector +" "+on_my+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
         // A director without a title still falls to the generic sentence, because both named
         // forms need a non-null title.
         if ((DataManager.NowplayingInfo.movieDirector != null)&&(musicTitle != null)) 
         {
        	 shareContent=shareContentHaveVideoArtist;
         }else if((DataManager.NowplayingInfo.movieDirector == null)&&(musicTitle != null)){
        	 shareContent=shareContentNotHaveVideoArtist;
         }else{
        	 shareContent=shareContentNotHaveVideoArtistAndVideoTitle;
         }
         if((index < 0)||(index >= edit.length())){
         	edit.append(shareContent);
         }
	}
	/**
	 * Reads no now-playing fields except the player type, so the text is fixed for the device. The
	 * word "my" is a literal here, not a resource, so it stays English in every locale.
	 */
	public void shareDefaultAVCHDorISOorBDMVDiscText(Editable edit,int index,Context context){
		 final String Watch_movie=context.getString(R.string.Sharedefaulttextenjoyonbdmovie).toString();
		 final String on =context.getString(R.string.Sharedefaulttextandbd).toString();
		 final String Shared_from_OPPO_BD_MediaControl_app=context.getString(R.string.Sharedefaulttextsharecomefrom).toString();
		 String shareContent = null;
         // Ends with "." and a single line break before the trailer, like the DVD or BD fallback,
         // not ". " and two breaks.
         shareContent =Watch_movie+" "+on+" "+"my"+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+"."+"\n"+Shared_from_OPPO_BD_MediaControl_app;
         if((index < 0)||(index >= edit.length())){
         	edit.append(shareContent);
         }
	}
}
