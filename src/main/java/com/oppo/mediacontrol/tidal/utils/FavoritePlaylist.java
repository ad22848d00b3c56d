/*
 * A Playlist plus the epoch-millisecond time it became a favourite. The constructor that takes a
 * Playlist stamps the current time, and setPlaylist copies twelve playlist fields, uuid among
 * them, into this object.
 */
package com.oppo.mediacontrol.tidal.utils;

import android.text.format.Time;

import java.util.Date;

public class FavoritePlaylist extends Playlist
{
  private long dateAdded;

  public FavoritePlaylist()
  {
  }

  public FavoritePlaylist(Playlist paramPlaylist)
  {
    // Records System.currentTimeMillis() at construction.
    this.dateAdded = System.currentTimeMillis();
  }

  public void setDataAdded(Time time){

  }

  private void setCreated(Date paramDate)
  {
    if (paramDate != null)
      this.dateAdded = paramDate.getTime();
  }

  public void setCreated(String paramString)
  {
    // Passes straight to Playlist and leaves dateAdded as it is.
    super.setCreated(paramString);
  }

  public void setPlaylist(Playlist paramPlaylist)
  {
    // A null playlist leaves every field unchanged. The copy is plain field assignment, so the
    // source playlist is not modified.
    if (paramPlaylist != null)
    {
      this.created = paramPlaylist.created;
      this.description = paramPlaylist.description;
      this.duration = paramPlaylist.duration;
      this.image = paramPlaylist.image;
      this.lastUpdated = paramPlaylist.lastUpdated;
      this.numberOfTracks = paramPlaylist.numberOfTracks;
      this.publicPlaylist = paramPlaylist.publicPlaylist;
      this.title = paramPlaylist.title;
      this.type = paramPlaylist.type;
      this.url = paramPlaylist.url;
      this.creator = paramPlaylist.creator;
      this.uuid = paramPlaylist.uuid;
    }
  }

  public long getDateAdded()
  {
    return this.dateAdded;
  }
}
