/*
 * ProcessMessage command carrying a wrapped CommandWithTimeout, whose text form shows the type and
 * the inner command's bytes in hex.
 */
package unnamed;

public final class ProcessMessageCommand extends BaseCommand {
   public final CommandWithTimeout command;

   public ProcessMessageCommand(HexEncoder encoder, CommandWithTimeout command) {
      super(CommandType.ProcessMessage, encoder);
      this.command = command;
   }

   @Override
   public final String toString() {
      String name = ProcessMessageCommand.class.getSimpleName();
      CommandType commandType = this.type;
      byte[] bytes = this.command.commandBytes;
      String hex = CommonUtils.bytesToHexOrNull(bytes);
      // Output reads ProcessMessageCommand{Type=..., Command=...} with the hex text after
      // Command=.
      return name + "{Type=" + commandType + ", Command=" + hex + "}";
   }
}
