/*
 * Names the three backup steps that can fail during enrollment. Reports a failure as one
 * ENROLL_BAK_FAIL event carrying the exception, its stack trace text and the failing step's name.
 */
package com.veldenia.vvlock.logging;

import java.io.IOException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import sensory.LoggedEvent;

public enum EnrollBackupFailReason {

    CREATING_FAIL,
    DELETING_FAIL,
    RESTORING_FAIL;

    public static void logBackupFail(VVEventLogger logger, IOException e, EnrollBackupFailReason failureReason) {
        LoggedEvent loggedEvent = new LoggedEvent(VVEventType.ENROLL_BAK_FAIL);
        loggedEvent.addAttribute("exception", e);
        loggedEvent.addAttribute("exceptionStack", ExceptionUtils.getStackTrace(e));
        loggedEvent.addAttribute("failureReason", failureReason.name());
        // Sent right away through sendEvent rather than queued.
        logger.sendEvent(loggedEvent);
    }
}
