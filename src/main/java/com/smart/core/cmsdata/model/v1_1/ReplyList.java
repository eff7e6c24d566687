/*
 * Wraps one Reply as its data on top of BaseInfo. A Reply pairs a single CommentList.Comment with
 * a list of further CommentList.Comment items, both null until set.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class ReplyList extends BaseInfo {
	private Reply data;

	public Reply getData() {
		return data;
	}

	public void setData(Reply data) {
		this.data = data;
	}

	public static class Reply {
		private CommentList.Comment comment;
		/**
		 * getItems returns this same list reference, so edits through it show here.
		 */
		private List<CommentList.Comment> items;

		public CommentList.Comment getComment() {
			return comment;
		}

		public List<CommentList.Comment> getItems() {
			return items;
		}

		public void setComment(CommentList.Comment comment) {
			this.comment = comment;
		}
		
		public void setItems(List<CommentList.Comment> items) {
			this.items = items;
		}

	}
}
