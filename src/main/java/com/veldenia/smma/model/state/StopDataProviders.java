/*
 * On entry, detaches the session as a data listener from each provider passed to the constructor
 * and stops it, then exits with the previous exit reason.
 */
package com.veldenia.smma.model.state;

import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.model.RecognitionDataProvider;
import com.veldenia.smma.model.RecognitionSession;
import com.veldenia.smma.model.RecognitionSessionState;

import java.util.List;

public class StopDataProviders<T extends MultiRecognizer, C extends RecognitionSession<T,?,C> > extends RecognitionSessionState<T,C>
{
	///////////////////////////// Constructors
	public StopDataProviders(C recognitionSession, List<RecognitionDataProvider> providers)
	{
		super(recognitionSession, providers);
	}
	
	@Override
	public void entered()
	{
		// An empty provider list skips the loop and exits at once.
		for( RecognitionDataProvider provider : _dataProviders )
		{
			_logger.debug("Stopping " + provider.getClass().getSimpleName());
			// The listener is removed before stop is called on the same provider.
			provider.removeDataListener(_recognitionSession);
			provider.stop();
		}
		exit(_lastExitReason);
	}

}
