package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: the share
 * record passed to SnsPostListener.onComplete; the stand-in keeps nothing in it.
 */
public class SocializeEntity {
}
