package com.ThousandFeet.net.engine.download;

import java.io.Serializable;

/**
 * Replacement for the outside download engine's task description (no registry serves that engine).
 */
public class DownloadInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public long mId;
	public String mUrl;
	public String mFileName;
	public String mName;
	public String mDestination;
	/** Share of the file downloaded so far, 0 to 100. */
	public volatile int mPercentage;
}
