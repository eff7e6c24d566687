/*
 * Holds a registration result on top of BaseInfo: a single RegistInfo with an int groupid and a
 * String sid, defaulting to 0 and null until set.
 */
package com.smart.core.cmsdata.model.v1_1;

public class Register extends BaseInfo {

	private RegistInfo data;

	public RegistInfo getData() {
		return data;
	}

	public void setData(RegistInfo data) {
		this.data = data;
	}

	/**
	 * Static, so it can be built without a Register instance.
	 */
	public static class RegistInfo {
		private int groupid;
		private String sid;

		public int getGroupid() {
			return groupid;
		}

		public String getSid() {
			return sid;
		}

		public void setGroupid(int groupid) {
			this.groupid = groupid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

	}
}
