package com.bridevik.utils;

/**
 * A job type sent with an order: its numeric id and a name.
 */
public class JobType {
	public final int id;
	public final String name;

	public JobType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
