package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's job constraints.
 */
public final class Constraint {
	public static final int ON_ANY_NETWORK = 2;
	public static final int DEVICE_CHARGING = 4;
}
