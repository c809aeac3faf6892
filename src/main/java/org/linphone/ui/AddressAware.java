package org.linphone.ui;

/**
 * A view that writes into the dialer's address field.
 */
public interface AddressAware {
	/**
	 * LinphoneActivity hands the field to every digit key. InCallActivity hands it to none.
	 */
	void setAddressWidget(AddressText address);
}
