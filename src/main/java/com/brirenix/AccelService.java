/*
 * Three static fields hold the latest accelerometer axes, each zero until a reading is stored.
 */
package com.brirenix;

/**
 * Last accelerometer readings, which LockScreenService's poll compares with its closed threshold.
 */
public class AccelService {
	public static float lastX = 0;
	public static float lastY = 0;
	public static float lastZ = 0;
}
