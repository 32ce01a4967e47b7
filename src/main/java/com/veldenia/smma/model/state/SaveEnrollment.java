/*
 * On entry after a Completed exit, saves the session's enroller on the background executor and
 * exits only once the save returns; any other exit reason leaves at once without saving.
 */
package com.veldenia.smma.model.state;

import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.model.EnrollmentSession;
import com.veldenia.smma.model.RecognitionSession;
import com.veldenia.smma.model.RecognitionSessionState;

public class SaveEnrollment extends RecognitionSessionState<MultiEnroller,EnrollmentSession>
{
	///////////////////////////// Constructors
	public SaveEnrollment(EnrollmentSession recognitionSession)
	{
		super(recognitionSession);
	}
	
	@Override
	public void entered()
	{
		if( _lastExitReason == RecognitionSession.ExitReason.Completed )
		{
			// Kept in a final local so the background runnable saves the enroller that was current
			// on entry.
			final MultiEnroller enroller = _recognitionSession.getRecognizer();
			// Called on the entering thread, before the save is queued.
			_recognitionSession.savingEnrollment();
			_recognitionSession.getBackgroundExecutor().execute( new Runnable()
				{
					@Override
					public void run()
					{
						enroller.save();
						// Runs on the background thread, after save returns normally.
						exit(_lastExitReason);
					}
				});
		} else
		{
			exit(_lastExitReason);
		}
	}
}
