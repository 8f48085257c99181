/*
 * Maps a push notification's code and info to a title plus Intent, delegating to
 * NavigationIntentFactory.fromPush and rewrapping its result in a local Result holder.
 */
package com.mobile.apt.villizine.Intent;

import android.content.Context;
import android.content.Intent;

import com.mobile.apt.villizine.navigation.NavigationIntentFactory;

public final class PushIntentResolver {
    private PushIntentResolver() {}

    public static Result resolve(Context context, String code, String info) {
        NavigationIntentFactory.PushResult delegate = NavigationIntentFactory.fromPush(context, code, info);
        // A null from the factory is passed on unchanged, so callers must null-check the returned
        // Result.
        if (delegate == null) return null;
        return new Result(delegate.title, delegate.intent);
    }

    public static final class Result {
        public final String title;
        public final Intent intent;

        public Result(String title, Intent intent) {
            this.title = title;
            this.intent = intent;
        }
    }
}
