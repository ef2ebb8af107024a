package de.zalbenex.common.java5.utils.recycle;

/**
 * A factory that provides object pools by name in order to
 * recycle just any kind of {@link IRecyclableObject}.
 */
public final class GlobalObjectPool extends ObjectPool {
    /**
     * There is only one {@link GlobalObjectPool}
     */
	private static final GlobalObjectPool instance = new GlobalObjectPool();

	private GlobalObjectPool() {
		super();
	}

	/**
	 * @return the GlobalObjectPool
	 */
	public static GlobalObjectPool getInstance() {
		// The instance is created when the class initializes, so every caller shares this one
		// pool.
		return instance;
	}

}
