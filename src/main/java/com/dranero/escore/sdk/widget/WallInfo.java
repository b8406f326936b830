/*
 * Serializable record of one wall entry, holding its ad, resource, package and download-state data
 * in public fields that callers set directly.
 */
package com.dranero.escore.sdk.widget;

import com.ThousandFeet.net.engine.download.DownloadInfo;

import java.io.Serializable;

public class WallInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public GeneralInfo generalInfo;
	public Integer id;
	public int ownerId;
	public int resourceSize;
	public String resourceUrl;
	public String title;
	public String ad_url;
	public int ad_type;
	public int page_type;
	public int interval;
	
	public int adimage_width;
	public int adimage_height;
	public String adimage_url;
	public String packageName;
	
	public String fileName;
	/**
	 * Starts null; serializing with a non-null value succeeds only if DownloadInfo is itself
	 * Serializable.
	 */
	public DownloadInfo downloadInfo = null;
	/**
	 * 是否下载
	 */
	public int isDownload;
	public int state = 0;
	
}
