/*
 * Runs an order search in the background. doInBackground reads the OrderFilterFragment's fields
 * and spinners, turns them into SQL join and where text, stores that on orderDb and reloads
 * orders. The constructor switches off dataSet notifications and adapter updates. onPostExecute
 * switches them back on and refreshes the list, so the list is not redrawn while orders load.
 */
package unnamed;

import android.widget.EditText;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

import java.time.LocalDate;
import java.util.LinkedList;

public final class OrderQueryTask extends BackgroundTask {
   public final OrderFilterFragment storeOrder;

   @Override
   public final String doInBackground(Object... params) {
      StringBuilder builder = new StringBuilder();
      OrderFilterFragment fragment = this.storeOrder;
      OrderFilterFragment.FilterMode mode = fragment.mode;
      // These two modes force MobilStore before anything else, because the payment join further
      // down is built only for that order type.
      if (mode == OrderFilterFragment.FilterMode.FromStore || mode == OrderFilterFragment.FilterMode.SALESHISTORY) {
         fragment.orderType = OrderFilterFragment.OrderType.MobilStore;
      }

      EditText field = fragment.minAmountField;
      String where = "";
      String orderNumber;
      // A missing field counts as empty text or a null date, so its clause is left out.
      if (field != null) {
         orderNumber = field.getText().toString();
      } else {
         orderNumber = "";
      }

      field = fragment.maxAmountField;
      String invoiceNumber;
      if (field != null) {
         invoiceNumber = field.getText().toString();
      } else {
         invoiceNumber = "";
      }

      field = fragment.fromDateField;
      LocalDate fromDate;
      if (field != null) {
         // Dates are typed as day/month/year and written back as year-month-day for the SQL date()
         // comparisons.
         fromDate = DateUtils.parse(field.getText().toString(), "dd/MM/yyyy");
      } else {
         fromDate = null;
      }

      field = fragment.toDateField;
      LocalDate toDate;
      if (field != null) {
         toDate = DateUtils.parse(field.getText().toString(), "dd/MM/yyyy");
      } else {
         toDate = null;
      }

      field = fragment.quantityField;
      String customerNumber;
      if (field != null) {
         customerNumber = field.getText().toString();
      } else {
         customerNumber = "";
      }

      // Typed text wins over fragment.quantity. Text is quoted, so 42 becomes '42', while the
      // stored quantity is appended as a bare number and zero adds no filter.
      if (!customerNumber.isEmpty()) {
         builder.append(OrderFilterFragment.separatorFor(builder));
         builder.append(" CUSNOCUSTOMER=");
         builder.append(quoted(customerNumber));
      } else if (fragment.quantity != 0) {
         builder.append(OrderFilterFragment.separatorFor(builder));
         builder.append(" CUSNOCUSTOMER=");
         builder.append(fragment.quantity);
      }

      // The text of minAmountField is matched against ORDNOORDER, and that of maxAmountField
      // against INVINVOICENUMBER.
      if (!orderNumber.isEmpty()) {
         builder.append(OrderFilterFragment.separatorFor(builder));
         builder.append("ORDNOORDER = ");
         builder.append(quoted(orderNumber));
      }

      if (!invoiceNumber.isEmpty()) {
         builder.append(OrderFilterFragment.separatorFor(builder));
         builder.append("INVINVOICENUMBER = ");
         builder.append(quoted(invoiceNumber));
      }

      // Both dates give an inclusive range on dateColumn, a start date alone gives an exact-day
      // match, and an end date alone adds nothing.
      if (fromDate != null && toDate != null) {
         builder.append(OrderFilterFragment.separatorFor(builder));
         builder.append(" ");
         builder.append("date(");
         builder.append(fragment.dateColumn);
         builder.append(")  >=date('");
         builder.append(DateUtils.format(fromDate, "yyyy-MM-dd"));
         builder.append("')  AND ");
         builder.append("date(");
         builder.append(fragment.dateColumn);
         builder.append(") <=date('");
         builder.append(DateUtils.format(toDate, "yyyy-MM-dd"));
         builder.append("')");
      } else if (fromDate != null) {
         builder.append(OrderFilterFragment.separatorFor(builder));
         builder.append(" ");
         builder.append("date(");
         builder.append(fragment.dateColumn);
         builder.append(")  =date('");
         builder.append(DateUtils.format(fromDate, "yyyy-MM-dd"));
         builder.append("')");
      }

      if (fragment.typeSpinner != null) {
         int selectedIndex = fragment.selectedTypeIndex();
         // Index 1 keeps orders with ORDSTATUS 1, index 2 keeps status 0 or NULL, and any other
         // index adds no clause.
         if (selectedIndex != 1) {
            if (selectedIndex == 2) {
               builder.append(OrderFilterFragment.separatorFor(builder));
               builder.append("(ORDSTATUS = 0 or ORDSTATUS is NULL)");
            }
         } else {
            builder.append(OrderFilterFragment.separatorFor(builder));
            builder.append("ORDSTATUS = 1");
         }
      }

      if (fragment.periodSpinner != null) {
         String[] entries = fragment.resources.getStringArray(2130903067);
         String selectedItem = (String)fragment.periodSpinner.getSelectedItem();
         int index = 0;

         // Finds the selected item's position in the string array. If nothing matches, the index
         // falls back to 0, which, like any index outside 1 to 3, adds no ORDTYPE clause.
         while(true) {
            if (index >= entries.length) {
               index = 0;
               break;
            }

            if (entries[index].equals(selectedItem)) {
               break;
            }

            ++index;
         }

         String orderTypeCode;
         if (index != 1) {
            if (index != 2) {
               if (index != 3) {
                  orderTypeCode = null;
               } else {
                  orderTypeCode = fragment.getString(2132018013);
               }
            } else {
               orderTypeCode = fragment.getString(2132017876);
            }
         } else {
            orderTypeCode = fragment.getString(2132017888);
         }

         if (orderTypeCode != null) {
            builder.append(OrderFilterFragment.separatorFor(builder));
            builder.append("ORDTYPE = '");
            builder.append(orderTypeCode);
            builder.append("'");
         }
      }

      // Join on the payments whose counterpart matches one of the selected payment types
      String join;
      if (fragment.paymentSpinner != null && fragment.orderType == OrderFilterFragment.OrderType.MobilStore) {
         LinkedList paymentCodes = fragment.selectedPaymentCodes();
         int size = paymentCodes.size();
         if (size > 0) {
            String clause = " INNER JOIN PAYMENT ON (PAYMENT.PAYNOORDER = ORDNOORDER AND (";

            // Each selected code is first mapped through orderDb.getPaymentCode. Every comparison
            // except the last is followed by OR, and the closing brackets are added once after the
            // loop.
            for(int i = 0; i < size; ++i) {
               if (i < size - 1) {
                  clause = SqlBuilder.builderOf(clause, " PAYCONTREPARTIE = '").append(fragment.orderDb.getPaymentCode((String)paymentCodes.get(i))).append("' OR")
                        .toString();
               } else {
                  clause = SqlBuilder.builderOf(clause, " PAYCONTREPARTIE = '").append(fragment.orderDb.getPaymentCode((String)paymentCodes.get(i))).append("'")
                        .toString();
               }
            }

            join = clause.concat(" ))");
         } else {
            join = "";
         }
      } else {
         join = "";
      }

      // The fragment's stored whereClause comes first and the clauses built here are joined to it
      // with AND; with neither, the result is the join alone or empty. For example, with no stored
      // clause, no join and only a customer filter, the text is " WHERE " followed by the built
      // clauses.
      String whereClause = fragment.whereClause;
      if (whereClause != null && !whereClause.isEmpty()) {
         where = SqlBuilder.builderOf(join, " WHERE ").append(fragment.whereClause).toString();
      }

      if (builder.length() > 0) {
         where = (!where.isEmpty() ? where.concat(" AND ") : join.concat(" WHERE ")) + builder;
      }

      if (where.isEmpty()) {
         where = join;
      }

      ListViewProgressLoad listView = fragment.listView;
      if (listView != null) {
         listView.setIsAllLoaded(false);
      }

      OrdersModel orderDb = fragment.orderDb;
      OrderFilterFragment.OrderType orderType = fragment.orderType;
      // orderDb keeps the filter and mode as fields as well as receiving them in loadOrders.
      orderDb.filter = where;
      orderDb.mode = orderType;
      orderDb.loadOrders(where, orderType, true);
      return null;
   }

   /**
    * Doubles each single quote so typed text stays inside the SQL literal: O'Neil becomes
    * 'O''Neil'.
    */
   private static String quoted(String value) {
      return "'" + value.replace("'", "''") + "'";
   }

   public final void onPostExecute(String result) {
      OrderFilterFragment fragment = this.storeOrder;
      fragment.orderDb.dataSet.notifyEnabled = true;
      // Updates are turned back on before the list is told, so the notification is not dropped.
      fragment.orderAdapter.updatesEnabled = true;
      fragment.orderAdapter.notifyDataSetChanged();
      super.onPostExecute(result);
   }

   public OrderQueryTask(OrderFilterFragment storeOrder, androidx.fragment.app.FragmentActivity activity) {
      super(activity, ProgressMode.PROGRESS_ON);
      this.storeOrder = storeOrder;
      this.setProgressMessage(2132022109);
      // Both flags stay off for the whole background run and are turned back on in onPostExecute.
      storeOrder.orderDb.dataSet.notifyEnabled = false;
      storeOrder.orderAdapter.updatesEnabled = false;
   }
}
