/*
 * On entry, builds a new recognizer from the session parameters only when the previous exit reason
 * is None, then exits at once with that same reason.
 */
package com.veldenia.smma.model.state;

import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.model.RecognitionSession;
import com.veldenia.smma.model.RecognitionSessionState;

public class LoadRecognizer<T extends MultiRecognizer, C extends RecognitionSession<T,?,C> > extends RecognitionSessionState<T,C>
{
	///////////////////////////// Constructors
	public LoadRecognizer(C recognitionSession)
	{
		super(recognitionSession);
	}
	
	@Override
	public void entered()
	{
		if( _lastExitReason == RecognitionSession.ExitReason.None )
			_recognitionSession.setRecognizer(_recognitionSession.getParams().makeRecognizer());
		// Exits with the reason it was given, so a non-None reason passes through without loading.
		exit(_lastExitReason);
	}

}
