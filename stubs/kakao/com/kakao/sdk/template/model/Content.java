// Plain stand-in for the Kakao SDK v2 template model (com.kakao.sdk.template.model.Content), written from the app's calls.
package com.kakao.sdk.template.model;

public class Content {

    public final String title;
    public final String imageUrl;
    public final Link link;
    public final String description;

    public Content(String title, String imageUrl, Link link, String description) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
        this.description = description;
    }
}
