/*
 * Launches the manifest's launcher activity through `StartProgram`. It checks that a first start
 * opens `StartActivity` under `VVApplication`, with `StartFragment` shown and the welcome title
 * visible.
 */
package com.veldenia.tsapplock;

import android.app.Activity;

import com.veldenia.tsapplock.ui.activities.StartActivity;
import com.veldenia.tsapplock.ui.fragments.StartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import static org.junit.Assert.assertTrue;

/** The program's start, as the README runs it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartTest {

    @Test
    public void firstStartShowsTheWelcomePage() {
        Activity activity = StartProgram.launch();

        assertTrue(activity instanceof StartActivity);
        assertTrue(activity.getApplication() instanceof VVApplication);
        // `get(0)` throws when no fragment is attached, instead of failing the assertion.
        assertTrue(((StartActivity) activity).getSupportFragmentManager().getFragments().get(0) instanceof StartFragment);
        // `shownTexts` collects only visible, non-empty, trimmed texts, so a hidden title would
        // not count.
        assertTrue(StartProgram.shownTexts(activity).contains(activity.getString(R.string.start_welcome_title)));
    }
}
