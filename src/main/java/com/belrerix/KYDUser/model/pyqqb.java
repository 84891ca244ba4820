/*
 * Holder for a user's referral data, with friend counts and Friend lists at two levels and a
 * commission amount. The counts are plain strings kept apart from the lists, so nothing in this
 * class keeps a count equal to its list's size.
 */
package com.belrerix.KYDUser.model;

import java.util.List;

public class pyqqb {
	
	
	/**
	 * May differ from levelOne.size(), since the two are set on their own and never checked
	 * against each other.
	 */
	private String levelOneCount;//1级好友数量
	private String levelTwoCount;//2级好友数量
	/**
	 * A String rather than a number, so sums or comparisons need a parse first.
	 */
	private String commission;//佣金

	
	/**
	 * Stays null unless set, so callers that iterate it must handle null.
	 */
	private List<Friend> levelOne;//1级好友数组
	private List<Friend> levelTwo;//2级好友数组


	public String getLevelOneCount() {
		return levelOneCount;
	}


	public void setLevelOneCount(String levelOneCount) {
		this.levelOneCount = levelOneCount;
	}


	public String getLevelTwoCount() {
		return levelTwoCount;
	}


	public void setLevelTwoCount(String levelTwoCount) {
		this.levelTwoCount = levelTwoCount;
	}


	public String getCommission() {
		return commission;
	}


	public void setCommission(String commission) {
		this.commission = commission;
	}


	public List<Friend> getLevelOne() {
		return levelOne;
	}


	public void setLevelOne(List<Friend> levelOne) {
		this.levelOne = levelOne;
	}


	public List<Friend> getLevelTwo() {
		return levelTwo;
	}


	public void setLevelTwo(List<Friend> levelTwo) {
		this.levelTwo = levelTwo;
	}


	/**
	 * Prints both full lists, using each element's own toString, so the output grows with the
	 * number of friends.
	 */
	@Override
	public String toString() {
		return "pyqqb [levelOneCount=" + levelOneCount
				+ ", levelTwoCount=" + levelTwoCount + ", commission="
				+ commission + ", levelOne=" + levelOne + ", levelTwo="
				+ levelTwo + "]";
	}
  

}
