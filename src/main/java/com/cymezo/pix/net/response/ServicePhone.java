/*
 * Response that carries a service phone number, readable only through its getter.
 */
package com.cymezo.pix.net.response;

public final class ServicePhone extends BaseResponse {

	private final String phone_number;

	public ServicePhone() {
		// The field starts as an empty string, so the getter never returns null for an instance
		// created here.
		phone_number = "";
	}

	public final String getPhone_number() {
		return this.phone_number;
	}
}
