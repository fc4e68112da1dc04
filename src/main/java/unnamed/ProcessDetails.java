/*
 * Immutable record of a process's name, pid, importance and default flag. It compares by all four
 * fields and hashes in the same multiply-and-XOR style as other value classes. toString lists
 * every field.
 */
package unnamed;

public final class ProcessDetails extends ProcessInfoSource {
    public final String processName;
    public final int pid;
    public final int importance;
    public final boolean defaultProcess;

    public ProcessDetails(String processName, int pid, int importance, boolean defaultProcess) {
        this.processName = processName;
        this.pid = pid;
        this.importance = importance;
        this.defaultProcess = defaultProcess;
    }

    @Override
    public final boolean equals(Object obj) {
        // Сравнение объектов
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProcessInfoSource)) {
            return false;
        }
        ProcessDetails other = (ProcessDetails) obj;
        // Equal only when all four fields match; the name is compared with equals and the rest
        // with ==.
        if (this.processName.equals(other.processName) && this.pid == other.pid && this.importance == other.importance && this.defaultProcess == other.defaultProcess) {
            return true;
        }
        return false;
    }

    /**
     * Each step XORs the running hash with the next field and multiplies by 1000003. The boolean
     * adds 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
     */
    @Override
    public final int hashCode() {
        // Хеш-код объекта
        return ((((((this.processName.hashCode() ^ 1000003) * 1000003) ^ this.pid) * 1000003) ^ this.importance) * 1000003) ^ (this.defaultProcess ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        // Строковое представление
        return "ProcessDetails{processName=" + this.processName + ", pid=" + this.pid + ", importance=" + this.importance + ", defaultProcess=" + this.defaultProcess + "}";
    }
}
