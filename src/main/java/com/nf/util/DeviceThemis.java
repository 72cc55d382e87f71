/*
 * Rates the device as low, mid or high by combining a RAM band from ActivityManager with a CPU
 * band. The CPU band comes from the highest core frequency and the core count, read from sysfs and
 * /proc/cpuinfo. Each reader returns DEVICEINFO_UNKNOWN (-1) when it cannot find a value.
 * judgeDeviceLevel turns the two bands into a level, which GetDeviceLevel computes once and stores
 * in NFSetting.
 */
package com.nf.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;

public class DeviceThemis {
	public static final int DEVICE_LEVEL_LOW = 0;
	public static final int DEVICE_LEVEL_MID = 1;
	public static final int DEVICE_LEVEL_HIGH = 2;
	public static final int DEVICE_LEVEL_UNKNOWN = -1;
	public static final int DEVICEINFO_UNKNOWN = -1;

	public static long getTotalMemory(Context context) {
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		ActivityManager act = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		act.getMemoryInfo(memInfo);
		return memInfo.totalMem;
	}

	/**
	 * Takes the largest per-core cpuinfo_max_freq value, in kHz, and falls back to the "cpu MHz"
	 * line of /proc/cpuinfo; if the core count is unknown (-1), the loop does not run.
	 */
	public static int getCPUMaxFreqKHz() {
		int maxFreq = DEVICEINFO_UNKNOWN;
		try {
			for (int i = 0; i < getNumberOfCPUCores(); i++) {
				String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
				File cpuInfoMaxFreqFile = new File(filename);
				if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
					byte[] buffer = new byte[128];
					FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
					try {
						stream.read(buffer);
						// Keeps only the leading digits, so "2841600\n" becomes 2841600; a file
						// with no leading digit gives "" and a NumberFormatException that skips
						// that core.
						int endIndex = 0;
						while (Character.isDigit(buffer[endIndex])
								&& endIndex < buffer.length) {
							endIndex++;
						}
						String str = new String(buffer, 0, endIndex);
						Integer freqBound = Integer.parseInt(str);
						if (freqBound > maxFreq) {
							maxFreq = freqBound;
						}
					} catch (NumberFormatException e) {
					} finally {
						stream.close();
					}
				}
			}

			if (maxFreq == DEVICEINFO_UNKNOWN) {
				FileInputStream stream = new FileInputStream("/proc/cpuinfo");
				try {
					// A missing "cpu MHz" line gives -1, and -1 * 1000 = -1000 is not above -1, so
					// the result stays unknown; 1804 MHz gives 1804000 kHz.
					int freqBound = parseFileForValue("cpu MHz", stream) * 1000;

					if (freqBound > maxFreq) {
						maxFreq = freqBound;
					}
				} finally {
					stream.close();
				}
			}
		} catch (IOException e) {
		}
		return maxFreq;
	}

	/**
	 * Accepts entry names made of "cpu" followed by digits, such as cpu0 or cpu12, and rejects
	 * cpufreq and cpuidle.
	 */
	private static final FileFilter CPU_FILTER = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			String path = pathname.getName();
			if (path.startsWith("cpu")) {
				for (int i = 3; i < path.length(); i++) {
					if (!Character.isDigit(path.charAt(i))) {
						return false;
					}
				}
				return true;
			}
			return false;
		}
	};

	/**
	 * Tries the possible range, then the present range, then counts cpuN directories; a null
	 * listing makes requireNonNull throw, which is caught so the result stays -1.
	 */
	public static int getNumberOfCPUCores() {
		int numCores = DEVICEINFO_UNKNOWN;
		try {
			numCores = getCoresFromFileInfo("/sys/devices/system/cpu/possible");
			if (numCores == DEVICEINFO_UNKNOWN) {
				numCores = getCoresFromFileInfo("/sys/devices/system/cpu/present");
			}

			if (numCores == DEVICEINFO_UNKNOWN) {
				File cpuInfo = new File("/sys/devices/system/cpu/");
				File[] cpuFilter = cpuInfo.listFiles(CPU_FILTER);
				numCores = Objects.requireNonNull(cpuFilter).length;
			}

		} catch (SecurityException e) {
		} catch (NullPointerException e) {
		}
		return numCores;
	}

	private static int getCoresFromFileInfo(String fileCPUPath) {
		InputStream is = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				is = Files.newInputStream(Paths.get(fileCPUPath));
			} else {
				is = new FileInputStream(fileCPUPath);
			}
			BufferedReader buf = new BufferedReader(new InputStreamReader(is));
			// Only the first line is read, for example "0-7".
			String fileContents = buf.readLine();
			buf.close();
			return getCoresFromFileString(fileContents);
		} catch (IOException e) {
			return DEVICEINFO_UNKNOWN;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static int getCoresFromFileString(String str) {
		// matches needs the whole line to be "0-N", so "0-7" gives 8 cores, while "0" or "0-3,6-7"
		// give unknown.
		if (str == null || !str.matches("0-[\\d]+$")) {
			return DEVICEINFO_UNKNOWN;
		}
		return Integer.parseInt(str.substring(2)) + 1;
	}

	/**
	 * Reads at most the first 1024 bytes in one read and compares bytes with textToMatch at the
	 * start of each line; on a full match, the value after the key is parsed.
	 */
	private static int parseFileForValue(String textToMatch, FileInputStream stream) {
		byte[] buffer = new byte[1024];
		try {
			int length = stream.read(buffer);
			for (int i = 0; i < length; i++) {
				if (buffer[i] == '\n' || i == 0) {
					// Steps past the newline so the comparison starts at the first character of
					// the next line.
					if (buffer[i] == '\n') i++;
					for (int j = i; j < length; j++) {
						int textIndex = j - i;
						if (buffer[j] != textToMatch.charAt(textIndex)) {
							break;
						}
						if (textIndex == textToMatch.length() - 1) {
							// j is the last matched character, so extraction begins right after
							// the key.
							return extractValue(buffer, j);
						}
					}
				}
			}
		} catch (IOException | NumberFormatException e) {
		}
		return DEVICEINFO_UNKNOWN;
	}

	private static int extractValue(byte[] buffer, int pos) {
		// Returns the first run of digits before the line ends, so "\t: 1804.000" yields 1804; a
		// line without digits gives -1.
		while (pos < buffer.length && buffer[pos] != '\n') {
			if (Character.isDigit(buffer[pos])) {
				int start = pos;
				pos++;
				while (pos < buffer.length && Character.isDigit(buffer[pos])) {
					pos++;
				}
				String str = new String(buffer, start, pos - start, StandardCharsets.UTF_8);
				return Integer.parseInt(str);
			}
			pos++;
		}
		return DEVICEINFO_UNKNOWN;
	}

	public static long getAvailMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memoryInfo);
		return memoryInfo.availMem;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getHardWare() {
		try {
			FileReader fileReader = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fileReader);
			String lastLine = "";
			String newLine;
			while ((newLine = br.readLine()) != null) {
				lastLine = newLine;
			}
			br.close();
			// Only the last line of /proc/cpuinfo is checked; if it names the hardware, the text
			// after the colon and whitespace is returned, otherwise Build.HARDWARE.
			if (lastLine.contains("Hardware")) {
				String[] arr = lastLine.split(":\\s+", 2);
				return arr[1];
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Build.HARDWARE;
	}

	public static int judgeDeviceLevel(Context context) {
		int deviceLevel;

		// Memory band runs 0 to 4 and CPU band 0 to 3, and either band at 0 makes the device low.
		// For example, 4096 MB (band 2) with 8 cores at 2400 MHz (band 2) gives mid, and 8192 MB
		// (band 4) at 2841 MHz (band 3) gives high.
		int loadMemory = judgeMemory(context);
		int loadCPU = judgeCPU();
		if (loadMemory != 0 && loadCPU != 0) {
			if ((loadMemory == 1 || loadMemory == 2) && loadCPU >= 1) {
				deviceLevel = DEVICE_LEVEL_MID;
			} else if (loadMemory > 2) {
				// Above 4096 MB, a CPU band of 2 or more gives high and band 1 gives mid.
				deviceLevel = loadCPU > 1 ? DEVICE_LEVEL_HIGH : DEVICE_LEVEL_MID;
			} else {
				deviceLevel = DEVICE_LEVEL_UNKNOWN;
			}
		} else {
			deviceLevel = DEVICE_LEVEL_LOW;
		}

		return deviceLevel;
	}

	private static int judgeMemory(Context context) {
		int memoryLevel;
		int MB = 1024 * 1024;
		long totalMemorySize = getTotalMemory(context);
		// Integer division by 1 MiB truncates; a device reporting 3.7 GiB gives 3788 MB, which is
		// band 2.
		long ramMB = totalMemorySize / MB;

		NFDebug.LogD("nf_common_lib", "DeviceThemis ramMB ", NFDebug.LogStr(ramMB));

		if (ramMB <= 2048) {
			memoryLevel = 0;
		} else if (ramMB <= 3072) {
			memoryLevel = 1;
		} else if (ramMB <= 4096) {
			memoryLevel = 2;
		} else if (ramMB <= 6144) {
			memoryLevel = 3;
		} else {
			memoryLevel = 4;
		}
		return memoryLevel;
	}

	private static int judgeCPU() {
		int cpuLevel;
		// The hardware name is fetched only for the log line.
		String cpuName = DeviceThemis.getHardWare();
		NFDebug.LogD("nf_common_lib", "DeviceThemis cpuName ", cpuName);
		// An unknown frequency of -1 becomes 0 MHz here, so the CPU band falls to 0.
		int freqMHz = DeviceThemis.getCPUMaxFreqKHz() / 1000;
		NFDebug.LogD("nf_common_lib", "DeviceThemis freqMHz ", NFDebug.LogStr(freqMHz));
		int numCores = DeviceThemis.getNumberOfCPUCores();
		NFDebug.LogD("nf_common_lib", "DeviceThemis numCores ", NFDebug.LogStr(numCores));
		// Both more than 1600 MHz and at least 8 cores are needed; a fast 6-core chip still gets
		// band 0.
		if (freqMHz > 1600 && numCores >= 8) {
			if (freqMHz <= 2000) {
				cpuLevel = 1;
			} else if (freqMHz <= 2500) {
				cpuLevel = 2;
			} else {
				cpuLevel = 3;
			}
		} else {
			cpuLevel = 0;
		}

		return cpuLevel;
	}

	private static int judgeDM(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.densityDpi;
	}

	public static int GetDeviceLevel(Context mContext) {
		int deviceLevel = NFSetting.GetInt("DEVICE_LEVEL", DEVICE_LEVEL_UNKNOWN);
		// -1 marks "not computed", so the rating runs once and later calls read the stored value.
		if (deviceLevel == DEVICE_LEVEL_UNKNOWN) {
			deviceLevel = judgeDeviceLevel(mContext);
			NFSetting.SetInt("DEVICE_LEVEL", deviceLevel);
		}
		return deviceLevel;
	}
}
