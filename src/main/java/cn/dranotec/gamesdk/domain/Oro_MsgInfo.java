/*
 * Plain bean for a message: id, title, content and two time strings, all kept as text and accessed
 * through getters and setters.
 */
package cn.dranotec.gamesdk.domain;

/**
 * 消息
 */
public class Oro_MsgInfo {
	/**
	 * Field names start with capitals; a mapper that matches field names exactly, such as
	 * Oro_JSONHelper.parseObject, needs the key Id, not id.
	 */
	private String Id;
	private String Title;
	private String Content;
	private String BeginTime;
	/**
	 * Its getter and setter carry the same name, BegiEndTimenTime.
	 */
	private String BegiEndTimenTime;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		this.BeginTime = beginTime;
	}

	public String getBegiEndTimenTime() {
		return BegiEndTimenTime;
	}

	public void setBegiEndTimenTime(String begiEndTimenTime) {
		this.BegiEndTimenTime = begiEndTimenTime;
	}
}
