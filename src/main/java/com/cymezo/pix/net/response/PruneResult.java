/*
 * Matting result: img_name and pose_pic start as empty strings, so a field absent from the JSON
 * reads as empty, not null.
 */
package com.cymezo.pix.net.response;

public final class PruneResult extends BaseResponse {

    private final String img_name;

    private final String pose_pic;

    public final String getImg_name() {
        return this.img_name;
    }

    public final String getPose_pic() {
        return this.pose_pic;
    }

    public PruneResult() {
        this.img_name = "";
        this.pose_pic = "";
    }
}
