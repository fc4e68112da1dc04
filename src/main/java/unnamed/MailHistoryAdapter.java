/*
 * List adapter for the mail history rows, using the row_main_list_mail_history layout. The
 * three-argument bindView attaches click handlers by tag to the send button, the whole row and the
 * ignore button. The five-argument bindView styles each row from its EMHSTATE value: it hides the
 * ignore button and colors the state text. hasCustomListener claims only the isMailChecked tag.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_MailHistory;

public final class MailHistoryAdapter  extends BaseListAdapter {

    public final Act_MailHistory activity;

    public MailHistoryAdapter(Act_MailHistory caller, Act_MailHistory context, ClientDataSet clientDataSet, String[] layoutTags) {
        super(context, R.layout.row_main_list_mail_history, 0, clientDataSet, layoutTags);
        activity = caller;
    }

    @Override
    public final boolean hasCustomListener(View viewTag, View row, String tagString) {
        return "isMailChecked".equals(tagString);
    }

    @Override
    public final void bindView(View viewTag, View row, String tagString) {

        switch (tagString) {
            case "TAG_BTNSENDMAIL":
                /** send mail */
                ((ImageButton)viewTag).setOnClickListener(new ActionClickListener3(this, row,0));
                break;

            case "ROW_CLICK":
                viewTag.setOnClickListener(new ActionClickHandler(this, row, 1));
                break;

            case "TAG_BTNIGNOREMAIL":
                /** ignore mail */
                viewTag.setOnClickListener(new ViewActionHandler(this, row,0));
                break;

        }
    }

    @Override
    public final void bindView(View viewTag, View row, String tagString, CursorRecord rowRecord, int index) {
        String sendState = rowRecord.findField("EMHSTATE").asText();

        // startsWith also matches longer tags that begin with TAG_BTNIGNOREMAIL; a SENT or IGNORE
        // mail has nothing left to ignore, so the button turns INVISIBLE and keeps its place in
        // the row.
        if(StringUtils3.startsWith(tagString, "TAG_BTNIGNOREMAIL") ){
            if(StringUtils3.isOneOf(sendState, SendState.SENT.toString(), SendState.IGNORE.toString()))
                viewTag.setVisibility(View.INVISIBLE);
            else viewTag.setVisibility(View.VISIBLE);
        }
        else if("EMHSTATE".equals(tagString)){
            TextView textEmhState = (TextView)viewTag;
            // Green for SENT, blue for IGNORE, red for every other state, including an empty one.
            if(sendState.equals(SendState.SENT.toString()))
                textEmhState.setTextColor(Color.GREEN);
            else if(sendState.equals(SendState.IGNORE.toString()))
                textEmhState.setTextColor(Color.BLUE);
            else textEmhState.setTextColor(Color.RED);
        }
    }
}
