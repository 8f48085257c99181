// Plain stand-in for the Kakao SDK v2 template model (com.kakao.sdk.template.model.Button), written from the app's calls.
package com.kakao.sdk.template.model;

public class Button {

    public final String title;
    public final Link link;

    public Button(String title, Link link) {
        this.title = title;
        this.link = link;
    }
}
