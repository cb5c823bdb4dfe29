/*
 * Replacement of the AndExoPlayer library's repeat-mode enum (com.potyvideo.library; no registry here
 * serves it), the one mode the app sets: play the clip over and over.
 */
package com.potyvideo.library;

public enum PlayerRepeatMode {
    REPEAT_ONE
}
