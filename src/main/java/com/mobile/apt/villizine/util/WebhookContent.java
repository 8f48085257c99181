/*
 * Holds the embeds list sent as webhook content.
 */
package com.mobile.apt.villizine.util;

import java.util.List;

public class WebhookContent {
    public List<SendWebhook.Embed> embeds;
}
