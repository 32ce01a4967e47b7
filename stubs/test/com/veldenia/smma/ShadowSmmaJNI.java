/*
 * Stand-in for the native recognizer library "smma" (libsmma.so), which cannot be had here.
 * It is a Robolectric shadow of com.veldenia.smma.smmaJNI, named in robolectric.properties, and
 * answers in plain Java, over a table of handles, only the native calls that the app makes.
 * It is no recognizer: it decides from the data that it is fed.
 *
 * Face (mode 2): each camera frame's luminance plane gives a light status (mean), a face status
 * (contrast) and an 8x8 signature (block means). Voice (mode 1): each 16-bit PCM buffer gives an
 * energy (RMS); a stretch of speech followed by silence is an endpoint, a long enough one a good
 * endpoint (an utterance of the phrase). An enrollment is done once FACE_FRAMES good frames and
 * UTTERANCES good endpoints came, as the loaded models' modes require. The enrollment bytes are a
 * text summary per user (mean face signature, utterance statistics); the media bytes a zip of the
 * first good frame as JPEG and each utterance as WAV. Regeneration (on upgrade) enrolls again from
 * an older version's folder of BMP photos and WAV utterances through the same accumulation, and
 * rewrites an older version's media zip (user/images, user/audio) in the current user/mode form.
 *
 * Authentication compares the session with the enrolled summary: a good frame matches when its
 * signature is within a distance (set by the security level) of the enrolled mean, and the face is
 * authentic after FACE_MATCHES such frames (and, with motion liveness on, once the frames moved);
 * an utterance matches when its length and energy are near the enrolled ones. Combination method 2
 * needs every loaded mode authentic, the others any one. Adaptation takes the session's good frames
 * and moves the enrolled face signature halfway towards their mean, adding the first as a photo
 * with its enhanced shot.
 */
package com.veldenia.smma;

import android.content.res.AssetManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import sensory.AdaptationData;
import sensory.AudioDescriptor;
import sensory.AuthenticationResult;
import sensory.DataContainer;
import sensory.FaceRecognizerState;
import sensory.ImageDescriptor;
import sensory.MultiAuthenticator;
import sensory.MultiEnroller;
import sensory.MultiRecognizer;
import sensory.VoiceRecognizerState;

@Implements(smmaJNI.class)
public class ShadowSmmaJNI {
    /** The library version that this stand-in reports. */
    static final String VERSION = "4.2.0";
    /** First line of the enrollment bytes. */
    static final String ENROLLMENT_HEADER = "# smma stand-in enrollment";

    /** Good frames and good utterances that an enrollment needs. */
    static final int FACE_FRAMES = 5;
    static final int UTTERANCES = 3;
    /** RMS (of full scale) above which a buffer is speech, and above which it is weak sound. */
    static final double SPEECH_RMS = 0.02;
    static final double SOUND_RMS = 0.005;
    /** Silence that ends an utterance, and the speech an utterance needs to count. */
    static final int ENDPOINT_SILENCE_MS = 400;
    static final int MIN_SPEECH_MS = 500;

    /** Authentication: matching good frames the face needs; mean block difference that counts as movement. */
    static final int FACE_MATCHES = 3;
    static final double MOTION = 2;
    /** Relative difference of an utterance's length and energy from the enrolled means that still matches. */
    static final double VOICE_TOLERANCE = 0.3;

    /** Media kinds, as the modes: 1 voice, 2 face. */
    static final int VOICE = 1;
    static final int FACE = 2;

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Object> handles = new HashMap<>();

    static String tempDir;
    static AssetManager assetManager;

    /** Stores an object under a fresh handle. */
    static synchronized long put(Object object) {
        long handle = nextHandle.getAndIncrement();
        handles.put(handle, object);
        return handle;
    }

    /** The object behind a handle, or null. */
    @SuppressWarnings("unchecked")
    static synchronized <T> T get(long handle) {
        return (T) handles.get(handle);
    }

    static synchronized void delete(long handle) {
        handles.remove(handle);
    }

    // =========================
    // The stand-in's objects
    // =========================

    /** An image (a = rows, b = columns, c = rotation) or audio (a = rate, b = bytes per sample, c = channels). */
    static final class Descriptor {
        final boolean image;
        final int a, b, c;

        Descriptor(boolean image, int a, int b, int c) {
            this.image = image;
            this.a = a;
            this.b = b;
            this.c = c;
        }
    }

    /** One camera frame or audio buffer, copied. */
    static final class Container {
        final Descriptor format;
        final byte[] data;

        Container(Descriptor format, byte[] data) {
            this.format = format;
            this.data = data.clone();
        }
    }

    /** What the face side saw: status of the last frame, and the good frames' signatures. */
    static final class Face {
        int livenessType, livenessLevel;
        int lightStatus, faceStatus;
        float brightness;
        final List<int[]> signatures = new ArrayList<>();
        byte[] photo;
        /** Whether two successive good frames differed by at least MOTION (motion liveness). */
        boolean moved;

        void process(Container frame) {
            int rows = frame.format.a, cols = frame.format.b;
            if (frame.data.length < rows * cols || rows < 8 || cols < 8) {
                faceStatus = 3;
                return;
            }
            // 8x8 block means of the luminance plane (the first rows * cols bytes)
            int[] signature = new int[64];
            int[] samples = new int[64];
            double sum = 0, squares = 0;
            int count = 0;
            for (int y = 0; y < rows; y += 4) {
                for (int x = 0; x < cols; x += 4) {
                    int v = frame.data[y * cols + x] & 0xff;
                    int block = (y * 8 / rows) * 8 + x * 8 / cols;
                    signature[block] += v;
                    samples[block]++;
                    sum += v;
                    squares += v * v;
                    count++;
                }
            }
            for (int i = 0; i < 64; i++) {
                signature[i] /= Math.max(1, samples[i]);
            }
            double mean = sum / count;
            double deviation = Math.sqrt(Math.max(0, squares / count - mean * mean));
            brightness = (float) (mean / 255);
            lightStatus = mean < 40 ? 3 : mean < 70 || mean > 230 ? 2 : 1;
            // a uniform frame shows nothing; some contrast is a face, more a good one
            faceStatus = deviation < 8 ? 3 : deviation < 16 ? 2 : 1;
            if (lightStatus == 1 && faceStatus == 1) {
                moved |= !signatures.isEmpty() && distance(signature, signatures.get(signatures.size() - 1)) >= MOTION;
                signatures.add(signature);
                if (photo == null) {
                    photo = jpeg(frame.data, rows, cols);
                }
            }
        }

        boolean done() {
            return signatures.size() >= FACE_FRAMES;
        }

        /** The mean signature of the good frames. */
        String summary() {
            return text(mean(signatures));
        }

        /** -1 undecided (under two good frames), 1 live (the face moved), 0 spoof (a still picture). */
        int livenessResult() {
            return signatures.size() < 2 ? -1 : moved ? 1 : 0;
        }
    }

    /** What the voice side heard: level of the last buffer, endpoints and the good utterances. */
    static final class Voice {
        int qualityLevel;
        float energy;
        int noiseStatus;
        long endpoints;
        int speechMs, silenceMs;
        double speechEnergy;
        ByteArrayOutputStream utterance = new ByteArrayOutputStream();
        int rate = 16000;
        final List<byte[]> recordings = new ArrayList<>();
        final List<String> statistics = new ArrayList<>();

        void process(Container buffer) {
            rate = buffer.format.a;
            ByteBuffer samples = ByteBuffer.wrap(buffer.data).order(ByteOrder.LITTLE_ENDIAN);
            int n = buffer.data.length / 2;
            double squares = 0;
            for (int i = 0; i < n; i++) {
                double s = samples.getShort() / 32768.0;
                squares += s * s;
            }
            double rms = n == 0 ? 0 : Math.sqrt(squares / n);
            int ms = n * 1000 / Math.max(1, rate * Math.max(1, buffer.format.c));
            energy = (float) rms;
            noiseStatus = rms > SPEECH_RMS ? 1 : rms > SOUND_RMS ? 2 : 0;
            if (rms > SPEECH_RMS) {
                speechMs += ms;
                speechEnergy += rms * ms;
                silenceMs = 0;
            } else if (speechMs > 0) {
                silenceMs += ms;
            }
            if (speechMs > 0) {
                utterance.write(buffer.data, 0, buffer.data.length);
            }
            if (speechMs > 0 && silenceMs >= ENDPOINT_SILENCE_MS) {
                endpoints++;
                if (speechMs >= MIN_SPEECH_MS && !done()) {
                    recordings.add(wav(utterance.toByteArray(), rate));
                    statistics.add(speechMs + ":" + Math.round(speechEnergy / speechMs * 1000) / 1000.0);
                }
                speechMs = 0;
                silenceMs = 0;
                speechEnergy = 0;
                utterance = new ByteArrayOutputStream();
            }
        }

        long goodEndpoints() {
            return recordings.size();
        }

        boolean done() {
            return recordings.size() >= UTTERANCES;
        }
    }

    /** A MultiEnroller or MultiAuthenticator: its models, settings, enrolled users and this session's data. */
    static final class Recognizer {
        final boolean enroller;
        int modes;
        int securityLevel = 3, combinationMethod;
        boolean started;
        String user = "";
        final Map<String, String> parameters = new HashMap<>();
        /** user -> (key -> value) of the enrollment summary */
        final Map<String, Map<String, String>> enrollments = new TreeMap<>();
        /** user -> (mode + "/" + file name -> bytes) */
        final Map<String, Map<String, byte[]>> media = new TreeMap<>();
        Face face = new Face();
        Voice voice = new Voice();
        final long faceHandle = put(face);
        final long voiceHandle = put(voice);

        Recognizer(boolean enroller) {
            this.enroller = enroller;
        }

        boolean enrollmentDone() {
            boolean faceDone = (modes & FACE) == 0 || face.done();
            boolean voiceDone = (modes & VOICE) == 0 || voice.done();
            return faceDone && voiceDone;
        }

        /** Stores what this session gathered as the current user's enrollment and media. */
        void saveSession() {
            Map<String, String> summary = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            summary.put("modes", String.valueOf(modes));
            summary.put("phrase", String.valueOf(parameters.get("phrase")));
            if ((modes & FACE) != 0) {
                summary.put("face", face.summary());
                files.put(FACE + "/photo_1.jpg", face.photo);
                files.put(FACE + "/" + utc(System.currentTimeMillis()) + "_enhance.jpg", enhance(face.photo));
            }
            if ((modes & VOICE) != 0) {
                summary.put("voice", String.join(",", voice.statistics));
                for (int i = 0; i < voice.recordings.size(); i++) {
                    files.put(VOICE + "/utterance_" + (i + 1) + ".wav", voice.recordings.get(i));
                }
            }
            enrollments.put(user, summary);
            media.put(user, files);
        }
    }

    /** An authentication result: per loaded mode its score and verdict; modes only once accepted. */
    static final class Result {
        String user = "";
        int[] modes = new int[0];
        final Map<Integer, Float> scores = new TreeMap<>();
        final Map<Integer, Boolean> authentic = new TreeMap<>();

        @Override
        public String toString() {
            return "user=" + user + " modes=" + Arrays.toString(modes) + " scores=" + scores + " authentic=" + authentic;
        }
    }

    /** What a session leaves for adaptation: its good frames and the first one's photo. */
    static final class Adaptation {
        final List<int[]> signatures;
        final byte[] photo;

        Adaptation(Face face) {
            signatures = new ArrayList<>(face.signatures);
            photo = face.photo;
        }
    }

    /** Judges this session against each enrolled user; the first user the combination accepts is the result. */
    static Result authenticate(Recognizer r) {
        Result best = new Result();
        for (Map.Entry<String, Map<String, String>> user : r.enrollments.entrySet()) {
            Result result = new Result();
            result.user = user.getKey();
            if ((r.modes & FACE) != 0 && user.getValue().get("face") != null) {
                int[] enrolled = parse(user.getValue().get("face"));
                double threshold = 30 - 5 * r.securityLevel;
                double nearest = 255;
                int matches = 0;
                for (int[] signature : r.face.signatures) {
                    double distance = distance(signature, enrolled);
                    nearest = Math.min(nearest, distance);
                    matches += distance <= threshold ? 1 : 0;
                }
                result.scores.put(FACE, (float) (1 - nearest / 255));
                result.authentic.put(FACE, matches >= FACE_MATCHES
                        && (r.face.livenessType != 1 || r.face.livenessResult() == 1));
            }
            if ((r.modes & VOICE) != 0 && user.getValue().get("voice") != null) {
                double enrolledMs = 0, enrolledEnergy = 0;
                String[] utterances = user.getValue().get("voice").split(",");
                for (String utterance : utterances) {
                    enrolledMs += Double.parseDouble(utterance.split(":")[0]) / utterances.length;
                    enrolledEnergy += Double.parseDouble(utterance.split(":")[1]) / utterances.length;
                }
                double nearest = 1;
                for (String utterance : r.voice.statistics) {
                    double ms = Double.parseDouble(utterance.split(":")[0]), energy = Double.parseDouble(utterance.split(":")[1]);
                    nearest = Math.min(nearest, Math.max(Math.abs(ms / enrolledMs - 1), Math.abs(energy / enrolledEnergy - 1)));
                }
                result.scores.put(VOICE, (float) (1 - nearest));
                result.authentic.put(VOICE, nearest <= VOICE_TOLERANCE);
            }
            boolean accepted = r.combinationMethod == 2
                    ? result.authentic.size() == Integer.bitCount(r.modes) && !result.authentic.containsValue(false)
                    : result.authentic.containsValue(true);
            if (accepted) {
                result.modes = result.scores.keySet().stream().mapToInt(Integer::intValue).toArray();
                return result;
            }
            best = best.user.isEmpty() ? result : best;
        }
        return best;
    }

    static Recognizer recognizer(long handle) {
        return get(handle);
    }

    // =========================
    // Library
    // =========================

    @Implementation
    protected static String getSmmaVersion() {
        return VERSION;
    }

    /** This stand-in has no licence period: 0, which the library's callers read as "never expires". */
    @Implementation
    protected static long getSmmaExpiration() {
        return 0;
    }

    @Implementation
    protected static void overrideTempDir(String dir) {
        tempDir = dir;
    }

    @Implementation
    protected static void saveAssetManager(AssetManager manager) {
        assetManager = manager;
    }

    @Implementation
    protected static String modeToString(int mode) {
        return mode == 3 ? "FACE_AND_VOICE" : mode == FACE ? "FACE" : mode == VOICE ? "VOICE" : "NONE";
    }

    // =========================
    // Descriptors and containers
    // =========================

    @Implementation
    protected static long new_ImageDescriptor__SWIG_1(int rows, int cols, int rotation, boolean mirrored, int format) {
        return put(new Descriptor(true, rows, cols, rotation));
    }

    @Implementation
    protected static long new_AudioDescriptor__SWIG_1(int rate, long bytesPerSample, int channels) {
        return put(new Descriptor(false, rate, (int) bytesPerSample, channels));
    }

    @Implementation
    protected static long makeImageContainer__SWIG_1(long time, byte[] data, long descriptor, ImageDescriptor descriptorObject) {
        return put(new Container(ShadowSmmaJNI.<Descriptor>get(descriptor), data));
    }

    @Implementation
    protected static long makeAudioContainer(long time, byte[] data, long descriptor, AudioDescriptor descriptorObject) {
        return put(new Container(ShadowSmmaJNI.<Descriptor>get(descriptor), data));
    }

    @Implementation protected static long ImageDescriptor_SWIGSmartPtrUpcast(long h) { return h; }
    @Implementation protected static long AudioDescriptor_SWIGSmartPtrUpcast(long h) { return h; }
    @Implementation protected static long ImageContainer_SWIGSmartPtrUpcast(long h) { return h; }
    @Implementation protected static long AudioContainer_SWIGSmartPtrUpcast(long h) { return h; }
    @Implementation protected static void delete_ImageDescriptor(long h) { delete(h); }
    @Implementation protected static void delete_AudioDescriptor(long h) { delete(h); }
    @Implementation protected static void delete_DataDescriptor(long h) { delete(h); }
    @Implementation protected static void delete_ImageContainer(long h) { delete(h); }
    @Implementation protected static void delete_AudioContainer(long h) { delete(h); }
    @Implementation protected static void delete_DataContainer(long h) { delete(h); }

    // =========================
    // Recognizers
    // =========================

    @Implementation
    protected static long new_MultiEnroller() {
        return put(new Recognizer(true));
    }

    @Implementation protected static long MultiEnroller_SWIGUpcast(long h) { return h; }
    @Implementation protected static long MultiRecognizer_SWIGUpcast(long h) { return h; }
    @Implementation protected static long FaceRecognizerState_SWIGUpcast(long h) { return h; }
    @Implementation protected static long VoiceRecognizerState_SWIGUpcast(long h) { return h; }

    @Implementation
    protected static void delete_MultiEnroller(long h) {
        Recognizer r = recognizer(h);
        if (r != null) {
            delete(r.faceHandle);
            delete(r.voiceHandle);
        }
        delete(h);
    }

    @Implementation
    protected static long new_MultiAuthenticator() {
        return put(new Recognizer(false));
    }

    @Implementation protected static long MultiAuthenticator_SWIGUpcast(long h) { return h; }
    @Implementation protected static void delete_MultiAuthenticator(long h) { delete_MultiEnroller(h); }

    @Implementation
    protected static void MultiAuthenticator_load__SWIG_1(long h, MultiAuthenticator self, String[] models, byte[] enrollment) {
        MultiRecognizer_load__SWIG_1(h, self, models, enrollment);
    }

    @Implementation
    protected static void MultiAuthenticator_setSecurityLevel__SWIG_0(long h, MultiAuthenticator self, int level) {
        recognizer(h).securityLevel = level;
    }

    @Implementation
    protected static void MultiAuthenticator_setCombinationMethod(long h, MultiAuthenticator self, int method) {
        recognizer(h).combinationMethod = method;
    }

    @Implementation
    protected static int MultiAuthenticator_getCombinationMethod(long h, MultiAuthenticator self) {
        return recognizer(h).combinationMethod;
    }

    @Implementation
    protected static String combinationMethodToString(int method) {
        return method == 2 ? "ALL_MODES" : "ANY_MODE";
    }

    /** The session's result so far, as a new object. */
    @Implementation
    protected static long MultiAuthenticator_getAuthenticationResult(long h, MultiAuthenticator self) {
        Recognizer r = recognizer(h);
        synchronized (r) {
            return put(authenticate(r));
        }
    }

    @Implementation protected static void delete_AuthenticationResult(long h) { delete(h); }
    @Implementation protected static String AuthenticationResult_getUser(long h, AuthenticationResult self) { return ShadowSmmaJNI.<Result>get(h).user; }
    @Implementation protected static int[] AuthenticationResult_getModes(long h, AuthenticationResult self) { return ShadowSmmaJNI.<Result>get(h).modes.clone(); }
    @Implementation protected static String AuthenticationResult_toString(long h, AuthenticationResult self) { return String.valueOf(ShadowSmmaJNI.<Result>get(h)); }

    @Implementation
    protected static boolean AuthenticationResult_getIsAuthentic(long h, AuthenticationResult self, int mode) {
        return ShadowSmmaJNI.<Result>get(h).authentic.getOrDefault(mode, false);
    }

    @Implementation
    protected static float AuthenticationResult_getScore(long h, AuthenticationResult self, int mode) {
        return ShadowSmmaJNI.<Result>get(h).scores.getOrDefault(mode, 0f);
    }

    /** The session's good frames for adapting an enrollment, or 0 when it saw none. */
    @Implementation
    protected static long MultiAuthenticator_getAdaptationData(long h, MultiAuthenticator self) {
        Recognizer r = recognizer(h);
        synchronized (r) {
            return r.face.signatures.isEmpty() ? 0 : put(new Adaptation(r.face));
        }
    }

    @Implementation protected static void delete_AdaptationData(long h) { delete(h); }

    /** A face enrollment of the user can take a session with as many good frames as an enrollment needs. */
    @Implementation
    protected static boolean MultiEnroller_canAdapt(long h, MultiEnroller self, int mode, String user, long data, AdaptationData dataObject) {
        Map<String, String> summary = recognizer(h).enrollments.get(user);
        Adaptation adaptation = get(data);
        return mode == FACE && adaptation != null && summary != null && summary.get("face") != null
                && adaptation.signatures.size() >= FACE_FRAMES;
    }

    /** Moves the user's face signature halfway to the session's mean and adds the session's photo and its enhanced shot. */
    @Implementation
    protected static void MultiEnroller_adapt(long h, MultiEnroller self, int mode, String user, long data, AdaptationData dataObject) {
        if (!MultiEnroller_canAdapt(h, self, mode, user, data, dataObject)) {
            throw new IllegalArgumentException("cannot adapt");
        }
        Recognizer r = recognizer(h);
        Adaptation adaptation = get(data);
        List<int[]> both = new ArrayList<>();
        both.add(parse(r.enrollments.get(user).get("face")));
        both.add(mean(adaptation.signatures));
        r.enrollments.get(user).put("face", text(mean(both)));
        Map<String, byte[]> files = r.media.computeIfAbsent(user, u -> new LinkedHashMap<>());
        if (adaptation.photo != null) {
            long photos = files.keySet().stream().filter(name -> name.startsWith(FACE + "/photo_")).count();
            files.put(FACE + "/photo_" + (photos + 1) + ".jpg", adaptation.photo);
            files.put(FACE + "/" + utc(System.currentTimeMillis()) + "_enhance.jpg", enhance(adaptation.photo));
        }
    }

    /** Loads the models (their names give the modes) and the enrollments of earlier sessions. */
    @Implementation
    protected static void MultiRecognizer_load__SWIG_1(long h, MultiRecognizer self, String[] models, byte[] enrollment) {
        Recognizer r = recognizer(h);
        r.modes = modes(models);
        r.enrollments.clear();
        if (enrollment == null || enrollment.length == 0) {
            return;
        }
        String text = new String(enrollment, StandardCharsets.UTF_8);
        if (!text.startsWith(ENROLLMENT_HEADER)) {
            throw new IllegalArgumentException("not an enrollment");
        }
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(text));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String key : properties.stringPropertyNames()) {
            String user = key.substring(0, key.lastIndexOf('.'));
            r.enrollments.computeIfAbsent(user, u -> new LinkedHashMap<>())
                    .put(key.substring(user.length() + 1), properties.getProperty(key));
        }
        if (r.user.isEmpty() && !r.enrollments.isEmpty()) {
            r.user = r.enrollments.keySet().iterator().next();
        }
    }

    /** The modes that the models' names give. */
    static int modes(String[] models) {
        int modes = 0;
        for (String model : models) {
            String name = model == null ? "" : model.substring(model.lastIndexOf('/') + 1);
            modes |= name.startsWith("face-") ? FACE : name.startsWith("voice-") ? VOICE : 0;
        }
        return modes;
    }

    @Implementation
    protected static void MultiEnroller_loadMedia__SWIG_1(long h, MultiEnroller self, byte[] zip) {
        Recognizer r = recognizer(h);
        r.media.clear();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                String name = entry.getName();
                r.media.computeIfAbsent(name.substring(0, name.indexOf('/')), u -> new LinkedHashMap<>())
                        .put(name.substring(name.indexOf('/') + 1), readAll(in));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("not enrollment media", e);
        }
    }

    @Implementation
    protected static void MultiRecognizer_setParameter(long h, MultiRecognizer self, String key, String value) {
        recognizer(h).parameters.put(key, value);
    }

    @Implementation
    protected static void MultiRecognizer_setAuthStatePath(long h, MultiRecognizer self, String path) {
        recognizer(h).parameters.put("authStatePath", path);
    }

    @Implementation
    protected static void MultiRecognizer_setLogPath(long h, MultiRecognizer self, String path) {
        recognizer(h).parameters.put("logPath", path);
    }

    @Implementation
    protected static void MultiEnroller_setCurrUser(long h, MultiEnroller self, String user) {
        recognizer(h).user = user;
    }

    @Implementation
    protected static String MultiEnroller_getCurrUser(long h, MultiEnroller self) {
        return recognizer(h).user;
    }

    @Implementation
    protected static void MultiEnroller_unEnrollUser(long h, MultiEnroller self, String user) {
        Recognizer r = recognizer(h);
        r.enrollments.remove(user);
        r.media.remove(user);
    }

    @Implementation
    protected static String[] MultiRecognizer_getUsers(long h, MultiRecognizer self) {
        return recognizer(h).enrollments.keySet().toArray(new String[0]);
    }

    @Implementation
    protected static boolean MultiRecognizer_usesMode(long h, MultiRecognizer self, int mode) {
        return (recognizer(h).modes & mode) == mode;
    }

    @Implementation
    protected static long MultiRecognizer_getFaceRecognizerState(long h, MultiRecognizer self) {
        return recognizer(h).faceHandle;
    }

    @Implementation
    protected static long MultiRecognizer_getVoiceRecognizerState(long h, MultiRecognizer self) {
        return recognizer(h).voiceHandle;
    }

    // =========================
    // Session
    // =========================

    /** A session starts with nothing seen or heard. */
    @Implementation
    protected static void MultiEnroller_start(long h, MultiEnroller self) {
        MultiRecognizer_start(h, self);
    }

    @Implementation
    protected static void MultiRecognizer_start(long h, MultiRecognizer self) {
        Recognizer r = recognizer(h);
        synchronized (r) {
            Face face = new Face();
            face.livenessType = r.face.livenessType;
            face.livenessLevel = r.face.livenessLevel;
            Voice voice = new Voice();
            voice.qualityLevel = r.voice.qualityLevel;
            r.face = face;
            r.voice = voice;
            synchronized (ShadowSmmaJNI.class) {
                handles.put(r.faceHandle, face);
                handles.put(r.voiceHandle, voice);
            }
            r.started = true;
        }
    }

    @Implementation
    protected static void MultiEnroller_stop(long h, MultiEnroller self) {
        recognizer(h).started = false;
    }

    @Implementation
    protected static void MultiAuthenticator_stop(long h, MultiAuthenticator self) {
        recognizer(h).started = false;
    }

    @Implementation
    protected static boolean MultiRecognizer_isStarted(long h, MultiRecognizer self) {
        return recognizer(h).started;
    }

    /** Writes what the session saw into a new folder of the log dir (none when logging is off). */
    @Implementation
    protected static String MultiRecognizer_getSessionLogPath(long h, MultiRecognizer self) {
        Recognizer r = recognizer(h);
        String logPath = r.parameters.get("logPath");
        if (logPath == null || logPath.isEmpty()) {
            return "";
        }
        File dir = new File(logPath, "session_" + System.currentTimeMillis());
        String log = "modes=" + r.modes + "\nuser=" + r.user + "\nfaceFrames=" + r.face.signatures.size()
                + "\nendpoints=" + r.voice.endpoints + "\ngoodEndpoints=" + r.voice.goodEndpoints() + "\n";
        try {
            dir.mkdirs();
            Files.write(new File(dir, "session.log").toPath(), log.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return dir.getPath();
    }

    /** Feeds one frame (mode 2) or audio buffer (mode 1) of a started session. */
    @Implementation
    protected static void MultiRecognizer_processData(long h, MultiRecognizer self, int mode, long data, DataContainer dataObject) {
        Recognizer r = recognizer(h);
        Container container = get(data);
        synchronized (r) {
            if (!r.started || container == null || (r.modes & mode) == 0 || r.enroller && r.enrollmentDone()) {
                return;
            }
            if (mode == FACE) {
                r.face.process(container);
            } else {
                r.voice.process(container);
            }
            if (r.enroller && r.enrollmentDone()) {
                r.saveSession();
            }
        }
    }

    @Implementation
    protected static boolean MultiEnroller_isEnrollmentDone(long h, MultiEnroller self) {
        Recognizer r = recognizer(h);
        synchronized (r) {
            return r.enrollmentDone();
        }
    }

    /** The enrolled users' summaries as text. */
    @Implementation
    protected static byte[] MultiEnroller_getEnrollment(long h, MultiEnroller self) {
        Properties properties = new Properties();
        for (Map.Entry<String, Map<String, String>> user : recognizer(h).enrollments.entrySet()) {
            for (Map.Entry<String, String> value : user.getValue().entrySet()) {
                properties.setProperty(user.getKey() + "." + value.getKey(), value.getValue());
            }
        }
        StringWriter text = new StringWriter();
        try {
            properties.store(text, ENROLLMENT_HEADER.substring(1));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The enrolled users' photos and recordings as a zip of user/mode/name entries. */
    @Implementation
    protected static byte[] MultiEnroller_getMedia(long h, MultiEnroller self) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, Map<String, byte[]>> user : recognizer(h).media.entrySet()) {
                for (Map.Entry<String, byte[]> file : user.getValue().entrySet()) {
                    zip.putNextEntry(new ZipEntry(user.getKey() + "/" + file.getKey()));
                    zip.write(file.getValue());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    @Implementation
    protected static boolean MultiEnroller_hasMedia(long h, MultiEnroller self, int mode) {
        for (Map<String, byte[]> files : recognizer(h).media.values()) {
            for (String name : files.keySet()) {
                if (name.startsWith(mode + "/")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Implementation
    protected static boolean MultiEnroller_isModeEnrolled(long h, MultiEnroller self, int mode) {
        Map<String, String> summary = recognizer(h).enrollments.get(recognizer(h).user);
        return summary != null && (Integer.parseInt(summary.get("modes")) & mode) == mode;
    }

    @Implementation
    protected static String[] MultiEnroller_getEnrollmentFilenames(long h, MultiEnroller self, int mode, String user) {
        List<String> names = new ArrayList<>();
        for (String name : recognizer(h).media.getOrDefault(user, new HashMap<>()).keySet()) {
            if (name.startsWith(mode + "/")) {
                names.add(name.substring(name.indexOf('/') + 1));
            }
        }
        return names.toArray(new String[0]);
    }

    @Implementation
    protected static byte[] MultiEnroller_getEnrollmentFile(long h, MultiEnroller self, int mode, String user, String name) {
        return recognizer(h).media.getOrDefault(user, new HashMap<>()).get(mode + "/" + name);
    }

    // =========================
    // Recognizer states
    // =========================

    @Implementation
    protected static void FaceRecognizerState_setLivenessType__SWIG_0(long h, FaceRecognizerState self, int type, int level) {
        Face face = get(h);
        face.livenessType = type;
        face.livenessLevel = level;
    }

    @Implementation protected static int FaceRecognizerState_getSessionLivenessResult(long h, FaceRecognizerState self) { return ShadowSmmaJNI.<Face>get(h).livenessResult(); }
    @Implementation protected static int FaceRecognizerState_getLivenessType(long h, FaceRecognizerState self) { return ShadowSmmaJNI.<Face>get(h).livenessType; }
    @Implementation protected static int FaceRecognizerState_getFaceStatus(long h, FaceRecognizerState self) { return ShadowSmmaJNI.<Face>get(h).faceStatus; }
    @Implementation protected static int FaceRecognizerState_getLightStatus(long h, FaceRecognizerState self) { return ShadowSmmaJNI.<Face>get(h).lightStatus; }
    @Implementation protected static float FaceRecognizerState_getBrightness(long h, FaceRecognizerState self) { return ShadowSmmaJNI.<Face>get(h).brightness; }

    @Implementation
    protected static String FaceRecognizerState_getFaceStatusString__SWIG_1(int status) {
        return status == 1 ? "GOOD" : status == 2 ? "POOR" : status == 3 ? "NOT_FOUND" : "UNKNOWN";
    }

    @Implementation
    protected static void VoiceRecognizerState_setQualityCheckLevel(long h, VoiceRecognizerState self, int level) {
        ShadowSmmaJNI.<Voice>get(h).qualityLevel = level;
    }

    @Implementation protected static float VoiceRecognizerState_getEnergy(long h, VoiceRecognizerState self) { return ShadowSmmaJNI.<Voice>get(h).energy; }
    @Implementation protected static int VoiceRecognizerState_getNoiseStatus(long h, VoiceRecognizerState self) { return ShadowSmmaJNI.<Voice>get(h).noiseStatus; }
    @Implementation protected static long VoiceRecognizerState_getNumEndpoints(long h, VoiceRecognizerState self) { return ShadowSmmaJNI.<Voice>get(h).endpoints; }
    @Implementation protected static long VoiceRecognizerState_getNumGoodEndpoints(long h, VoiceRecognizerState self) { return ShadowSmmaJNI.<Voice>get(h).goodEndpoints(); }
    @Implementation protected static boolean VoiceRecognizerState_isDone(long h, VoiceRecognizerState self) { return ShadowSmmaJNI.<Voice>get(h).done(); }

    // =========================
    // Signatures
    // =========================

    /** Mean absolute difference of two signatures' blocks. */
    static double distance(int[] a, int[] b) {
        double sum = 0;
        for (int i = 0; i < 64; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return sum / 64;
    }

    static int[] mean(List<int[]> signatures) {
        int[] mean = new int[64];
        for (int i = 0; i < 64; i++) {
            int total = 0;
            for (int[] signature : signatures) {
                total += signature[i];
            }
            mean[i] = total / signatures.size();
        }
        return mean;
    }

    static String text(int[] signature) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            text.append(i == 0 ? "" : ",").append(signature[i]);
        }
        return text.toString();
    }

    static int[] parse(String text) {
        return Arrays.stream(text.split(",")).mapToInt(Integer::parseInt).toArray();
    }

    // =========================
    // Media formats
    // =========================

    /** A grey JPEG of a frame's luminance plane. */
    static byte[] jpeg(byte[] luminance, int rows, int cols) {
        BufferedImage image = new BufferedImage(cols, rows, BufferedImage.TYPE_BYTE_GRAY);
        image.getRaster().setDataElements(0, 0, cols, rows, Arrays.copyOf(luminance, rows * cols));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A mono 16-bit PCM WAV file. */
    static byte[] wav(byte[] pcm, int rate) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array(), 0, 44);
        out.write(pcm, 0, pcm.length);
        return out.toByteArray();
    }

    // =========================
    // Regeneration (upgrade from older versions' data)
    // =========================

    /** Loads the enrollment stored in the file at the path. */
    @Implementation
    protected static void MultiRecognizer_load__SWIG_0(long h, MultiRecognizer self, String[] models, String path) {
        try {
            MultiRecognizer_load__SWIG_1(h, self, models, Files.readAllBytes(new File(path).toPath()));
        } catch (IOException e) {
            throw new IllegalArgumentException("no enrollment at " + path, e);
        }
    }

    /**
     * Enrolls again from an older version's folder of user folders (each with images/ of face
     * photos and audio/ of WAV utterances): the photos and recordings go through the same
     * accumulation as live frames and buffers, and the resulting enrollment is written to target.
     */
    @Implementation
    protected static void MultiEnroller_regenerate__SWIG_0(long h, MultiEnroller self, String[] models, String source,
            String target, String statePath) {
        Recognizer r = recognizer(h);
        r.modes = modes(models);
        r.enrollments.clear();
        r.media.clear();
        File[] users = new File(source).listFiles(File::isDirectory);
        if (users == null) {
            throw new IllegalArgumentException("no enrollment folder at " + source);
        }
        try {
            for (File user : users) {
                r.face = new Face();
                r.voice = new Voice();
                for (File photo : sorted(new File(user, "images"))) {
                    BufferedImage image = ImageIO.read(photo);
                    if (image != null) {
                        BufferedImage grey = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
                        grey.getGraphics().drawImage(image, 0, 0, null);
                        byte[] luminance = (byte[]) grey.getRaster().getDataElements(0, 0, image.getWidth(), image.getHeight(), null);
                        r.face.process(new Container(new Descriptor(true, image.getHeight(), image.getWidth(), 0), luminance));
                    }
                }
                for (File recording : sorted(new File(user, "audio"))) {
                    hear(r.voice, Files.readAllBytes(recording.toPath()));
                }
                if (r.enrollmentDone()) {
                    r.user = user.getName();
                    r.saveSession();
                }
            }
            Files.write(new File(target).toPath(), MultiEnroller_getEnrollment(h, self));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rewrites media of an older version (a zip of user/images/*.jpg and user/audio/*.wav, in either
     * argument) in the current form, user/mode/name, and returns it; current media stays as it is.
     */
    @Implementation
    protected static byte[] MultiEnroller_regenerate__SWIG_2(long h, MultiEnroller self, String[] models, byte[] first,
            byte[] second, String statePath) {
        Recognizer r = recognizer(h);
        r.modes = modes(models);
        byte[] zip = first != null && first.length > 1 && first[0] == 'P' && first[1] == 'K' ? first : second;
        MultiEnroller_loadMedia__SWIG_1(h, self, zip);
        for (Map.Entry<String, Map<String, byte[]>> user : r.media.entrySet()) {
            Map<String, byte[]> files = new LinkedHashMap<>();
            for (Map.Entry<String, byte[]> file : user.getValue().entrySet()) {
                String name = file.getKey().replaceFirst("^images/", FACE + "/").replaceFirst("^audio/", VOICE + "/");
                files.put(name, file.getValue());
            }
            user.setValue(files);
        }
        return MultiEnroller_getMedia(h, self);
    }

    /** The files of a folder by name (none when it is missing). */
    static List<File> sorted(File dir) {
        File[] files = dir.listFiles(File::isFile);
        List<File> list = new ArrayList<>(files == null ? new ArrayList<>() : Arrays.asList(files));
        list.sort(null);
        return list;
    }

    /** Plays a 16-bit PCM WAV file to the voice side in 20 ms buffers, then enough silence to end its last utterance. */
    static void hear(Voice voice, byte[] wav) {
        ByteBuffer in = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int rate = in.getInt(24), channels = in.getShort(22);
        int position = 12;
        while (position + 8 <= wav.length && in.getInt(position) != 0x61746164) { // "data"
            position += 8 + in.getInt(position + 4);
        }
        int end = Math.min(wav.length, position + 8 + in.getInt(position + 4));
        int step = rate * channels * 2 / 50;
        Descriptor format = new Descriptor(false, rate, 2, channels);
        for (int from = position + 8; from < end; from += step) {
            voice.process(new Container(format, Arrays.copyOfRange(wav, from, Math.min(end, from + step))));
        }
        voice.process(new Container(format, new byte[rate * channels * 2 * ENDPOINT_SILENCE_MS / 1000]));
    }

    // =========================
    // Enrollment files (library)
    // =========================

    // An enrollment's photos: besides each photo (photo_N.jpg), saveSession and an adaptation store its
    // enhanced shot (grey levels stretched), named by its UTC time as <time>_enhance.jpg.

    /**
     * Removes one file of the user's enrollment; the app names it by its path under the user
     * ("default/images/name"), the enrollment by its name. An unknown file and the last one of
     * its mode are refused.
     */
    @Implementation
    protected static void MultiEnroller_deleteEnrollmentFile(long h, MultiEnroller self, int mode, String user, String name) {
        Map<String, byte[]> files = recognizer(h).media.getOrDefault(user, new HashMap<>());
        String key = mode + "/" + new File(name).getName();
        if (!files.containsKey(key)) {
            throw new IllegalArgumentException("no enrollment file " + name);
        }
        if (files.keySet().stream().filter(n -> n.startsWith(mode + "/")).count() == 1) {
            throw new IllegalStateException("the last enrollment file of mode " + mode + " must remain");
        }
        files.remove(key);
    }

    /** A time as the enrollment names its shots: yyyyMMdd'T'HHmmss.SSS'Z' in UTC. */
    static String utc(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    /** The enhanced shot of a grey JPEG: its grey levels stretched over the full range. */
    static byte[] enhance(byte[] jpeg) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
            int w = image.getWidth(), h = image.getHeight();
            int[] grey = image.getRaster().getPixels(0, 0, w, h, (int[]) null);
            int min = 255, max = 0;
            for (int v : grey) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
            byte[] stretched = new byte[grey.length];
            for (int i = 0; i < grey.length; i++) {
                stretched[i] = (byte) (max == min ? grey[i] : (grey[i] - min) * 255 / (max - min));
            }
            return jpeg(stretched, h, w);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
