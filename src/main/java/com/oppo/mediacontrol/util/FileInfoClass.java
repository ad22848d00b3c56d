/*
 * Holds one entry of a file listing (name, type, media type, index-tag flag, section name) plus
 * static state for the current device, folder and Samba/CIFS paths. Two loaders read a listing,
 * either from a byte array or from a file; each record is a 4-byte little-endian name length, the
 * UTF-8 name, then a 4-byte file type and a 4-byte media type, and the record count sits in the
 * last four bytes. On success each loader replaces HomeActivity.mfileinfo_list with the parsed
 * entries. For long lists, 27 index tags (A to Z and #) are mixed in, the list is sorted by pinyin
 * comparison of names, and adjacent duplicates and tags with nothing after them are dropped; the
 * byte-array loader and sort_and_array_list also record each entry's section. The search methods
 * copy matching non-tag entries into a result list, and the static setters must run before the
 * Samba and device-type getters that read what they store.
 */
package com.oppo.mediacontrol.util;

import android.content.ContentValues;
import android.util.Log;

import com.oppo.mediacontrol.home.HomeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class FileInfoClass implements Comparable<FileInfoClass> 
{
      public static final String TAG  = "FileInfoClass";
      /**
       * Both loaders reset this to -1 for every parsed record.
       */
      public static int nowplaying_index = -1;
      public int file_index;
      /**
       * Raw type value from each record; index tags use 3, and the filter branches test for 1.
       */
      public int file_type;
      /**
       * Media type value from each record; it is one of the fields compared when collapsing
       * adjacent duplicates.
       */
      public int file_media_type;
      /**
       * Static device and folder state shared by every caller; the setters store a new String
       * built from their argument.
       */
      public static String device_type;
      public static String device_path;
      public static String device_name;
      public static String parent_path;
      public static String samba_parentfoldername;
      public static String samba_foldername;
      public static String mountbackupsambaparentfolder;
      public static String devicesambausername;
      public static String devicesambapassword;
      public static String foldersambausername;
      public static String foldersambapassword;
      public static String cifsmntpath;
      public static String cifsmntpath_sambapath;
      public static final String defaultusername = "defaultUserName&withoutUserName";
	  public static final String defaultpassword = "defaultPassword&withoutPassword";
      /**
       * Byte length of the UTF-8 name as read from the record, not its character count.
       */
      public int file_namelen;
      public String file_name;
      /**
       * Section letter or # of the index tag this entry sorts under; tags set their own, and real
       * entries get it from the section pass when one runs.
       */
      public String cursectionname;
      public String dlna_path;
      /**
       * True for the inserted index-tag entries (A to Z and #); entries parsed from a listing are
       * false, and the searches skip tags.
       */
      public boolean fgtag = false;
      /**
       * A null argument throws from the String constructor.
       */
      public  static void setfileparentpath(String padpath)
      {
          parent_path = new String(padpath);
      }
      public static String getfileparentpath()
      {
          return parent_path;
      }
      public static String getdevicetype()
      {
        return device_type;
      }
      /**
       * getappdevicetype matches this value against fixed names, so it must be set before that
       * call.
       */
      public static void setdevicetype(String devtype)
      {
       device_type = new String(devtype);
      }
      /**
       * setSambafolder strips this name's length plus one from folder paths, so set it before that
       * call.
       */
      public static void setdevicename(String devname)
      {
        device_name = new String(devname);
      }
      public static void setdevicepath(String devpath)
      {
        device_path = new  String(devpath);
      }
      public static String getdevicename()
      {
         return  device_name;
      }
      public static String getdevicepath()
      {
         return device_path;
      }
      public static String getSambafolder()
      {
        return samba_foldername;
      }
      public static String getSambaparentfolder()
      {
          return samba_parentfoldername;
      }
      public static void setmountbackupsambaparentfolder(String folder)
      {
        mountbackupsambaparentfolder = new String(folder);
      }
      public static String getmountbackupfolder()
      {
        return mountbackupsambaparentfolder;
      }
      /**
       * Derives the folder path relative to the CIFS mount by dropping the first
       * cifsmntpath_sambapath.length()+1 characters of samba_foldername; the prefix is removed by
       * length only, not by matching its text.
       */
      public static String getSambamountfolder()
      {
       if(cifsmntpath_sambapath == null || samba_foldername == null)
       {
         // Either value still unset means no relative path can be formed.
         return  null;
       }
       else
       {
         Log.i(TAG,"the cifsmntpath_sambapath is "+cifsmntpath_sambapath+"the samba_foldername is "+samba_foldername);
         // Example: cifsmntpath_sambapath "mnt" (3) and samba_foldername "mnt/music/a" (11): 4 <
         // 11, so the result is "music/a". When the folder is not longer than the mount path plus
         // the separator, the whole folder name comes back unchanged.
         if(("/").length() + cifsmntpath_sambapath.length() < samba_foldername.length())
         {
           Log.i(TAG,"the sambamountfolder is "+samba_foldername.substring(cifsmntpath_sambapath.length()+("/").length()));
         return samba_foldername.substring(cifsmntpath_sambapath.length()+("/").length());
         }
         else
         {
         Log.i(TAG,"samba_foldername length < cifsmntpath_sambapath length");
          return samba_foldername;
         } 
       }
      }
      /**
       * Requires name non-null and device_name already set, since device_name.length() is read in
       * the else branch.
       */
      public static void setSambafolder(String name)
      {
        Log.i(TAG,"the device name is "+device_name+" the folderpath is "+name);
        // The device root leaves samba_foldername unchanged, so it keeps whatever value it held
        // before.
        if(name.equals(device_name))
        {
           Log.i(TAG,"the device root folder");
        }
        else
        {
        // Drops the device name and one separator from the front; e.g. device_name "share" and
        // name "share/docs" give Sambafolderlen 6 and samba_foldername "docs". A name no longer
        // than that is stored as is.
        int Sambafolderlen = ("/").length()+device_name.length();
        if(Sambafolderlen<name.length())
          {
          samba_foldername = name.substring(Sambafolderlen);
          }
        else
          {
          samba_foldername = name;
          }
        Log.i(TAG,"the samba_foldername is "+samba_foldername);
        }
      }
       public static void setSambaparentfolder(String name)
      {
       // Keeps the full path as the parent folder and also derives the relative folder through
       // setSambafolder, so both fields change together.
       samba_parentfoldername = new String(name);
       setSambafolder(name);
      }
       /**
        * Maps the stored device type, case-insensitively, to a numeric code: HDD 1, USB 2, CARD 3,
        * DISC 4, MTP 5, NFS 6, CIFS 7, anything else 9; device_type must be set first or
        * compareToIgnoreCase is called on null.
        */
       public static int getappdevicetype()
       {
         if(device_type.compareToIgnoreCase("USB") == 0)
         {
        	 return 2;
         }
         else if(device_type.compareToIgnoreCase("DISC") == 0)
         {
        	 return 4;
         }
         else if(device_type.compareToIgnoreCase("CARD") == 0)
         {
        	 return 3;
         }
         else if(device_type.compareToIgnoreCase("HDD") == 0)
         {
        	 return 1;
         }
         else if(device_type.compareToIgnoreCase("CIFS") == 0)
         {
        	 return 7;
         }
         else if(device_type.compareToIgnoreCase("NFS") == 0)
         {
        	 return 6;
         }
         else if(device_type.compareToIgnoreCase("MTP") == 0)
         {
        	 return 5;
         }
         else
         {
        return 9;
         }
       }
	  /**
	   * Filters file_list into searchfile_list in the original order, keeping only non-tag entries
	   * whose upper-cased name contains the upper-cased search string; both sides use the default
	   * locale, so matching ignores case there. An empty search string matches every non-tag
	   * entry, since every string contains the empty string.
	   */
	  public static  void getsearchfile(String searchname,ArrayList<FileInfoClass> file_list,ArrayList<FileInfoClass> searchfile_list)
    {
		 ArrayList<FileInfoClass> tempfile_list;
		 if(file_list == null || file_list.isEmpty())
         {
         Log.i(TAG, "the fileinfo list is null,can't search anything");
         }
		 // The caller's result list is emptied in place, so every holder of that reference sees
		 // the new results rather than a new list.
		 if(searchfile_list !=  null && !searchfile_list.isEmpty())
		 {
		   searchfile_list.clear();
		 }
		 // Matches collect in a separate list and are appended only at the end, so a null result
		 // list just discards them.
		 tempfile_list = new ArrayList<FileInfoClass>();
		 for(int i = 0;i<file_list.size();i++)
		  {  
             String tempfile_name = file_list.get(i).file_name;
             tempfile_name =  tempfile_name.toUpperCase(Locale.getDefault());
    		 Log.i(TAG+"the file name is ",""+tempfile_name);
			 if(file_list.get(i).fgtag != true)
		 { 
			 // The subSequence spans the whole upper-cased string, so this is a plain containment
			 // test; e.g. search "mp3" matches "SONG.MP3".
			 if(tempfile_name.contains(
			   ((String)(searchname.toUpperCase(Locale.getDefault()).subSequence(0, searchname.toUpperCase(Locale.getDefault()).length())))))
			 {
			 Log.i(TAG,"the search string is "+searchname+"the filename is "+file_list.get(i).file_name);
			   tempfile_list.add(file_list.get(i));
		     }
		  }
       }
		 if(searchfile_list != null)
		 {
		   searchfile_list.addAll(tempfile_list);
		 }
    }
	  /**
	   * Same filter as the three-argument overload but over HomeActivity's shared lists; the old
	   * result list is cleared before a fresh one replaces it, so any other holder of the old
	   * reference is left with an empty list.
	   */
	  public  static void getsearchfile(String searchname)
	  {
	     if(HomeActivity.mfileinfo_list == null || HomeActivity.mfileinfo_list.isEmpty())
		  {
		     Log.i(TAG,"the fileinfo list is null,can't search anything");
		  }
	     if(HomeActivity.msearchfileinfo_list !=  null && !HomeActivity.msearchfileinfo_list.isEmpty())
		  {
		     HomeActivity.msearchfileinfo_list.clear();
		  }
	     HomeActivity.msearchfileinfo_list  = new ArrayList<FileInfoClass>();
	     for(int i = 0;i<HomeActivity.mfileinfo_list.size();i++)
		  {
             String tempfile_name = HomeActivity.mfileinfo_list.get(i).file_name;
             tempfile_name =  tempfile_name.toUpperCase(Locale.getDefault());
    		 Log.i(TAG+"the file name is ",""+tempfile_name);
			 // Index tags are skipped, so only entries from the listing can match.
			 if(HomeActivity.mfileinfo_list.get(i).fgtag != true)
			 { 
				 if(tempfile_name.contains(
				   ((String)(searchname.toUpperCase(Locale.getDefault()).subSequence(0, searchname.toUpperCase(Locale.getDefault()).length()))))) 
				 {
					 Log.i(TAG,"the search string is "+searchname+"the filename is "+HomeActivity.mfileinfo_list.get(i).file_name);
	                 HomeActivity.msearchfileinfo_list.add(HomeActivity.mfileinfo_list.get(i));
				 }
			  }
         	}
		}
	  /**
	   * Parses a listing buffer into a fresh HomeActivity.mfileinfo_list, then adds index tags,
	   * sorts, removes duplicates and prunes; the record count comes from the last four bytes and
	   * records are read from offset 0.
	   */
	  public  static void getfileinfofrombuff(byte[] file_info)
	  {
	    long skip_total_length_pos,skip_content_length_pos;
	    int total_count = 0,get_count = 0;
	    int i;
	    long filelen;
	    long ret = 0;
	    filelen = file_info.length;
	    // the last 8 bytes hold the total count and the returned count, little-endian
	    skip_total_length_pos = filelen - 8; 
	    skip_content_length_pos = filelen - 4; 
	    ret = skip_total_length_pos;
	    Log.i(TAG,"the skip ret is "+ret);
	    // Only logs; a buffer of 4 to 7 bytes still yields get_count, while one under 4 bytes
	    // leaves both counts at 0 and no records are read.
	    if(ret <= 0)
	    {
	      Log.e(TAG,"the file info is error or null");
	    }
        if(skip_total_length_pos >= 0)
        {
          // Little-endian decode with each byte masked to 0..255; e.g. bytes 0x2C 0x01 0x00 0x00
          // give 0x012C = 300. total_count is only logged.
          total_count = (file_info[(int) skip_total_length_pos]&0xFF);
          total_count |= ((file_info[(int) (1+skip_total_length_pos)] << 8)&0xFF00);
          total_count |= ((file_info[(int) (2+skip_total_length_pos)] << 16)&0xFF0000);
          total_count |= ((file_info[(int) (3+skip_total_length_pos)] << 24)&0xFF000000);
        }
        if(skip_content_length_pos >= 0)
        {
          get_count = (file_info[(int) skip_content_length_pos]&0xFF);
          get_count |= ((file_info[(int) (1+skip_content_length_pos)] << 8)&0xFF00);
          get_count |= ((file_info[(int) (2+skip_content_length_pos)] << 16)&0xFF0000);
          get_count |= ((file_info[(int) (3+skip_content_length_pos)] << 24)&0xFF000000);
          Log.i(TAG,"the total count is "+total_count+" the get count is "+get_count);
        }
        // The previous list is emptied before the new one replaces it, so other holders of the old
        // reference see it empty.
        if(HomeActivity.mfileinfo_list !=  null && !HomeActivity.mfileinfo_list.isEmpty())
        {
          HomeActivity.mfileinfo_list.clear();
        }
        HomeActivity.mfileinfo_list  = new ArrayList<FileInfoClass>();
        ContentValues cv  = new ContentValues();
         byte [] file_name;
          int bufindex = 0,j = 0;
       // Loops get_count times; both bound checks below break out early and keep the records
       // parsed so far.
       for(i = 0;i<get_count;i++)
       {    
           
            if(get_count > 0)
             {
              // Stops when fewer than four bytes remain for the name length.
              if(bufindex < 0 || bufindex + 4 > file_info.length)
              {
                Log.e(TAG,"the file info record is truncated");
                break;
              }
              FileInfoClass mfileinfo = new FileInfoClass();
               mfileinfo.file_namelen = (file_info[bufindex+0]&0xFF);
               mfileinfo.file_namelen |= ((file_info[bufindex+1] << 8)&0xFF00);
               mfileinfo.file_namelen |= ((file_info[bufindex+2] << 16)&0xFF0000);
               mfileinfo.file_namelen |= ((file_info[bufindex+3] << 24)&0xFF000000);
              bufindex += 4;
              // Guards the name and the two 4-byte fields after it; e.g. at bufindex 4 with name
              // length 10, at least 22 bytes are needed. A negative length, from a top byte of
              // 0x80 or more, also stops parsing, and the long cast keeps the sum from overflowing
              // int.
              if(mfileinfo.file_namelen < 0 || (long) bufindex + mfileinfo.file_namelen + 8 > file_info.length)
              {
                Log.e(TAG,"the file name length is invalid "+mfileinfo.file_namelen);
                break;
              }
              file_name = new byte[mfileinfo.file_namelen];
               for(j = 0;j<mfileinfo.file_namelen;j++ )
               {
                  file_name[j] = file_info[bufindex++];
               }
               try {
                  // Decodes exactly file_namelen bytes as UTF-8, so multi-byte characters make the
                  // String shorter than file_namelen.
                  mfileinfo.file_name = new String(file_name,0,(int)mfileinfo.file_namelen,"UTF-8");
                  }
                  catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }
               // Combines four bytes little-endian by arithmetic on Java's signed bytes rather
               // than masking; e.g. 01 00 00 00 gives 1, while a byte 0xFF contributes -1 times
               // its weight.
               mfileinfo.file_type = file_info[bufindex+0]+file_info[bufindex+1]*256+file_info[bufindex+2]*256*256+file_info[bufindex+3]*256*256*256;
               bufindex += 4;
               mfileinfo.file_media_type = file_info[bufindex+0]+file_info[bufindex+1]*256+file_info[bufindex+2]*256*256+file_info[bufindex+3]*256*256*256;
               bufindex += 4;
               // Each filter branch only logs; every parsed entry is added to the list whatever
               // filter_type holds.
               if(HomeActivity.filter_type == 0)
               {
               }
              else if(HomeActivity.filter_type == 1)
              {
                if(mfileinfo.file_type != 1)
                {
                  Log.i(TAG,"filtertype is folder no file");
                }
            
             }
            else
            {
             if(mfileinfo.file_type == 1)
             {
              Log.i(TAG,"filtertype is file no folder");
             }
             }
             // Parsed entries are never tags here; fgtag true is reserved for the inserted index
             // entries.
             mfileinfo.fgtag = false;
             nowplaying_index = -1;
             HomeActivity.mfileinfo_list.add(mfileinfo);
             cv.put("filelistid", i);
             {
              StringBuffer name_sb = new StringBuffer(String.valueOf(mfileinfo.file_name));
              cv.put("file_name", name_sb.toString());
              StringBuffer type_sb = new StringBuffer(String.valueOf(mfileinfo.file_type));
              cv.put("file_type", type_sb.toString());
              StringBuffer media_type_sb = new StringBuffer(String.valueOf(mfileinfo.file_media_type));
              cv.put("file_media_type", media_type_sb.toString());
              cv.put("fgtag", mfileinfo.fgtag ? 1:0);
             }
            StringBuffer dbcmdsb = new StringBuffer();
            String tableName = device_path+"/"+parent_path;
            tableName = tableName.replace('/', '_');
            dbcmdsb = new StringBuffer();
           dbcmdsb.append("Create table IF NOT EXISTS ");
           dbcmdsb.append(tableName);
           dbcmdsb.append(" (");
           dbcmdsb.append("filelistid");
           dbcmdsb.append(" integer primary key,");
           dbcmdsb.append("file_name");
           dbcmdsb.append(" text not null,");
           dbcmdsb.append("file_type");
           dbcmdsb.append(" text not null,");
           dbcmdsb.append("file_media_type");
           dbcmdsb.append(" text not null,");
           dbcmdsb.append("fgtag");
           dbcmdsb.append(" integer not null)");
          }
        }
        // Only lists of 10 or more entries get the 26 letter tags and the # tag; letter tags carry
        // their own section name, while the # tag here has none.
        if(HomeActivity.mfileinfo_list.size() >= 10)
        {
          for(char tag = 'A';tag <= 'Z';tag++)
            {
             FileInfoClass mfileinfo = new FileInfoClass();
             mfileinfo.fgtag = true;
             mfileinfo.file_type = 3;
             mfileinfo.file_name = String.valueOf(tag);
             mfileinfo.cursectionname =  String.valueOf(tag);
             HomeActivity.mfileinfo_list.add(mfileinfo);
            }
           FileInfoClass mfileinfo = new FileInfoClass();
           mfileinfo.fgtag = true;
           mfileinfo.file_type = 3;
           mfileinfo.file_name = "#";
           HomeActivity.mfileinfo_list.add(mfileinfo);
        }
        // Sorts by compareTo, which defers to OppoPinYinSpec.comparepinyinstring on the names; on
        // a tie a tag comes before an entry of the same name, so tag A precedes a file named A.
        Collections.sort(HomeActivity.mfileinfo_list, new Comparator<FileInfoClass>() {
            @Override
            public int compare(FileInfoClass lhs, FileInfoClass rhs) {
                int  res = 0;
                // Identical references tie at once, and the null checks return 0 rather than
                // throwing.
                if (this == null || lhs == null || rhs == null || lhs == rhs) {
                 Log.i(TAG,"NUlllllllllllllllllllll");
                return 0;
                }
                res =  lhs.compareTo(rhs);
                if(res == 0)
                {
                  if(lhs.fgtag && !rhs.fgtag)
                  {
                     res = -1;
                  }
                  else if(!lhs.fgtag && rhs.fgtag)
                  {
                    res = 1;
                  }
                }
                // Special rules apply whenever either side is the # tag; names must be non-empty
                // here because the first character is taken with substring(0, 1).
                if((lhs.fgtag && lhs.file_name.equals("#"))||(rhs.fgtag && rhs.file_name.equals("#")))
                {
                   // Two entries named #: the tag goes first, otherwise they tie.
                   if(lhs.file_name.equals("#")&& rhs.file_name.equals("#"))
                 {
                  if(lhs.fgtag && !rhs.fgtag)
                  {
                    return -1;
                  }
                  else if(!lhs.fgtag && rhs.fgtag)
                  {
                    return 1;
                  }
                  else
                  {
                    return 0;
                  }
                 }
                 else if(lhs.file_name.equals("#") && lhs.fgtag )
                {
                  int ret = 0;
                  ret  = OppoPinYinSpec.comparepinyinstring(rhs.file_name.substring(0, 1), "!");
                  if(res >= 0 && ret >= 0)
                 {
                   return -1;
                  }
                }
                else if(rhs.file_name.equals("#") && rhs.fgtag)
              {
                  int ret = 0;
                  ret  = OppoPinYinSpec.comparepinyinstring(lhs.file_name.substring(0, 1), "!");
                  if(res <= 0 && ret >= 0)
                  {
                    return 1;
                  }
               }
               }
              // Without a # tag involved, the tie-broken natural order stands.
              return res;
            }
       });
	    // Walks backwards over adjacent pairs and removes the earlier of two entries that match on
	    // name, tag flag, media type and file type; removing i-1 shifts the kept entry down, so a
	    // run collapses fully, e.g. three equal entries at 0, 1, 2 become one after passes i = 2
	    // and i = 1. device_name must be non-null because equals is called on it.
	    for(i = HomeActivity.mfileinfo_list.size()-1;i>0;i--)
	    {
	      if(HomeActivity.mfileinfo_list.get(i).file_name.equals(HomeActivity.mfileinfo_list.get(i-1).file_name)
	    		  && (HomeActivity.mfileinfo_list.get(i).fgtag == HomeActivity.mfileinfo_list.get(i-1).fgtag)
	    		  &&(HomeActivity.mfileinfo_list.get(i).file_media_type == HomeActivity.mfileinfo_list.get(i-1).file_media_type)&&(HomeActivity.mfileinfo_list.get(i).file_type == HomeActivity.mfileinfo_list.get(i-1).file_type)
	    		  && device_name.equals(device_name))
	      {
	    	  HomeActivity.mfileinfo_list.remove(i-1);
	      }
	    }
	         Log.w(TAG,"the fileinfo_list size is "+HomeActivity.mfileinfo_list.size()+"the fileperpage is 36");
	        // Pruning runs only above 36 entries; 27 tags added to 10 or more entries give at
	        // least 37 before de-duplication, so it runs unless de-duplication brought the size to
	        // 36 or less.
	        if(HomeActivity.mfileinfo_list.size() > 36)
	        {
	        int n,k;
	        // drop index tags that have no files under them
	        for(n = HomeActivity.mfileinfo_list.size()-1;n>0;n--)
	        {
	             if(HomeActivity.mfileinfo_list.get(n).fgtag == true)
	              {
	            	  if(HomeActivity.mfileinfo_list.get(n).fgtag == true && HomeActivity.mfileinfo_list.get(n-1).fgtag == true)
	              {
	              }
	                 // Removes every tag directly before tag n, so of a run of adjacent tags only
	                 // the last survives; n-- keeps n on that same tag as each removal shifts it
	                 // down. Example: [f, B, C, D, g] at n = 3 removes C then B, leaving [f, D,
	                 // g].
	                 for(k = n - 1;k>0;k--)
	                  {
	                  if(HomeActivity.mfileinfo_list.get(n).fgtag == true && HomeActivity.mfileinfo_list.get(k).fgtag == true)
	                  {
	                 	HomeActivity.mfileinfo_list.remove(k);
	                    n--;
	                  }
	                  else
	                  {
	                    break;
	                  }
	                 }
	              // The inner loop never checks index 0, so a tag at position 0 with another tag
	              // at 1 is removed here; the break ends the outer loop, which had reached its
	              // last pass anyway.
	              if(n == 1 && HomeActivity.mfileinfo_list.get(n).fgtag == true && HomeActivity.mfileinfo_list.get(n-1).fgtag == true)
	              {
	                HomeActivity.mfileinfo_list.remove(n-1);
	               break;
	              }
	             }
	            } 
	         // '0' means no tag has been seen yet; entries before the first tag keep their
	         // existing cursectionname.
	         char cursection = '0';
	         // Each real entry takes the first character of the nearest tag above it as its
	         // section; e.g. [#, 1.mp3, A, a.mp3] gives 1.mp3 the section # and a.mp3 the section
	         // A.
	         for(n = 0;n<HomeActivity.mfileinfo_list.size();n++)
	         {
	              if(HomeActivity.mfileinfo_list.get(n).fgtag != true)
	              {
	              if(cursection!= '0')
	              {
	                if(cursection == '#')
	                {
	                	HomeActivity.mfileinfo_list.get(n).cursectionname = "#";
	                }
	                 else if(cursection >= 'A' && cursection <= 'Z')
	                {
	                	HomeActivity.mfileinfo_list.get(n).cursectionname =  String.valueOf((char)cursection);
	                }
	              }
	              }
	              else if(HomeActivity.mfileinfo_list.get(n).fgtag == true)
	              {
	             cursection = HomeActivity.mfileinfo_list.get(n).file_name.charAt(0);
	              }
	             }
	         // A tag left last has no entries after it, so it is dropped; the collapsing above
	         // leaves at most one tag at the end.
	         if(HomeActivity.mfileinfo_list.get(HomeActivity.mfileinfo_list.size()-1).fgtag)
	         {
	           HomeActivity.mfileinfo_list.remove(HomeActivity.mfileinfo_list.size()-1);
	         }
	        }
	   }
      /**
       * Applies the index-tag, sort, prune and section steps to the caller's list in place; unlike
       * the loaders it does no de-duplication and keeps a trailing tag.
       */
      public static void  sort_and_array_list(final ArrayList<FileInfoClass> mlist)
      {
      int n;
        // Tags are added only above 10 entries, which makes the size at least 38, so the pruning
        // block below runs exactly when tags were added. Here the # tag also gets cursectionname
        // "#".
        if(mlist.size() > 10)
        {
          for(char tag = 'A';tag <= 'Z';tag++)
          {
           FileInfoClass mfileinfo = new FileInfoClass();
           mfileinfo.fgtag = true;
           mfileinfo.file_type = 3;
           mfileinfo.file_name = String.valueOf(tag);
           mfileinfo.cursectionname =  String.valueOf(tag);
           Log.i(TAG,"the file_name_tag is "+mfileinfo.file_name);
           mlist.add(mfileinfo);
          }
           FileInfoClass mfileinfo = new FileInfoClass();
           mfileinfo.fgtag = true;
           mfileinfo.file_type = 3;
           mfileinfo.file_name = "#";
           mfileinfo.cursectionname = "#";
           Log.i(TAG,"the file_name_tag is "+mfileinfo.file_name);
           mlist.add(mfileinfo);
        }
        // Same ordering as the loaders' comparator: pinyin order of names, tags first on ties, and
        // the # tag forced ahead of entries whose first character compares at or above "!".
        Collections.sort(mlist, new Comparator<FileInfoClass>() {
            @Override
            public int compare(FileInfoClass lhs, FileInfoClass rhs) {
                int res = 0;
                if (this == null || lhs == null || rhs == null || lhs == rhs) {
                 Log.i(TAG,"NUlllllllllllllllllllll");
                return 0;
                }
                res =  lhs.compareTo(rhs);
                if(res == 0)
                {
                  if(lhs.fgtag && !rhs.fgtag)
                  {
                     res = -1;
                  }
                  else if(!lhs.fgtag && rhs.fgtag)
                  {
                    res = 1;
                  }
                }
                if((lhs.fgtag && lhs.file_name.equals("#"))||(rhs.fgtag && rhs.file_name.equals("#")))
                {
                  Log.i(TAG,"the # handle");
                  if(lhs.file_name.equals("#")&& rhs.file_name.equals("#"))
                 {
                  if(lhs.fgtag && !rhs.fgtag)
                  {
                    return -1;
                  }
                  else if(!lhs.fgtag && rhs.fgtag)
                  {
                    return 1;
                  }
                  else
                  {
                    return 0;
                  }
                 }
                 else if(lhs.file_name.equals("#") && lhs.fgtag )
                {
                  int ret = 0;
                  ret  = OppoPinYinSpec.comparepinyinstring(rhs.file_name.substring(0, 1), "!");
                  if(res >= 0 && ret >= 0)
                 {
                   return -1;
                  }
                }
                else if(rhs.file_name.equals("#") && rhs.fgtag)
              {
                  int ret = 0;
                  ret  = OppoPinYinSpec.comparepinyinstring(lhs.file_name.substring(0, 1), "!");
                  if(res <= 0 && ret >= 0)
                  {
                    return 1;
                  }
               }
               }
              return res;
            }
       });
        if(mlist.size() > 36)
        {
         Log.i(TAG,"the fileinfo_list size is "+mlist.size());
         for(n = mlist.size()-1;n>0;n--)
          {
            if(mlist.get(n).fgtag == true)
            {
              if(mlist.get(n-1).fgtag == true && mlist.get(n).fgtag == true)
              {
            	  Log.i(TAG,"the "+mlist.get(n).file_name+" no file");
              }
              Log.i(TAG,"debug i ="+n+"file list size is "+mlist.size());
              // Same backward collapse of adjacent tags as in the loaders: each tag removes the
              // tags directly before it, with n-- tracking the surviving tag as the list shifts.
              for(int m = n - 1; m > 0; m--)
              {
            	  Log.i(TAG,"debug j = "+m);
                 if(mlist.get(n).fgtag == true && mlist.get(m).fgtag == true)
                 {
                    Log.i(TAG,"the "+mlist.get(m).file_name+" no file");
                   mlist.remove(m);
                   n--;
                 }
                 else
                { 
                  Log.i(TAG,"the "+mlist.get(m).file_name+" has file");
                  break;
                 }
               }
              // Handles a tag pair at positions 0 and 1, which the inner loop does not reach.
              if(n == 1 && mlist.get(n).fgtag == true && mlist.get(n-1).fgtag == true)
              {
                mlist.remove(n-1);
               break;
              }
             }
             else
             {
               Log.i(TAG,"the "+n+"file"+mlist.get(n).file_name+" is not tag item");
             }
            } 
         // Assigns each real entry the section of the nearest tag above it; this sits inside the
         // size check, so lists of 36 or fewer entries get no sections.
         char cursection = '0';
         for(n = 0;n<mlist.size();n++)
         {
              if(mlist.get(n).fgtag != true )
              {
                Log.i(TAG,"the "+n+"file"+mlist.get(n).file_name+" is not tag item");
              if( cursection!= '0')
              {
                if(cursection == '#')
                {
                   mlist.get(n).cursectionname = "#"; 
                }
                 else if(cursection >= 'A' && cursection <= 'Z')
                {
                   mlist.get(n).cursectionname =  String.valueOf((char)cursection);
                  Log.w(TAG,"the list "+n+"item cursectionname is"+mlist.get(n).cursectionname);
                }
              }
              }
              else if(mlist.get(n).fgtag == true)
              {
             cursection = mlist.get(n).file_name.charAt(0);
              }
             }
         }
      }
      
      /**
       * File-based loader: reads the counts from the end of the file, then reopens it and reads
       * records from the start into a fresh HomeActivity.mfileinfo_list; unlike the byte-array
       * loader, it assigns no section names and its tags carry no cursectionname.
       */
      public static void getfileinfo(String path) 
      {        
        long skip_total_length_pos,skip_content_length_pos;
        int total_count = 0,get_count = 0;
        int i;
        byte[] total_length_buffer  = new byte[4];
        byte[] get_content_length_buffer = new byte[4]; 
        File file =new File(path);
        long filelen = file.length();
        FileInputStream file_info = null;
        // the last 8 bytes hold the total count and the returned count, little-endian
        skip_total_length_pos = filelen - 8; 
        skip_content_length_pos = filelen - 4; 
        // Skipping to eight bytes before the end places the next reads on the two counts.
        try {
               file_info = new FileInputStream(file);
               
               long ret = 0;
              ret  = (long) file_info.skip(skip_total_length_pos);
              Log.i(TAG,"the skip ret is "+ret);
            } catch (IOException e1) {
              e1.printStackTrace();
            }
        // If the file could not be opened, the method returns and HomeActivity.mfileinfo_list
        // keeps its previous contents.
        if(file_info == null)
        {
          return;
        }
        try {
             file_info.read(total_length_buffer,0,4);
             ByteArrayInputStream  total_length_in = new ByteArrayInputStream(total_length_buffer);
             int temp = 0;
             temp = total_length_in.read();
             // Little-endian with masking; total_count is only logged.
             total_count = (total_length_buffer[0]&0xFF);
             total_count |= ((total_length_buffer[1] << 8)&0xFF00);
             total_count |= ((total_length_buffer[2] << 16)&0xFF0000);
             total_count |= ((total_length_buffer[3] << 24)&0xFF000000);
            file_info.read(get_content_length_buffer,0,4);
            ByteArrayInputStream  get_content_length_in = new ByteArrayInputStream(get_content_length_buffer);
            temp =0;
            temp = get_content_length_in.read();
            get_count = get_content_length_buffer[0] + get_content_length_buffer[1] * 256 + get_content_length_buffer[2] * 256 * 256 + (char) get_content_length_buffer[3] * 256 *256 *256;
            // get_count is decoded the same way and sets how many records the loop below reads.
            get_count = (get_content_length_buffer[0]&0xFF);
            get_count |= ((get_content_length_buffer[1] << 8)&0xFF00);
            get_count |= ((get_content_length_buffer[2] << 16)&0xFF0000);
            get_count |= ((get_content_length_buffer[3] << 24)&0xFF000000);
              
            Log.i(TAG,"the total count is "+total_count+" the get count is "+get_count);
             total_length_in.close();
             get_content_length_in.close();
           } catch (IOException e) {
            e.printStackTrace();
          }
        try {
             file_info.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A second stream starts at offset 0, where the records begin, since the first one was
        // left past the counts.
        try {
             file_info = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if(HomeActivity.mfileinfo_list !=  null && !HomeActivity.mfileinfo_list.isEmpty())
        {
          HomeActivity.mfileinfo_list.clear();
        }
        HomeActivity.mfileinfo_list  = new ArrayList<FileInfoClass>();
        for(i = 0;i<get_count;i++)
       {    
            FileInfoClass mfileinfo = new FileInfoClass();
            byte[] file_namelen = new byte[4];
              try {
                  // A short read of the length field ends parsing and keeps the entries read so
                  // far.
                  if(file_info.read(file_namelen,0, 4) < 4)
                  {
                    Log.e(TAG,"the file info record is truncated");
                    break;
                  }

                  mfileinfo.file_namelen = (file_namelen[0]&0xFF);
                  mfileinfo.file_namelen |= ((file_namelen[1] << 8)&0xFF00);
                  mfileinfo.file_namelen |= ((file_namelen[2] << 16)&0xFF0000);
                  mfileinfo.file_namelen |= ((file_namelen[3] << 24)&0xFF000000);
              } catch (IOException e1) {
                 e1.printStackTrace();
              }
          Log.i(TAG,"the file_namelen is "+mfileinfo.file_namelen);
          // Rejects negative lengths and any length beyond the file size before allocating the
          // name buffer; e.g. bytes FF FF FF FF give -1 and stop the loop.
          if(mfileinfo.file_namelen < 0 || mfileinfo.file_namelen > filelen)
          {
            Log.e(TAG,"the file name length is invalid "+mfileinfo.file_namelen);
            break;
          }
          byte[] file_name = new byte[mfileinfo.file_namelen];
          try {
              file_info.read(file_name,0,mfileinfo.file_namelen);
            } catch (IOException e) {
                e.printStackTrace();
            }
          try {
               mfileinfo.file_name = new String(file_name,0,mfileinfo.file_namelen,"UTF-8");
               } catch (UnsupportedEncodingException e) {
                   e.printStackTrace();
              }
            byte[] file_type = new byte[4];
            try {
             if(file_info.read(file_type,0,4)<=0)
             {
               Log.i(TAG,"the file_type read failed");
             }
          // Combined from signed bytes without masking; e.g. 02 00 00 00 gives 2.
          mfileinfo.file_type =file_type[0] + file_type[1] * 256 + file_type[2] * 256 * 256 + file_type[3] * 256 * 256 *256;
            } catch (IOException e) {
                 e.printStackTrace();
            }
           byte[] file_media_type = new byte[4];
            try {
           if(file_info.read(file_media_type,0,4)<=0)
          {
            Log.i(TAG,"the file_type read failed");
           }
        mfileinfo.file_media_type =file_media_type[0] + file_media_type[1] * 256 + file_media_type[2] * 256 * 256 + file_media_type[3] * 256 * 256 *256;
         } catch (IOException e) {
           e.printStackTrace();
          }
         // As in the byte-array loader, the filter branches only log and every record is kept.
         if(HomeActivity.filter_type == 0)
          {
             Log.i(TAG,"no filter");
           }
         else if(HomeActivity.filter_type == 1)
         {
            if(mfileinfo.file_type != 1)
          {
            Log.i(TAG,"filtertype is folder no file");
          }
        
          }
        else
          {
         if(mfileinfo.file_type == 1)
          {
           Log.i(TAG,"filtertype is file no folder");
          }
        }
            mfileinfo.fgtag = false;
           nowplaying_index = -1;
           HomeActivity.mfileinfo_list.add(mfileinfo);
          }
        // Closes the record stream before the in-memory steps below.
        if(file_info != null)
        {
          try {
               file_info.close();
          } catch (IOException e) {
              e.printStackTrace();
          }
        }
        // Same tag threshold of 10 as the byte-array loader, but these tags get no cursectionname.
        if(HomeActivity.mfileinfo_list.size() >= 10)
        {
          for(char tag = 'A';tag <= 'Z';tag++)
          {
           FileInfoClass mfileinfo = new FileInfoClass();
           mfileinfo.fgtag = true;
           mfileinfo.file_type = 3;
           mfileinfo.file_name = String.valueOf(tag);
           Log.i(TAG,"the file_name_tag is "+mfileinfo.file_name);
           HomeActivity.mfileinfo_list.add(mfileinfo);
          }
           FileInfoClass mfileinfo = new FileInfoClass();
           mfileinfo.fgtag = true;
           mfileinfo.file_type = 3;
           mfileinfo.file_name = "#";
           Log.i(TAG,"the file_name_tag is "+mfileinfo.file_name);
           HomeActivity.mfileinfo_list.add(mfileinfo);
        }
        // Same comparator as the byte-array loader's.
        Collections.sort(HomeActivity.mfileinfo_list, new Comparator<FileInfoClass>() {
            @Override
            public int compare(FileInfoClass lhs, FileInfoClass rhs) {
                int res = 0;
                if (this == null || lhs == null || rhs == null || lhs == rhs) {
                 Log.i(TAG,"NUlllllllllllllllllllll");
                return 0;
                }
                res =  lhs.compareTo(rhs);
                if(res == 0)
                {
                  if(lhs.fgtag && !rhs.fgtag)
                  {
                     res = -1;
                  }
                  else if(!lhs.fgtag && rhs.fgtag)
                  {
                    res = 1;
                  }
                }
                if((lhs.fgtag && lhs.file_name.equals("#"))||(rhs.fgtag && rhs.file_name.equals("#")))
                {
                  Log.i(TAG,"the # handle");
                  if(lhs.file_name.equals("#")&& rhs.file_name.equals("#"))
                 {
                  if(lhs.fgtag && !rhs.fgtag)
                  {
                    return -1;
                  }
                  else if(!lhs.fgtag && rhs.fgtag)
                  {
                    return 1;
                  }
                  else
                  {
                    return 0;
                  }
                 }
                 else if(lhs.file_name.equals("#") && lhs.fgtag )
                {
                  int ret = 0;
                  ret  = OppoPinYinSpec.comparepinyinstring(rhs.file_name.substring(0, 1), "!");
                  if(res >= 0 && ret >= 0)
                 {
                   return -1;
                  }
                }
                else if(rhs.file_name.equals("#") && rhs.fgtag)
              {
                  int ret = 0;
                  ret  = OppoPinYinSpec.comparepinyinstring(lhs.file_name.substring(0, 1), "!");
                  if(res <= 0 && ret >= 0)
                  {
                    return 1;
                  }
               }
               }
              return res;
            }
       });
	    // Collapses adjacent duplicates as in the byte-array loader; here device_type must also be
	    // non-null.
	    for(i = HomeActivity.mfileinfo_list.size()-1;i>0;i--)
	    {
	      if(HomeActivity.mfileinfo_list.get(i).file_name.equals(HomeActivity.mfileinfo_list.get(i-1).file_name)
	    		  && (HomeActivity.mfileinfo_list.get(i).fgtag == HomeActivity.mfileinfo_list.get(i-1).fgtag)
	    		  &&(HomeActivity.mfileinfo_list.get(i).file_media_type == HomeActivity.mfileinfo_list.get(i-1).file_media_type) && (HomeActivity.mfileinfo_list.get(i).file_type == HomeActivity.mfileinfo_list.get(i-1).file_type)
	    		  && device_name.equals(device_name) && device_type.equals(device_type))
	      {
	    	  HomeActivity.mfileinfo_list.remove(i-1);
	      }
	    }
	         Log.w(TAG,"the fileinfo_list size is "+HomeActivity.mfileinfo_list.size()+"the fileperpage is 36");
	        // Prunes tags and a trailing tag the same way, but no section names are assigned
	        // afterwards.
	        if(HomeActivity.mfileinfo_list.size() > 36)
	        {
	         Log.i(TAG,"the fileinfo_list size is "+HomeActivity.mfileinfo_list.size());
	         // drop index tags that have no files under them
	         for(i = HomeActivity.mfileinfo_list.size()-1;i>0;i--)
	          {
	             if(HomeActivity.mfileinfo_list.get(i).fgtag == true)
	             {
	               if(HomeActivity.mfileinfo_list.get(i).fgtag == true && HomeActivity.mfileinfo_list.get(i-1).fgtag == true)
	               {
	                 Log.i(TAG,"the "+HomeActivity.mfileinfo_list.get(i).file_name+" no file");
	               }
	              // Each tag removes the tags right before it, and i-- keeps i on that tag as the
	              // list shifts.
	              for(int  j = i - 1; j > 0; j--)
	              {
	                 if(HomeActivity.mfileinfo_list.get(i).fgtag == true && HomeActivity.mfileinfo_list.get(j).fgtag == true)
	                 {
	                   HomeActivity.mfileinfo_list.remove(j);
	                   i--;
	                 }
	                 else
	                { 
	                  break;
	                 }
	               }
	              // Covers tags at positions 0 and 1, which the inner loop stops short of.
	              if(i == 1 && HomeActivity.mfileinfo_list.get(i).fgtag == true
	                  &&HomeActivity.mfileinfo_list.get(i-1).fgtag == true)
	              {
	                HomeActivity.mfileinfo_list.remove(i-1);
	               break;
	              }
	             }
	            } 
	         // Drops a tag left at the end, which has no entries after it.
	         if(HomeActivity.mfileinfo_list.get(HomeActivity.mfileinfo_list.size()-1).fgtag)
	         {
	           HomeActivity.mfileinfo_list.remove(HomeActivity.mfileinfo_list.size()-1);
	         }
	         }
        }
      /**
       * Orders entries by OppoPinYinSpec.comparepinyinstring on their names; both names must be
       * non-null because each is passed through new String.
       */
      @Override
      public int compareTo(FileInfoClass oth){
        int ret = 0;
        ret = OppoPinYinSpec.comparepinyinstring(new String(file_name), new String(oth.file_name));
        return ret;
      }
      /**
       * Equality follows compareTo, so entries whose names compare equal are equal regardless of
       * type, media type or tag flag; the cast throws ClassCastException for other object types.
       */
      @Override
      public boolean equals(Object oth)
      {
          return this.compareTo((FileInfoClass) oth) == 0;
      }
}
