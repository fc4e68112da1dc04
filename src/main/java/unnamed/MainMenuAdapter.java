/*
 * Drives the welcome activity's drawer menu. It fills a list of MenuEntry rows from the session's
 * enabled modules, binds each row's icon and title, and keeps one row checked. A tapped id goes
 * through onMenuItemSelected, which closes the drawer, checks that screen's preconditions and
 * opens it, then marks the row through setSelectedItem. menuHost and checkHost are not set here
 * and must be assigned before taps have any effect. selectedId is the only value the row views
 * read for their checked state.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fr.fendato.android.nd2.ActWelcome;

import java.util.ArrayList;

public final class MainMenuAdapter extends BaseAdapter {

    /**
     * The session reached through this activity decides which entries buildItems adds; the second
     * constructor argument only supplies the inflater's context.
     */
    public final ActWelcome welcome;
    public final ListView listView;
    public final LayoutInflater inflater;
    public final ArrayList<MenuEntry> items;

    /**
     * While this is null, onMenuItemSelected returns without closing the drawer or opening
     * anything.
     */
    public ActWelcome menuHost;
    /**
     * While this is null, setSelectedItem never changes the selection, although it still refreshes
     * the list.
     */
    public ActWelcome checkHost;
    /**
     * Starts at 0, which no entry built here uses, so no row is checked until a selection
     * succeeds.
     */
    public int selectedId;

    public MainMenuAdapter(ActWelcome welcome, ActWelcome activity, ListView listView) {
        this.welcome = welcome;
        this.listView = listView;
        this.inflater = LayoutInflater.from(activity);
        this.items = new ArrayList<>();

        // Single choice mode lets getView set the checked row through setItemChecked. The adapter
        // is attached before any items exist, and buildItems notifies once they are filled.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(this);
        buildItems();
    }

    public final void onMenuItemSelected(int id) {
        MenuEntry item = null;
        // Ids missing from the current list are ignored, for example a module that was disabled
        // when buildItems last ran.
        for (MenuEntry entry : items) {
            if (entry.id == id) {
                item = entry;
                break;
            }
        }
        if (item == null) return;

        ActWelcome host = menuHost;
        if (host == null) return;

        // Close drawer
        host.drawer.closeDrawer(Gravity.START);

        // Branches that reach the end pass the id to setSelectedItem. Delivery and statistics
        // always return before it, and the other branches return early when their screen is
        // already current or a check fails.
        if (id == 2131230949) {
            host.onBackPressed();
        } else if (id == 2131231128) {
            // popBackStack(null, POP_BACK_STACK_INCLUSIVE): back to the home view under the tabs.
            host.fragmentManager.popBackStack(null, 1);
        } else if (id == 2131231125) {
            if (host.currentFragment() instanceof SearchFragment) return;
            // With no customer loaded (the session's count) a message shows and the current tab stays.
            if (SessionManager.getInstance(host).customerCount == 0) {
                DialogUtils.showMessage(host, 2132019661, 2132020157);
                return;
            }
            host.replaceTab(null, SearchFragment.class);

        } else if (id == 2131231123) {
            if (host.currentFragment() instanceof DepositFragment) return;
            // With no article loaded (the session's count) the deposit tab does not open either.
            if (SessionManager.getInstance(host).articleCount == 0) {
                DialogUtils.showMessage(host, 2132019661, 2132020158);
                return;
            }
            host.replaceTab(null, DepositFragment.class);

        } else if (id == 2131231134) {
            if (host.currentFragment() instanceof StoreClosureFragment) return;

            // Closure needs a cash fund and the till pad's position set; if either is missing, a
            // message is shown instead of opening the tab.
            // The cash fund is counted on the till's cash payment code (MSTESPPAYMENT), as
            // StoreValidation's opening and closing counts.
            if (SessionManager.getInstance(host).moduleAccess.storeParams.espPayment == null) {
                String msg = host.getResources().getString(2132020164);
                DialogUtils.showMessage(host, host.getString(2132019661), msg);
                return;
            }
            // The two -1 checks are the till pad's position (column, row), as openStore checks it
            // with the same message.
            if (ParameterLookup.padPosition.value.x == -1
                    || ParameterLookup.padPosition.value.y == -1) {
                String msg = host.getResources().getString(2132017872);
                DialogUtils.showMessage(host, host.getString(2132019661), msg);
                return;
            }
            host.replaceTab(null, StoreClosureFragment.class);

        } else if (id == 2131231130) {
            if (host.currentFragment() instanceof OrderFilterFragment) return;
            // When requireAccess returns false nothing opens, yet the id still falls through to
            // setSelectedItem, which checks the right again with hasAccess before marking the row.
            if (AccessManager.getInstance(host).requireAccess(CustomerRight.Order_List)) {
                DatabaseHelper db = host.networkState;
                StringBuilder builder = new StringBuilder("SELECT distinct ORDNOORDER FROM ORDERS INNER JOIN ORDERLINE on ORDERS.ORDNOORDER=ORDERLINE.ODLNOORDER WHERE ORDND2TYPE in ('");
                Context context = db.context;
                // The builder opens with in (' and closes with '), and appendResourcePair receives
                // two resource ids with the "', '" separator between them. LIMIT 1 is enough
                // because only whether a row exists is used.
                ColumnHelper.appendResourcePair(context, 2132017849, builder, "', '", 2132017850);
                String query = builder.append("') LIMIT 1").toString();
                // The cursor is closed right after getCount, the only value read from it.
                Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(query, null);
                boolean hasOrder = cursor.getCount() > 0;
                cursor.close();

                if (!hasOrder) {
                    DialogUtils.showMessage(host, 2132019661, 2132020081);
                    return;
                }
                host.replaceTab(null, OrderFilterFragment.class);
            }

        } else if (id == 2131231136) {
            if (host.currentFragment() instanceof TaskFragment) return;
            if (AccessManager.getInstance(host).requireAccess(CustomerRight.Task_List)) {
                DatabaseHelper db = host.networkState;
                String query = "SELECT TASNOTASKS FROM TASKS LIMIT 1";
                Cursor cursor = DatabaseProvider.getDatabase(db.context).rawQuery(query, null);
                boolean hasTask = cursor.getCount() > 0;
                cursor.close();

                if (!hasTask) {
                    DialogUtils.showMessage(host, 2132019661, 2132020082);
                    return;
                }
                Bundle args = new Bundle();
                // One boolean, true, is stored under a key read from the string resources, and
                // pushTabs opens TaskFragment with it alongside TaskFilterFragment.
                args.putBoolean(host.getString(2132017520), true);
                host.pushTabs(TaskFragment.class, args, TaskFilterFragment.class);
            }

        } else if (id == 2131231127) {
            if (!(host.currentFragment() instanceof DeliveryMenuFragment)) {
                host.replaceTab(null, DeliveryMenuFragment.class);
            }
            return;

        } else if (id == 2131231133) {
            if (!(host.currentFragment() instanceof StatisticsFilterFragment)) {
                // The returned list is read by position: index 0 as the filter screen and index 1
                // as the criteria screen, each wired only if its type matches.
                ArrayList fragments = host.pushTabs(StatisticsFilterFragment.class, null, SearchCriteriaFragment.class);

                if (fragments.get(1) instanceof SearchCriteriaFragment) {
                    host.searchCriteria = (SearchCriteriaFragment) fragments.get(1);
                }
                if (fragments.get(0) instanceof StatisticsFilterFragment) {
                    ((StatisticsFilterFragment) fragments.get(0)).filterListener = host;
                }
            }
            return;

        } else if (id == 2131231135) {
            // Sync opens no tab; its id still reaches setSelectedItem, which never marks it
            // selected.
            host.syncIfOnline();

        } else {
            return;
        }

        setSelectedItem(id);
    }

    /**
     * Home (first) and sync (last) are always present. The other entries appear only once the
     * session is loaded, and each except deposit also needs its module enabled. The order of
     * adding is the on-screen order.
     */
    public final void buildItems() {
        items.clear();
        items.add(new MenuEntry(2131231128, 2131231128, 2132022123));
        ActWelcome ctx = welcome;
        if (SessionManager.getInstance(ctx).isLoaded) {
            if (SessionManager.getInstance(ctx).moduleAccess.customerParams.enabled) {
                items.add(new MenuEntry(2131231125, 2131231125, 2132018330));
            }
            items.add(new MenuEntry(2131231123, 2131231123, 2132018309));
            if (SessionManager.getInstance(ctx).moduleAccess.storeParams.enabled) {
                items.add(new MenuEntry(2131231134, 2131231134, 2132018332));
            }
            if (SessionManager.getInstance(ctx).moduleAccess.ndParams.enabled) {
                items.add(new MenuEntry(2131231130, 2131231130, 2132018314));
            }
            if (SessionManager.getInstance(ctx).moduleAccess.taskParams.enabled) {
                items.add(new MenuEntry(2131231136, 2131231136, 2132018321));
            }
            if (SessionManager.getInstance(ctx).moduleAccess.deliveryParams.enabled) {
                items.add(new MenuEntry(2131231127, 2131231127, 2132018311));
            }
            if (SessionManager.getInstance(ctx).moduleAccess.statParams.enabled) {
                items.add(new MenuEntry(2131231133, 2131231133, 2132018320));
            }
        }
        items.add(new MenuEntry(2131231135, 2131231135, 2132018333));
        notifyDataSetChanged();
    }

    /**
     * Returns at once, without a refresh, when the id is already selected. Sync is never selected,
     * and the order and task rows are selected only with the matching right. Any other entry found
     * is selected and its title shown in the action bar. Unknown ids change nothing but still
     * refresh the list.
     */
    public final void setSelectedItem(int id) {
        if (selectedId == id) return;

        MenuEntry target = null;
        for (MenuEntry entry : items) {
            if (entry.id == id) {
                target = entry;
                break;
            }
        }
        if (target != null) {
            ActWelcome host = checkHost;
            if (host != null) {
                boolean isAllowed = true;
                if (target.id == 2131231135) {
                    isAllowed = false;
                } else if (target.id == 2131231130) {
                    isAllowed = AccessManager.getInstance(host).hasAccess(CustomerRight.Order_List);
                } else if (target.id == 2131231136) {
                    isAllowed = AccessManager.getInstance(host).hasAccess(CustomerRight.Task_List);
                } else {
                    host.actionBar.setTitle(target.titleId);
                }

                if (isAllowed) {
                    selectedId = id;
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The entry id doubles as the list's item id.
        return items.get(position).id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MenuEntryHolder holder;
        View view;

        // Rows are recycled: a new row stores its holder in the tag and a reused row reads it
        // back, so findViewById runs once per row view.
        if (convertView == null) {
            holder = new MenuEntryHolder();
            // With a null parent, the layout params of the inflated root are not applied.
            view = inflater.inflate(2131624251, null);
            view.setTag(holder);

            holder.icon = (ImageView) view.findViewById(2131429180);
            holder.title = (TextView) view.findViewById(2131430483);
        } else {
            holder = (MenuEntryHolder) convertView.getTag();
            view = convertView;
        }

        MenuEntry item = items.get(position);
        holder.icon.setImageResource(item.iconId);
        holder.title.setText(item.titleId);

        // The checked state is reapplied from selectedId on every bind, so a recycled row never
        // keeps a stale check.
        boolean checked = selectedId == item.id;
        listView.setItemChecked(position, checked);

        return view;
    }
}
