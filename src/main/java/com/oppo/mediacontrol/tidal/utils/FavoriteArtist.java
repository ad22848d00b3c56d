/*
 * An Artist plus the epoch-millisecond time it became a favourite. The stamp is set at
 * construction from an Artist, by either numeric setDataAdded, or by setCreated(Date). setArtist
 * copies the id, name, picture and url.
 */
package com.oppo.mediacontrol.tidal.utils;

import android.text.format.Time;

import java.util.Date;

public class FavoriteArtist extends Artist
{
  private long dateAdded;

  public FavoriteArtist()
  {
  }

  public FavoriteArtist(Artist paramArtist)
  {
    this.dateAdded = System.currentTimeMillis();
  }

  public void setDataAdded(Time time){

  }
  public void setDataAdded(long time){
    this.dateAdded = time;
  }
  /**
   * Unboxes the argument, so a null Long throws NullPointerException.
   */
  public void setDataAdded(Long time){
    this.dateAdded = time;
  }
  public void setArtist(Artist paramArtist)
  {
    if (paramArtist != null)
    {
      this.id = paramArtist.id;
      this.name = paramArtist.name;
      this.picture = paramArtist.picture;
      this.url = paramArtist.url;
    }
  }

  public void setCreated(Date paramDate)
  {
    // A null date keeps the current stamp.
    if (paramDate != null)
      this.dateAdded = paramDate.getTime();
  }

  public void setCreated(String paramString)
  {
    super.setCreated(paramString);
  }

  public long getDateAdded()
  {
    return this.dateAdded;
  }
}
