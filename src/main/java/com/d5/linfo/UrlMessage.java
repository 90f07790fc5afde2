package com.d5.linfo;

import java.io.Serializable;

/**
 * The link that LinfoClient.shareUrl shares: the link, its title and its description.
 */
public class UrlMessage implements Serializable {

    public String url;          // 分享的链接
    public String title;        // 链接的标题
    public String content;      // 链接的描述

    public UrlMessage(String url, String title, String content) {
        this.url = url;
        this.title = title;
        this.content = content;
    }
}
