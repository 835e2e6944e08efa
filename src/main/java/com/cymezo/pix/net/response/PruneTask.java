/*
 * Matting job answer whose task_id is what pruneResult takes; both fields default to empty strings
 * when the JSON omits them.
 */
package com.cymezo.pix.net.response;

public final class PruneTask extends BaseResponse {

    private final String original_name;

    private final String task_id;

    public final String getOriginal_name() {
        return this.original_name;
    }

    public final String getTask_id() {
        return this.task_id;
    }

    public PruneTask() {
        this.original_name = "";
        this.task_id = "";
    }
}
