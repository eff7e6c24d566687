/*
 * Holds a list of live programme entries on top of BaseInfo. LiveProgram is an inner, non-static
 * class, so each instance is tied to an enclosing ProgramInfoList and needs one to be created. Its
 * time is a String rather than the long timestamps used in the other beans.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

/**
 * 直播预告
 */
public class ProgramInfoList extends BaseInfo{
	/**
	 * Null until setData; getData returns this same list, so changes through it show here.
	 */
	private List<LiveProgram> data;

	public List<LiveProgram> getData() {
		return data;
	}

	public void setData(List<LiveProgram> data) {
		this.data = data;
	}

	/**
	 * 直播预告列表
	 */
	public class LiveProgram{
		private int enabled;//启用
		private String record;//直播链接
		private int seq;//第几期
		private int state;//直播状态
		private String time;//直播时间
		private String title;//标题
		/**
		 * Starts false. Accessors use isPlaying/setPlaying, so bean introspection sees this
		 * property as playing.
		 */
		private boolean isPlaying=false;
		public LiveProgram(){}
		
		public int getEnabled() {
			return enabled;
		}
		public String getRecord() {
			return record;
		}
		public int getSeq() {
			return seq;
		}
		public int getState() {
			return state;
		}
		public String getTime() {
			return time;
		}
		public String getTitle() {
			return title;
		}
		
		public boolean isPlaying() {
			return isPlaying;
		}

		public void setEnabled(int enabled) {
			this.enabled = enabled;
		}
		
		public void setPlaying(boolean isPlaying) {
			this.isPlaying = isPlaying;
		}

		public void setRecord(String record) {
			this.record = record;
		}
		public void setSeq(int seq) {
			this.seq = seq;
		}
		public void setState(int state) {
			this.state = state;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		
	}
}
