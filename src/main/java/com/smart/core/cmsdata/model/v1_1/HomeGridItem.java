/*
 * Holds one home grid entry in eight fields, filled by a single constructor and changed through
 * setters. There is no no-argument constructor, so new HomeGridItem() does not compile.
 */
package com.smart.core.cmsdata.model.v1_1;

public class HomeGridItem {
  private String icon;
  private int icontype;
  private String title;
  private int type;
  private String value;
  private int lmid;
  private int style;
  private int hasbanner;

  /**
   * Argument order differs from field order, with icontype before icon. For example, new
   * HomeGridItem(1, "a.png", "Home", 2, "v", 5, 0, 1) sets icontype 1, icon "a.png", lmid 5, style
   * 0 and hasbanner 1. Swapping lmid, style and hasbanner still compiles, so their order must be
   * kept by hand.
   */
  public HomeGridItem(int icontype, String icon, String title, int type, String value,int lmid,int style,int hasbanner) {
    this.icontype = icontype;
    this.icon = icon;
    this.title = title;
    this.type = type;
    this.value = value;
    this.lmid = lmid;
    this.style = style;
    this.hasbanner = hasbanner;
  }

  public int getHasbanner() {
    return hasbanner;
  }

  public String getIcon() {
    return icon;
  }

  public int getIcontype() {
    return icontype;
  }

  public int getLmid() {
    return lmid;
  }

  public int getStyle() {
    return style;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public String getValue() {
    return value;
  }

  public void setHasbanner(int hasbanner) {
    this.hasbanner = hasbanner;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setIcontype(int icontype) {
    this.icontype = icontype;
  }

  public void setLmid(int lmid) {
    this.lmid = lmid;
  }

  public void setStyle(int style) {
    this.style = style;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
