/*
 * String keys naming the registration-complete and token-sent flags, shared as constants.
 */
package com.miteria.easymoto.constants;

public class QuickstartPreferences {
	public static final String REGISTRATION_COMPLETE = "registrationComplete";
	public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
