package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: anything
 * UMSocialService.setShareMedia takes.
 */
public interface UMediaObject {
}
