/*
 * Adds two ints, num and show_hidden, but no list; both default to 0 when never set.
 */
package com.dorratec.zuigeili.json.response;

public class MyInviteResponse extends BaseResponse{
	public int num;
	
	public int show_hidden;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getShow_hidden() {
		return show_hidden;
	}

	public void setShow_hidden(int show_hidden) {
		this.show_hidden = show_hidden;
	}
}
