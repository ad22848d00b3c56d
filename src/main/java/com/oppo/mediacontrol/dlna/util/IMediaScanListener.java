/*
 * Callback that reports one scanned media item by type, path and name.
 */
package com.oppo.mediacontrol.dlna.util;

public interface IMediaScanListener
{
    public void mediaScan(int type, String path, String name);
}
