package unnamed;

import fr.fendato.android.nd2.R;

import android.bluetooth.BluetoothSocket;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.google.android.material.appbar.AppBarLayout;

import fr.fendato.android.nd2.Act_MailSettings;

import java.io.IOException;
import java.math.RoundingMode;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

/**
 * Each interface is served by casting target to the type that method expects, so an instance is
 * only valid for the methods matching the object it was built with.
 */
public final class MultiDelegate implements StateCallback, DataGatherer, CountProvider, DialogResultListener, InsetsListener, CompletionObserver, ValueSupplier, WebViewFactoryAdapter, HostDelegate, TaskFactory, ViewModelFactory, ThumbnailQuery, MenuCallback, MenuPresenterCallback {

    public static final String[] DATA_PROJECTION = {"_data"};
    public Object target;

    public MultiDelegate(Object target) {
        this.target = target;
    }

    /**
     * Setting big-endian here fixes the byte order for every later read from this buffer.
     */
    public MultiDelegate(ByteBuffer byteBuffer) {
        this.target = byteBuffer;
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    @Override
    public boolean onOpenSubMenu(MenuImpl menu) {
        PrinterService printerService = (PrinterService) this.target;
        // Only the root menu of a window with an action bar is reported to the window callback,
        // and never after the host is destroyed.
        if (menu == menu.getRootMenu() && printerService.hasActionBar) {
            Window.Callback callback = printerService.window.getCallback();
            if (callback != null && !printerService.destroyed) {
                // 108 is the feature id of the support action bar
                callback.onMenuOpened(108, menu);
            }
        }
        return true;
    }

    @Override
    public void onSubscribe(Scheduler scheduler) {
        ((SubscriptionCallbacks) this.target).onSubscribe(scheduler);
    }

    @Override
    public void onCloseMenu(MenuImpl menu, boolean allMenusAreClosing) {
        PrinterService printerService = (PrinterService) this.target;
        MenuImpl rootMenu = menu.getRootMenu();
        boolean isSubMenu = rootMenu != menu;
        // A submenu is traced back to its root, because panels are matched by their root menu.
        if (isSubMenu) {
            menu = rootMenu;
        }
        PanelState[] panels = printerService.panels;
        int length = panels != null ? panels.length : 0;
        PanelState panel;
        int i = 0;
        // Linear search for the panel that owns the menu; panel stays null when no panel matches
        // or the array is null.
        while (true) {
            if (i >= length) {
                panel = null;
                break;
            }
            panel = panels[i];
            if (panel != null && panel.menu == menu) {
                break;
            } else {
                i++;
            }
        }
        if (panel != null) {
            // A closing root menu passes allMenusAreClosing through, while a submenu first reports
            // its root as closed and then forces a full close.
            if (!isSubMenu) {
                printerService.closePanel(panel, allMenusAreClosing);
            } else {
                printerService.callOnPanelClosed(panel.featureId, panel, rootMenu);
                printerService.closePanel(panel, true);
            }
        }
    }

    @Override
    public boolean isActive() {
        return ((HostController) this.target).state.isActive();
    }

    @Override
    public ViewModelBase create(Class cls, OptionsBase optionsBase) {
        InitializedViewModel viewModel = null;
        // Every entry is scanned with no early exit; any matching entry yields a fresh model and
        // the last match wins.
        for (InitializerEntry entry : (InitializerEntry[]) this.target) {
            if (entry.modelClass.equals(cls)) {
                viewModel = new InitializedViewModel();
            }
        }
        if (viewModel != null) {
            return viewModel;
        }
        // When no entry matches, this throws, so the null return is never reached in normal flow.
        ThrowHelper.throwIllegalArgument("No initializer set for given class ".concat(cls.getName()));
        return null;
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // The provider's WebView object is wrapped in a proxy of the boundary interface before it
        // is handed out.
        return (WebViewProviderBoundaryInterface) NumberFormatter.createProxy(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).createWebView(webView));
    }

    @Override
    public boolean accept(ActionRequest request) {
        return ((HostController) this.target).accept(request);
    }

    @Override
    public void onConfirm() {
        Act_MailSettings act_MailSettings = (Act_MailSettings) this.target;
        int requestCode = Act_MailSettings.defaultValue;
        if (act_MailSettings.saveConfig()) {
            StringUtils2.showSuccess(act_MailSettings.activity, act_MailSettings.getString(R.string.msg_saved_okBtn));
            act_MailSettings.finish();
        } else {
            StringUtils2.showError(act_MailSettings.activity, act_MailSettings.getString(R.string.msg_not_saved));
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuImpl menu, MenuItem menuItem) {
        return false;
    }

    @Override
    public int getUInt16() throws DefaultImageHeaderParser.Reader.EndOfFileException {
        // Two bytes read in big-endian order: bytes 0x12 then 0x34 give 0x1234.
        int high = getUInt8() << 8;
        return getUInt8() | high;
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) NumberFormatter.createProxy(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getStatics());
    }

    @Override
    public AsyncTask newTask() {
        return new LoadTask((LoadTaskOwner) this.target);
    }

    @Override
    public boolean handle(HostEvent event) {
        return ((HostController) this.target).handle(event);
    }

    @Override
    public HostConfig getConfig() {
        return ((HostController) this.target).config;
    }

    @Override
    public void onCancel() {
        ((Act_MailSettings) this.target).finish();
    }

    /**
     * Marks the current payment as cancelled, appends the reversing entry and then
     * the replacement payment described by {@code map}.
     */
    @Override
    public void onResult(HashMap map) {
        // The original row is updated first, then a reversing row and a replacement row are
        // appended, so the field values must be read before edit() changes the current row.
        PaymentEditor editor = (PaymentEditor) ((PaymentDialogHost) this.target).editor;
        editor.cancelDialog.processing = true;
        int originalNumber = editor.payments.field("PAYNUMPAYMENT").getInt();
        // The reversal number is reserved up front because it is written both into the original
        // row and into the new reversing row.
        int reversalNumber = editor.cancelDialog.repository.nextNumber("PAYMENT", "PAYNUMPAYMENT", SessionManager.getInstance(editor.context).currentUser.name);
        int orderNumber = editor.payments.field("PAYNOORDER").getInt();
        int customerNumber = editor.payments.field("PAYNOCUSTOMER").getInt();
        String code = editor.payments.field("PAYCODE").getString();
        String designation = editor.payments.field("PAYDESIGNATION").getString();
        String counterpart = editor.payments.field("PAYCONTREPARTIE").getString();
        String creator = editor.payments.field("PAYCREATOR").getString();
        double amount = editor.payments.field("PAYPAYMENTTTCCUR").getDouble();
        String currency = editor.payments.field("PAYNOCURRENCY").getString();
        double currencyRate = editor.payments.field("PAYCURRENCYRATE").getDouble();
        editor.payments.edit();
        // The original payment points at its reversal through PAYANNULMENT; the reversal points
        // back at the original.
        editor.payments.field("PAYANNULMENT").setInt(reversalNumber);
        editor.payments.post(true);
        editor.payments.append();
        editor.payments.field("PAYNOORDER").setInt(orderNumber);
        // The cash total is set only for a cash payment, and is negated so the reversal cancels
        // it.
        if (code.equals(SessionManager.getInstance(editor.context).moduleAccess.storeParams.espPayment)) {
            editor.payments.field("PAYTOTALPAYMENTESP").setDouble(amount * (-1.0d));
        }
        DataField amountField = editor.payments.field("PAYPAYMENTTTCCUR");
        RoundingMode mode = RoundingMode.HALF_UP;
        // The reversing amount is the negation rounded half-up to two decimals, so 12.345 becomes
        // -12.35.
        amountField.setDouble(NumberFormatter.round(amount * (-1.0d), 2, mode));
        editor.payments.field("PAYDESIGNATION").setString(designation);
        editor.payments.field("PAYCODE").setString(code);
        editor.payments.field("PAYNUMPAYMENT").setInt(reversalNumber);
        editor.payments.field("PAYCONTREPARTIE").setString(counterpart);
        editor.payments.field("PAYANNULMENT").setInt(originalNumber);
        editor.payments.field("PAYDATEPAYMENT").setDate(LocalDate.now());
        editor.payments.field("PAYNOCURRENCY").setString(currency);
        editor.payments.field("PAYCURRENCYRATE").setDouble(currencyRate);
        editor.payments.field("PAYCREATIONDATE").setDateTime(LocalDateTime.now());
        editor.payments.field("PAYDUEDATE").setDate(LocalDate.now());
        editor.payments.field("PAYCREATOR").setString(creator);
        editor.payments.field("PAYNOCUSTOMER").setInt(customerNumber);
        editor.payments.post(true);
        editor.payments.append();
        editor.payments.field("PAYNOORDER").setInt(orderNumber);
        if (((String) map.get("CPADESIGNATION")).equals(SessionManager.getInstance(editor.context).moduleAccess.storeParams.espPayment)) {
            editor.payments.field("PAYTOTALPAYMENTESP").setDouble(amount);
        }
        editor.payments.field("PAYPAYMENTTTCCUR").setDouble(NumberFormatter.round(amount, 2, mode));
        editor.payments.field("PAYDESIGNATION").setString((String) map.get("CPADESIGNATION"));
        editor.payments.field("PAYCODE").setString((String) map.get("CPACODEPARAM"));
        // The replacement row takes a fresh number, distinct from the reversal number reserved
        // above.
        editor.payments.field("PAYNUMPAYMENT").setInt(editor.cancelDialog.repository.nextNumber("PAYMENT", "PAYNUMPAYMENT", SessionManager.getInstance(editor.context).currentUser.name));
        editor.payments.field("PAYCONTREPARTIE").setString((String) map.get("CPACODEPARAM"));
        editor.payments.field("PAYDATEPAYMENT").setDate(LocalDate.now());
        editor.payments.field("PAYNOCURRENCY").setString(currency);
        editor.payments.field("PAYCURRENCYRATE").setDouble(currencyRate);
        editor.payments.field("PAYCREATIONDATE").setDateTime(LocalDateTime.now());
        editor.payments.field("PAYDUEDATE").setDate(LocalDate.now());
        editor.payments.field("PAYCREATOR").setString(creator);
        // A zero PAYANNULMENT marks the replacement as not linked to any other payment.
        editor.payments.field("PAYANNULMENT").setInt(0);
        editor.payments.field("PAYNOCUSTOMER").setInt(customerNumber);
        // The repository is refreshed only if the last post succeeds, yet the dialog is dismissed
        // either way.
        if (editor.payments.post(true)) {
            editor.cancelDialog.repository.refresh();
        }
        editor.cancelDialog.dismiss();
    }

    @Override
    public String[] getSupportedFeatures() {
        return ((WebViewProviderFactoryBoundaryInterface) this.target).getSupportedFeatures();
    }

    @Override
    public short getUInt8() throws DefaultImageHeaderParser.Reader.EndOfFileException {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        if (byteBuffer.remaining() >= 1) {
            // Masking with 255 returns the byte as unsigned, 0 to 255, rather than as a signed
            // value.
            return (short) (byteBuffer.get() & 255);
        }
        throw new DefaultImageHeaderParser.Reader.EndOfFileException();
    }

    @Override
    public TimeSource getTimeSource() {
        return ((HostController) this.target).clock;
    }

    @Override
    public void onError(Throwable th) {
        ((SubscriptionCallbacks) this.target).onError(th);
    }

    @Override
    public void onSuccess(Object obj) {
        ((SubscriptionCallbacks) this.target).onComplete();
    }

    @Override
    public StateSnapshot getSnapshot() {
        return ((HostController) this.target).snapshot();
    }

    public void closeSocket() throws IOException {
        try {
            ((BluetoothSocket) this.target).close();
        } catch (IOException e) {
            // A close failure is logged and swallowed, so callers never see the IOException.
            CrashLogger.logStackTrace(e.getStackTrace(), "ClassicBT close failed #");
        }
    }

    @Override
    public int read(byte[] bytes, int byteCount) {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        int toRead = Math.min(byteCount, byteBuffer.remaining());
        // A return of -1 signals end of data when nothing is left or byteCount is zero.
        if (toRead == 0) {
            return -1;
        }
        byteBuffer.get(bytes, 0, toRead);
        return toRead;
    }

    @Override
    public Object get() {
        ServicesBundle bundle = (ServicesBundle) this.target;
        return new ServiceContext((NavigationRoot) bundle.root, (AppServices) bundle.services);
    }

    @Override
    public long skip(long total) {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        // The skip is capped at the bytes remaining, so the position never moves past the limit.
        int toSkip = (int) Math.min(byteBuffer.remaining(), total);
        ((Buffer) byteBuffer).position(byteBuffer.position() + toSkip);
        return toSkip;
    }

    @Override
    public void reset() {
    }

    @Override
    public Cursor query(Uri uri) {
        String lastPathSegment = uri.getLastPathSegment();
        String[] selectionArgs = {lastPathSegment};
        // The query finds thumbnails of kind 1 for the video whose id is the URI's last path
        // segment.
        return ((ContentResolver) this.target).query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, DATA_PROJECTION, "kind = 1 AND video_id = ?", selectionArgs, null);
    }

    @Override
    public WindowInsetsState onApplyWindowInsets(View view, WindowInsetsState insets) {
        AppBarLayout appBarLayout = (AppBarLayout) this.target;
        WindowInsetsState newInsets = insets;
        // Insets are dropped when the bar does not fit system windows, so the cached value becomes
        // null.
        if (!appBarLayout.getFitsSystemWindows()) {
            newInsets = null;
        }
        // Drawing and layout are redone only when the stored insets actually change.
        if (!Objects.equals(appBarLayout.g, newInsets)) {
            appBarLayout.g = newInsets;
            appBarLayout.setWillNotDraw(!(appBarLayout.H != null && appBarLayout.getTopInset() > 0));
            appBarLayout.requestLayout();
        }
        return insets;
    }

    @Override
    public int getCount() {
        SearchFragment fragment = ((SearchCallbackHolder) this.target).fragment;
        // Returns -1 while the adapter, the data or the activity is unavailable, so callers can
        // tell "not ready" apart from zero matches.
        if (fragment.adapter == null || !fragment.loaded || fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.getActivity().isDestroyed()) {
            return -1;
        }
        return fragment.adapter.countMatches(fragment.searchView.getQuery(), fragment.getMode(), fragment.filter);
    }

    @Override
    public void onMenuModeChange(MenuImpl menu) {
        Toolbar toolbar = (Toolbar) this.target;
        OverflowPresenter presenter = toolbar.a.D;
        // Providers prepare the menu only when no overflow menu is showing.
        if (presenter == null || !presenter.isOverflowShowing()) {
            for (MenuItemProvider provider : (CopyOnWriteArrayList<MenuItemProvider>) toolbar.S.b) {
                ((ProviderAdapter) provider).host.prepareMenu(menu);
            }
        }
        CustomerEncoursHolder customerEncoursHolder = toolbar.k0;
        if (customerEncoursHolder != null) {
            customerEncoursHolder.onMenuModeChange(menu);
        }
    }

    public void animateAppearance(androidx.recyclerview.widget.g holder, ItemPositionSnapshot preInfo, ItemPositionSnapshot postInfo) {
        boolean runPending;
        RecyclerView recyclerView = (RecyclerView) this.target;
        holder.setIsRecyclable(false);
        ItemMoveAnimator animator = (ItemMoveAnimator) recyclerView.i0;
        // With no previous position, or an unchanged one, the item fades in as an addition
        // starting at alpha 0.
        if (preInfo == null || (preInfo.left == postInfo.left && preInfo.top == postInfo.top)) {
            animator.resetAnimation(holder);
            holder.itemView.setAlpha(0.0f);
            animator.pendingAdditions.add(holder);
            runPending = true;
        } else {
            runPending = animator.animateMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
        }
        if (runPending) {
            // The pending animations are run only if an addition was queued or a move was
            // accepted.
            recyclerView.T();
        }
    }

    public void animateDisappearance(androidx.recyclerview.widget.g holder, ItemPositionSnapshot preInfo, ItemPositionSnapshot postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        recyclerView.c.m(holder);
        recyclerView.g(holder);
        holder.setIsRecyclable(false);
        ItemMoveAnimator animator = (ItemMoveAnimator) recyclerView.i0;
        int oldLeft = preInfo.left;
        int oldTop = preInfo.top;
        View view = holder.itemView;
        int left = postInfo == null ? view.getLeft() : postInfo.left;
        int top = postInfo == null ? view.getTop() : postInfo.top;
        // A removed holder, or one that did not move, is animated as a removal rather than as a
        // move.
        boolean runPending = (holder.isRemoved() || (oldLeft == left && oldTop == top)) ? false : true;
        if (runPending) {
            // The view is laid out at its final position before the move animation starts from the
            // old one.
            view.layout(left, top, view.getWidth() + left, view.getHeight() + top);
            runPending = animator.animateMove(holder, oldLeft, oldTop, left, top);
        } else {
            animator.resetAnimation(holder);
            animator.pendingRemovals.add(holder);
            runPending = true;
        }
        if (runPending) {
            recyclerView.T();
        }
    }

    public MultiDelegate() {
    }
}
