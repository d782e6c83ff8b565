package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Reply of getVerificationCode. The app reads none of its fields, but data must be an object.
 */
public class VerificationCode implements Serializable {
}
