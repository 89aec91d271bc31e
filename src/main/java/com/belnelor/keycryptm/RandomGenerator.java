package com.belnelor.keycryptm;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Produces a shuffled permutation of 0 to len-1. A len of 0 yields an empty array.
 */
public class RandomGenerator {

	public static int[] genRandomIntArray(int len) {
		int[] writeBuff = new int[len];
		SecureRandom random = null;
		try {
			random = SecureRandom.getInstance("SHA1PRNG");
		} catch (NoSuchAlgorithmException e) {}

		for (int i = 0; i < len; i++)
			writeBuff[i] = i;
		// Each position is swapped with a uniformly drawn index in the range i to len-1.
		for (int i = 0; i < len; i++) {
			int r = i + random.nextInt(len - i);
			int t = writeBuff[i];
			writeBuff[i] = writeBuff[r];
			writeBuff[r] = t;
		}

		return writeBuff;
	}	
}
