package com.veldenia.smma.session;

/**
 * Why a recognition session ended.
 * <p/>
 * The declaration order is significant: SessionController reduces the outcomes of parallel
 * stage branches by keeping the largest reason in natural (ordinal) order, so None is the
 * smallest and the reasons that must win over a plain result come last.
 */
public enum ExitReason {
    /** No reason yet; the session is still running. */
    None,
    /** The recognizer finished (enrollment done, or an authentication result exists). */
    Completed,
    /** Authentication was satisfied from outside the recognizer (e.g. the alternative unlock). */
    ExternalAuth,
    /** The primary timeout fired. */
    TimedOut,
    /** The secondary (silence) timeout fired. */
    SilenceTimedOut,
    /** A liveness challenge failed. */
    ChallengeFail,
    /** The session was aborted by its host (pause, back, dialog). */
    Aborted,
    /** A camera or microphone could not be opened. */
    MediaUnavailable,
    /** Not enough free disk space to store an enrollment. */
    DiskSpace,
    /** An authentication was asked for, but no user is enrolled. */
    NoEnrollments,
    /** A needed permission was not granted. */
    Perms,
    /** The session failed with an exception. */
    Error
}
