package com.galvotor.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galvotor.testing.AppTest;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void launcherOpensTheFirstScreen() throws Exception {
        launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity next = followNextActivity();
        System.out.println(next.getClass().getName() + "\n" + screenText(next));
        assertTrue(next instanceof LoginActivity);
    }
}
