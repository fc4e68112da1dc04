/*
 * Binds the tagged views of each delivery row shown on DeliveryEditFragment. One bindView handles
 * views that do not depend on the record: ROW_CLICK gets listeners by the screen's mode, and
 * ENABLE_EDIT views are made inert. The other bindView reads the row's CursorRecord. It colours
 * the name and the LAYAOUT_COLOR strip by OBTISDELIVERY, chooses incident or delivery views from
 * the same field, and shows the phone, mail-sent and edit views by record values and screen state.
 * Mode and checkbox state are read at bind time, so rows show the screen state as of their last
 * bind.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DeliveryRowAdapter extends BaseRowStyler {
   /**
    * Owning screen; its mode, resources, checkboxes and mailOptionsHidden are read on every bind.
    */
   public final DeliveryEditFragment screen;
   // The edit screen's hand-back, given in Edit mode only (DeliveryEditFragment.rebuildAdapter).
   public MultiDelegate editListener;

   public DeliveryRowAdapter(DeliveryEditFragment screen, androidx.fragment.app.FragmentActivity activity, ClientDataSet dataSet, String[] actionTags) {
      super(activity, 2131624301, 0, dataSet, actionTags, 1);
      this.screen = screen;
   }

   @Override
   public final void bindView(View view, View rowView, String tag) {
      if(!tag.equals("ROW_CLICK")) {
         // These views take neither focus nor clicks themselves.
         if(tag.equals("ENABLE_EDIT")) {
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
            view.setClickable(false);
         }
      } else {
         DeliveryEditFragment currentScreen = this.screen;
         byte visibility;
         // 0 is View.VISIBLE and 8 is View.GONE: the click view shows only in Consult mode and is
         // hidden in every other mode.
         if(currentScreen.mode == DeliveryEditFragment.EditMode.Consult) {
            visibility = 0;
         } else {
            visibility = 8;
         }

         view.setVisibility(visibility);
         if(this.screen.mode == DeliveryEditFragment.EditMode.Consult) {
            view.setOnClickListener(new ConsultClickListener(this, rowView, 4));
         }

         // Long-click is wired in every mode, and a drag listener is added only in Edit mode.
         view.setOnLongClickListener(new RowLongClickListener(this, rowView, view));
         DeliveryEditFragment editScreen = this.screen;
         if(editScreen.mode == DeliveryEditFragment.EditMode.Edit) {
            view.setOnDragListener(new NoOpDragListener(this));
         }
      }
   }

   @Override
   public final void bindView(View view, View rowView, String tag, CursorRecord record, int position) {
      // Read once for the NAME colours; the other cases read OBTISDELIVERY again.
      int isDelivery = record.findField("OBTISDELIVERY").asInt();
      boolean incidentHidden = true;
      boolean hidden = false;
      // The string switch turns each tag into an index for the second switch; an unknown tag keeps
      // -1 and binds nothing.
      byte fieldIndex = -1;
      switch(tag) {
      case "MAIL_SENT":
         fieldIndex = 0;
         break;
      case "DEIINCIDENTMOTIVE":
         fieldIndex = 1;
         break;
      case "NAME":
         fieldIndex = 2;
         break;
      case "TV_INCIDENT":
         fieldIndex = 3;
         break;
      case "LAB_TEL":
         fieldIndex = 4;
         break;
      case "TV_LIVRAISON":
         fieldIndex = 5;
         break;
      case "ENABLE_EDIT":
         fieldIndex = 6;
         break;
      case "TV_HORAIRE_INCIDENT":
         fieldIndex = 7;
         break;
      default:
         break;
      }

      switch(fieldIndex) {
      case 0:
         view.setVisibility(View.GONE);
         // Starts GONE and turns VISIBLE only when mail options aren't hidden, mail or phone is
         // checked, and OBTMAILSEND is 1.
         if(!this.screen.mailOptionsHidden && (this.screen.mailCheckBox.isChecked() || this.screen.phoneCheckBox.isChecked()) && record.findField("OBTMAILSEND").asInt() == 1) {
            view.setVisibility(View.VISIBLE);
         }
         break;
      case 1:
         // Motive shows only for OBTISDELIVERY 0. A value such as 2 hides motive, incident,
         // schedule and delivery views alike, since each case tests for its own exact value.
         if(record.findField("OBTISDELIVERY").asInt() != 0) {
            hidden = true;
         }

         int motiveVisibility;
         if(hidden) {
            motiveVisibility = 8;
         } else {
            motiveVisibility = 0;
         }

         view.setVisibility(motiveVisibility);
         return;
      case 2:
         TextView nameView = (TextView)view;
         Resources textResources = this.screen.resources;
         // Value 1 uses one colour for both the text and the strip; every other value uses the
         // second colour.
         if(isDelivery == 1) {
            nameView.setTextColor(textResources.getColor(2131099663));
         } else {
            nameView.setTextColor(textResources.getColor(2131099662));
         }

         LinearLayout colorLayout = (LinearLayout)rowView.findViewWithTag("LAYAOUT_COLOR");
         Resources layoutResources = this.screen.resources;
         if(isDelivery == 1) {
            colorLayout.setBackgroundColor(layoutResources.getColor(2131099663));
         } else {
            colorLayout.setBackgroundColor(layoutResources.getColor(2131099662));
         }
         break;
      case 3:
         // Incident label shows only when OBTISDELIVERY is 0, the same rule as the motive and
         // schedule views.
         if(record.findField("OBTISDELIVERY").asInt() == 0) {
            incidentHidden = false;
         }

         byte incidentVisibility;
         if(incidentHidden) {
            incidentVisibility = 8;
         } else {
            incidentVisibility = 0;
         }

         view.setVisibility(incidentVisibility);
         return;
      case 4:
         byte phoneVisibility;
         // Phone label is hidden when valueEqualsField matches the PHONE field against "" and
         // shown otherwise.
         if(ColumnRegistry.valueEqualsField(record, "PHONE", "")) {
            phoneVisibility = 8;
         } else {
            phoneVisibility = 0;
         }

         view.setVisibility(phoneVisibility);
         return;
      case 5:
         // Delivery label shows only when OBTISDELIVERY is exactly 1.
         if(record.findField("OBTISDELIVERY").asInt() != 1) {
            hidden = true;
         }

         int deliveryVisibility;
         if(hidden) {
            deliveryVisibility = 8;
         } else {
            deliveryVisibility = 0;
         }

         view.setVisibility(deliveryVisibility);
         return;
      case 6:
         byte editVisibility;
         // Edit control is visible only in Edit mode.
         if(this.screen.mode == DeliveryEditFragment.EditMode.Edit) {
            editVisibility = 0;
         } else {
            editVisibility = 8;
         }

         view.setVisibility(editVisibility);
         return;
      case 7:
         if(record.findField("OBTISDELIVERY").asInt() != 0) {
            hidden = true;
         }

         int scheduleVisibility;
         if(hidden) {
            scheduleVisibility = 8;
         } else {
            scheduleVisibility = 0;
         }

         view.setVisibility(scheduleVisibility);
         return;
      default:
         return;
      }

   }
}
