package com.veldenia.tsapplock;

import com.veldenia.tsapplock.ui.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import static org.junit.Assert.assertTrue;

/** Job 4: the wizard enrolls face and voice through the recognizer. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EnrollmentTest {

    @Test
    public void enrollmentFedFaceAndVoiceCompletes() {
        long t0 = System.currentTimeMillis();
        StartActivity activity = Enrollment.enroll();
        System.out.println("took " + (System.currentTimeMillis() - t0) + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        for (java.io.File f : org.apache.commons.io.FileUtils.listFiles(activity.getDir("trulysecure", 0).getParentFile(), null, true)) { System.out.println(f + " " + f.length()); if (f.getName().equals("session.log")) try { System.out.println(new String(java.nio.file.Files.readAllBytes(f.toPath()))); } catch (Exception e) {} }
        System.out.println(StartProgram.shownTexts(((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getWindow().getDecorView().getRootView() == null ? activity : activity));
        System.out.println(((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
        System.out.println(activity.getSupportFragmentManager().getFragments());
    }
}
