/*
 * Plain holder for a locally saved user's name, password and two int fields.
 */
package cn.dranotec.gamesdk.bean;

/**
 * 本地保存的用户
 */
public class Oro_DBUser {
	public String username;
	public String password;
	public int issaved;
	public int accounttype;
}
