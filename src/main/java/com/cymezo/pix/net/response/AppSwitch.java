/*
 * Response that holds two integer settings, a base price and a privacy agreement version. Both are
 * read through getters only.
 */
package com.cymezo.pix.net.response;

public final class AppSwitch extends BaseResponse {
    /**
     * Nothing here assigns these fields, so each one reads 0 unless it is filled from outside.
     */
    private int base_price;
    private int privacy_agreements_version;

    public final int getBase_price() {
        return this.base_price;
    }

    public final int getPrivacy_agreements_version() {
        return this.privacy_agreements_version;
    }

}
