/*
 * Holds a list of StartImgInfo entries on top of BaseInfo. Each entry has an int id, an img
 * string, a turnurl string and an int type, with plain accessors and no checks.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class StartImgList extends BaseInfo {
	private List<StartImgInfo> data;
	
	public List<StartImgInfo> getData() {
		return data;
	}
	
	public void setData(List<StartImgInfo> data) {
		this.data = data;
	}
	
	/**
	 * Static, so entries can be created without a StartImgList instance.
	 */
	public static class StartImgInfo {
		private int id;
		private String img;
		private String turnurl;
		private int type;
		
		public int getId() {
			return id;
		}
		
		public String getImg() {
			return img;
		}
		
		public String getTurnurl() {
			return turnurl;
		}
		
		public int getType() {
			return type;
		}
		
		public void setId(int id) {
			this.id = id;
		}
		
		public void setImg(String img) {
			this.img = img;
		}
		
		public void setTurnurl(String turnurl) {
			this.turnurl = turnurl;
		}
		
		public void setType(int type) {
			this.type = type;
		}
	}	
}
