package com.adyen.library;

import com.adyen.util.Text;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contains the information regarding the version of an application.
 */
public class ApplicationVersionPaymentDevice {
	/**
	 * brand and brandModel start as empty strings and change only through setters. The parsing
	 * constructor sets neither.
	 */
	private String brandModel = "";
	private String brand = "";
	private String psp;
	private String integrator;

	private int versionLevel1;

	// Main version
	private int versionLevel2;

	// Patch version
	private int versionLevel3;

	public ApplicationVersionPaymentDevice() {
	}

	/**
	 * Regular expression for the version.
	 */
	private static final Pattern VERSION_PATTERN = Pattern.compile("([a-zA-Z]*)-{1}([a-zA-Z]*){0,1}(-){0,1}[vV]1_([0-9]+)([pP]){0,1}([0-9]*)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * Creates a new application version object. Note that the version is
	 * expected in the following format:
	 * {psp}[-{integrator}]-v1_{MainVersion}p{PatchVersion}.
	 * 
	 * @param version
	 *            the version string to parse
	 */
	public ApplicationVersionPaymentDevice(String version) {
		// A null or non-matching string leaves psp and integrator null and all levels 0, which
		// isValid reports as invalid.
		if (version != null) {
			Matcher matcher = VERSION_PATTERN.matcher(version);
			if (matcher.find()) {
				psp = matcher.group(1);
				integrator = matcher.group(2);
				// Fixed at 1 because the pattern only matches v1_.
				versionLevel1 = 1;
				try {
					versionLevel2 = Integer.parseInt(matcher.group(4)); // Main
																		// version
				} catch (Exception e) {
					// Swallow exception.
				}
				try {
					// With no patch number, group 6 is empty and parseInt throws, so versionLevel3
					// stays 0. For example, "abc-v1_12" gives 1, 12 and 0.
					versionLevel3 = Integer.parseInt(matcher.group(6)); // Patch
																		// version
				} catch (Exception e) {
					// Swallow exception.
				}
			}
		}
	}

	/**
	 * psp "abc", integrator "xyz" and levels 1/12/3 give "abc-xyz-v1_12p3". A blank integrator
	 * drops that segment. The patch is always printed, so "abc-v1_12" formats as "abc-v1_12p0".
	 */
	public String formatVersion() {
		if (!Text.isBlank(integrator)) {
			return String.format("%s-%s-v%s_%sp%s", psp, integrator, versionLevel1, versionLevel2, versionLevel3);
		} else {
			return String.format("%s-v%s_%sp%s", psp, versionLevel1, versionLevel2, versionLevel3);
		}
	}

	public String getBrandModel() {
		return brandModel;
	}

	public String getBrand() {
		return brand;
	}

	public String getPsp() {
		return psp;
	}

	public String getIntegrator() {
		return integrator;
	}

	public int getVersionLevel1() {
		return versionLevel1;
	}

	public int getVersionLevel2() {
		return versionLevel2;
	}

	public int getVersionLevel3() {
		return versionLevel3;
	}

	public void setBrandModel(String brandModel) {
		this.brandModel = brandModel;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setPsp(String psp) {
		this.psp = psp;
	}

	public void setIntegrator(String integrator) {
		this.integrator = integrator;
	}

	public void setVersionLevel1(int versionLevel1) {
		this.versionLevel1 = versionLevel1;
	}

	public void setVersionLevel2(int versionLevel2) {
		this.versionLevel2 = versionLevel2;
	}

	public void setVersionLevel3(int versionLevel3) {
		this.versionLevel3 = versionLevel3;
	}

	/**
	 * @return True when this version is newer than the given version
	 */
	public boolean isNewerThan(ApplicationVersionPaymentDevice versionToCompareWith) {

		// For versions of the same type
		return (sameIgnoringCase(psp, versionToCompareWith.getPsp())
				&& sameIgnoringCase(integrator, versionToCompareWith.getIntegrator()))
				&& (versionLevel1 > versionToCompareWith.getVersionLevel1()
						|| (versionLevel1 == versionToCompareWith.getVersionLevel1()
								&& versionLevel2 > versionToCompareWith.getVersionLevel2())
						|| (versionLevel1 == versionToCompareWith.getVersionLevel1()
								&& versionLevel2 == versionToCompareWith.getVersionLevel2()
								&& versionLevel3 > versionToCompareWith.getVersionLevel3()));

	}

	/**
	 * Needs a psp and a non-zero main version. After a successful parse versionLevel1 is 1, and
	 * integrator and patch may be empty or 0.
	 */
	public boolean isValid() {
		return !(psp == null || brandModel == null || versionLevel1 == 0 || versionLevel2 == 0);
	}

	/**
	 * Returns the result for a comparison between appVersions. TRUE will be
	 * returned when psp, integrator and the versionLevels are equal. Not taken
	 * into account are <code>brand</code> or <code>brandModel</code>.
	 * 
	 * @return TRUE when psp, integrator and the 3 versionLevels are equal,
	 *         FALSE otherwise.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ApplicationVersionPaymentDevice)) {
			return false;
		} else {
			ApplicationVersionPaymentDevice applicationVersion = (ApplicationVersionPaymentDevice) o;
			return sameIgnoringCase(psp, applicationVersion.getPsp())
					&& sameIgnoringCase(integrator, applicationVersion.getIntegrator())
					&& versionLevel1 == applicationVersion.getVersionLevel1()
					&& versionLevel2 == applicationVersion.versionLevel2
					&& versionLevel3 == applicationVersion.versionLevel3;
		}
	}

	@Override
	public int hashCode() {
		return Objects.hash(caseKey(psp), caseKey(integrator), versionLevel1, versionLevel2, versionLevel3);
	}

	private static boolean sameIgnoringCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	private static String caseKey(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			sb.append(Character.toLowerCase(Character.toUpperCase(s.charAt(i))));
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return String.format(
				"%s[%s:%s,%s:%s,%s:%s,%s:%s,%s:%s,%s:%s]", ApplicationVersionPaymentDevice.class.getSimpleName(),
				"brandModel", brandModel,
				"psp", psp,
				"integrator", integrator,
				"versionLevel1", versionLevel1,
				"versionLevel2", versionLevel2,
				"versionLevel3", versionLevel3).toString();
	}

	/*
	 * The names the library reads and stores a version under: the fixed level 1 is the major
	 * version, the main version the minor version (and the version number), the patch the patch level.
	 */
	private String uniqueTerminalId;

	public String getVersion() {
		return formatVersion();
	}

	public int getVersionNumber() {
		return versionLevel2;
	}

	public int getMajorVersion() {
		return versionLevel1;
	}

	public void setMajorVersion(int majorVersion) {
		this.versionLevel1 = majorVersion;
	}

	public int getMinorVersion() {
		return versionLevel2;
	}

	public void setMinorVersion(int minorVersion) {
		this.versionLevel2 = minorVersion;
	}

	public int getPatchLevel() {
		return versionLevel3;
	}

	public int getPatchNumber() {
		return versionLevel3;
	}

	public void setPatchLevel(int patchLevel) {
		this.versionLevel3 = patchLevel;
	}

	public String getPrefix() {
		return psp;
	}

	public void setPrefix(String prefix) {
		this.psp = prefix;
	}

	public String getSuffix() {
		return integrator;
	}

	public void setSuffix(String suffix) {
		this.integrator = suffix;
	}

	public String getUniqueTerminalId() {
		return uniqueTerminalId;
	}

	public void setUniqueTerminalId(String uniqueTerminalId) {
		this.uniqueTerminalId = uniqueTerminalId;
	}

	public void setDeviceId(String deviceId) {
		this.uniqueTerminalId = deviceId;
	}
}
