package sensory;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Map;

public final class ClassMappingObjectInputStream extends ObjectInputStream
{
	private final Map<String, Class> classMap;
	
	public ClassMappingObjectInputStream(InputStream in, Map<String, Class> classMap) throws IOException
	{
		super(in);
		// Each stream reads with its own mapping.
		this.classMap = classMap;
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * If the current description matches a class name in the classMap, the
	 * ObjectStreamClass of the mapped class is returned instead.
	 */
	@Override
	protected final ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException
	{
		ObjectStreamClass osc = super.readClassDescriptor();
		// Keys are class names as written in the stream; a match yields the local descriptor of
		// the mapped class, otherwise the stream's own descriptor.
		if (classMap.containsKey(osc.getName()))
		{
			return ObjectStreamClass.lookup(classMap.get(osc.getName()));
		}
		else
		{
			return osc;
		}
	}
}
