/*
 * Stateless encoder that writes a process record's name, pid, importance and defaultProcess flag
 * under matching field names, in that order. The input must be a ProcessDetails and the target an
 * ObjectEncoderContext, or the casts throw ClassCastException. An IOException from the context
 * propagates to the caller.
 */
package unnamed;

import java.io.IOException;

public final class ProcessInfoEncoder implements ObjectEncoder {
    public static final ProcessInfoEncoder instance = new ProcessInfoEncoder();
    public static final FieldDescriptor processNameKey = FieldDescriptor.of("processName");
    public static final FieldDescriptor pidKey = FieldDescriptor.of("pid");
    public static final FieldDescriptor importanceKey = FieldDescriptor.of("importance");
    public static final FieldDescriptor defaultProcessKey = FieldDescriptor.of("defaultProcess");

    @Override
    public void encode(Object obj, Object obj2) throws IOException {
        ProcessInfoSource processInfoSource = (ProcessInfoSource) obj;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) obj2;
        String processName = ((ProcessDetails) processInfoSource).processName;
        encoderContext.add(processNameKey, processName);
        ProcessDetails processDetails = (ProcessDetails) processInfoSource;
        int pid = processDetails.pid;
        encoderContext.add(pidKey, pid);
        int importance = processDetails.importance;
        encoderContext.add(importanceKey, importance);
        boolean defaultProcess = processDetails.defaultProcess;
        encoderContext.add(defaultProcessKey, defaultProcess);
    }
}
