/*
 * Holds an upload result on top of BaseInfo: one Img with an img string and an imgshow string. Img
 * is an inner, non-static class, so creating one needs an enclosing UploadImg.
 */
package com.smart.core.cmsdata.model.v1_1;

public class UploadImg extends BaseInfo {
	private Img data;
	
	public Img getData() {
		return data;
	}
	
	public void setData(Img data) {
		this.data = data;
	}
	
	public class Img {
		private String img;
		private String imgshow;
		
		public  String getImg() {
			return img;
		}
		
		public  String getImgshow() {
			return imgshow;
		}
		
		public void setImg(String img) {
			this.img = img;
		}
		
		public void setImgshow(String imgshow) {
			this.imgshow = imgshow;
		}
	}	
}
