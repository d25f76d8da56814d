/*
 * Returns user details by delegating to FacebookCallActivity's static returnUserDetails.
 */
package com.bellemex.dzas.facebook;

public class FacebookClass {
	
	public String getUserDetails(){
		
		return FacebookCallActivity.returnUserDetails();
		
		
	}

}
