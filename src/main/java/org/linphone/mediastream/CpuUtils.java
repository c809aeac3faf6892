package org.linphone.mediastream;

public class CpuUtils {
	public CpuUtils(){}
	public boolean isCpuNeon(){
		return hasNeon();
	}
	private native boolean hasNeon();
}
