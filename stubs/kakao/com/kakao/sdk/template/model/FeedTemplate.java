// Plain stand-in for the Kakao SDK v2 template model (com.kakao.sdk.template.model.FeedTemplate), written from the
// app's calls. The app passes null for the second and fourth arguments, so their types are left open (Object).
package com.kakao.sdk.template.model;

import java.util.List;

public class FeedTemplate {

    public final Content content;
    public final Object itemContent;
    public final List<Button> buttons;
    public final Object social;

    public FeedTemplate(Content content, Object itemContent, List<Button> buttons, Object social) {
        this.content = content;
        this.itemContent = itemContent;
        this.buttons = buttons;
        this.social = social;
    }
}
