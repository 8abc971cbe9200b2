/*
 * Holds one volume-to-snapshot row: the snapshot's time, the volume index, the volume name and the
 * snapshot path, plus the mount point the user picks. Equality and hashing cover the first four
 * fields only, so a freshly built row can be matched against a saved one and take over its mount
 * point.
 */
package ds.user.dialogs.restore.vss.nimble;

public final class MountMapping {
    public long snapshotTime;
    private long volumeIndex;
    public String volumeName;
    String snapshotPath;
    public String mountPoint;

    /**
     * The mount point starts empty rather than null, which the table and the OK checks read as not
     * yet chosen.
     */
    public MountMapping() {
        mountPoint = "";
    }

    public MountMapping(long time, long index, String name, String path) {
        mountPoint = "";
        this.snapshotTime = time;
        this.volumeIndex = index;
        this.volumeName = name;
        this.snapshotPath = path;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            MountMapping mountmapping = (MountMapping) obj;
            return volumeIndex == mountmapping.volumeIndex && snapshotTime == mountmapping.snapshotTime && compareNullable(volumeName, mountmapping.volumeName) == 0 && compareNullable(snapshotPath, mountmapping.snapshotPath) == 0;
        }
    }

    @Override
    public final int hashCode() {
        return (((527 + (int) (volumeIndex ^ volumeIndex >>> 32)) * 31 + (int) (snapshotTime ^ snapshotTime >>> 32)) * 31 + volumeName.hashCode()) * 31
                + snapshotPath.hashCode();
    }

    /**
     * Orders null before any string and treats two nulls as equal; equals only tests for a zero
     * result.
     */
    private static int compareNullable(String s, String s1) {
        if (s == null) {
            if (s1 == null) {
                return 0;
            } else {
                return -1;
            }
        }
        if (s1 == null) {
            return 1;
        } else {
            return s.compareTo(s1);
        }
    }
}
