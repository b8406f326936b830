package com.dranero.escore.sdk.widget;

import java.io.Serializable;

/**
 * The texts and icon of one wall row.
 */
public class GeneralInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public String wall_icon_Url;
	public String wall_left_first;
	public String wall_left_second;
	public String wall_left_third;
	/**
	 * WallListAdapter shows wall_desc before wall_right.
	 */
	public String wall_right;
	public String wall_desc;

}
