/*
 * Holds one picture article as its data on top of BaseInfo. Data carries the article fields and a
 * list of Items, each an img string with its intro text. Items and Data are inner, non-static
 * classes, so every instance belongs to an enclosing ScanPic. Accessors read and write fields
 * directly with no checks.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class ScanPic extends BaseInfo {
	private Data data;
	
	public Data getData() {
		return data;
	}
	
	public void setData(Data data) {
		this.data = data;
	}
	
	/**
	 * Creating one outside ScanPic needs an outer instance, written as scanPic.new Items().
	 */
	public class Items {
		private String img;
		private String intro;
		
		
		public  String getImg() {
			return img;
		}
		
		public  String getIntro() {
			return intro;
		}
		
		
		public void setImg(String img) {
			this.img = img;
		}
		
		public void setIntro(String intro) {
			this.intro = intro;
		}
		
	}
	
	/**
	 * Counters such as comment, diggs, fav, hits, hot and share are ints with no range check, and
	 * stay 0 until set.
	 */
	public class Data {
		private String author;
		private int comment;
		private String copyfrom;
		private int diggs;		
		private int fav;
		private int head;
		private int hits;
		private int hot;
		/**
		 * id is a long here, wider than the int ids in NewsInfo and StartImgInfo.
		 */
		private long id;
		/**
		 * Null until setItems; getItems returns this same list, so images added through it are
		 * seen by later readers.
		 */
		private List<Items> items;
		private int share;
		/**
		 * tags is a single String here, as in NewsInfo, not a list as in ProblemList.
		 */
		private String tags;
		private long time;
		private String title;
		private int tj;
		
		public String getAuthor() {
			return author;
		}
		public int getComment() {
			return comment;
		}
		public String getCopyfrom() {
			return copyfrom;
		}
		public int getDiggs() {
			return diggs;
		}
		public int getFav() {
			return fav;
		}
		public int getHead() {
			return head;
		}
		
		public int getHits() {
			return hits;
		}
		public int getHot() {
			return hot;
		}
		
		public long getId() {
			return id;
		}
		
		public List<Items> getItems() {
			return items;
		}
		
		public int getShare() {
			return share;
		}
		
		public String getTags() {
			return tags;
		}
		
		public long getTime() {
			return time;
		}
		
		public String getTitle() {
			return title;
		}
		
		public int getTj() {
			return tj;
		}
		public void setAuthor(String author) {
			this.author = author;
		}
		public void setComment(int comment) {
			this.comment = comment;
		}
		public void setCopyfrom(String copyfrom) {
			this.copyfrom = copyfrom;
		}
		public void setDiggs(int diggs) {
			this.diggs = diggs;
		}
		public void setFav(int fav) {
			this.fav = fav;
		}
		public void setHead(int head) {
			this.head = head;
		}
		public void setHits(int hits) {
			this.hits = hits;
		}
		public void setHot(int hot) {
			this.hot = hot;
		}
		public void setId(long id) {
			this.id = id;
		}
		public void setItems(List<Items> items) {
			this.items = items;
		}
		public void setShare(int share) {
			this.share = share;
		}
		public void setTags(String tags) {
			this.tags = tags;
		}
		public void setTime(long time) {
			this.time = time;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setTj(int tj) {
			this.tj = tj;
		}
		

	}
}
