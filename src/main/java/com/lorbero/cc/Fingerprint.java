package com.lorbero.cc;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Document fingerprints for the copy check of homework attachments.
 * <p>
 * A text (already filtered by {@code StringFilter}) is cut into overlapping k-grams, each k-gram
 * is hashed with MD5, and winnowing keeps the smallest hash of every window of consecutive hashes.
 * The kept hashes are reduced modulo {@link #MOD}, so each is a position in a feature vector of
 * size {@link #MOD}; the fingerprint is the array of those positions in text order.
 * <p>
 * A k-gram is measured in units: a CJK ideograph counts {@link #CJK_UNITS}, any other character
 * one, and a k-gram is the shortest run of characters reaching {@link #GRAM_UNITS} units (five
 * Chinese characters or ten letters/digits), so Chinese, Latin and mixed texts are cut alike.
 * <p>
 * The two similarity methods return values in [0, 1]: 1 for identical fingerprints, near 0 for
 * unrelated texts (the "distance" in their names is a similarity: the higher, the closer).
 */
public final class Fingerprint implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Size of the feature vector the hashes are reduced to (a prime). */
	public static final int MOD = 1000003;
	/** Units a k-gram covers. */
	static final int GRAM_UNITS = 10;
	/** Units of one CJK ideograph. */
	static final int CJK_UNITS = 2;
	/** Number of consecutive k-gram hashes in one winnowing window. */
	static final int WINDOW = 6;

	private static final Fingerprint INSTANCE = new Fingerprint();

	private Fingerprint() {
	}

	public static Fingerprint getInstance() {
		return INSTANCE;
	}

	private Object readResolve() {
		return INSTANCE;
	}

	/**
	 * Fingerprint of a text: the winnowed k-gram MD5 hashes as positions in [0, MOD), in text
	 * order (a hash chosen again at another place of the text appears again).
	 *
	 * @return the fingerprint, or null for a null or empty text
	 */
	public int[] getWindowMD5GroupMinModPos(String text) {
		if (text == null || text.length() == 0)
			return null;
		int[] cps = text.codePoints().toArray();
		int n = cps.length;
		MessageDigest md5 = newMd5();

		// k-gram hashes, one per start position whose k-gram reaches GRAM_UNITS
		int[] hashes = new int[n];
		int count = 0;
		for (int i = 0; i < n; i++) {
			int units = 0;
			int j = i;
			while (j < n && units < GRAM_UNITS)
				units += weight(cps[j++]);
			if (units < GRAM_UNITS && i > 0)
				break; // the tail is covered by earlier k-grams
			String gram = new String(cps, i, j - i);
			hashes[count++] = toPos(md5.digest(gram.getBytes(StandardCharsets.UTF_8)));
		}

		// winnowing: the minimum of every window (rightmost on ties), recorded when it changes
		int w = Math.min(WINDOW, count);
		int[] picked = new int[count];
		int size = 0;
		int lastPicked = -1;
		for (int start = 0; start + w <= count; start++) {
			int min = start + w - 1;
			for (int k = start + w - 2; k >= start; k--) {
				if (hashes[k] < hashes[min])
					min = k;
			}
			if (min != lastPicked) {
				picked[size++] = hashes[min];
				lastPicked = min;
			}
		}
		return Arrays.copyOf(picked, size);
	}

	/**
	 * Cosine similarity of two fingerprints taken as count vectors: each value is a position in a
	 * vector of size MOD, counted as often as it occurs.
	 *
	 * @return a value in [0, 1]; 0 if either fingerprint is null or empty
	 */
	public double getCosineDistanceByPos(int[] a, int[] b) {
		if (a == null || b == null || a.length == 0 || b.length == 0)
			return 0D;
		Map<Integer, int[]> countsA = counts(a);
		Map<Integer, int[]> countsB = counts(b);
		double dot = 0, normA = 0, normB = 0;
		for (Map.Entry<Integer, int[]> e : countsA.entrySet()) {
			double ca = e.getValue()[0];
			normA += ca * ca;
			int[] cb = countsB.get(e.getKey());
			if (cb != null)
				dot += ca * cb[0];
		}
		for (int[] cb : countsB.values())
			normB += (double) cb[0] * cb[0];
		return Math.min(1D, dot / Math.sqrt(normA * normB));
	}

	/**
	 * Cosine similarity of two fingerprints taken as sets (each distinct value once):
	 * |A &cap; B| / sqrt(|A| &middot; |B|).
	 *
	 * @return a value in [0, 1]; 0 if either fingerprint is null or empty
	 */
	public double getCosineDistance(int[] a, int[] b) {
		if (a == null || b == null || a.length == 0 || b.length == 0)
			return 0D;
		int[] sa = distinctSorted(a);
		int[] sb = distinctSorted(b);
		int common = 0;
		for (int i = 0, j = 0; i < sa.length && j < sb.length;) {
			if (sa[i] == sb[j]) {
				common++;
				i++;
				j++;
			} else if (sa[i] < sb[j]) {
				i++;
			} else {
				j++;
			}
		}
		return Math.min(1D, common / Math.sqrt((double) sa.length * sb.length));
	}

	private static int weight(int codePoint) {
		Character.UnicodeScript script;
		try {
			script = Character.UnicodeScript.of(codePoint);
		} catch (IllegalArgumentException e) {
			return 1;
		}
		return script == Character.UnicodeScript.HAN ? CJK_UNITS : 1;
	}

	private static int toPos(byte[] digest) {
		int h = ((digest[0] & 0xff) << 24) | ((digest[1] & 0xff) << 16)
				| ((digest[2] & 0xff) << 8) | (digest[3] & 0xff);
		return (int) ((h & 0xffffffffL) % MOD);
	}

	private static Map<Integer, int[]> counts(int[] values) {
		Map<Integer, int[]> map = new HashMap<Integer, int[]>(values.length * 2);
		for (int v : values) {
			int[] c = map.get(v);
			if (c == null)
				map.put(v, new int[] { 1 });
			else
				c[0]++;
		}
		return map;
	}

	private static int[] distinctSorted(int[] values) {
		int[] sorted = values.clone();
		Arrays.sort(sorted);
		int size = 0;
		for (int i = 0; i < sorted.length; i++) {
			if (i == 0 || sorted[i] != sorted[i - 1])
				sorted[size++] = sorted[i];
		}
		return Arrays.copyOf(sorted, size);
	}

	private static MessageDigest newMd5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("MD5 is not available", e);
		}
	}
}
