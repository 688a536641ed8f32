package com.galvotor;

import android.app.Activity;
import android.content.Intent;

import com.galvotor.activities.MainActivity;
import com.galvotor.testing.AppTest;

import org.junit.Test;

/**
 * The start command (README, "Start"): launches the app from MainActivity, as the device's
 * launcher would, against the stand-in server, and prints the screen that the start opens.
 */
public class StartExample extends AppTest {
    @Test
    public void start() throws Exception {
        // ACTION_MAIN with no data is the intent a launcher sends, so the start takes the same
        // path as a tap on the app icon.
        launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // MainActivity hands off at once, so the screen worth printing is the next started
        // activity, not MainActivity.
        Activity first = followNextActivity();
        System.out.println(first.getClass().getSimpleName() + " (" + sServer.getEndpointPattern() + ")\n"
                + screenText(first));
    }
}
