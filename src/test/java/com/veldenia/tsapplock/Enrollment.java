package com.veldenia.tsapplock;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.veldenia.video.CameraPreview;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import sensory.RecognitionEnrollFragment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs an enrollment from the wizard's ENROLLMENT page the way a user does it: camera and microphone
 * granted, a face in front of the host's camera and the phrase spoken into its microphone.
 */
public final class Enrollment {

    private Enrollment() {
    }

    /** Shows the camera a face (or nothing) until the wizard leaves the ENROLLMENT page or shows an error dialog. */
    public static void finish(FragmentActivity activity, boolean showFace) {
        CameraPreview preview = activity.findViewById(R.id.camera_view);
        show(activity, preview, showFace ? face(preview) : null);
    }

    /** Shows the camera the frame (or nothing) until the enrollment page is left, an error dialog shows or the screen closes. */
    public static void show(FragmentActivity activity, CameraPreview preview, byte[] frame) {
        waitFor(() -> {
            if (frame != null && preview.getCamera() != null) {
                shadowOf(preview.getCamera()).invokePreviewCallback(frame);
            }
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    || !(activity.getSupportFragmentManager().getFragments().get(0) instanceof RecognitionEnrollFragment)
                    || activity.isFinishing();
        });
    }

    /** The user answers the permission prompt that a session shows, with the same result for each permission asked. */
    public static void answerPermissions(FragmentActivity activity, int result) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("perms") != null);
        Fragment prompt = activity.getSupportFragmentManager().findFragmentByTag("perms");
        String[] asked = prompt.getArguments().getStringArray("perms");
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        prompt.onRequestPermissionsResult(1, asked, results);
    }

    /** Idles the main looper until the condition holds (at most 30 s). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            pause(20);
        }
    }

    /** Sleeps in real time (SystemClock.sleep only moves the host's clock). */
    static void pause(long ms) {
        try {
            Thread.sleep(Math.max(0, ms));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The microphone hears, in real time, the phrase (1.2 s of a 220 Hz voice) the given times after 0.8 s pauses, then quiet. */
    public static void speak(int times) {
        int rate = 16000;
        ByteBuffer pcm = ByteBuffer.allocate(times * rate * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < times * rate * 2; i++) {
            boolean voiced = i % (2 * rate) >= rate * 4 / 5;
            pcm.putShort((short) (voiced ? 8000 * Math.sin(2 * Math.PI * 220 * i / rate) : 0));
        }
        byte[] heard = pcm.array();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long start;
            int position;

            @Override
            public synchronized int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                start = start == 0 ? System.currentTimeMillis() : start;
                pause(start + (position + size) / (2 * rate / 1000) - System.currentTimeMillis());
                for (int i = 0; i < size; i++, position++) {
                    data[offset + i] = position < heard.length ? heard[position] : 0;
                }
                return size;
            }
        });
    }

    /** A preview frame (NV21) of a bright oval face on a dim background, for the camera's preview size. */
    public static byte[] face(CameraPreview preview) {
        return face(preview, 1, 0);
    }

    /** The same with the oval's size times scale and its centre moved right by shift (of the width). */
    public static byte[] face(CameraPreview preview, double scale, double shift) {
        waitFor(() -> preview.getCamera() != null);
        Camera.Size size = preview.getCamera().getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                double dx = (x - size.width * (0.5 + shift)) / (size.width * scale / 4), dy = (y - size.height / 2.0) / (size.height * scale / 3);
                frame[y * size.width + x] = (byte) (dx * dx + dy * dy < 1 ? 200 - 40 * dy : 60);
            }
        }
        return frame;
    }
}
