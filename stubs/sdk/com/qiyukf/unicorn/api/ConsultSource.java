package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK's consult source (the SDK and its chat server are not
 * to be had): where a consultation comes from and how it is titled.
 */
public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;
    public long faqGroupId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
