/*
 * Expects NEON to be reported exactly when os.arch is aarch64.
 */
package org.linphone.mediastream;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CpuUtilsTest {
	@Test
	public void neonIsReportedOnArmAndNotOnX86() {
		assertEquals(System.getProperty("os.arch").equals("aarch64"), new CpuUtils().isCpuNeon());
	}
}
