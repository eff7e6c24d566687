/*
 * Holds one channel entry for a multi-type list built with the BaseRecyclerViewAdapterHelper
 * library. getItemType returns itemType, which that library's multi-item adapters read to choose a
 * layout. Instances are Serializable, and every field is a String or an int.
 */
package com.smart.core.cmsdata.model.v1_1;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class Channel implements MultiItemEntity, Serializable {
  public static final int TYPE_MY = 1;
  public static final int TYPE_OTHER = 2;
  public static final int TYPE_MY_CHANNEL = 3;
  public static final int TYPE_OTHER_CHANNEL = 4;
  private int col_hasbanner;
  /**
   * title and channelCode have no getters and are read as public fields.
   */
  public String title;
  public String channelCode;
  public int itemType;
  public int col_type;
  public int col_style;
  public String col_content;

  public Channel(int itemType, String title, String channelCode, String col_content, int col_type,int col_style,int hasbanner) {
    this.title = title;
    this.channelCode = channelCode;
    this.itemType = itemType;
    this.col_content = col_content;
    this.col_type = col_type;
    this.col_style =col_style;
    this.col_hasbanner = hasbanner;
  }


  /**
   * Defaults itemType to TYPE_MY_CHANNEL. For example, new Channel("News", "12") gives itemType 3
   * with col_content null and the int col_ fields at 0.
   */
  public Channel(String title, String channelCode) {
    this(TYPE_MY_CHANNEL, title, channelCode);
  }

  /**
   * Leaves col_type, col_style and col_hasbanner at 0 and col_content null.
   */
  public Channel(int itemType, String title, String channelCode) {
    this.title = title;
    this.channelCode = channelCode;
    this.itemType = itemType;
  }

  public String getCol_content() {
    return col_content;
  }

  public int getCol_hasbanner() {
    return col_hasbanner;
  }

  public int getCol_style() {
    return col_style;
  }

  public int getCol_type() {
    return col_type;
  }

  @Override
  public int getItemType() {
    return itemType;
  }

  public void setCol_content(String col_content) {
    this.col_content = col_content;
  }

  public void setCol_hasbanner(int col_hasbanner) {
    this.col_hasbanner = col_hasbanner;
  }

  public void setCol_style(int col_style) {
    this.col_style = col_style;
  }

  public void setCol_type(int col_type) {
    this.col_type = col_type;
  }

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }
}
