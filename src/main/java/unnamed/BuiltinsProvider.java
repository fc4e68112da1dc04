/*
 * Gathers the message extensions used to read builtins metadata, and the parse registry they are
 * registered on, into one shared holder built when the class initializes. The constructor
 * registers every extension on a fresh ParseOptions, null-checks each static extension, and then
 * keeps the registry and eleven of the extensions in fields. Separately, builtinsFilePath maps a
 * package name to the resource path of its builtins file.
 */
package unnamed;

public final class BuiltinsProvider {
   public final ParseOptions registry;
   public final MessageExtension secondaryMessageExtension;
   public final MessageExtension primaryMessageExtension;
   public final MessageExtension tertiaryMessageExtension;
   public final MessageExtension fourthExtension;
   public final MessageExtension fifthExtension;
   public final MessageExtension sixthExtension;
   public final MessageExtension seventhExtension;
   public final MessageExtension eighthExtension;
   public final MessageExtension ninthExtension;
   public final MessageExtension tenthExtension;
   public final MessageExtension eleventhExtension;
   /**
    * Built during class initialization, so the ProtoExtensions fields must already be non-null by
    * then or the constructor's checks throw.
    */
   public static final BuiltinsProvider instance = new BuiltinsProvider();

   public BuiltinsProvider() {
      ParseOptions options = new ParseOptions();
      // Every extension is registered on this fresh registry before anything is stored, so callers
      // receive a registry that is already populated.
      ProtoExtensions.registerAll(options);
      // Each getClass() call here is only a null check: it throws NullPointerException if that
      // static extension was never set, before any field is assigned. The int-code extension is
      // checked but not kept in a field.
      ProtoExtensions.intCodeExtension.getClass();
      MessageExtension secondary = ProtoExtensions.secondaryMessageExtension;
      secondary.getClass();
      MessageExtension primary = ProtoExtensions.primaryMessageExtension;
      primary.getClass();
      MessageExtension tertiary = ProtoExtensions.tertiaryMessageExtension;
      tertiary.getClass();
      MessageExtension fourth = ProtoExtensions.fourthExtension;
      fourth.getClass();
      MessageExtension fifth = ProtoExtensions.fifthExtension;
      fifth.getClass();
      MessageExtension sixth = ProtoExtensions.sixthExtension;
      sixth.getClass();
      MessageExtension seventh = ProtoExtensions.seventhExtension;
      seventh.getClass();
      MessageExtension eighth = ProtoExtensions.eighthExtension;
      eighth.getClass();
      MessageExtension ninth = ProtoExtensions.ninthExtension;
      ninth.getClass();
      MessageExtension tenth = ProtoExtensions.tenthExtension;
      tenth.getClass();
      MessageExtension eleventh = ProtoExtensions.eleventhExtension;
      eleventh.getClass();
      this.registry = options;
      this.secondaryMessageExtension = secondary;
      this.primaryMessageExtension = primary;
      this.tertiaryMessageExtension = tertiary;
      this.fourthExtension = fourth;
      this.fifthExtension = fifth;
      this.sixthExtension = sixth;
      this.seventhExtension = seventh;
      this.eighthExtension = eighth;
      this.ninthExtension = ninth;
      this.tenthExtension = tenth;
      this.eleventhExtension = eleventh;
   }

   /**
    * Turns the dotted name into directories and then adds the last name segment plus
    * .kotlin_builtins; for kotlin.collections this gives
    * kotlin/collections/collections.kotlin_builtins.
    */
   public static String builtinsFilePath(QualifiedName name) {
      name.getClass();
      StringBuilder builder = new StringBuilder();
      String path = name.asString();
      String directory = path.replace('.', '/');
      directory.getClass();
      builder = builder.append(directory).append('/');
      String fileName;
      // The root name has no short name to use, so the fixed file name default-package stands in
      // for it.
      if (name.isRoot()) {
         fileName = "default-package";
      } else {
         fileName = name.shortName().getIdentifier();
         fileName.getClass();
      }

      builder.append(fileName.concat(".kotlin_builtins"));
      return builder.toString();
   }
}
