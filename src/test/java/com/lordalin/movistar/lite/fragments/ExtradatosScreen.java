/*
 * Shared helpers for the Extradatos tests: open is signIn followed by show, and row lays out the
 * package list so a row's views can be clicked. signIn resets static fields that would otherwise
 * keep values from earlier tests and clears the last sent SMS before signing in. firestoreWithout
 * writes a filtered copy of the data file and points the system property "firestore.data" at it;
 * that property stays set for the JVM until a test clears it, as ExtradatosTermsTest does after
 * each test.
 */
package com.lordalin.movistar.lite.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.Session;
import com.lordalin.movistar.lite.utils.SMSReceiver;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** Test helper: signs in with SMS permissions granted and opens Extradatos from HomeActivity's menu. */
class ExtradatosScreen {

    static HomeActivity open() throws Exception {
        return show(signIn());
    }

    static HomeActivity signIn() throws Exception {
        // Static flags and SMS notification texts are reset before sign-in so nothing from an
        // earlier test carries over.
        ExtradatosFragment.mIsInForegroundMode = false;
        SMSReceiver.notificationTitle = "";
        SMSReceiver.notificationMessage = "";
        // Lets tests assert on the last sent message, or its absence, knowing it came from them.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // Permissions are granted before sign-in so every SMS step of the flow finds them already
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        HomeActivity activity = Session.signIn("12345678", "04141234567");
        // The sign-in's code listener stays bound and would send every later SMS to the gateway.
        SMSReceiver.bindListener(null);
        return activity;
    }

    static HomeActivity show(HomeActivity activity) {
        // Dispatches the toolbar's action_extradatos item as if the user chose it; idling then
        // runs the queued screen change before the caller looks up views.
        shadowOf(activity).clickMenuItem(R.id.action_extradatos);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Points the Firestore stand-in at a copy of its data without the fields named "collection/document/field". */
    static void firestoreWithout(String... fields) throws IOException {
        // The path is relative to the test working directory.
        List<String> lines = Files.readAllLines(Paths.get("stubs/firestore-data.properties"), StandardCharsets.UTF_8);
        // Matching on field + "=" removes only exact keys: "extradatoprueba/2/terminos" removes
        // "extradatoprueba/2/terminos=..." but keeps a key such as "extradatoprueba/2/terminosX".
        // With no match the copy equals the original.
        lines.removeIf(line -> Arrays.stream(fields).anyMatch(field -> line.startsWith(field + "=")));
        Path copy = Files.createTempFile("firestore-data", ".properties");
        // deleteOnExit removes the temporary copy when the JVM exits.
        copy.toFile().deleteOnExit();
        Files.write(copy, lines, StandardCharsets.UTF_8);
        System.setProperty("firestore.data", copy.toString());
    }

    /** The row view shown at a position of the package list. */
    static View row(HomeActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view_extradatos);
        // RecyclerView creates view holders only after measure and layout; 480 wide exactly and up
        // to 800 high.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        // findViewHolderForAdapterPosition gives null for a position not laid out inside the 800
        // pixels, so such a position fails here with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
