/*
 * Holds a list of problem posts as the data payload on top of BaseInfo. Each ProblemInfo is a
 * static nested bean with plain accessors and no checks. Entry fields cover the post text, its
 * author, images, tags, a media link and several int fields. Each stays 0 or null until set.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class ProblemList extends BaseInfo {
	/**
	 * Null until setData; the getter returns this same list reference, so edits through it show
	 * here.
	 */
	private List<ProblemInfo> data;

	public List<ProblemInfo> getData() {
		return data;
	}

	public void setData(List<ProblemInfo> data) {
		this.data = data;
	}

	public static class ProblemInfo {
		/**
		 * id is an int here, while Problemdetail.Detail holds its id as a String, so moving an id
		 * between them takes an explicit conversion.
		 */
		private int id;
		private String content;
		private String username;
		private int userid;
		private String userface;
		private long time;
		/**
		 * imgs and tags are lists of strings here, while NewsInfo keeps tags as a single String.
		 */
		private List<String> imgs;
		private List<String> tags;
		private String mediaurl;
		/**
		 * finish, follows, isself, isfollow and helpid are plain ints; no value range is checked.
		 */
		private int finish;
		private int follows;
		private int isself;
		private int isfollow;
		private int helpid;

		public String getContent() {
			return content;
		}

		public int getFinish() {
			return finish;
		}

		public int getFollows() {
			return follows;
		}

		public int getHelpid() {
			return helpid;
		}

		public int getId() {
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

		public void setContent(String content) {
			this.content = content;
		}

		public void setFinish(int finish) {
			this.finish = finish;
		}

		public void setFollows(int follows) {
			this.follows = follows;
		}

		public void setHelpid(int helpid) {
			this.helpid = helpid;
		}

		public void setId(int id) {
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
