/*
 * A Track plus the epoch-millisecond time it became a favourite. The constructor that takes a
 * Track stamps the current time, setTrack copies twenty-one tidal-prefixed track fields from
 * another Track, and getDateAdded returns the stamp.
 */
package com.oppo.mediacontrol.tidal.utils;

import android.text.format.Time;

import java.util.Date;

public class FavoriteTrack extends Track
{
  /**
   * Epoch milliseconds; 0 unless the Track constructor set it.
   */
  private long dateAdded;

  public FavoriteTrack()
  {
  }

  public FavoriteTrack(Track paramTrack)
  {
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
    // Delegates to Track; the private dateAdded field is untouched.
    super.setCreated(paramString);
  }

  public void setTrack(Track paramTrack)
  {
    // A null track leaves this object unchanged. The copy only assigns fields, so the source track
    // is not altered.
    if (paramTrack != null)
    {
      this.tidalAlbum = paramTrack.tidalAlbum;
      this.tidalAlbumOnly = paramTrack.tidalAlbumOnly;
      this.tidalAllowStreaming = paramTrack.tidalAllowStreaming;
      this.tidalArtist = paramTrack.tidalArtist;
      this.tidalCopyright = paramTrack.tidalCopyright;
      this.tidalDescription = paramTrack.tidalDescription;
      this.tidalId = paramTrack.tidalId;
      this.tidalDuration = paramTrack.tidalDuration;
      this.tidalPopularity = paramTrack.tidalPopularity;
      this.tidalPremiumStreamingOnly = paramTrack.tidalPremiumStreamingOnly;
      this.tidalPriceCode = paramTrack.tidalPriceCode;
      this.tidalRecordLabel = paramTrack.tidalRecordLabel;
      this.tidalSalesReady = paramTrack.tidalSalesReady;
      this.tidalSalesStartDate = paramTrack.tidalSalesStartDate;
      this.tidalStreamReady = paramTrack.tidalStreamReady;
      this.tidalStreamStartDate = paramTrack.tidalStreamStartDate;
      this.tidalTitle = paramTrack.tidalTitle;
      this.tidalTrackNumber = paramTrack.tidalTrackNumber;
      this.tidalUrl = paramTrack.tidalUrl;
      this.tidalVersion = paramTrack.tidalVersion;
      this.tidalVolumeNumber = paramTrack.tidalVolumeNumber;
    }
  }

  public long getDateAdded()
  {
    return this.dateAdded;
  }
}
