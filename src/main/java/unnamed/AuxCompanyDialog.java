package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.util.Pair;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fr.fendato.android.nd2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the auxiliary society a screen is opened for: the session's societies by social reason;
 * validating (FabClickListener kind 9) puts the chosen number on the pending intent and runs the
 * pending task, held in pending as (intent, task).
 */
public class AuxCompanyDialog extends Dialog {
    public final ValuePair pending;
    /** (society number, social reason) of the row picked, null until one is. */
    public Pair selection;

    public AuxCompanyDialog(Context context, ValuePair pending) {
        super(context);
        this.pending = pending;
        setContentView(R.layout.dialog_aux_company);
        List<SocietyEntity> societies = new ArrayList<>(SessionManager.getInstance(context).societyLabels.values());
        String[] names = new String[societies.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = MessageFormatter.concat(societies.get(i).socialRaison, " (", String.valueOf(societies.get(i).noSociete), ")");
        }
        ListView list = findViewById(R.id.dialog_aux_company_list);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            SocietyEntity society = societies.get(position);
            this.selection = new Pair(society.noSociete, society.socialRaison);
        });
        findViewById(R.id.dialog_aux_company_validate).setOnClickListener(new FabClickListener(this, 9));
    }
}
