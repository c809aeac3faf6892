/*
 * Reports whether the CPU supports NEON, using a native method from the cpuutils library.
 */
package org.linphone.mediastream;

public class CpuUtils {
	static {
		System.loadLibrary("cpuutils");
	}
	public CpuUtils(){}
	public boolean isCpuNeon(){
		return hasNeon();
	}
	private native boolean hasNeon();
}
