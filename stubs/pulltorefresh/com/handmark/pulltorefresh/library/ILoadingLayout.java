// Small stand-in for Android-PullToRefresh 2.1.1 (com.handmark.pulltorefresh.library), written from the app's calls.
package com.handmark.pulltorefresh.library;

/**
 * Declares only the last-updated label setter; the library's ILoadingLayout also sets the other
 * labels, the drawable and the typeface.
 */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
