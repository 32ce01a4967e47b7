package sensory;

/**
 * Manages a collection of values
 *
 */
public final class SampleStats 
{
	protected boolean enabled   = true;
	protected boolean running   = true;
	protected int     minCount  = 3;
	protected int     minSamples= 3;
	
	protected int   sampleCount = 0;
	protected float total       = 0.0f;
	
	/**
	 * @return If this sampler is still running
	 */
	public final boolean isRunning()
	{
		return running;
	}
	/**
	 * @return If this sampler is enabled
	 */
	public final boolean isEnabled()
	{
		return enabled;
	}
	/**
	 * Disables the sampler
	 */
	public final void disable()
	{
		enabled = false;
	}
	public final void stop()
	{
		running = false;
	}
	/**
	 * @return The min count
	 */
	public final int getMinCount()
	{
		return minCount;
	}
	/**
	 * Setter for min count; only lowers it, zero is ignored
	 */
	public final void setMinCount(int value)
	{
		// Only lowers the value; zero is ignored, negative values are accepted.
		if  ( value != 0  &&
			  value < minCount )
		{
			minCount = value;
		}
	}
	/**
	 * Setter for min samples; only lowers it, zero is ignored
	 */
	public final void setMinSamples(int value)
	{
		if ( value != 0 &&
			 value < minSamples )
		{
			minSamples = value;
		}
	}
	/**
	 * Method to add sample stats
	 */
	public final void addSample(float value)
	{
		// The count and the total grow together; nothing here resets them.
		sampleCount++;
		
		total += value;
	}
	/**
	 * @return The total of the samples' values divided by their number, or 0 if the total is 0
	 */
	public final float getAverage()
	{
		if ( total == 0.0f )
		{
			return 0.0f;
		}
		// Total divided by count, e.g. 4 samples summing to 2.0 give 0.5.
		return total / sampleCount;
	}
}
