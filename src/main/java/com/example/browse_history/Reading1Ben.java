/*
 * Holds one reading-history entry: an id, a title and a raw creation time stored as a long. It has
 * an empty constructor with setters for filling it field by field, and a constructor that sets all
 * three.
 */
package com.example.browse_history;

//阅读文章
public class Reading1Ben {

	private int id;//新闻详情id
	
	private String titleInfo;//新闻文章


	private long createTimeRaw;//阅读日期行

	
	/**
	 * Leaves id and createTimeRaw at 0 and titleInfo null until the setters run.
	 */
	public Reading1Ben(){}


	public Reading1Ben(int id, String titleInfo, long createTimeRaw) {
		this.id = id;
		this.titleInfo = titleInfo;
		this.createTimeRaw = createTimeRaw;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitleInfo() {
		return titleInfo;
	}

	public void setTitleInfo(String titleInfo) {
		this.titleInfo = titleInfo;
	}

	public long getCreateTimeRaw() {
		return createTimeRaw;
	}

	public void setCreateTimeRaw(long createTimeRaw) {
		this.createTimeRaw = createTimeRaw;
	}

	@Override
	public String toString() {
		return "ReadingrecordsBen{" +
				"id=" + id +
				", titleInfo='" + titleInfo + '\'' +
				", createTimeRaw=" + createTimeRaw +
				'}';
	}
}
