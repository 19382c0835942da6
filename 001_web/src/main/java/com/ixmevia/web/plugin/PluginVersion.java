package com.ixmevia.web.plugin;

import com.ixmevia.interactions.foundation.text.StringUtil;

import java.io.Serializable;
import java.util.Properties;

/**
 * This class represents a plugin version. It can hold a maven release or
 * snapshot version.
 */
public final class PluginVersion implements Serializable {

	private final boolean snapshot;
	private final int major;
	private final int minor;
	private final long buildNumber;
	private final String branch;
	private final String patch;

	private static final String ARTIFACT_VERSION = "artifact-version";

	/**
	 * Initialises the plugin version with the given values.
	 *  
	 * @param snapshot <code>true</code> to specify a snapshot, <code>false</code> for a release
	 * @param major The major number
	 * @param minor The minor number, -1 if it is not set.
	 * @param branch The branch name, null if not set.
	 * @param patch The patch, null if not set.
	 * @param buildNumber The build number, -1 if not set.
	 */
	private PluginVersion(boolean snapshot, int major, int minor, String branch, String patch, long buildNumber) {
		this.snapshot=snapshot;
		this.major=major;
		this.minor=minor;
		this.branch=branch;
		this.patch=patch;
		this.buildNumber=buildNumber;
	}

	/**
	 * Returns a version with the specified values.
	 * 
	 * @param major The major version number
	 * @param minor The minor version number
	 * @param patch If not null it will be appended to the version string
	 * @return The version
	 */
	public static PluginVersion valueOfRelease(int major, int minor, String patch) {
		return new PluginVersion(false,major,minor,null,patch,-1);
	}
	
	/**
	 * Returns a version with the specified values.
	 * 
	 * @param major The major version number
	 * @param minor The minor version number
	 * @return The version
	 */
	public static PluginVersion valueOfRelease(int major, int minor) {
		return new PluginVersion(false,major,minor,null,null,-1);
	}
	
	/**
	 * Returns a snapshot version for the specified major number and branch.
	 * The resulting version is in format "major-branch-build-SNAPSHOT".
	 * 
	 * @param major The major version number
	 * @param branch The branch name
	 * @param buildNumber The build number
	 * @return A snapshot version
	 */
	public static PluginVersion valueOfSnapshot(int major, String branch, long buildNumber) {
		return new PluginVersion(true,major,-1,branch,null,buildNumber);
	}

	/**
	 * Returns a snapshot version for the specified major number.
	 * The resulting version is in format "major-build-SNAPSHOT".
	 * 
	 * @param major The major version number
	 * @param buildNumber The build number
	 * @return A snapshot version
	 */
	public static PluginVersion valueOfSnapshot(int major, long buildNumber) {
		return new PluginVersion(true,major,-1,null,null,buildNumber);
	}
	
	/**
	 * Returns a snapshot version for the specified major and minor numbers.
	 * The resulting version is in format "major.minor-branch-build-SNAPSHOT".
	 * 
	 * @param major The major version number
	 * @param minor The minor version number
	 * @param branch The branch name
	 * @param buildNumber The build number
	 * @return A snapshot version
	 */
	public static PluginVersion valueOfSnapshot(int major, int minor, String branch, long buildNumber) {
		return new PluginVersion(true,major,minor,branch,null,buildNumber);
	}
	
	/**
	 * Returns a snapshot version for the specified major and minor numbers.
	 * The resulting version is in format "major.minor-build-SNAPSHOT".
	 * 
	 * @param major The major version number
	 * @param minor The minor version number
	 * @param buildNumber The build number
	 * @return A snapshot version
	 */
	public static PluginVersion valueOfSnapshot(int major, int minor, long buildNumber) {
		return new PluginVersion(true,major,minor,null,null,buildNumber);
	}
	
	/**
	 * Creates a PluginVersion instance from the "artifact-version" and
	 * "build-number" entries of the provided Properties.
	 * 
	 * @param properties The properties with artifact version and build number.
	 * @throws IllegalStateException If no version could be created from the properties.
	 */
	public static PluginVersion valueOfProperties(Properties properties) {

		try {
			String artifactVersion = properties.getProperty(ARTIFACT_VERSION);
			if (StringUtil.isEmpty(artifactVersion)) {
				throw new IllegalStateException("plugin-version.properties does not contain the required property 'artifact-version'.");
			}
			String buildNumber = properties.getProperty("build-number", "0");

			// A build number starting with "${" has not been filled in, so 0 is used instead.
			if (buildNumber.startsWith("${")) {
				// an unresolved placeholder falls back to build number 0
				buildNumber = "0";
			}
			return createVersionFromString(artifactVersion, buildNumber);
		} catch (Exception e) {
			// The cause is not chained, only its message is kept.
			throw new IllegalStateException("Could not create version from properties. "+e.getMessage());
		}
	}

	/**
	 * Creates a PluginVersion instance from a String.
	 *
	 * Dashes are treated like dots. A version containing "SNAPSHOT" becomes a
	 * snapshot version, otherwise a release version where an optional third
	 * group is used as the patch.
	 *
	 * @param artifactVersion The artifact version, e.g. 5.7.0 or 5.7-SNAPSHOT
	 * @param buildNumber The version's build number, -1 is used if null
	 */
	public static PluginVersion createVersionFromString(String artifactVersion, String buildNumber) {
		// Dashes become dots before splitting, so "5.7-SNAPSHOT" splits into {"5","7","SNAPSHOT"}
		// and "5-SNAPSHOT" into {"5","SNAPSHOT"}.
		artifactVersion = artifactVersion.replaceAll("\\-", ".");
		String data[] = artifactVersion.split("\\.");
		
		if (buildNumber == null) {
			buildNumber = "-1";
		}

		// The check is a substring match, so "SNAPSHOT" anywhere in the text makes a snapshot.
		if (artifactVersion.contains("SNAPSHOT")) {
			if (data.length == 2) {
				return PluginVersion.valueOfSnapshot(Integer.parseInt(data[0]), null, Long.parseLong(buildNumber));
			} else if (data.length == 3) {
				try {
					return PluginVersion.valueOfSnapshot(Integer.parseInt(data[0]), Integer.parseInt(data[1]), null, Long.parseLong(buildNumber));
				} catch (Exception ex) {
					return PluginVersion.valueOfSnapshot(Integer.parseInt(data[0]), data[1], Long.parseLong(buildNumber));
				}
			} else {
				// Four or more groups read as major, minor, branch; the last group and any further
				// groups are dropped, so "5.7-dev-x-SNAPSHOT" keeps only "dev". Fewer than two
				// groups throw.
				return PluginVersion.valueOfSnapshot(Integer.parseInt(data[0]), Integer.parseInt(data[1]), data[2], Long.parseLong(buildNumber));
			}
		} else {
			// A single group release such as "5" throws ArrayIndexOutOfBoundsException; groups
			// after the third are ignored.
			if (data.length == 2) {
				return PluginVersion.valueOfRelease(Integer.parseInt(data[0]), Integer.parseInt(data[1]));
			} else {
				return PluginVersion.valueOfRelease(Integer.parseInt(data[0]), Integer.parseInt(data[1]), data[2]);
			}
		}
	}	
	
	/**
	 * Returns <code>true</code> if the version is a snapshot. 
	 */
	public boolean isSnapshot() {
		return snapshot;
	}

	/**
	 * Returns the major version number.
	 */
	public int getMajor() {
		return major;
	}

	/**
	 * Returns the minor version number or -1 if not set.
	 */
	public int getMinor() {
		return minor;
	}

	/**
	 * Returns The build number or -1 if not set.
	 */
	public long getBuildNumber() {
		return buildNumber;
	}

	/**
	 * Returns The branch name or null if not set.
	 */
	public String getBranch() {
		return branch;
	}

	/**
	 * Returns The patch or null if not set.
	 */
	public String getPatch() {
		return patch;
	}

	/**
	 * Converts the version to a string.
	 * 
	 * @return A string representation of the version.
	 */
	public String getString() {
		// Example: snapshot major 5, minor 7, branch "dev", build 12 gives "5.7-dev-12-SNAPSHOT";
		// release 5, 7, "0" gives "5.7.0".
		StringBuilder sb = new StringBuilder();
		sb.append(major);
		if(snapshot) {
			if(minor!=-1) {
				sb.append(".").append(minor);
			}
			if (branch != null) {
				sb.append("-").append(branch);
			}
			// Build number -1 means unset and is left out; build 0 is printed.
			if (buildNumber>-1) {
				sb.append("-").append(buildNumber);
			}
			sb.append("-SNAPSHOT");
		} else {
			// Releases always print the minor, even when it is -1.
			sb.append(".").append(minor);
			if (patch != null) {
				sb.append(".").append(patch);
			}
		}
		return sb.toString();
	}	
	
	@Override
	public String toString() {
		return "PluginVersion "+getString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the high and low 32 bits of the long, the same as Long.hashCode.
		result = prime * result + (int) (buildNumber ^ (buildNumber >>> 32));
		result = prime * result + major;
		result = prime * result + minor;

		result = prime * result + ((branch == null) ? 0 : branch.hashCode());
		result = prime * result + ((patch == null) ? 0 : patch.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (snapshot ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PluginVersion other = (PluginVersion) obj;
		if (buildNumber != other.buildNumber)
			return false;
		if (major != other.major)
			return false;
		if (minor != other.minor)
			return false;
		if (branch == null) {
			if (other.branch != null)
				return false;
		} else if (!branch.equals(other.branch))
			return false;
		if (patch == null) {
			if (other.patch != null)
				return false;
		} else if (!patch.equals(other.patch))
			return false;
		if (snapshot != other.snapshot)
			return false;
		return true;
	}	
}
