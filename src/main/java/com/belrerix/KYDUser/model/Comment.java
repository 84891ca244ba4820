/*
 * Bean for one order comment, holding the comment and order ids, the comment text, four star
 * ratings and the comment time, all as strings with a getter and setter each.
 */
package com.belrerix.KYDUser.model;

public class Comment {
	private String id;//评论ID
	private	String oid;//订单ID
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	/**
	 * The fields behind these accessors are declared lower in the class; where fields sit in the
	 * source does not change how Java resolves them.
	 */
	public String getComment_content() {
		return comment_content;
	}
	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
	public String getAttitude_star() {
		return attitude_star;
	}
	public void setAttitude_star(String attitude_star) {
		this.attitude_star = attitude_star;
	}
	public String getClear_star() {
		return clear_star;
	}
	public void setClear_star(String clear_star) {
		this.clear_star = clear_star;
	}
	public String getTime_star() {
		return time_star;
	}
	public void setTime_star(String time_star) {
		this.time_star = time_star;
	}
	public String getAppearance_star() {
		return appearance_star;
	}
	public void setAppearance_star(String appearance_star) {
		this.appearance_star = appearance_star;
	}
	public String getComment_time() {
		return comment_time;
	}
	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}
	private	String comment_content;//订单评论
	/**
	 * Ratings are kept as strings, so comparing or averaging them needs a parse first.
	 */
	private	String attitude_star;//服务态度
	private	String clear_star;//清洁度
	private	String time_star;//出门时间
	private	String appearance_star;//仪表仪容
	private	String comment_time;//评论时间
	/**
	 * Prints every field by name, and unset fields appear as "null".
	 */
	@Override
	public String toString() {
		return "Comment [id=" + id + ", oid=" + oid + ", comment_content="
				+ comment_content + ", attitude_star=" + attitude_star
				+ ", clear_star=" + clear_star + ", time_star=" + time_star
				+ ", appearance_star=" + appearance_star + ", comment_time="
				+ comment_time + "]";
	}
	

}
