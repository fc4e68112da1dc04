/*
 * Drives a search-filter form: editable fields and the FILTYPE field are selectable, and FILTYPE
 * decides which sub-form fragment fills the container view. A changed FILTYPE value first clears
 * the criteria table, while a state refresh keeps it. Both paths map the value to a criteria id
 * through the filters and call showFilterForm. That method removes the fragment tagged for that
 * id, then puts a fresh fragment bound to the same filters into the container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class FilterFragmentHandler extends FieldHandler {
    public final SearchFilters filters;
    public final FragmentManager fragmentManager;

    public FilterFragmentHandler(Context context, SearchFilters searchFilters, View view) {
        super(context, searchFilters.filterTable, view, null);
        this.filters = searchFilters;
        // The context must be a BaseActivity, or the cast throws ClassCastException; the fragment
        // manager is captured once here.
        this.fragmentManager = ((BaseActivity) this.context).getSupportFragmentManager();
        init();
    }

    @Override
    public final boolean isSelectableField(View view, String fieldName) {
        if (view instanceof EditText) {
            return true;
        }
        // Throws NullPointerException if fieldName is null and the view is not an EditText.
        return fieldName.equals("FILTYPE");
    }

    @Override
    public final void onFieldValueChanged(View view, String fieldName, String value) {
        if (!fieldName.equals("FILTYPE")) {
            return;
        }
        // Criteria entered for the previous filter type are dropped before the new form is shown.
        this.filters.criteriaTable.clear();
        showFilterForm(this.filters.findCriteriaId(value));
    }

    @Override
    public final void updateFieldState(View view, String fieldName) {
        if (!fieldName.equals("FILTYPE")) {
            return;
        }
        // Unlike onFieldValueChanged, this path keeps existing criteria and only rebuilds the form
        // for the stored FILTYPE value.
        showFilterForm(this.filters.findCriteriaId(dataSet.findField(fieldName).asString()));
    }

    public final void showFilterForm(int criteriaId) {
        Fragment fragment;
        FragmentManager fragmentManager = this.fragmentManager;
        // Id 3 uses the FILTER_CUSTOMER_FORM tag, ids 8 and 9 share FILTER_ARTICLE_FORM, and any
        // other id removes and adds nothing.
        if (criteriaId != 3) {
            if (criteriaId != 8) {
                if (criteriaId != 9) {
                    fragment = null;
                } else {
                    fragment = fragmentManager.findFragmentByTag("FILTER_ARTICLE_FORM");
                }
            } else {
                fragment = fragmentManager.findFragmentByTag("FILTER_ARTICLE_FORM");
            }
        } else {
            fragment = fragmentManager.findFragmentByTag("FILTER_CUSTOMER_FORM");
        }
        if (fragment != null) {
            fragmentManager.getClass();
            // The removal is a separate commit queued ahead of the replace below, so they run in
            // that order.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        SearchFilters searchFilters = this.filters;
        Context context = this.context;
        if (criteriaId != 3) {
            if (criteriaId != 8) {
                if (criteriaId == 9) {
                    // Ids 8 and 9 differ only in this static flag: 9 sets it to true, 8 to false.
                    CustomerListFragment.sRefreshNeeded = true;
                    CustomerListFragment customerListFragment = (CustomerListFragment) Fragment.instantiate(context, CustomerListFragment.class.getName(), null);
                    customerListFragment.model = searchFilters;
                    fragmentManager.getClass();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(2131429386, customerListFragment, "FILTER_ARTICLE_FORM");
                    transaction.commit();
                    return;
                }
                return;
            }
            CustomerListFragment.sRefreshNeeded = false;
            CustomerListFragment customerListFragment2 = (CustomerListFragment) Fragment.instantiate(context, CustomerListFragment.class.getName(), null);
            customerListFragment2.model = searchFilters;
            fragmentManager.getClass();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(2131429386, customerListFragment2, "FILTER_ARTICLE_FORM");
            transaction.commit();
            return;
        }
        // Id 3 installs an OrderDetailFragment whose cart is the shared filters object.
        OrderDetailFragment orderDetailFragment = (OrderDetailFragment) Fragment.instantiate(context, OrderDetailFragment.class.getName(), null);
        orderDetailFragment.cart = searchFilters;
        fragmentManager.getClass();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(2131429386, orderDetailFragment, "FILTER_CUSTOMER_FORM");
        transaction.commit();
    }

}
