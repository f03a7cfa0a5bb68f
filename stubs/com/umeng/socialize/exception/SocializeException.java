package com.umeng.socialize.exception;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: an
 * authorisation error (the stand-in never fails).
 */
public class SocializeException extends RuntimeException {
}
