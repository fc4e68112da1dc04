package unnamed;

/**
 * Column formatter with no owner; kind chooses the column. 1: a task attachment's image
 * (PATH_IMAGE, an internal column): its folder and file name, or the default gallery image when
 * the row has no file. Other kinds show the value as it is.
 */
public final class ScalePortDefault extends BaseFormatter {
    public final int kind;

    public ScalePortDefault(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public String format(String str, CursorRecord cursorRecord) {
        switch (this.kind) {
            case 1: {
                String fileName = cursorRecord.findField("DOCNOMFICHIER").getText();
                if (fileName.equals("")) {
                    return "ic_task_gallery_default";
                }
                return cursorRecord.findField("DOCCHEMINACCES").getText() + "/" + fileName;
            }
            default:
                return str;
        }
    }
}
