/*
 * Checks the copy-detection path end to end. Each text is written to a temporary file in a given
 * charset, read back by TextFileReader, passed through StringFilter and turned into an int array
 * by Fingerprint, and the arrays are then scored against each other by two cosine measures. An
 * English and a Chinese set each hold an original, a near copy and an unrelated text. The first
 * test requires a score of 1 for a text against itself, at least 0.6 for the near copy and below
 * 0.1 for the unrelated text. The second pins the results for null or unreadable input.
 */
package com.lorbero.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lorbero.cc.util.MsWordReader;
import com.lorbero.cc.util.StringFilter;
import com.lorbero.cc.util.TextFileReader;

/** The copy check as the teacher's compare pages use it. */
public class FingerprintTest {

	/**
	 * The English set: NEAR_COPY and DIFFERENT are only ever compared against this text, never
	 * against each other.
	 */
	private static final String ORIGINAL = "Software testing checks that a program does what its users need. "
			+ "Unit tests exercise one class at a time, while integration tests run several parts together "
			+ "against a real database. A good test is short, fast and fails for one reason only. "
			+ "Tests written before the code help to design small interfaces that are easy to use.";

	/** A few words changed and two sentences swapped. */
	private static final String NEAR_COPY = "Software testing checks that a program does what its customers need. "
			+ "A good test is short, quick and fails for one reason only. "
			+ "Unit tests exercise a single class at a time, while integration tests run several parts together "
			+ "against a real database. Tests written before the code help to design small interfaces that are simple to use.";

	/** Same subject, own words. */
	private static final String DIFFERENT = "Before a release we run the whole suite on the build server. "
			+ "Most of our checks call a single method and compare its result with the expected value; "
			+ "a few start the web application and click through the pages. Slow or flaky checks are "
			+ "rewritten, since nobody waits for them and their failures are ignored.";

	/**
	 * The Chinese set follows the same pattern: the near copy moves one clause to the end and
	 * changes a few characters, while the third text is on another subject.
	 */
	private static final String CN_ORIGINAL = "数据库是按照数据结构来组织、存储和管理数据的仓库，"
			+ "它产生于六十年前，随着信息技术和市场的发展，数据管理不再仅仅是存储和管理数据，"
			+ "而转变成用户所需要的各种数据管理的方式。";
	private static final String CN_NEAR_COPY = "数据库是按照数据结构来组织、存储与管理数据的仓库。"
			+ "随着信息技术和市场的发展，数据管理不再只是存储和管理数据，"
			+ "而转变成用户所需要的各种数据管理的方式，它产生于六十年前。";
	private static final String CN_DIFFERENT = "操作系统负责调度进程、分配内存并管理文件与设备，"
			+ "应用程序通过系统调用请求这些服务，从而不必直接操作硬件。";

	/**
	 * Each test gets its own directory, removed afterward, so the files made by feather do not
	 * collect between runs.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Fingerprint fingerprint = Fingerprint.getInstance();

	/** As the beans do: read the .txt attachment, filter, fingerprint. */
	private int[] feather(String text, Charset charset) throws IOException {
		// A new empty file per call, so no two texts share a file.
		File file = tmp.newFile();
		Files.write(file.toPath(), text.getBytes(charset));
		// The second argument to StringFilter.filter is null here and in the null-input check
		// below.
		return fingerprint.getWindowMD5GroupMinModPos(StringFilter.filter(TextFileReader.read(file), null));
	}

	@Test
	public void tellsNearCopiesFromDifferentTexts() throws IOException {
		// The Chinese original and unrelated text are stored in GB18030 while the near copy is
		// stored in UTF-8, so this row also exercises the reader on two encodings of closely
		// matching text.
		Charset gbk = Charset.forName("GB18030");
		// Each row is {original, near copy, unrelated}; c[0] is scored against itself, c[1] and
		// c[2].
		int[][][] cases = {
				{ feather(ORIGINAL, StandardCharsets.UTF_8), feather(NEAR_COPY, StandardCharsets.UTF_8),
						feather(DIFFERENT, StandardCharsets.UTF_8) },
				{ feather(CN_ORIGINAL, gbk), feather(CN_NEAR_COPY, StandardCharsets.UTF_8),
						feather(CN_DIFFERENT, gbk) } };
		for (int[][] c : cases) {
			// A text against itself must give exactly 1 within 1e-9 under both measures; this is
			// the top of the range that the thresholds below are set against.
			assertEquals(1D, fingerprint.getCosineDistanceByPos(c[0], c[0]), 1e-9);
			assertEquals(1D, fingerprint.getCosineDistance(c[0], c[0]), 1e-9);
			double copyByPos = fingerprint.getCosineDistanceByPos(c[0], c[1]);
			double copy = fingerprint.getCosineDistance(c[0], c[1]);
			double otherByPos = fingerprint.getCosineDistanceByPos(c[0], c[2]);
			double other = fingerprint.getCosineDistance(c[0], c[2]);
			// the pages flag pairs at or above their default filter value of 0.6
			assertTrue("near copy: " + copyByPos, copyByPos >= 0.6);
			assertTrue("near copy: " + copy, copy >= 0.6);
			// Both measures must agree on both verdicts, and the unrelated score must stay well
			// under the 0.6 flag value, not merely below it.
			assertTrue("different: " + otherByPos, otherByPos < 0.1);
			assertTrue("different: " + other, other < 0.1);
		}
	}

	@Test
	public void missingOrUnreadableInputGivesNoFingerprint() throws IOException {
		// A null fingerprint on either side gives 0 with a delta of 0, not an exception.
		assertEquals(0D, fingerprint.getCosineDistanceByPos(null, new int[] { 1 }), 0D);
		assertEquals(0D, fingerprint.getCosineDistance(new int[] { 1 }, null), 0D);
		// Filtering null input and fingerprinting the result gives null, so a missing attachment
		// yields no fingerprint.
		assertNull(fingerprint.getWindowMD5GroupMinModPos(StringFilter.filter(null, null)));
		// A .doc name over plain-text content: MsWordReader.read returns null for it instead of
		// throwing.
		File notWord = tmp.newFile("answer.doc");
		Files.write(notWord.toPath(), "plain text, not a Word file".getBytes(StandardCharsets.UTF_8));
		assertNull(MsWordReader.read(notWord));
	}
}
