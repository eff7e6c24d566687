/*
 * Holds the data payload for one problem post on top of BaseInfo, wrapping a single Detail rather
 * than a list. Detail has the same fields as ProblemList.ProblemInfo except helpid. It adds hits
 * and three reply fields: reply text, replytime and adminname. Every accessor reads or writes a
 * field directly, so unset strings and lists stay null and numbers stay 0.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class Problemdetail extends BaseInfo {
	/**
	 * Null until setData; a single object, not a list as in ProblemList.
	 */
	private Detail data;
	
	public Detail getData() {
		return data;
	}
	
	public void setData(Detail data) {
		this.data = data;
	}
	
	/**
	 * Static, so a Detail can be built on its own without a Problemdetail instance.
	 */
	public static class Detail {
		/**
		 * id is a String here but an int in ProblemList.ProblemInfo, so matching a detail to a
		 * list entry needs a conversion; for example, 42 becomes "42" through String.valueOf.
		 */
		private String id;
		private String content;
		private int hits;
		private int userid;
		private String username;
		private String userface;
		private List<String> imgs;
		private List<String> tags;
		private String mediaurl;
		private long time;
		/**
		 * reply, replytime and adminname read as null, 0 and null whenever the payload never sets
		 * them.
		 */
		private String reply;
		private long replytime;
		private String adminname;
		private int finish;
		private int follows;
		private int isself;
		private int isfollow;
		public String getAdminname() {
			return adminname;
		}
		public String getContent() {
			return content;
		}
		public int getFinish() {
			return finish;
		}
		public int getFollows() {
			return follows;
		}
		public int getHits() {
			return hits;
		}
		public String getId() {
			return id;
		}
		public List<String> getImgs() {
			return imgs;
		}
		public int getIsfollow() {
			return isfollow;
		}
		public int getIsself() {
			return isself;
		}
		public String getMediaurl() {
			return mediaurl;
		}
		public String getReply() {
			return reply;
		}
		public long getReplytime() {
			return replytime;
		}
		public List<String> getTags() {
			return tags;
		}
		public long getTime() {
			return time;
		}
		public String getUserface() {
			return userface;
		}
		public int getUserid() {
			return userid;
		}
		public String getUsername() {
			return username;
		}
		public void setAdminname(String adminname) {
			this.adminname = adminname;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setFinish(int finish) {
			this.finish = finish;
		}
		public void setFollows(int follows) {
			this.follows = follows;
		}
		public void setHits(int hits) {
			this.hits = hits;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setImgs(List<String> imgs) {
			this.imgs = imgs;
		}
		public void setIsfollow(int isfollow) {
			this.isfollow = isfollow;
		}
		public void setIsself(int isself) {
			this.isself = isself;
		}
		public void setMediaurl(String mediaurl) {
			this.mediaurl = mediaurl;
		}
		public void setReply(String reply) {
			this.reply = reply;
		}
		public void setReplytime(long replytime) {
			this.replytime = replytime;
		}
		public void setTags(List<String> tags) {
			this.tags = tags;
		}
		public void setTime(long time) {
			this.time = time;
		}
		public void setUserface(String userface) {
			this.userface = userface;
		}
		public void setUserid(int userid) {
			this.userid = userid;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		
		
	}

}
