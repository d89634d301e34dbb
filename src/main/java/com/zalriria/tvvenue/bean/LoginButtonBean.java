/*
 * Serializable holder for four picture strings: focused and unfocused pictures for a "login"
 * button and for an "out" button. Each field starts as an empty string, so a getter returns "" and
 * never null until a setter stores null.
 */
package com.zalriria.tvvenue.bean;

import java.io.Serializable;

public class LoginButtonBean implements Serializable {

	/**
	 * Fixed so that serialized instances still match this class after it is rebuilt.
	 */
	private static final long serialVersionUID = 9034548359386940150L;

	private String loginFocusPic = "";

	private String loginUnFocusPic = "";

	private String outFocusPic = "";

	private String outUnFocusPic = "";

	public String getLoginFocusPic() {
		return loginFocusPic;
	}

	public void setLoginFocusPic(String loginFocusPic) {
		this.loginFocusPic = loginFocusPic;
	}

	public String getLoginUnFocusPic() {
		return loginUnFocusPic;
	}

	public void setLoginUnFocusPic(String loginUnFocusPic) {
		this.loginUnFocusPic = loginUnFocusPic;
	}

	public String getOutFocusPic() {
		return outFocusPic;
	}

	public void setOutFocusPic(String outFocusPic) {
		this.outFocusPic = outFocusPic;
	}

	public String getOutUnFocusPic() {
		return outUnFocusPic;
	}

	public void setOutUnFocusPic(String outUnFocusPic) {
		this.outUnFocusPic = outUnFocusPic;
	}

	@Override
	public String toString() {
		// Prints all four picture strings, which is what the presenter's log line shows.
		return "LoginButtonBean{" +
				"loginFocusPic='" + loginFocusPic + '\'' +
				", loginUnFocusPic='" + loginUnFocusPic + '\'' +
				", outFocusPic='" + outFocusPic + '\'' +
				", outUnFocusPic='" + outUnFocusPic + '\'' +
				'}';
	}
}
