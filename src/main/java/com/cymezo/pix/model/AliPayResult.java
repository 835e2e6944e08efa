/*
 * Copies the resultStatus, result and memo entries of a string map into three fields, which are
 * then read back through getters.
 */
package com.cymezo.pix.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付结果
 */
public final class AliPayResult {

	private String resultStatus;
	private String result;
	private String memo;


	public AliPayResult(Map<String, String> map) {
		super();
		// With a null map, all three fields stay null. A key outside the three names is ignored,
		// and a name that is absent leaves its field null. TextUtils.equals accepts a null key,
		// which matches none of the names.
		if (map != null) {
			for (String key : map.keySet()) {
				if (TextUtils.equals(key, "resultStatus")) {
					resultStatus = map.get(key);
				} else if (TextUtils.equals(key, "result")) {
					result = map.get(key);
				} else if (TextUtils.equals(key, "memo")) {
					memo = map.get(key);
				}
			}
		}
	}

	public final String getResultStatus() {
		return this.resultStatus;
	}

	public final String getResult() {
		return this.result;
	}

	public final String getMemo() {
		return this.memo;
	}

}
