/* Stand-in for the camera library's encoder contract (com.serenegiant.encoder). */
package com.serenegiant.encoder;

public interface IVideoEncoder {
    boolean frameAvailableSoon();
}
