package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: a share to
 * QZone.
 */
public class QZoneShareContent extends BaseShareContent {
}
