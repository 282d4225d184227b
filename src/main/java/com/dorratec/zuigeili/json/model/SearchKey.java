/*
 * Wraps a single list of strings, which stays null if never set.
 */
package com.dorratec.zuigeili.json.model;

import java.util.List;

public class SearchKey {
	public List<String> list;
}
