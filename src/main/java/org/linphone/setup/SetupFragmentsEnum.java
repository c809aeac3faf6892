package org.linphone.setup;

/**
 * Declaration order fixes each ordinal(), so inserting a value renumbers every later one.
 */
public enum SetupFragmentsEnum {
	/*
	 * Background image + welcome buttons and links
	 */
	WELCOME,
	/*
	 * Generic menu
	 */
	MENU,
	/*
	 * displays linphone accounts for wizard
	 */
	WIZARD,
	/*
	 * Used to confirm/validate you actually have access to the email that was used to create your linphone account
	 */
	WIZARD_CONFIRM,
	/*
	 * Used to sign in as a linphone.org account
	 */
	LINPHONE_LOGIN,
	/*
	 * displays a generic logins (proxy+username+password)
	 */
	GENERIC_LOGIN,
	/*
	 * Used on some devices for echo canceller calibration on first launch
	 */
	ECHO_CANCELLER_CALIBRATION
}
