package com.dranero.escore.sdk.widget;

import java.io.Serializable;

/**
 * The texts and icon of one detail page.
 */
public class DetailInfo implements Serializable{

	/**
	 * A fixed serialVersionUID lets serialized copies be read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	public String detail_icon_Url;
	public String detail_first;
	public String detail_second;
	public String detail_third;
	public String detail_fourth;
	public String detail_sixth;
	public String detail_seventh;
	/**
	 * 是否下载
	 */
	public int isDownload;

}
