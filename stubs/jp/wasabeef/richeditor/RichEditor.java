// Stand-in for the RichEditor of jp.wasabeef.richeditor (a WebView-based HTML editor engine, not
// served by any registry reached here): it shows and returns the HTML it is given, and records the
// formatting commands it is sent (its JavaScript engine, which applies them to the selection, is
// not here).
package jp.wasabeef.richeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class RichEditor extends WebView {
    private String html = "";
    private final List<String> commands = new ArrayList<>();

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHtml(String contents) {
        this.html = contents == null ? "" : contents;
        loadDataWithBaseURL(null, this.html, "text/html", "utf-8", null);
    }

    public String getHtml() {
        return html;
    }

    /** The formatting commands sent so far, in order (e.g. "setBold", "insertLink url title"). */
    public List<String> getCommands() {
        return commands;
    }

    private void exec(String command) {
        commands.add(command);
    }

    public void undo() {
        exec("undo");
    }

    public void redo() {
        exec("redo");
    }

    public void setBold() {
        exec("setBold");
    }

    public void setItalic() {
        exec("setItalic");
    }

    public void setUnderline() {
        exec("setUnderline");
    }

    public void setSubscript() {
        exec("setSubscript");
    }

    public void setSuperscript() {
        exec("setSuperscript");
    }

    public void setAlignLeft() {
        exec("setJustifyLeft");
    }

    public void setAlignCenter() {
        exec("setJustifyCenter");
    }

    public void setAlignRight() {
        exec("setJustifyRight");
    }

    public void setTextColor(int color) {
        exec("setTextColor " + String.format("#%06X", 0xFFFFFF & color));
    }

    public void setFontSize(int fontSize) {
        exec("setFontSize " + fontSize);
    }

    public void setEditorFontSize(int px) {
        exec("setEditorFontSize " + px);
    }

    public void insertLink(String href, String title) {
        exec("insertLink " + href + " " + title);
    }
}
