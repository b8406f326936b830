/*
 * Holds the image file names used by the wall screens and the detail screens as public mutable
 * fields, each preset to a PNG name; being serializable, a whole adjusted set can be passed along
 * as one object.
 */
package com.dranero.escore.sdk.widget;

import java.io.Serializable;

public class WallImageNames implements Serializable{
	
	 /**
	  * Each default is a bare file name with no directory, so whatever loads the image has to
	  * supply its location.
	  */
	 public String wallBigFreeButton = "wall_big_free_button.png";
	 public String wallBigOpenButton = "wall_big_open_button.png";
	 public String wallListDown      = "wall_list_down.png";
	 public String wallSmallFreeButton = "wall_small_free_button.png";
	 public String wallTopBackground = "wall_top_background.png";
	 public String wallGridTop       = "wall_grid_top.png";
	 
	 public String detailBack               = "detail_back.png";
	 public String detailBigButton          = "detail_big_button.png";
	 public String detailContentBackground  = "detail_content_background.png";
	 public String detailImageBackground    = "detail_image_background.png";
	 public String detailPointDown          = "detail_point_down.png";
	 public String detailPoint              = "detail_point.png";
	 public String detailSmallButton        = "detail_small_button.png";
	 public String detailImageBottom        = "detail_image_bottom.png";
}
