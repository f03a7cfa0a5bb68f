package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: a share to
 * WeChat Moments.
 */
public class CircleShareContent extends BaseShareContent {
}
