/*
 * Declares the native entry points used with the sensory enrollment, recognition and
 * authentication wrappers, plus a few library-wide helpers. Native objects are referred to by long
 * handles. new_* and make* calls return a handle, instance calls take it as the first argument
 * together with the Java wrapper object for it, and delete_* releases it. Getters that return long
 * hand back handles to further native objects, such as recognizer state or authentication results.
 * Overloads of one native function are told apart by __SWIG_n suffixes.
 */
package com.veldenia.smma;

import android.content.res.AssetManager;

import sensory.AdaptationData;
import sensory.AudioDescriptor;
import sensory.AuthenticationResult;
import sensory.DataContainer;
import sensory.FaceLivenessState;
import sensory.FaceRecognizerState;
import sensory.ImageDescriptor;
import sensory.MultiAuthenticator;
import sensory.MultiEnroller;
import sensory.MultiRecognizer;
import sensory.Recognizer;
import sensory.VoiceRecognizerState;

/**
 * All members are static and native, so the class holds no state of its own; the shared library
 * that implements them has to be loaded before the first call, or each call throws
 * UnsatisfiedLinkError.
 */
public class smmaJNI {
  /**
   * Upcast functions turn a handle of a derived native type into the handle of its base type,
   * because a pointer to a subclass object may differ from a pointer to its base part;
   * SmartPtrUpcast does the same for objects held by smart pointer.
   */
  public final static native long FaceRecognizerState_SWIGUpcast(long jarg1);
  /**
   * Both load overloads take the same string array and differ only in the last argument, a byte
   * array or a string.
   */
  public final static native void MultiAuthenticator_load__SWIG_1(long jarg1, MultiAuthenticator jarg1_, String[] jarg2, byte[] jarg3);
  public final static native void MultiAuthenticator_load__SWIG_2(long jarg1, MultiAuthenticator jarg1_, String[] jarg2, String jarg3);
  /**
   * Each delete_* call releases the native object behind a handle; after it, that handle no longer
   * refers to a live object and must not be passed to any other call here.
   */
  public final static native void delete_AudioDescriptor(long jarg1);
  /**
   * __SWIG_0 constructors take no arguments and __SWIG_1 ones take the listed fields; each call
   * returns a new handle that needs its own delete.
   */
  public final static native long new_AudioDescriptor__SWIG_0();
  public final static native long new_AudioDescriptor__SWIG_1(int jarg1, long jarg2, int jarg3);
  public final static native long AudioDescriptor_SWIGSmartPtrUpcast(long jarg1);
  public final static native void delete_ImageContainer(long jarg1);
  public final static native long ImageContainer_SWIGSmartPtrUpcast(long jarg1);
  public final static native void delete_AudioContainer(long jarg1);
  /**
   * The buffer arrives as a Java byte array, and the descriptor is passed both as handle and as
   * wrapper, the same pairing used for every object argument in this class.
   */
  public final static native long makeAudioContainer(long jarg1, byte[] jarg2, long jarg3, AudioDescriptor jarg3_);
  public final static native long AudioContainer_SWIGSmartPtrUpcast(long jarg1);
  public final static native void delete_DataDescriptor(long jarg1);
  public final static native long new_DataDescriptor__SWIG_0();
  public final static native void delete_ImageDescriptor(long jarg1);
  public final static native long new_ImageDescriptor__SWIG_0();
  public final static native long new_ImageDescriptor__SWIG_1(int jarg1, int jarg2, int jarg3, boolean jarg4, int jarg5);
  public final static native long ImageDescriptor_SWIGSmartPtrUpcast(long jarg1);
  public final static native long makeImageContainer__SWIG_1(long jarg1, byte[] jarg2, long jarg3, ImageDescriptor jarg3_);
  public final static native void delete_DataContainer(long jarg1);
  /**
   * These take no handle, so they can be called before any native object exists.
   */
  public final static native String getSmmaVersion();
  public final static native long getSmmaExpiration();
  /**
   * These four map an int value to a string and need no handle.
   */
  public final static native String modeToString(int jarg1);
  public final static native String livenessTypeToString(int jarg1);
  public final static native String securityLevelToString(int jarg1);
  public final static native String combinationMethodToString(int jarg1);
  public final static native void delete_RecognizerState(long jarg1);
  /**
   * These also take no handle, so they act on the native library as a whole rather than on one
   * object; saveAssetManager hands the app's AssetManager to native code.
   */
  public final static native void overrideTempDir(String jarg1);
  public final static native void saveAssetManager(AssetManager jarg1);
  public final static native void delete_MultiEnroller(long jarg1);
  public final static native long new_MultiEnroller();
  public final static native long MultiEnroller_SWIGUpcast(long jarg1);
  /**
   * Results come back as new Java byte arrays rather than handles, so nothing here needs a delete
   * call.
   */
  public final static native byte[] MultiEnroller_getEnrollment(long jarg1, MultiEnroller jarg1_);
  public final static native byte[] MultiEnroller_getMedia(long jarg1, MultiEnroller jarg1_);
  public final static native void MultiEnroller_loadMedia__SWIG_1(long jarg1, MultiEnroller jarg1_, byte[] jarg2);
  public final static native boolean MultiEnroller_isEnrollmentDone(long jarg1, MultiEnroller jarg1_);
  public final static native void MultiEnroller_start(long jarg1, MultiEnroller jarg1_);
  public final static native void MultiEnroller_stop(long jarg1, MultiEnroller jarg1_);
  /**
   * canAdapt and adapt take the same arguments, a mode int, a string and an AdaptationData handle
   * with its wrapper, so one set of values can be passed to both in turn.
   */
  public final static native boolean MultiEnroller_canAdapt(long jarg1, MultiEnroller jarg1_, int jarg2, String jarg3, long jarg4, AdaptationData jarg4_);
  public final static native void MultiEnroller_adapt(long jarg1, MultiEnroller jarg1_, int jarg2, String jarg3, long jarg4, AdaptationData jarg4_);
  /**
   * The enrollment-file calls take a mode int and a string, and the two single-file calls add one
   * more string.
   */
  public final static native void MultiEnroller_deleteEnrollmentFile(long jarg1, MultiEnroller jarg1_, int jarg2, String jarg3, String jarg4);
  public final static native String[] MultiEnroller_getEnrollmentFilenames(long jarg1, MultiEnroller jarg1_, int jarg2, String jarg3);
  public final static native byte[] MultiEnroller_getEnrollmentFile(long jarg1, MultiEnroller jarg1_, int jarg2, String jarg3, String jarg4);
  public final static native void MultiEnroller_unEnrollUser(long jarg1, MultiEnroller jarg1_, String jarg2);
  /**
   * The regenerate overloads differ in kind: __SWIG_2 takes byte arrays and returns bytes, while
   * __SWIG_0 takes strings and returns nothing.
   */
  public final static native byte[] MultiEnroller_regenerate__SWIG_2(long jarg1, MultiEnroller jarg1_, String[] jarg2, byte[] jarg3, byte[] jarg4, String jarg5);
  public final static native void MultiEnroller_regenerate__SWIG_0(long jarg1, MultiEnroller jarg1_, String[] jarg2, String jarg3, String jarg4, String jarg5);
  public final static native void MultiEnroller_setCurrUser(long jarg1, MultiEnroller jarg1_, String jarg2);
  public final static native String MultiEnroller_getCurrUser(long jarg1, MultiEnroller jarg1_);
  /**
   * True when the enroller holds media (the recorded images or audio) for the given mode.
   */
  public final static native boolean MultiEnroller_hasMedia(long jarg1, MultiEnroller jarg1_, int jarg2);
  /**
   * True when the current enrollment covers the given mode.
   */
  public final static native boolean MultiEnroller_isModeEnrolled(long jarg1, MultiEnroller jarg1_, int jarg2);
  public final static native void delete_MultiRecognizer(long jarg1);
  public final static native long MultiRecognizer_SWIGUpcast(long jarg1);
  /**
   * MultiRecognizer's load overloads mirror MultiAuthenticator's, with the string form as __SWIG_0
   * and the byte form as __SWIG_1.
   */
  public final static native void MultiRecognizer_load__SWIG_0(long jarg1, MultiRecognizer jarg1_, String[] jarg2, String jarg3);
  public final static native void MultiRecognizer_load__SWIG_1(long jarg1, MultiRecognizer jarg1_, String[] jarg2, byte[] jarg3);
  public final static native void MultiRecognizer_setAuthStatePath(long jarg1, MultiRecognizer jarg1_, String jarg2);
  public final static native void MultiRecognizer_setLogPath(long jarg1, MultiRecognizer jarg1_, String jarg2);
  /**
   * Takes a mode int and a DataContainer handle together with its wrapper.
   */
  public final static native void MultiRecognizer_processData(long jarg1, MultiRecognizer jarg1_, int jarg2, long jarg3, DataContainer jarg3_);
  public final static native void MultiRecognizer_start(long jarg1, MultiRecognizer jarg1_);
  public final static native void MultiRecognizer_stop(long jarg1, MultiRecognizer jarg1_);
  public final static native void MultiRecognizer_addMetadata(long jarg1, MultiRecognizer jarg1_, String jarg2, String jarg3);
  /**
   * Sets a named recognizer parameter, for example "phrase" (the passphrase to listen for).
   */
  public final static native void MultiRecognizer_setParameter(long jarg1, MultiRecognizer jarg1_, String jarg2, String jarg3);
  /**
   * Both return handles as long values rather than Java objects.
   */
  public final static native long MultiRecognizer_getVoiceRecognizerState(long jarg1, MultiRecognizer jarg1_);
  public final static native long MultiRecognizer_getFaceRecognizerState(long jarg1, MultiRecognizer jarg1_);
  public final static native boolean MultiRecognizer_isStarted(long jarg1, MultiRecognizer jarg1_);
  public final static native boolean MultiRecognizer_usesMode(long jarg1, MultiRecognizer jarg1_, int jarg2);
  public final static native void MultiRecognizer_setUseHardwareAcceleration__SWIG_1(long jarg1, MultiRecognizer jarg1_, boolean jarg2);
  public final static native String[] MultiRecognizer_getUsers(long jarg1, MultiRecognizer jarg1_);
  public final static native String MultiRecognizer_getSessionLogPath(long jarg1, MultiRecognizer jarg1_);
  public final static native long VoiceRecognizerState_SWIGUpcast(long jarg1);
  public final static native float FaceRecognizerState_getBrightness(long jarg1, FaceRecognizerState jarg1_);
  public final static native void FaceRecognizerState_setUseEyesOpen(long jarg1, FaceRecognizerState jarg1_, boolean jarg2);
  public final static native void FaceRecognizerState_setEyesOpenSecurityLevel(long jarg1, FaceRecognizerState jarg1_, int jarg2);
  public final static native int FaceRecognizerState_getSessionLivenessResult(long jarg1, FaceRecognizerState jarg1_);
  public final static native String FaceRecognizerState_getFaceStatusString__SWIG_1(int jarg1);
  public final static native void FaceRecognizerState_setLivenessType__SWIG_0(long jarg1, FaceRecognizerState jarg1_, int jarg2, int jarg3);
  public final static native int FaceRecognizerState_getLivenessType(long jarg1, FaceRecognizerState jarg1_);
  public final static native long FaceRecognizerState_getFaceLivenessChallengeState(long jarg1, FaceRecognizerState jarg1_);
  public final static native int FaceRecognizerState_getLightStatus(long jarg1, FaceRecognizerState jarg1_);
  public final static native int FaceRecognizerState_getFaceStatus(long jarg1, FaceRecognizerState jarg1_);
  /**
   * These take a FaceLivenessState wrapper as their second argument, and their string getters read
   * the current value from the object instead of taking an int.
   */
  public final static native void FaceLivenessChallengeState_setNumberChallengeTargets(long jarg1, FaceLivenessState jarg1_, long jarg2);
  public final static native int FaceLivenessChallengeState_getChallengeFeedback(long jarg1, FaceLivenessState jarg1_);
  public final static native int FaceLivenessChallengeState_getChallengeTarget(long jarg1, FaceLivenessState jarg1_);
  public final static native int FaceLivenessChallengeState_getChallengeStatus(long jarg1, FaceLivenessState jarg1_);
  public final static native int FaceLivenessChallengeState_getChallengeFailureStatus(long jarg1, FaceLivenessState jarg1_);
  public final static native String FaceLivenessChallengeState_getChallengeTargetString__SWIG_0(long jarg1, FaceLivenessState jarg1_);
  public final static native String FaceLivenessChallengeState_getChallengeFeedbackString__SWIG_0(long jarg1, FaceLivenessState jarg1_);
  public final static native String FaceLivenessChallengeState_getChallengeStatusString__SWIG_0(long jarg1, FaceLivenessState jarg1_);
  public final static native String FaceLivenessChallengeState_getChallengeFailureStatusString__SWIG_0(long jarg1, FaceLivenessState jarg1_);
  public final static native float VoiceRecognizerState_getEnergy(long jarg1, VoiceRecognizerState jarg1_);
  public final static native void VoiceRecognizerState_setQualityCheckLevel(long jarg1, VoiceRecognizerState jarg1_, int jarg2);
  public final static native int VoiceRecognizerState_getNoiseStatus(long jarg1, VoiceRecognizerState jarg1_);
  public final static native boolean VoiceRecognizerState_isDone(long jarg1, VoiceRecognizerState jarg1_);
  public final static native long VoiceRecognizerState_getNumGoodEndpoints(long jarg1, VoiceRecognizerState jarg1_);
  public final static native long VoiceRecognizerState_getNumEndpoints(long jarg1, VoiceRecognizerState jarg1_);
  public final static native void delete_FaceRecognizerState(long jarg1);
  public final static native void delete_VoiceRecognizerState(long jarg1);
  public final static native void delete_FaceLivenessChallengeState(long jarg1);
  public final static native void Recognizer_start(long jarg1, Recognizer jarg1_);
  public final static native void Recognizer_stop(long jarg1, Recognizer jarg1_);
  public final static native void delete_Recognizer(long jarg1);
  public final static native void delete_AdaptationData(long jarg1);
  public final static native void delete_AuthenticationResult(long jarg1);
  public final static native String AuthenticationResult_getUser(long jarg1, AuthenticationResult jarg1_);
  /**
   * getModes returns the modes as an int array, and getIsAuthentic and getScore each take one such
   * mode int to report per mode.
   */
  public final static native int[] AuthenticationResult_getModes(long jarg1, AuthenticationResult jarg1_);
  public final static native boolean AuthenticationResult_getIsAuthentic(long jarg1, AuthenticationResult jarg1_, int jarg2);
  public final static native float AuthenticationResult_getScore(long jarg1, AuthenticationResult jarg1_, int jarg2);
  public final static native String AuthenticationResult_toString(long jarg1, AuthenticationResult jarg1_);
  public final static native void delete_MultiAuthenticator(long jarg1);
  public final static native long new_MultiAuthenticator();
  public final static native long MultiAuthenticator_SWIGUpcast(long jarg1);
  /**
   * Security level and combination method are set as ints, the same kind that
   * securityLevelToString and combinationMethodToString accept.
   */
  public final static native void MultiAuthenticator_setSecurityLevel__SWIG_0(long jarg1, MultiAuthenticator jarg1_, int jarg2);
  public final static native void MultiAuthenticator_setCombinationMethod(long jarg1, MultiAuthenticator jarg1_, int jarg2);
  public final static native int MultiAuthenticator_getCombinationMethod(long jarg1, MultiAuthenticator jarg1_);
  public final static native void MultiAuthenticator_stop(long jarg1, MultiAuthenticator jarg1_);
  /**
   * Returns a handle as a long, the kind the AuthenticationResult_* functions take as their first
   * argument.
   */
  public final static native long MultiAuthenticator_getAuthenticationResult(long jarg1, MultiAuthenticator jarg1_);
  public final static native long MultiAuthenticator_getAdaptationData(long jarg1, MultiAuthenticator jarg1_);
}
