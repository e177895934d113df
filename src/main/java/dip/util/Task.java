package dip.util;

/**
 * A <code>Runnable</code> with a description, for the <code>TaskQueue</code>
 * to show while it runs.
 */
public abstract class Task implements Runnable
{
	private final String mDesc;

	public Task(String aDesc)
	{
		assert(aDesc != null);
		mDesc = aDesc;
	}

	/** The description of this task. */
	public String desc()
	{
		return mDesc;
	}

	public String toString()
	{
		return desc();
	}
}
