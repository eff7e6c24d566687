/*
 * Holds a list of news entries as the data payload on top of BaseInfo. Each entry is a NewsInfo
 * bean whose fields are reached only through plain getters and setters, with no checks or
 * conversion. NewsInfo is a static nested class, so entries can be created without a NewsInfoList.
 * SubjectInfo.Data also uses it as its item type. Callers get back exactly what was stored: null
 * strings and lists, and zero numbers, for any field never set.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class NewsInfoList extends BaseInfo {
	/**
	 * Null until setData is called; getData hands back this same list reference, so changes made
	 * through it show here.
	 */
	private List<NewsInfo> data;
	
	public List<NewsInfo> getData() {
		return data;
	}
	
	public void setData(List<NewsInfo> data) {
		this.data = data;
	}
	
	/**
	 * Serializable lets entries be written with Java serialization. Every field is a primitive, a
	 * String or a List, and the imgs field serializes only if the list object passed in is itself
	 * serializable.
	 */
	public static class NewsInfo implements Serializable{
		private String title;
		private String col;
		private String author;		
		private int ctype;		
		private int style;		
		private int mtype;		
		/**
		 * starttime, endtime and time are kept as long values; no unit or range is enforced here.
		 */
		private long starttime;		
		private long endtime;		
		private long time;		
		private int tj;
		private int status;
		private int needs;
		private int fav;
		private int hits;
		private int head;
		private int hot;
		private int share;
		private int gets;
		private int diggs;
		private int comment;
		private String address;
		private String copyfrom;
		private String tags;
		private String des;
		private String subtitle;
		private String turnurl;
		/**
		 * Starts false for every new entry. Its accessors follow the boolean isX/setX form, so
		 * bean introspection sees this property as readed.
		 */
		private boolean isReaded;
		public boolean isReaded() {
			return isReaded;
		}

		public void setReaded(boolean isReaded) {
			this.isReaded = isReaded;
		}

		/**
		 * id is an int here, while Problemdetail.Detail keeps its id as a String and ScanPic.Data
		 * as a long.
		 */
		private int id;
		/**
		 * Null when unset; getImgs returns the stored list itself, not a copy.
		 */
		private List<String> imgs;
		public String getAddress() {
			return address;
		}
		
		public String getAuthor() {
			return author;
		}
		
		public String getCol() {
			return col;
		}
		
		public int getComment() {
			return comment;
		}
		
		
		public String getCopyfrom() {
			return copyfrom;
		}
		
		public int getCtype() {
			return ctype;
		}
		
		
		public String getDes() {
			return des;
		}
		
		public int getDiggs() {
			return diggs;
		}
		
		public long getEndtime() {
			return endtime;
		}
		
		public int getFav() {
			return fav;
		}
		
		public int getGets() {
			return gets;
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
		
		public int getId() {
			return id;
		}
		
		public List<String> getImgs() {
			return imgs;
		}
		
		public int getMtype() {
			return mtype;
		}
		public int getNeeds() {
			return needs;
		}
		
		public int getShare() {
			return share;
		}
		
		public long getStarttime() {
			return starttime;
		}
		
		public int getStatus() {
			return status;
		}
		
		public int getStyle() {
			return style;
		}
		
		public String getSubtitle() {
			return subtitle;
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
		
		
		
		public void setAddress(String address) {
			this.address = address;
		}
		public void setAuthor(String author) {
			this.author = author;
		}
		public void setCol(String col) {
			this.col = col;
		}
		public void setComment(int comment) {
			this.comment = comment;
		}
		public void setCopyfrom(String copyfrom) {
			this.copyfrom = copyfrom;
		}
		public void setCtype(int ctype) {
			this.ctype = ctype;
		}
		public void setDes(String des) {
			this.des = des;
		}
		
		public void setDiggs(int diggs) {
			this.diggs = diggs;
		}
		public void setEndtime(long endtime) {
			this.endtime = endtime;
		}
		
		public void setFav(int fav) {
			this.fav = fav;
		}
		
		public void setGets(int gets) {
			this.gets = gets;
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
		public void setId(int id) {
			this.id = id;
		}
		
		public void setImgs(List<String> imgs) {
			this.imgs = imgs;
		}
		public void setMtype(int mtype) {
			this.mtype = mtype;
		}
		public void setNeeds(int needs) {
			this.needs = needs;
		}
		
		public void setShare(int share) {
			this.share = share;
		}
		public void setStarttime(long starttime) {
			this.starttime = starttime;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public void setStyle(int style) {
			this.style = style;
		}
		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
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
		
		public String getTurnurl() {
			return turnurl;
		}

		public void setTurnurl(String turnurl) {
			this.turnurl = turnurl;
		}
		
	}

}
