/*
 * Static steps for the places area's tests. The class extends PartnerSteps, so tests reach the
 * inherited steps, such as row, text, toast and tapDay, through PlaceSteps along with the two
 * defined here; it keeps no state of its own.
 */
package com.mobile.apt.villizine.place;

import android.view.View;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.partner.PartnerSteps;

/** Steps of the places area's tests: the partner services' steps, and these. */
final class PlaceSteps extends PartnerSteps {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private PlaceSteps() {
    }

    /** Taps the entry showing the text on the dialog (bottom sheet) on top. */
    static void tapInDialog(AppHost host, String text) {
        // When no dialog is showing, the method throws an AssertionError naming the screen. When
        // no entry matches, it throws one listing the dialog's texts, and it never taps nothing.
        android.app.Dialog d = Journeys.dialog();
        if (d == null) {
            throw new AssertionError("no dialog on " + host.describe());
        }
        View hit = find(d.getWindow().getDecorView(), text);
        if (hit == null) {
            throw new AssertionError("no " + text + " on the dialog: " + Journeys.dialogTexts());
        }
        Journeys.tap(host, hit);
    }

    /** The address page (the Kakao postcode search) hands the address the user tapped to the app. */
    static void tapAddress(AppHost host, String zonecode, String roadAddress) throws Exception {
        // Delegates to the inherited four-argument tapAddress with a fixed last code, so place
        // tests pass only the zone code and the road address.
        tapAddress(host, zonecode, roadAddress, "1168010100");
    }
}
