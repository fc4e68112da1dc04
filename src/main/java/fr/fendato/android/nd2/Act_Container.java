/*
 * Hosts one fragment inside a drawer layout, chosen by the TARGET extra of the launching intent.
 * start and startForResult take an intent whose component names a fragment class. They store that
 * class name, or the TASK_FILTER marker for TaskFragment, under TARGET, then point the intent at
 * this activity. onCreate reads the marker back: an enum value builds one of the fixed layouts,
 * and a string is loaded by reflection. The fragment kept in currentFragment then receives
 * forwarded activity results and filter callbacks, and decides whether the side drawer may open.
 */
package fr.fendato.android.nd2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import unnamed.BaseActivity;
import unnamed.DeliveryEditFragment;
import unnamed.TaskFilterFragment;
import unnamed.ResultCallback;
import unnamed.SessionManager;
import unnamed.StringUtils2;
import androidx.appcompat.app.ActionBar;
import unnamed.TaskFragment;

public class Act_Container extends BaseActivity implements ResultCallback
{
    public static final int NONE = 0;
    /**
     * Fragment shown in activity_cont_frame. After recreation it is looked up from the fragment
     * manager instead of being rebuilt, and it is the receiver of forwarded results.
     */
    public Fragment currentFragment;
    
    /**
     * Enum markers travel as serializable TARGET extras and stand for layouts that need more than
     * a bare fragment. Any other target travels as a class-name string.
     */
    public enum Target
    {
        DELIVERY_CUSTOMER_CONSULT,
        TASK_FILTER,
    }
    
    /**
     * The caller's intent is reused, so its other extras become the fragment's arguments; only its
     * component is read and then replaced.
     */
    public static void start(final Context context, final Intent intent)
    {
        // TaskFragment also needs the filter drawer, so it gets the TASK_FILTER marker instead of
        // its class name.
        if(intent.getComponent() != null && intent.getComponent().getClassName().equals(TaskFragment.class.getName()))
        {
            intent.putExtra("TARGET", Target.TASK_FILTER);
        }
        else
        {
            intent.putExtra("TARGET", intent.getComponent().getClassName());
        }
        
        intent.setClass(context, Act_Container.class);
        context.startActivity(intent);
        StringUtils2.overrideTransition(context);
    }
    
    public static void startForResult(final Activity activity, final Intent intent, final int requestCode)
    {
        // Unlike start, every class travels here as a name string. A TaskFragment opened this way
        // takes the reflective branch, and no TaskFilterFragment is added for it.
        intent.putExtra("TARGET", intent.getComponent().getClassName());
        intent.setClass(activity, Act_Container.class);
        activity.startActivityForResult(intent, requestCode);
        StringUtils2.overrideTransition(activity);
    }
    
    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        // The session theme is applied before super.onCreate so that the inflated views use it.
        setTheme(SessionManager.getInstance(this).themeResId);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.act_container);
        
        final ActionBar customerActionBar = getSupportActionBar();
        
        if(customerActionBar != null)
        {
            customerActionBar.setDisplayHomeAsUpEnabled(true);
        }
        
        final Bundle bundle = getIntent().getExtras();
        
        if(bundle != null)
        {
            try
            {
                // bundle.get returns the stored object unchanged, so an enum marker and a
                // class-name string are told apart by their type.
                final Object target = bundle.get("TARGET");
                
                if(target instanceof Target)
                {
                    switch((Target)target)
                    {
                        case TASK_FILTER:
                        {
                            // Fragments are added only on a fresh start. After recreation the
                            // fragment manager has already restored them, and adding them again
                            // would stack duplicates in the same frame.
                            if(savedInstanceState == null)
                            {
                                showFragment(
                                    R.id.drawer_fragment_frame, 
                                    (TaskFilterFragment)Fragment.instantiate(this, TaskFilterFragment.class.getName(), null), 
                                    Integer.toString(TaskFilterFragment.class.hashCode()));
                            }
                            
                            // The whole extras bundle becomes TaskFragment's arguments, so TARGET
                            // and the caller's extras are both visible to it.
                            currentFragment = savedInstanceState != null
                                ? getSupportFragmentManager().findFragmentById(R.id.activity_cont_frame)
                                : Fragment.instantiate(this, TaskFragment.class.getName(), bundle);
                            
                            if(savedInstanceState == null)
                            {
                                showFragment(
                                    R.id.activity_cont_frame, 
                                    currentFragment, 
                                    Integer.toString(TaskFragment.class.hashCode()));
                            }
                            
                            break;
                        }
                    
                        case DELIVERY_CUSTOMER_CONSULT:
                        {
                            final DeliveryEditFragment.EditMode fragmentMode = DeliveryEditFragment.EditMode.Consult;
                            
                            final DeliveryEditFragment consultFragment = (DeliveryEditFragment)Fragment.instantiate(this, DeliveryEditFragment.class.getName(), null);
                            consultFragment.mode = fragmentMode;
                            // This is always false here because the mode is fixed to Consult, so
                            // the fragment opens read-only.
                            consultFragment.editable = fragmentMode == DeliveryEditFragment.EditMode.Edit;
                            
                            // consultFragment is built even on recreation, but it is then dropped
                            // in favour of the restored instance.
                            currentFragment = savedInstanceState != null
                                ? getSupportFragmentManager().findFragmentById(R.id.activity_cont_frame)
                                : consultFragment;
                            
                            if(customerActionBar != null)
                            {
                                customerActionBar.setTitle(R.string.action_consultation);
                                customerActionBar.setIcon(R.drawable.client);
                            }
                    
                            if(savedInstanceState == null)
                            {
                                showFragment(R.id.activity_cont_frame, currentFragment, Integer.toString(currentFragment.getClass().hashCode()));
                            }
                            
                            break;
                        }
                    }
                }
                else
                {
                    // A name that does not resolve throws ClassNotFoundException, and the activity
                    // then finishes without showing anything.
                    final Class<?> fragmentClass = Class.forName(bundle.getString("TARGET"));
                    
                    currentFragment = savedInstanceState != null
                        ? getSupportFragmentManager().findFragmentById(R.id.activity_cont_frame)
                        : Fragment.instantiate(this, fragmentClass.getName(), bundle);
                    
                    if(savedInstanceState == null)
                    {
                        // The tag is the class's hash code written in decimal; for example, a hash
                        // of 12345 gives the tag "12345".
                        showFragment(R.id.activity_cont_frame, currentFragment, Integer.toString(fragmentClass.hashCode()));
                    }
                }
                
                final LinearLayout drawerHost = (LinearLayout)findViewById(R.id.drawer_content_frame);
                final DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawer);
                
                // Only a TaskFragment has a filter panel to reveal. The drawer is unlocked for it
                // and kept locked closed for every other fragment, including a null one.
                if(currentFragment instanceof TaskFragment)
                {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, drawerHost);
                }
                else
                {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerHost);
                }
            }
            catch(ClassNotFoundException e)
            {
                finish();
            }
        }
        else
        {
            // Without extras there is no target to show, so the activity closes at once.
            finish();
        }
    }
    
    /**
     * This adds rather than replaces, so two calls for the same container stack fragments. commit
     * is asynchronous, so the fragment is not yet attached when this returns.
     */
    public final void showFragment(final int containerId, final Fragment fragment, final String tag)
    {
        getSupportFragmentManager()
        .beginTransaction()
        .add(containerId, fragment, tag)
        .commit();
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // Results are passed to the hosted fragment by hand, so a fragment whose request went
        // through this activity still receives its answer.
        super.onActivityResult(requestCode, resultCode, data);
        
        if(currentFragment != null)
        {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item)
    {                
        final int itemId = item.getItemId();
        
        switch(itemId)
        {
            // The up arrow closes the activity instead of navigating to a parent.
            case android.R.id.home:
            {
                finish();
                
                return true;
            }
                    
            default:
            {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public final void onResult(final int requestCode, final String data)
    {
        // Filter results are dropped unless the hosted fragment is a TaskFragment; the instanceof
        // test also covers a null currentFragment.
        if(currentFragment instanceof TaskFragment)
        {
            ((TaskFragment)currentFragment).applyFilter(requestCode, data);
        }
    }
}
