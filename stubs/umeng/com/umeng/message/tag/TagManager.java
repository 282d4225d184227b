/*
 * Stand-in for the Umeng push SDK's tag manager: the device's tags kept in memory.
 */
package com.umeng.message.tag;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {

	private final Set<String> tags = Collections.synchronizedSet(new LinkedHashSet<String>());

	public Result add(String... tag) {
		Collections.addAll(tags, tag);
		return new Result("add");
	}

	public Result delete(String... tag) {
		for (String t : tag) {
			tags.remove(t);
		}
		return new Result("delete");
	}

	public Set<String> list() {
		return tags;
	}

	public class Result {
		/**
		 * Always ok, unlike Umeng's server-reported status.
		 */
		public final String status = "ok";

		private final String action;

		Result(String action) {
			this.action = action;
		}

		@Override
		public String toString() {
			return action + " " + status + " " + tags;
		}
	}
}
