package com.zenvono.pay.entity;

/** What a notice dialog shows: title, content, and its button's text and link. */
public interface NoticeInfo {
    String getTitle();

    String getContent();

    String getButtonText();

    String getHref();
}
