/*
 * An Album that also records, in epoch milliseconds, when it was added as a favourite. Building it
 * from an Album stamps the current time, setAlbum copies the album's fields in, and getDateAdded
 * reads the stamp back.
 */
package com.oppo.mediacontrol.tidal.utils;

import android.text.format.Time;

import java.util.Date;

public class FavoriteAlbum extends Album
{
  /**
   * Epoch milliseconds; 0 when built with the no-argument constructor.
   */
  private long dateAdded;

  public FavoriteAlbum()
  {
  }

  public FavoriteAlbum(Album paramAlbum)
  {
    this.dateAdded = System.currentTimeMillis();
  }

  public void setAlbum(Album paramAlbum)
  {
    // A null album leaves every field as it was.
    if (paramAlbum != null)
    {
      this.id = paramAlbum.id;
      this.allowStreaming = paramAlbum.allowStreaming;
      this.artist = paramAlbum.artist;
      this.url = paramAlbum.url;
      this.cover = paramAlbum.cover;
      this.duration = paramAlbum.duration;
      this.numberOfTracks = paramAlbum.numberOfTracks;
      this.numberOfVolumes = paramAlbum.numberOfVolumes;
      this.releaseDate = paramAlbum.releaseDate;
      this.copyright = paramAlbum.copyright;
      this.streamReady = paramAlbum.streamReady;
      this.streamStartDate = paramAlbum.streamStartDate;
      this.title = paramAlbum.title;
    }
  }

  private void setCreated(Date paramDate)
  {
    if (paramDate != null)
      this.dateAdded = paramDate.getTime();
  }

  public void setCreated(String paramString)
  {
    // Delegates to Album; dateAdded is private here, so this call never changes it.
    super.setCreated(paramString);
  }

  public long getDateAdded()
  {
    return this.dateAdded;
  }

  public void setDataAdded(Time time) {

  }

}
