// Stand-in for the Amobee ad SDK's listener interface.
package com.amobee.adsdk;

public interface IAmobeeListener {
	void amobeeOnOverlayDismissed();

	void amobeeOnOverlay();

	void amobeeOnLeavingApplication();

	void amobeeOnError();

	void amobeeOnAdRecieved(AmobeeAdPlaceholder ad);

	void amobeeOnAdFailed(AmobeeAdPlaceholder ad);
}
