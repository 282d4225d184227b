/*
 * One entry pairing a name string with an info string.
 */
package com.dorratec.zuigeili.json.model;

public class ProblemModel {
	public String info;
	public String name;
}
