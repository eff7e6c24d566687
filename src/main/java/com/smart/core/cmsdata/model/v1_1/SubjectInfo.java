/*
 * Holds one subject page on top of BaseInfo. Data pairs a Special header with a list of
 * NewsInfoList.NewsInfo entries, so subject items use the same bean as the news list. Special and
 * Data are inner, non-static classes, so each instance needs an enclosing SubjectInfo to be
 * created.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class SubjectInfo extends BaseInfo{
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
	/**
	 * 专题头部信息
	 * */
	public class Special{
		private String cname;
		private int comment;
		private String des;
		private int hits;
		private int id;
		private String img;
		/**
		 * time is a long here, unlike the String time in ProgramInfoList.LiveProgram.
		 */
		private long time;
		private String title;
		private String video;
		public String getCname() {
			return cname;
		}
		public int getComment() {
			return comment;
		}
		public String getDes() {
			return des;
		}
		
		public int getHits() {
			return hits;
		}
		public int getId() {
			return id;
		}
		public String getImg() {
			return img;
		}
		public long getTime() {
			return time;
		}
		public String getTitle() {
			return title;
		}
		public String getVideo() {
			return video;
		}
		public void setCname(String cname) {
			this.cname = cname;
		}
		public void setComment(int comment) {
			this.comment = comment;
		}
		public void setDes(String des) {
			this.des = des;
		}
		public void setHits(int hits) {
			this.hits = hits;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setImg(String img) {
			this.img = img;
		}
		public void setTime(long time) {
			this.time = time;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setVideo(String video) {
			this.video = video;
		}		
	}
	public class Data{
		/**
		 * getSpecial returns null until setSpecial is called, so readers see no header when none
		 * was set.
		 */
		private Special special;
		/**
		 * Any field added to NewsInfoList.NewsInfo also appears in these items; the list is null
		 * until setItems.
		 */
		private List<NewsInfoList.NewsInfo> items;
		public List<NewsInfoList.NewsInfo> getItems() {
			return items;
		}
		
		public Special getSpecial() {
			return special;
		}
		
		public void setItems(List<NewsInfoList.NewsInfo> items) {
			this.items = items;
		}
		
		public void setSpecial(Special special) {
			this.special = special;
		}
		
	}

}
