/*
 * Lifecycle contract: start, stop and restart, each reporting success as a boolean.
 */
package com.oppo.mediacontrol.dlna.center;

public interface IBaseEngine {
    public boolean startEngine();
    public boolean stopEngine();
    public boolean restartEngine();
}
