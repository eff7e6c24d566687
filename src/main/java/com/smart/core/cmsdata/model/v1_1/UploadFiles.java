/*
 * Collects uploaded files as a list of Onefile entries, each a resource URL and a type string.
 * Unlike most classes here, it does not extend BaseInfo.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class UploadFiles{
	private List<Onefile> files;

	public List<Onefile> getFiles() {
		return files;
	}

	public void setFiles(List<Onefile> files) {
		this.files = files;
	}

	public static class Onefile{
		private String resourceurl;
		private String type;
		/**
		 * Arguments come as resourceurl then type. There is no no-argument constructor, so every
		 * Onefile is built with both values.
		 */
		public Onefile(String resourceurl,String type){
			this.type=type;
			this.resourceurl=resourceurl;
		}
		public String getResourceurl() {
			return resourceurl;
		}
		public String getType() {
			return type;
		}
		public void setResourceurl(String resourceurl) {
			this.resourceurl = resourceurl;
		}
		public void setType(String type) {
			this.type = type;
		}
	}
}
