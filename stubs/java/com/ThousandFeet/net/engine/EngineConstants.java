package com.ThousandFeet.net.engine;

/**
 * Replacement for the outside download engine's constants (no registry serves that engine).
 */
public class EngineConstants {
	/** Where a task's file goes when nothing else is asked for: DownloadInfo.mDestination. */
	public static final int defaultLocation = 0;
}
