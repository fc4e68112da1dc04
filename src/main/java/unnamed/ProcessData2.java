/*
 * Immutable value holding a process name, pid, importance and default-process flag; equality,
 * hashing and text are all built from these four fields.
 */
package unnamed;

/**
 * Process metadata representation.
 */
public final class ProcessData2 {
    public final String processName;
    public final int pid;
    public final int importance;
    public final boolean isDefaultProcess;

public ProcessData2(String processName, int pid, int importance, boolean isDefaultProcess) {
    this.processName = processName;
    this.pid = pid;
    this.importance = importance;
    this.isDefaultProcess = isDefaultProcess;
 }

 @Override
  public final boolean equals(Object other) {
    // The same reference returns true at once; otherwise all four fields must match, and a null
    // processName throws NullPointerException.
    if (this != other) {
       if (other instanceof ProcessData2) {
           ProcessData2 data = (ProcessData2)other;
          return this.processName.equals(data.processName) && this.pid == data.pid && this.importance == data.importance && this.isDefaultProcess == data.isDefaultProcess;
       } else {
          return false;
       }
    } else {
        return true;
   }
 }

 @Override
  public final int hashCode() {
   int nameHash = this.processName.hashCode();
    int pidHash = Integer.hashCode(this.pid);
    // Uses the usual multiplier 31: with name hash h, pid 5, importance 100 and flag false, the
    // result is ((h*31+5)*31+100)*31+1237, since Boolean.hashCode(false) is 1237.
    int result = (nameHash * 31 + pidHash) * 31 + Integer.hashCode(this.importance);
    int defaultHash = Boolean.hashCode(this.isDefaultProcess);
    return result * 31 + defaultHash;
  }

 @Override
  public final String toString() {
    return "ProcessDetails(processName=" + this.processName + ", pid=" + this.pid + ", importance=" + this.importance + ", isDefaultProcess=" + this.isDefaultProcess + ")";
  }
}
